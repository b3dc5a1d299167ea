/*
 * Chainable map of named values: param stores a value and returns this, and getParam reads it back
 * by key.
 */
package com.dalretec.blade.domain.usecase;

import java.util.HashMap;
import java.util.Map;

/**
 * Named parameters handed to a UseCase or Flow.
 */
public class DomainParam {
    private final Map<String, Object> params = new HashMap<>();

    public DomainParam param(String key, Object value) {
        params.put(key, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T getParam(String key) {
        // Unchecked cast: a missing key gives null, and a value of the wrong type fails only where
        // the caller assigns the result.
        return (T) params.get(key);
    }
}
