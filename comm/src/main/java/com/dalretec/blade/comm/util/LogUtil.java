/*
 * Writes debug and warning lines to the Android log under one fixed tag, through one shared
 * instance.
 */
package com.dalretec.blade.comm.util;

import android.util.Log;

/**
 * Logs through android.util.Log under one tag.
 */
public class LogUtil {
    private static final String TAG = "Blade";
    private static final LogUtil utils = new LogUtil();

    public static LogUtil getUtils() {
        return utils;
    }

    public void d(String msg) {
        // String.valueOf turns a null message into the text null.
        Log.d(TAG, String.valueOf(msg));
    }

    public void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
