/*
 * Supplies the Android main-thread RxJava scheduler as the post-execution thread, so subscribers
 * that observe on it receive results on the main thread.
 */
package com.dalretec.blade.data.excutor;

import android.support.annotation.NonNull;

import com.dalretec.blade.domain.excutor.PostExecutionThread;

import javax.inject.Inject;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

/**
 * UI线程
 * <p>
 */
public class UIThreadImpl implements PostExecutionThread {

    @Inject
    public UIThreadImpl() {
    }

    @NonNull
    public Scheduler getScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
