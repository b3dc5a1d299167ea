/*
 * Loads key-value pairs from named asset files into one Properties object and answers lookups from
 * it. Until load has run, every get finds no value.
 */
package com.dalretec.blade.data.persistent;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalretec.blade.comm.annotation.DiConfig;
import com.dalretec.blade.comm.annotation.qua.AroundQua;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.inject.Inject;

/**
 * Reads a properties file from the app's assets.
 */
public class PropertyReader {
    private final Context context;
    private final Properties properties = new Properties();

    @Inject
    public PropertyReader(@AroundQua(DiConfig.QUA_APPLICATION) Context context) {
        this.context = context;
    }

    /**
     * Each call adds to the same Properties, so a key in a later file replaces the earlier value.
     * A missing asset throws IOException, and the stream is closed either way.
     */
    public void load(@NonNull String fileName) throws IOException {
        try (InputStream inputStream = context.getAssets().open(fileName)) {
            properties.load(inputStream);
        }
    }

    @Nullable
    public String get(@NonNull String key) {
        return properties.getProperty(key);
    }

    public String get(@NonNull String key, @Nullable String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    /**
     * Copies into a new map, so the result does not change with later loads. stringPropertyNames
     * skips entries whose key or value is not a String.
     */
    public Map<String, String> getAll() {
        Map<String, String> all = new HashMap<>();
        for (String key : properties.stringPropertyNames()) {
            all.put(key, properties.getProperty(key));
        }
        return all;
    }
}
