/*
 * Holds the string constants that qualifier annotations accept, and three source-only @StringDef
 * annotations that let lint limit a String to one group: activity or application scope, the https
 * connection kind, or disk storage.
 */
package com.dalretec.blade.comm.annotation;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Values allowed in the qualifiers' value().
 */
public final class DiConfig {
    public static final String QUA_ACTIVITY = "qua_activity";
    public static final String QUA_APPLICATION = "qua_application";
    public static final String CONN_HTTPS = "https";
    public static final String STORE_DISK = "disk";

    private DiConfig() {
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({QUA_ACTIVITY, QUA_APPLICATION})
    public @interface QuaType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({CONN_HTTPS})
    public @interface ConnType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({STORE_DISK})
    public @interface StoreType {
    }
}
