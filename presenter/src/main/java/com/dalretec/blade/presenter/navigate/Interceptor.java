/*
 * Contract for hooking each way an activity start can be requested: plain starts and starts for a
 * result, each from a Context or Activity, a platform Fragment or a support Fragment, with and
 * without an options Bundle, twelve methods in all. ReplaceInterceptorTest expects false from all
 * twelve for ReplaceInterceptor.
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
 * Asked before an activity is started; true means it handled the start itself.
 */
public interface Interceptor {
    /**
     * Only the Context forms accept a null source; activity and fragment sources are non-null.
     */
    boolean startActivity(@Nullable Context sourceContext, @NonNull Intent intent);

    boolean startActivity(@NonNull Fragment sourceFragment, @NonNull Intent intent);

    /**
     * The support-library Fragment does not extend the platform Fragment, so each form needs a
     * separate overload for it.
     */
    boolean startActivity(@NonNull android.support.v4.app.Fragment sourceFragment, @NonNull Intent intent);

    /**
     * options may be null; the forms without it pass no options at all.
     */
    boolean startActivity(@Nullable Context sourceContext, @NonNull Intent intent, @Nullable Bundle options);

    boolean startActivity(@NonNull Fragment sourceFragment, @NonNull Intent intent, @Nullable Bundle options);

    boolean startActivity(@NonNull android.support.v4.app.Fragment sourceFragment, @NonNull Intent intent,
                          @Nullable Bundle options);

    /**
     * Result forms take an Activity rather than a Context, since only an activity can receive a
     * result; requestCode is handed over as given.
     */
    boolean startActivityForResult(@NonNull Activity sourceActivity, @NonNull Intent intent, int requestCode);

    boolean startActivityForResult(@NonNull Fragment sourceFragment, @NonNull Intent intent, int requestCode);

    boolean startActivityForResult(@NonNull android.support.v4.app.Fragment sourceFragment, @NonNull Intent intent,
                                   int requestCode);

    boolean startActivityForResult(@NonNull Activity sourceActivity, @NonNull Intent intent, int requestCode,
                                   @Nullable Bundle options);

    boolean startActivityForResult(@NonNull Fragment sourceFragment, @NonNull Intent intent, int requestCode,
                                   @Nullable Bundle options);

    boolean startActivityForResult(@NonNull android.support.v4.app.Fragment sourceFragment, @NonNull Intent intent,
                                   int requestCode, @Nullable Bundle options);
}
