package com.blankj.utilcode.utils;

import android.content.Context;

/**
 * Stand-in for the utilcode library's Utils of this package line, which no registry serves: it
 * keeps the context it is given, as the application's own code calls it.
 */
public class Utils {

    private static Context context;

    private Utils() {
    }

    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        // Null before init here; the library throws instead.
        return context;
    }
}
