/*
 * Turns an OkException into a localized message: the custom OkMapper is asked first, the global
 * one as fallback, and the mapped name is looked up as a string resource in the given package.
 */
package com.dalretec.blade.comm.exeption;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

public class OkMatcher {
    //内部默认使用
    private OkMapper globalMapper ;
    private OkMapper customMapper;

    private final Context context;
    private final String packageName;


    public OkMatcher(@NonNull Context context,@NonNull String  packageName) {
        globalMapper = new OkMapper("globalMapper");
        customMapper = new OkMapper("customMapper");
        this.context = context;
        this.packageName = packageName;
    }

    @Nullable
    public <T extends OkException> String match(@Nullable T t) {
        // Only a null result falls through to the global mapper; an empty name stops here and the
        // method then returns null.
        String valueName = customMapper.map(t);
        if (null == valueName){
            valueName = globalMapper.map(t);
        }
        if (!TextUtils.isEmpty(valueName)){
            int id = context.getResources().getIdentifier(valueName, "string", packageName);
            // getIdentifier returns 0 when no string resource has that name, so the method returns
            // null in that case.
            if (id != 0) {
                return context.getResources().getString(id);
            }
        }
        return null;
    }

    @NonNull
    public OkMapper getCustomMapper() {
        return customMapper;
    }

    public @NonNull OkMapper getGlobalMapper() {
        return globalMapper;
    }
}
