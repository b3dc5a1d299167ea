/*
 * Dagger factory that builds a RemedyCacheImpl from a PreferencesEditor and a Gson instance. Both
 * are fetched from their providers on each get(), so every call yields a new cache object built
 * from whatever those providers return.
 */
package com.dalretec.blade.data.remedy;

import com.google.gson.Gson;
import com.dalretec.blade.data.persistent.PreferencesEditor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemedyCacheImpl_Factory implements Factory<RemedyCacheImpl> {
  private final Provider<PreferencesEditor> utilProvider;

  private final Provider<Gson> gsonProvider;

    public RemedyCacheImpl_Factory(Provider<PreferencesEditor> utilProvider, Provider<Gson> gsonProvider) {  
    assert utilProvider != null;
    this.utilProvider = utilProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

    @Override
  public RemedyCacheImpl get() {  
    return new RemedyCacheImpl(utilProvider.get(), gsonProvider.get());
  }

  public static Factory<RemedyCacheImpl> create(Provider<PreferencesEditor> utilProvider, Provider<Gson> gsonProvider) {  
    return new RemedyCacheImpl_Factory(utilProvider, gsonProvider);
  }
}
