/*
 * Dagger factory for ConfigCacheImpl. Each get() pulls a PropertyReader from the provider and
 * builds a new ConfigCacheImpl, so every call creates a fresh instance and triggers a fresh
 * config.properties load.
 */
package com.dalretec.blade.data.cache;

import com.dalretec.blade.data.persistent.PropertyReader;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigCacheImpl_Factory implements Factory<ConfigCacheImpl> {
  private final Provider<PropertyReader> readerProvider;

    public ConfigCacheImpl_Factory(Provider<PropertyReader> readerProvider) {  
    assert readerProvider != null;
    this.readerProvider = readerProvider;
  }

    @Override
  public ConfigCacheImpl get() {  
    return new ConfigCacheImpl(readerProvider.get());
  }

  public static Factory<ConfigCacheImpl> create(Provider<PropertyReader> readerProvider) {  
    return new ConfigCacheImpl_Factory(readerProvider);
  }
}
