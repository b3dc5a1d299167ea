package com.dalretec.blade.comm.exeption;

import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps exception codes to string resource names.
 */
public class OkMapper {
    private final String name;
    private final Map<String, String> valueNames = new HashMap<>();

    public OkMapper(String name) {
        this.name = name;
    }

    /**
     * A repeated code replaces its earlier resource name; returning this lets puts be chained.
     */
    public OkMapper put(String coded, String valueName) {
        valueNames.put(coded, valueName);
        return this;
    }

    /**
     * @return the string resource name for the exception's code, or null when it has none
     */
    @Nullable
    public <T extends OkException> String map(@Nullable T t) {
        return t == null ? null : valueNames.get(t.getCoded());
    }
}
