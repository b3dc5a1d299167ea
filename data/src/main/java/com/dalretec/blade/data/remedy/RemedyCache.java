/*
 * Key-based cache contract: store any object under a key and read it back by class, mark a key
 * with simpleCache and test it with readSimpleCache, or remove the key.
 */
package com.dalretec.blade.data.remedy;

import android.support.annotation.Nullable;

/**
 * 缓存类
 * <p>
 * <p>1.缓存对象
 * <p>2.获取缓存对象
 * <p>3.缓存基本类型
 * <p>4.获取缓存基本类型
 */
public interface RemedyCache {


    <T> boolean cache(String key, T value);

    boolean simpleCache(String key);

    boolean readSimpleCache(String key);

    @Nullable
    <T> T readCache(String key, Class<T> clazz);

    void removeCache(String key);
}
