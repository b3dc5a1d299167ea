/*
 * Keeps cached values in PreferencesEditor. Objects are stored as Gson JSON strings and read back
 * into a given class. Simple flags are stored as true, and a missing flag reads as false.
 */
package com.dalretec.blade.data.remedy;

import android.support.annotation.Nullable;

import com.dalretec.blade.data.persistent.PreferencesEditor;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import javax.inject.Inject;

/**
 * Caches objects as Gson JSON and flags as booleans in the preferences.
 */
public class RemedyCacheImpl implements RemedyCache {
    private final PreferencesEditor preferencesEditor;
    private final Gson gson;

    @Inject
    public RemedyCacheImpl(PreferencesEditor preferencesEditor, Gson gson) {
        this.preferencesEditor = preferencesEditor;
        this.gson = gson;
    }

    @Override
    public <T> boolean cache(String key, T value) {
        // Returns the result of the synchronous commit, so false means the write failed.
        return preferencesEditor.putString(key, gson.toJson(value));
    }

    @Override
    public boolean simpleCache(String key) {
        return preferencesEditor.putBoolean(key, true);
    }

    @Override
    public boolean readSimpleCache(String key) {
        return preferencesEditor.getBoolean(key);
    }

    @Nullable
    @Override
    public <T> T readCache(String key, Class<T> clazz) {
        try {
            String json = preferencesEditor.getString(key);
            // An absent key gives null without parsing. A stored JSON string such as the text not
            // a user cannot be parsed into an object class, so it ends in the catch.
            return json == null ? null : gson.fromJson(json, clazz);
        } catch (JsonParseException | ClassCastException e) {
            // Not JSON of that class, or a flag stored under the key.
            return null;
        }
    }

    @Override
    public void removeCache(String key) {
        preferencesEditor.remove(key);
    }
}
