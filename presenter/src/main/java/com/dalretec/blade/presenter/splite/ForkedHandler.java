/*
 * Connects one sub-application to the host. registProvider stores the provider's
 * BoundedApplication under its tag in the host registry and also keeps it in this handler.
 * handleForkedEvent maps each lifecycle event onto the matching BoundedApplication call.
 * checkForkedEventSubscriber vets a subscriber's handleForkedEvent before it is registered on the
 * bus. registProvider must run before any event is handled.
 */
package com.dalretec.blade.presenter.splite;

import android.app.Application;
import android.content.res.Configuration;
import android.support.annotation.NonNull;

import com.dalretec.blade.comm.util.LogUtil;
import com.dalretec.blade.presenter.AndroidApplication;
import com.dalretec.blade.presenter.di.components.ApplicationComponent;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * fork操作
 */
public class ForkedHandler {
    private Application application;
    /**
     * Set by registProvider and null until then, so an event handled earlier throws
     * NullPointerException.
     */
    private BoundedApplication boundedApplication;

    public ForkedHandler(@NonNull Application application) {
        this.application = application;
    }

    /**
     * 注册分叉事件的提供者
     */
    public void registProvider(@NonNull Provider provider) {
        boundedApplication = provider.boundedApplication();
        // The application must be a ForkedApplication, or the cast throws ClassCastException. A
        // tag that is already present is overwritten.
        String boundedApplicationTag = provider.boundedApplicationTag();
        ((ForkedApplication) application).getBoundedApplications().put(boundedApplicationTag, boundedApplication);
    }

    /**
     * 处理Fork事件
     */
    public void handleForkedEvent(ForkedEvent forkedEvent) {
        // A null event is ignored. A null lifeCycle, as left by the no-argument constructor, makes
        // the string switch throw NullPointerException. Unknown names match no case and do
        // nothing.
        if (forkedEvent != null) {
            String lifeCycle = forkedEvent.getLifeCycle();
            switch (lifeCycle) {
                case ForkedEvent.ONATTACH:
                    // Passes this handler's application, not the event payload.
                    boundedApplication.onAttach(application);
                    break;
                case ForkedEvent.ONCONFIGURATIONCHANGED:
                    boundedApplication.onConfigurationChanged((Configuration) forkedEvent.getObject());
                    break;
                case ForkedEvent.ONLOWMEMORY:
                    boundedApplication.onLowMemory();
                    break;
                case ForkedEvent.ONTERMINATE:
                    boundedApplication.onTerminate();
                    break;
                case ForkedEvent.ONTRIMMEMORY:
                    // Unboxing a null payload here throws NullPointerException.
                    boundedApplication.onTrimMemory((Integer) forkedEvent.getObject());
                    break;
                case ForkedEvent.ONDETACH:
                    boundedApplication.onDetach();
                    break;
            }
        }
    }

    /**
     * 检出分叉事件订阅者
     * 1.是否实现了{@code handleForkedEvent(ForkedEvent forkedEvent)}
     * 2.{@code handleForkedEvent(ForkedEvent forkedEvent)}是否使用的{@link Subscribe}注解
     * 3.{@link Subscribe}中threadMode priority sticky
     * 警告::
     * 3-->1.priority = 0;<--是默认值请留意是否真的要用
     * 3-->2.sticky是否开启粘性事件请留意是否真的要使用了
     */
    public static <T> boolean checkForkedEventSubscriber(Application application, Class<T> cls) {
        // The application must also be an AndroidApplication, whose component provides the display
        // used for the messages below.
        ApplicationComponent applicationComponent = ((AndroidApplication) application).getApplicationComponent();

        Method method = null;
        try {
            // getMethod finds public methods, including inherited ones, so a base-class
            // handleForkedEvent also counts as present.
            method = cls.getMethod("handleForkedEvent", ForkedEvent.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        if (method == null) {
            applicationComponent.applicationCake().showCake("The class " + cls.getSimpleName() +
                    "  must override with method \"handleForkedEvent\"");
            return false;
        } else {
            //检查注解
            Subscribe annotation = method.getAnnotation(Subscribe.class);
            // The annotation is read from the method that getMethod resolved, so an inherited
            // method without @Subscribe fails here.
            if (annotation == null) {
                applicationComponent.applicationCake().showCake(
                        "\"handleForkedEvent\" method must annotation with \"@Subscribe\"");
                return false;
            } else {
                //查看内部的属性值，优先级以及粘性是否开启
                ThreadMode threadMode = annotation.threadMode();
                int priority = annotation.priority();
                boolean sticky = annotation.sticky();
                LogUtil.getUtils().d("\"handleForkedEvent\" \"@Subscribe\" annotation threadMode : " + threadMode);
                LogUtil.getUtils().d("\"handleForkedEvent\" \"@Subscribe\" annotation priority : " + priority);
                LogUtil.getUtils().d("\"handleForkedEvent\" \"@Subscribe\" annotation sticky : " + sticky);

                // A priority of 0 or sticky set to false only raises warnings. For example,
                // @Subscribe(sticky = true) with the default priority shows one priority warning
                // and still returns true.
                if (priority == 0)
                    applicationComponent.applicationCake().showCake(
                            "\"priority\" in \"@Subscribe\" annotation is default value,Are you sure? ");
                if (!sticky)
                    applicationComponent.applicationCake().showCake(
                            "\"sticky\" in \"@Subscribe\" annotation is false,Are you sure? ");
                return true;
            }
        }
    }

    public interface Provider {
        /**
         * 标签
         */
        @NonNull
        String boundedApplicationTag();

        /**
         * 分叉的实例
         */
        @NonNull
        BoundedApplication boundedApplication();
    }
}
