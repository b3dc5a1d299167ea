/*
 * Dagger factory that creates a new PreferencesEditor from the provided Context on each get(). The
 * Context is fetched at call time, not when the factory is constructed.
 */
package com.dalretec.blade.data.persistent;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferencesEditor_Factory implements Factory<PreferencesEditor> {
  private final Provider<Context> contextProvider;

    public PreferencesEditor_Factory(Provider<Context> contextProvider) {  
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

    @Override
  public PreferencesEditor get() {  
    return new PreferencesEditor(contextProvider.get());
  }

  public static Factory<PreferencesEditor> create(Provider<Context> contextProvider) {  
    return new PreferencesEditor_Factory(contextProvider);
  }
}
