/*
 * Base annotation processor: each round it gathers the elements carrying one annotation chosen by
 * a subclass, checks each is of the required kind, wraps each in a subclass-chosen
 * BladeTypeElement type, then asks every wrapper to generate code. Subclasses supply the
 * annotation, element kind and wrapper class through the three abstract methods. init must run
 * before process, because process uses the Filer, Elements and Messager stored there. Every
 * failure is reported as a compile error through the Messager.
 */
package com.dalretec.blade.compiler;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Filer;
import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.Elements;
import javax.tools.Diagnostic;

public abstract class BladeTypeProcessor<T extends BladeTypeElement> extends AbstractProcessor {

    private Filer mFileUtils;
    private Elements elementUtils;
    private Messager messager;
    /**
     * Wrappers built in the current round; reused across rounds and emptied at the start of each
     * process call.
     */
    final private List<T> elements = new ArrayList<>();

    @Override
    public Set<String> getSupportedAnnotationTypes() {
        Set<String> supportedAnnotationTypes = new HashSet<>();
        // Exactly one annotation type is claimed, named by its canonical name.
        supportedAnnotationTypes.add(getAnnotationClass().getCanonicalName());
        return supportedAnnotationTypes;
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }

    @Override
    public synchronized void init(ProcessingEnvironment processingEnv) {
        super.init(processingEnv);
        mFileUtils = processingEnv.getFiler();
        elementUtils = processingEnv.getElementUtils();
        messager = processingEnv.getMessager();
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        // Clearing keeps wrappers from an earlier round from generating their code a second time.
        elements.clear();
        Set<? extends Element> foundElements = roundEnv.getElementsAnnotatedWith(getAnnotationClass());

        try {
            for (Element element : foundElements) {
                if (element.getKind() != getElementKind()) {
                    error(element, "Only @%s  can be annotated with @%s",getElementKind(), getAnnotationClass().getSimpleName());
                    // Stops at the first element of the wrong kind, so nothing is generated this
                    // round, not even for valid elements already wrapped.
                    return true;
                }
                // Instantiate the element wrapper through its (TypeElement) constructor
                T t = getElementClass().getConstructor(TypeElement.class).newInstance((TypeElement) element);
                elements.add(t);
            }
            // Generation starts only after every element is wrapped, so a failing constructor
            // stops the round before any file is written.
            for (T ele : elements) {
                if (ele != null) {
                    ele.generateCode(elementUtils, mFileUtils);
                }
            }
        } catch (NoSuchMethodException | IllegalAccessException e) {
            error(null, "%s", e);
            e.printStackTrace();
            return true;
        } catch (InstantiationException | InvocationTargetException e) {
            // Reflection wraps exceptions thrown by the wrapper constructor; a ProcessingException
            // cause carries the element and message, any other failure is reported as it is.
            if (e.getCause() instanceof ProcessingException) {
                ProcessingException cause = (ProcessingException) e.getCause();
                error(cause.getElement(), cause.getMessage());
            } else {
                error(null, "%s", e.getCause() == null ? e : e.getCause());
            }
            e.printStackTrace();
            return true;
        } catch (ProcessingException e) {
            error(e.getElement(), "%s", e.getMessage());
            return true;
        }
        // Returning false on success leaves the annotation unclaimed for other processors; every
        // error path returns true.
        return false;
    }

    private void error(Element e, String msg, Object... args) {
        // With a null element the error is not tied to any source position.
        messager.printMessage(Diagnostic.Kind.ERROR, String.format(msg, args), e);
    }

    public abstract Class<? extends Annotation> getAnnotationClass();

    public abstract ElementKind getElementKind();

    /**
     * The class needs a public constructor taking a TypeElement; otherwise NoSuchMethodException
     * is reported as an error.
     */
    public abstract Class<T> getElementClass();
}
