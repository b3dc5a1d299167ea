/*
 * Base for one annotated class being processed. It keeps the class's TypeElement and leaves code
 * generation, given the element utilities and the Filer, to subclasses, which report failures as
 * ProcessingException.
 */
package com.dalretec.blade.compiler;

import javax.annotation.processing.Filer;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.Elements;

/**
 * Wraps one annotated class; BladeTypeProcessor builds it through this (TypeElement) constructor.
 */
public abstract class BladeTypeElement {
    private final TypeElement typeElement;

    public BladeTypeElement(TypeElement typeElement) {
        this.typeElement = typeElement;
    }

    public TypeElement getTypeElement() {
        return typeElement;
    }

    protected String lowerFirstLetter(String name) {
        // Lowers only the first character, so MainApp becomes mainApp. An empty name is returned
        // as it is, which avoids calling charAt(0) on it.
        return name.isEmpty() ? name : Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    public abstract void generateCode(Elements elementUtils, Filer filer) throws ProcessingException;
}
