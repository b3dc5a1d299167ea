/*
 * Single-instance Dagger factory whose get() builds a new ThreadExecutorImpl with its no-argument
 * constructor on every call.
 */
package com.dalretec.blade.data.excutor;

import dagger.internal.Factory;

public enum ThreadExecutorImpl_Factory implements Factory<ThreadExecutorImpl> {
  INSTANCE;

  @Override
  public ThreadExecutorImpl get() {  
    return new ThreadExecutorImpl();
  }

  public static Factory<ThreadExecutorImpl> create() {  
    return INSTANCE;
  }
}
