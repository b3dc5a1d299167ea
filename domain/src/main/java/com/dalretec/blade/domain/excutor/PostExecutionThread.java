/*
 * Supplies the Scheduler on which Flow delivers use-case results and non-serial messages.
 */
package com.dalretec.blade.domain.excutor;

import android.support.annotation.NonNull;

import rx.Scheduler;

/**
 * Descriptions: Subscriber执行线程
 */
public interface PostExecutionThread {
    @NonNull
    Scheduler getScheduler();
}
