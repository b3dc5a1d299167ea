/*
 * An unchecked exception that always carries a code string beside the usual message and cause.
 * Each constructor pairs one standard RuntimeException form with the code, which getCoded returns
 * for lookup.
 */
package com.dalretec.blade.comm.exeption;

/**
 * Exception carrying a code that an {@link OkMapper} turns into a message.
 */
public class OkException extends RuntimeException {
    private final String coded;

    /**
     * Leaves the message and the cause null.
     */
    public OkException(String coded) {
        this.coded = coded;
    }

    public OkException(String detailMessage, String coded) {
        super(detailMessage);
        this.coded = coded;
    }

    public OkException(String detailMessage, Throwable throwable, String coded) {
        super(detailMessage, throwable);
        this.coded = coded;
    }

    public OkException(Throwable throwable, String coded) {
        super(throwable);
        this.coded = coded;
    }

    public String getCoded() {
        return coded;
    }
}
