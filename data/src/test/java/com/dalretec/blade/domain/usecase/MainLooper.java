package com.dalretec.blade.domain.usecase;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Runs the main looper until the background work has posted what the test waits for.
 */
final class MainLooper {
    private MainLooper() {
    }

    /**
     * Returns after five seconds even if done never holds; callers assert afterwards, and a
     * supplier of false waits the whole time.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        do {
            // The sleep gives executor threads time to post to the main looper before it is
            // drained.
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
    }

    static Thread thread() {
        return Looper.getMainLooper().getThread();
    }
}
