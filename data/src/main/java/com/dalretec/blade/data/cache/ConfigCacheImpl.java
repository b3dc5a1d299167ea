/*
 * Serves configuration values from a PropertyReader that the constructor loads once from
 * config.properties. Every getter then delegates straight to that reader, so lookups see whatever
 * the single load produced.
 */
package com.dalretec.blade.data.cache;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalretec.blade.comm.util.LogUtil;
import com.dalretec.blade.data.persistent.PropertyReader;

import java.io.IOException;
import java.util.Map;

import javax.inject.Inject;

/**
 * 配置文件缓存工具类
 * <p>
 */
public class ConfigCacheImpl implements ConfigCache {

    public static final String DEFAULT_PROPERTIES = "config.properties";
    private final PropertyReader propertyReader;

    @Inject
    public ConfigCacheImpl(@NonNull PropertyReader propertyReader) {
        this.propertyReader = propertyReader;
        // A failed load is only logged as a warning, so construction still succeeds and the
        // getters keep answering from whatever the reader holds.
        try {
            this.propertyReader.load(DEFAULT_PROPERTIES);
        } catch (IOException e) {
            LogUtil.getUtils().w(e.getMessage());
        }
    }

    @Override
    public Map<String, String> getAllConfig() {
        return propertyReader.getAll();
    }

    @Override
    public String getConfig(@NonNull String property) {
        return propertyReader.get(property);
    }

    @Override
    public String getConfig(@NonNull String property, @Nullable String defaultValue) {
        return propertyReader.get(property, defaultValue);
    }
}
