/*
 * Runs submitted Runnables on background threads from its own pool. The injectable empty
 * constructor lets Dagger create it.
 */
package com.dalretec.blade.data.excutor;

import android.support.annotation.NonNull;

import com.dalretec.blade.domain.excutor.ThreadExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

/**
 * 业务线程池
 */
public class ThreadExecutorImpl implements ThreadExecutor {
    /**
     * A cached pool starts a new thread when none is idle and reuses idle ones, so tasks do not
     * wait behind each other.
     */
    private final ExecutorService executorService = Executors.newCachedThreadPool();

    @Inject
    public ThreadExecutorImpl() {
    }

    @Override
    public void execute(@NonNull Runnable runnable) {
        executorService.execute(runnable);
    }
}
