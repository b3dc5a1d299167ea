package com.dalretec.blade.compiler;

import javax.lang.model.element.Element;

/**
 * A compile error on one element; the message is formatted from format and args.
 */
public class ProcessingException extends Exception {
    private final Element element;

    public ProcessingException(Element element, String format, Object... args) {
        // format follows String.format rules, so even with no args a literal percent sign must be
        // written as %%.
        super(String.format(format, args));
        this.element = element;
    }

    public Element getElement() {
        return element;
    }
}
