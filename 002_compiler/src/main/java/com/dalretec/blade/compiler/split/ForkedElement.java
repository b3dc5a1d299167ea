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

    public ForkedElement(TypeElement typeElement) throws ProcessingException {
        super(typeElement);
        Forked forkedAnn = typeElement.getAnnotation(Forked.class);
        tag = forkedAnn.tag();
        priority = forkedAnn.priority();
        sticky = forkedAnn.sticky();
        // An empty tag is rejected at construction, which aborts the processing round before any
        // file is written.
        if (tag.equals("")){
            throw  new ProcessingException(typeElement,"tag() in @%s for class %s is Empty! that's not allowed",Forked.class.getSimpleName(),
                    typeElement.getQualifiedName().toString());
        }
    }

    @Override
    public void generateCode(Elements elementUtils, Filer filer) {
        // 获取验证过的类的包全名
        PackageElement pkg = elementUtils.getPackageOf(getTypeElement());
        // Classes in the unnamed package are skipped silently: no file is generated and no error
        // is reported for them.
        String packageName = pkg.isUnnamed() ? null : pkg.getQualifiedName().toString();
        if (packageName == null || packageName.equals(""))
            return;
        // 拿到新类名Builder的类名
        ClassName forkedMakerCN = ClassName.get(packageName, getTypeElement().getSimpleName() + "Processor");
        // AutoService类名
        ClassName autoServiceCN = ClassName.get("com.google.auto.service", "AutoService");
        // AutoService annotation
        AnnotationSpec.Builder autoAnnSpeBuilder = AnnotationSpec
                .builder(autoServiceCN)
                .addMember("value", "com.dalretec.blade.comm.util.Builder.class");
        TypeSpec.Builder makerBuilder = TypeSpec
                // 类名
                .classBuilder(forkedMakerCN)
                // 实现Builder接口
                .addSuperinterface(ClassName.get("com.dalretec.blade.comm.util", "Builder"))
                // 加一个类修饰词: public
                .addModifiers(Modifier.PUBLIC)
                // 加注解
                .addAnnotation(autoAnnSpeBuilder.build());
        // 需要被绑定的类的类名
        ClassName boundedAppName = ClassName.get(getTypeElement());
        // 变量的名字
        String name = lowerFirstLetter(boundedAppName.simpleName());
        // The wrapped class is instantiated by the generated no-argument constructor, so the
        // annotated class must itself have an accessible no-argument constructor.
        FieldSpec.Builder boundedAppFieldBuilder = FieldSpec.builder(boundedAppName, name)
                .addModifiers(Modifier.PUBLIC)
                .addModifiers(Modifier.FINAL);
        // 加变量
        makerBuilder.addField(boundedAppFieldBuilder.build());

        MethodSpec.Builder boundedConstructMethodBuilder = MethodSpec.constructorBuilder()
                .addModifiers(Modifier.PUBLIC)
                .addStatement("this.$L = new $L()",name,boundedAppName);
        // 加无参数的构造函数
        makerBuilder.addMethod(boundedConstructMethodBuilder.build());

        // build() registers the instance under the tag and then registers itself on the event bus
        // so handleForkedEvent starts receiving events.
        MethodSpec.Builder buildMethodBuilder = MethodSpec.methodBuilder("build")
                .addModifiers(Modifier.PUBLIC)
                .addAnnotation(Override.class)
                .addStatement("com.dalretec.blade.presenter.split.ForkService.registerBoundedApplication($L,this.$L)",
                        "\"" + tag + "\"",
                        name
                )
                .addStatement("com.dalretec.blade.comm.event.EventBusProvider.instance().register(this)");
        // 加build方法
        makerBuilder.addMethod(buildMethodBuilder.build());

        ParameterSpec.Builder eventParameterBuilder =
                ParameterSpec.builder(ClassName.get("com.dalretec.blade.presenter.split","ForkedEvent"),"forkedEvent");
        // sticky and priority are copied from the annotation as literal values; for example,
        // priority 5 and sticky true become priority = 5 and sticky = true.
        AnnotationSpec.Builder subscriberAnnBuilder = AnnotationSpec
                .builder(ClassName.get("org.greenrobot.eventbus","Subscribe"))
                .addMember("threadMode","org.greenrobot.eventbus.ThreadMode.MAIN")
                .addMember("sticky",String.valueOf(sticky))
                .addMember("priority",String.valueOf(priority));
        // 生成 handleForkedEvent 方法
        MethodSpec.Builder handleMethodBuilder = MethodSpec.methodBuilder("handleForkedEvent")
                .addModifiers(Modifier.PUBLIC)
                .addParameter(eventParameterBuilder.build())
                .addAnnotation(subscriberAnnBuilder.build())
                .addStatement("boolean result = com.dalretec.blade.presenter.split.ForkService.checkForkedEventSubscriber(getClass())")
                .beginControlFlow("if (result)")
                .addStatement("com.dalretec.blade.presenter.split.ForkService.handleForkedEvent(this.$L,forkedEvent)",
                        name)
                .endControlFlow();
        // 加handleForkedEvent方法
        makerBuilder.addMethod(handleMethodBuilder.build());
        // A write failure is only printed, so the round still succeeds without the generated
        // class.
        try {
            // Write file
            JavaFile.builder(packageName, makerBuilder.build())
                    .build()
                    .writeTo(filer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
