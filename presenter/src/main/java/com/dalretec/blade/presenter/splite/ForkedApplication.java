/*
 * Host Application that gathers sub-applications at startup and relays its own lifecycle to them
 * over the event bus. onCreate runs the subclass pre-hook and then reaches sub-applications three
 * ways in turn: a broadcast for receivers, manifest meta-data naming ForkedBar classes, and
 * Builder services found by ServiceLoader. It then runs the post-hook and posts a sticky ONATTACH
 * event. Each later lifecycle callback, and detach, posts its own sticky ForkedEvent, which
 * subscribers route through ForkedHandler. Those handlers record sub-applications in a tag-keyed
 * map held in the component store, and the lookup methods read that map.
 */
package com.dalretec.blade.presenter.splite;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.blankj.utilcode.utils.Utils;
import com.dalretec.blade.comm.event.DefaultBusProvider;
import com.dalretec.blade.comm.util.Builder;
import com.dalretec.blade.comm.util.LogUtil;
import com.dalretec.blade.presenter.ComponentApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;

/**
 * 分叉的Application，用于fork更多的{@link BoundedApplication},通过{@link ForkedApplication#findForkedApplication(String)}可以获取
 */
public abstract class ForkedApplication extends ComponentApplication {
    /**
     * Action of the broadcast sent in onCreate, so that ForkedReceiver subclasses listening for it
     * can register themselves.
     */
    public static final String FORKED_RECEIVER_ACTION = "com.dalretec.blade.action.FORKED";
    /**
     * Every application meta-data key that starts with this prefix has its value read as the name
     * of a ForkedBar class to create.
     */
    public static final String FORKED_METADATA_NAME = "com.dalretec.blade.forked";
    private static final String TAG_BOUNDED_APPLICATION = "TAG_BOUNDED_APPLICATION";

    /**
     * ONATTACH is posted last and as sticky. Subscribers registered during forking can still get
     * it, and so can receivers whose broadcast arrives after onCreate returns, once they register
     * with sticky delivery.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // fork之前需要尽可能提前执行的工作
        preForkedApplications();
        // fork基类中的子类,广播方式
        initForkedApplications();
        // fork完成之后做善后工作
        afterForkedApplications();
        // fork子应用程序的附着事件
        DefaultBusProvider.instance().postSticky(new ForkedEvent(ForkedEvent.ONATTACH, this));
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        DefaultBusProvider.instance().postSticky(new ForkedEvent(ForkedEvent.ONTERMINATE, null));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DefaultBusProvider.instance().postSticky(new ForkedEvent(ForkedEvent.ONCONFIGURATIONCHANGED, newConfig));
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        DefaultBusProvider.instance().postSticky(new ForkedEvent(ForkedEvent.ONLOWMEMORY, null));
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The trim level is boxed into an Integer payload, which ForkedHandler unboxes again when
        // it routes the event.
        DefaultBusProvider.instance().postSticky(new ForkedEvent(ForkedEvent.ONTRIMMEMORY, level));
    }

    /**
     * The framework does not call this. The host must call it itself to send ONDETACH to the
     * sub-applications.
     */
    public void detach() {
        DefaultBusProvider.instance().postSticky(new ForkedEvent(ForkedEvent.ONDETACH, null));
    }

    /**
     * fork之前需要尽可能提前执行的工作
     */
    public abstract void preForkedApplications();

    /**
     * fork完成之后做善后工作
     */
    public abstract void afterForkedApplications();

    /**
     * The map is created on first use and stored, so every later call sees the same map, including
     * the puts made by ForkedHandler.registProvider. A second registration under the same tag
     * replaces the first.
     */
    protected Map<String, BoundedApplication> getBoundedApplications() {
        Map<String, BoundedApplication> boundedApplications = (Map<String, BoundedApplication>) getComponent
                (TAG_BOUNDED_APPLICATION);
        if (boundedApplications == null) {
            boundedApplications = new HashMap<>();
            putComponent(TAG_BOUNDED_APPLICATION, boundedApplications);
        }
        return boundedApplications;
    }

    @Nullable
    public <T extends BoundedApplication> T getForkedApplication(@NonNull String tag) {
        Map<String, BoundedApplication> boundedApplications = getBoundedApplications();
        // An empty map or an unknown tag gives null. The cast to T is unchecked, so a wrong T
        // fails with ClassCastException only where the caller uses the result.
        if (boundedApplications != null && !boundedApplications.isEmpty()) {
            return (T) boundedApplications.get(tag);
        }
        return null;
    }

    @Nullable
    public static <T extends BoundedApplication> T findForkedApplication(@NonNull Context context, @NonNull String
            appTag) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext instanceof ForkedApplication) {
            ForkedApplication forkedApplication = (ForkedApplication) applicationContext;
            return forkedApplication.getForkedApplication(appTag);
        }
        return null;
    }

    @Nullable
    public static <T extends BoundedApplication> T findForkedApplication(@NonNull String appTag) {
        // Uses the context held by the utility library; if none is set, the lookup returns null.
        Context context = Utils.getContext();
        if (context != null) {
            return findForkedApplication(context, appTag);
        }
        return null;
    }

    /**
     * The broadcast is sent first, but its receivers may run after onCreate returns. Meta-data
     * ForkedBars and ServiceLoader Builders are handled synchronously here.
     */
    private void initForkedApplications() {
        //发送广播通知各子应用程序注册事件监听者方便进行fork操作
        sendBroadcast(new Intent(FORKED_RECEIVER_ACTION));
        listForkedBar();
        // fork @Forked标记的子应用程序
        for (Builder builder : ServiceLoader.load(Builder.class)) {
            builder.build();
        }
    }

    private void listForkedBar() {
        Bundle metaData = null;
        try {
            // A failed lookup is only logged. metaData stays null, so nothing is forked from the
            // manifest.
            metaData = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.getUtils().w(e.getMessage());
        }

        if (metaData != null) {
            List<String> forkedObjects = null;
            Set<String> metaDataKeys = metaData.keySet();
            if (metaDataKeys != null) {
                forkedObjects = new ArrayList<>();
                for (String metaDataKey : metaDataKeys) {
                    // Example: a key "com.dalretec.blade.forked.main" matches the prefix and its
                    // value is taken as a class name; keys without the prefix are ignored.
                    if (!TextUtils.isEmpty(metaDataKey) && metaDataKey.startsWith(FORKED_METADATA_NAME)) {
                        // getString gives null for a value that is not a string, and such entries
                        // are skipped by the null check below.
                        forkedObjects.add(metaData.getString(metaDataKey));
                    }
                }
            }
            if (forkedObjects != null) {
                // Each class has its own try block, so a failing class is logged and skipped and
                // the remaining classes still fork. Exceptions are logged only, never rethrown.
                for (String forkedObject : forkedObjects) {
                    try {
                        if (forkedObject != null) {
                            // The class needs a public constructor taking exactly Application and
                            // must extend ForkedBar. A class of another type fails the cast with
                            // ClassCastException, which none of the catches below handles.
                            Constructor<?> constructor = Class.forName(forkedObject).getConstructor
                                    (Application.class);
                            ((ForkedBar) constructor
                                    .newInstance(this)).fork();
                        }
                    } catch (NoSuchMethodException e) {
                        LogUtil.getUtils().w(e.getMessage());
                    } catch (ClassNotFoundException e) {
                        LogUtil.getUtils().w(e.getMessage());
                    } catch (IllegalAccessException e) {
                        LogUtil.getUtils().w(e.getMessage());
                    } catch (InstantiationException e) {
                        LogUtil.getUtils().w(e.getMessage());
                    } catch (InvocationTargetException e) {
                        LogUtil.getUtils().w(e.getMessage());
                    }
                }
            }
        }
    }
}
