/*
 * Interceptor whose every startActivity and startActivityForResult overload returns false without
 * reading its arguments. It covers Context, Activity, framework Fragment and support Fragment
 * sources, each with and without an options Bundle.
 */
package com.dalretec.blade.presenter.navigate;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * All twelve overrides share the same body, so any change in the returned policy has to be made in
 * each of them. No override keeps state, so one instance can serve any number of callers.
 */
public class ReplaceInterceptor implements Interceptor {
    @Override
    public boolean startActivity(@Nullable Context sourceContext, @NonNull Intent intent) {
        // sourceContext may be null here, and the result is the same false as for a non-null
        // context.
        return false;
    }

    @Override
    public boolean startActivity(@NonNull Fragment sourceFragment, @NonNull Intent intent) {
        return false;
    }

    @Override
    public boolean startActivity(@NonNull android.support.v4.app.Fragment sourceFragment, @NonNull Intent intent) {
        return false;
    }

    /**
     * The options Bundle is accepted as nullable and, like the intent, is never inspected.
     */
    @Override
    public boolean startActivity(@Nullable Context sourceContext, @NonNull Intent intent, @Nullable Bundle options) {
        return false;
    }

    @Override
    public boolean startActivity(@NonNull Fragment sourceFragment, @NonNull Intent intent,
                                 @Nullable Bundle options) {
        return false;
    }

    @Override
    public boolean startActivity(@NonNull android.support.v4.app.Fragment sourceFragment, @NonNull Intent intent,
                                 @Nullable Bundle options) {
        return false;
    }

    /**
     * The request code and any options are ignored, so no value, including a negative requestCode,
     * changes the false result.
     */
    @Override
    public boolean startActivityForResult(@NonNull Activity sourceActivity, @NonNull Intent intent,
                                          int requestCode) {
        return false;
    }

    @Override
    public boolean startActivityForResult(@NonNull Fragment sourceFragment, @NonNull Intent intent,
                                          int requestCode) {
        return false;
    }

    @Override
    public boolean startActivityForResult(@NonNull android.support.v4.app.Fragment sourceFragment,
                                          @NonNull Intent intent, int requestCode) {
        return false;
    }

    @Override
    public boolean startActivityForResult(@NonNull Activity sourceActivity, @NonNull Intent intent, int requestCode,
                                          @Nullable Bundle options) {
        return false;
    }

    @Override
    public boolean startActivityForResult(@NonNull Fragment sourceFragment, @NonNull Intent intent,
                                          int requestCode, @Nullable Bundle options) {
        return false;
    }

    @Override
    public boolean startActivityForResult(@NonNull android.support.v4.app.Fragment sourceFragment,
                                          @NonNull Intent intent, int requestCode, @Nullable Bundle options) {
        return false;
    }
}
