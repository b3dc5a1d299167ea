package com.dalretec.blade.domain.excutor;

import java.util.concurrent.Executor;

/**
 * Descriptions:业务执行线程调度
 */
public interface ThreadExecutor extends Executor {
}
