package com.dalretec.blade.comm.util;

/**
 * Something built once at start; the classes generated for @Forked implement it.
 */
public interface Builder {
    /**
     * Takes no arguments and returns nothing, so all its work is a side effect.
     */
    void build();
}
