/*
 * Stores strings and booleans in one private SharedPreferences file, opened from the
 * application-qualified Context, and writes each change synchronously.
 */
package com.dalretec.blade.data.persistent;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.dalretec.blade.comm.annotation.DiConfig;
import com.dalretec.blade.comm.annotation.qua.AroundQua;

import javax.inject.Inject;

/**
 * Reads and writes the app's private SharedPreferences.
 */
public class PreferencesEditor {
    private static final String PREFERENCES_NAME = "blade_preferences";
    private final SharedPreferences preferences;

    @Inject
    public PreferencesEditor(@AroundQua(DiConfig.QUA_APPLICATION) Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean putString(String key, String value) {
        // commit writes before it returns and reports success, so callers get true only once the
        // value is saved.
        return preferences.edit().putString(key, value).commit();
    }

    @Nullable
    public String getString(String key) {
        // A missing key gives null.
        return preferences.getString(key, null);
    }

    public boolean putBoolean(String key, boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false, the same as a stored false.
        return preferences.getBoolean(key, false);
    }

    public void remove(String key) {
        preferences.edit().remove(key).commit();
    }
}
