/*
 * Dagger factory that hands OkHttpsBuilder a Context and a ConfigCache, both fetched from their
 * providers on each get(), so it creates a new builder every time. The static create() only wraps
 * the two providers.
 */
package com.dalretec.blade.data.net;

import android.content.Context;

import com.dalretec.blade.data.cache.ConfigCache;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OkHttpsBuilder_Factory implements Factory<OkHttpsBuilder> {
  private final Provider<Context> contextProvider;

  private final Provider<ConfigCache> configCacheProvider;

    public OkHttpsBuilder_Factory(Provider<Context> contextProvider, Provider<ConfigCache> configCacheProvider) {  
    // These asserts reject null providers only when the JVM runs with assertions enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert configCacheProvider != null;
    this.configCacheProvider = configCacheProvider;
  }

    @Override
  public OkHttpsBuilder get() {  
    return new OkHttpsBuilder(contextProvider.get(), configCacheProvider.get());
  }

  public static Factory<OkHttpsBuilder> create(Provider<Context> contextProvider, Provider<ConfigCache> configCacheProvider) {  
    return new OkHttpsBuilder_Factory(contextProvider, configCacheProvider);
  }
}
