package com.dalretec.blade.comm.annotation.qua;

import android.support.annotation.NonNull;

import com.dalretec.blade.comm.annotation.DiConfig;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * 缓存层
 */
@Documented
@Qualifier
@Retention(RetentionPolicy.CLASS)
public @interface StoreQua {
    /**
     * @return 用于枚举的变量名
     */
    @DiConfig.StoreType
    @NonNull
    String value() default DiConfig.STORE_DISK;
}
