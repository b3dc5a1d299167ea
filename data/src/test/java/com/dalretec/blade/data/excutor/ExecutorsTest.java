/*
 * Checks the two thread sources given to the domain. The ThreadExecutor runs work on a thread
 * other than the main one. The UIThread scheduler delivers values only once the main looper runs
 * its queued tasks.
 */
package com.dalretec.blade.data.excutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class ExecutorsTest {

    @Test
    public void threadExecutorRunsWorkOffTheMainThread() throws InterruptedException {
        // A one-slot array lets the lambda hand back the worker thread. The latch waits up to five
        // seconds for the task to finish.
        Thread[] worker = new Thread[1];
        CountDownLatch done = new CountDownLatch(1);
        ThreadExecutorImpl_Factory.create().get().execute(() -> {
            worker[0] = Thread.currentThread();
            done.countDown();
        });

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotNull(worker[0]);
        assertNotSame(Looper.getMainLooper().getThread(), worker[0]);
    }

    @Test
    public void uiThreadDeliversOnTheMainLooper() {
        List<Thread> threads = new ArrayList<>();
        Observable.just(1).observeOn(UIThreadImpl_Factory.create().get().getScheduler())
                .subscribe(value -> threads.add(Thread.currentThread()));
        // observeOn queued the delivery on the main looper, so nothing has arrived before the
        // looper is idled.
        assertTrue(threads.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(Looper.getMainLooper().getThread()), threads);
    }
}
