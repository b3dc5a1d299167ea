/*
 * Dagger factory that creates a new PropertyReader from the provided Context each time get() runs.
 * The static create() only wraps the Context provider.
 */
package com.dalretec.blade.data.persistent;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PropertyReader_Factory implements Factory<PropertyReader> {
  private final Provider<Context> contextProvider;

    public PropertyReader_Factory(Provider<Context> contextProvider) {  
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

    @Override
  public PropertyReader get() {  
    return new PropertyReader(contextProvider.get());
  }

  public static Factory<PropertyReader> create(Provider<Context> contextProvider) {  
    return new PropertyReader_Factory(contextProvider);
  }
}
