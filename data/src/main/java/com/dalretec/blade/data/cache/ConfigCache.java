/*
 * Declares read access to configuration values: a single lookup, a lookup with a fallback default,
 * and the whole key-value map.
 */
package com.dalretec.blade.data.cache;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

/**
 * 配置文件缓存工具接口
 * <p>
 *
 */

public interface ConfigCache {

    String getConfig(@NonNull String property);

    String getConfig(@NonNull String property, @Nullable String defaultValue);

    Map<String,String> getAllConfig();
}
