/*
 * Annotation processor for classes annotated with @Forked, wrapping each such class in a
 * ForkedElement that generates its companion code.
 */
package com.dalretec.blade.compiler.split;

import com.google.auto.service.AutoService;
import com.dalretec.blade.api.split.Forked;
import com.dalretec.blade.compiler.BladeTypeProcessor;

import java.lang.annotation.Annotation;

import javax.annotation.processing.Processor;
import javax.lang.model.element.ElementKind;

@AutoService(Processor.class)
public class ForkedProcessor extends BladeTypeProcessor<ForkedElement> {
    @Override
    public Class<? extends Annotation> getAnnotationClass() {
        return Forked.class;
    }

    @Override
    public ElementKind getElementKind() {
        // Only class elements are accepted as targets of @Forked.
        return ElementKind.CLASS;
    }

    @Override
    public Class<ForkedElement> getElementClass() {
        return ForkedElement.class;
    }
}
