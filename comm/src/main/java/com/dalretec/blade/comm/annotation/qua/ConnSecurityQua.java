package com.dalretec.blade.comm.annotation.qua;

import android.support.annotation.NonNull;

import com.dalretec.blade.comm.annotation.DiConfig;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * 网络安全层
 */
@Documented
@Qualifier
@Retention(RetentionPolicy.CLASS)
public @interface ConnSecurityQua {

    /**
     * @return 用于枚举的变量名
     */
    @DiConfig.ConnType
    @NonNull
    String value() default DiConfig.CONN_HTTPS;
}
