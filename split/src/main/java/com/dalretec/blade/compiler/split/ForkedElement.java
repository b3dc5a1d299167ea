/*
 * Turns a class annotated with @Forked into a generated companion class named after it with a
 * "Processor" suffix, in the same package. The constructor reads the tag, priority and sticky
 * values from the annotation and rejects an empty tag. generateCode then builds the companion with
 * JavaPoet. The companion's constructor creates one instance of the annotated class. Its build()
 * registers that instance with ForkService under the tag and puts the companion on the event bus.
 * Its ForkedEvent subscriber passes events to ForkService using that same instance.
 */
package com.dalretec.blade.compiler.split;

import com.dalretec.blade.api.split.Forked;
import com.dalretec.blade.compiler.BladeTypeElement;
import com.dalretec.blade.compiler.ProcessingException;
import com.squareup.javapoet.AnnotationSpec;
import com.squareup.javapoet.ClassName;
import com.squareup.javapoet.FieldSpec;
import com.squareup.javapoet.JavaFile;
import com.squareup.javapoet.MethodSpec;
import com.squareup.javapoet.ParameterSpec;
import com.squareup.javapoet.TypeSpec;

import java.io.IOException;

import javax.annotation.processing.Filer;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.PackageElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.Elements;

public class ForkedElement extends BladeTypeElement {

    private final String tag;

    private final int priority;

    private final boolean sticky;

    /**
     * Copies the three annotation values into final fields before checking the tag, so the error
     * message can report the class by its qualified name; priority and sticky are kept as given
     * with no range check.
     */
    public ForkedElement(TypeElement element) throws ProcessingException {
        super(element);
        final Forked forkedAnn = element.getAnnotation(Forked.class);
        this.tag = forkedAnn.tag();
        this.priority = forkedAnn.priority();
        this.sticky = forkedAnn.sticky();
        //check tag
        if (tag.equals(""))
            throw new ProcessingException(element, "tag() in @%s for class %s is Empty! that's not allowed",
                    Forked.class.getSimpleName(), element.getQualifiedName()
                            .toString());
    }

    @Override
    public void generateCode(Elements elementUtils, Filer filer) throws ProcessingException {
        PackageElement pkg = elementUtils.getPackageOf(getTypeElement());
        // An unnamed (default) package gives null here, and the check below then skips generation
        // entirely, so nothing is written and no error is raised for such classes.
        String packageName = pkg.isUnnamed() ? null : pkg.getQualifiedName().toString();
        if (packageName != null && !packageName.equals("")) {

            // For an annotated class MyApp in package com.x this names the generated type
            // com.x.MyAppProcessor.
            ClassName forkedMakerCN = ClassName.get(packageName,getTypeElement().getSimpleName()+"Processor");
            TypeSpec.Builder makerBuilder = TypeSpec.classBuilder(forkedMakerCN)
                    .addSuperinterface(ClassName.get("com.dalretec.blade.comm.util", "Builder"))
                    .addModifiers(Modifier.PUBLIC)
                    // Listed as a Builder service, so ForkedApplication finds it with ServiceLoader.
                    .addAnnotation(AnnotationSpec.builder(ClassName.get("com.google.auto.service", "AutoService"))
                            .addMember("value", "com.dalretec.blade.comm.util.Builder.class").build());

            ClassName boundedAppName = ClassName.get(getTypeElement());
            // The constructor, build() and the event handler all refer to this one field name, so
            // it is computed once and reused in each emitted statement.
            String name = lowerFirstLetter(boundedAppName.simpleName());
            FieldSpec.Builder boundedAppFieldBuilder = FieldSpec.builder(boundedAppName, name)
                    .addModifiers(Modifier.PUBLIC)
                    .addModifiers(Modifier.FINAL);
            makerBuilder.addField(boundedAppFieldBuilder.build());

            MethodSpec.Builder boundedConstructMethodBuilder = MethodSpec.constructorBuilder()
                    .addModifiers(Modifier.PUBLIC)
                    .addStatement("this.$L = new $L()", name, boundedAppName);
            makerBuilder.addMethod(boundedConstructMethodBuilder.build());


            MethodSpec.Builder buildMethodBuilder=MethodSpec.methodBuilder("build")
                    .addModifiers(Modifier.PUBLIC)
                    .addAnnotation(Override.class)
                    .addStatement("com.dalretec.blade.presenter.splite.ForkService.registerBoundedApplication($L,this.$L)",
                            "\""+this.tag+"\"",
                            name)
                    .addStatement("com.dalretec.blade.comm.event.DefaultBusProvider.instance().register(this)");
            makerBuilder.addMethod(buildMethodBuilder.build());

            //forked event subscriber
            ParameterSpec.Builder eventParameterBuilder = ParameterSpec.builder(ClassName.get("com.dalretec.blade.presenter.splite",
                    "ForkedEvent"), "forkedEvent");
            // sticky and priority are rendered as Java literals through String.valueOf, so
            // sticky=true and priority=5 become sticky = true, priority = 5 in the emitted
            // @Subscribe.
            AnnotationSpec.Builder subscriberAnnBuilder = AnnotationSpec.builder(ClassName.get("org.greenrobot.eventbus", "Subscribe"))
                    .addMember("threadMode", "org.greenrobot.eventbus.ThreadMode.MAIN")
                    .addMember("sticky", String.valueOf(sticky))
                    .addMember("priority", String.valueOf(priority));

            MethodSpec.Builder handleMethodBuilder = MethodSpec.methodBuilder("handleForkedEvent")
                    .addModifiers(Modifier.PUBLIC)
                    .addParameter(eventParameterBuilder.build())
                    .addAnnotation(subscriberAnnBuilder.build())
                    .addStatement("boolean result = com.dalretec.blade.presenter.splite.ForkService.checkForkedEventSubscriber(getClass())")
                    .beginControlFlow("if (result)")
                    .addStatement("com.dalretec.blade.presenter.splite.ForkService.handleForkedEvent(this.$L,forkedEvent)", name)
                    .endControlFlow();
            makerBuilder.addMethod(handleMethodBuilder.build());

            try {
                // The file goes into the annotated class's own package, which is why generation
                // needs a non-empty package name.
                JavaFile.builder(packageName, makerBuilder.build()).build().writeTo(filer);
            } catch (IOException e) {
                // A write failure is reported as a compile error on the annotated class.
                e.printStackTrace();
                throw new ProcessingException(getTypeElement(), "Unable to write %s: %s", forkedMakerCN, e.getMessage());
            }
        }
    }
}
