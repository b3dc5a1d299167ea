/*
 * Qualifier annotation whose string value, restricted by DiConfig.QuaType, tells apart bindings of
 * the same type; when omitted it is DiConfig.QUA_ACTIVITY.
 */
package com.dalretec.blade.comm.annotation.qua;

import android.support.annotation.NonNull;

import com.dalretec.blade.comm.annotation.DiConfig;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Documented
@Qualifier
@Retention(RetentionPolicy.CLASS)
public @interface AroundQua {
    /**
     * @return 用于枚举的变量名
     */
    @DiConfig.QuaType
    @NonNull
    String value() default DiConfig.QUA_ACTIVITY;
}
