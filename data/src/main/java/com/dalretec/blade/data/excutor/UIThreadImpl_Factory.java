/*
 * Enum-singleton Dagger factory that returns a new UIThreadImpl from each get() call.
 */
package com.dalretec.blade.data.excutor;

import dagger.internal.Factory;

public enum UIThreadImpl_Factory implements Factory<UIThreadImpl> {
  INSTANCE;

  @Override
  public UIThreadImpl get() {  
    return new UIThreadImpl();
  }

  public static Factory<UIThreadImpl> create() {  
    return INSTANCE;
  }
}
