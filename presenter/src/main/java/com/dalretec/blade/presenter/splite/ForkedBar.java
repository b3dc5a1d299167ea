/*
 * Base class for a sub-application declared in the manifest. fork registers the subclass's
 * BoundedApplication in the host registry and subscribes the subclass to the bus if its
 * handleForkedEvent passes the check.
 */
package com.dalretec.blade.presenter.splite;

import android.app.Application;

import com.dalretec.blade.comm.event.DefaultBusProvider;

public abstract class ForkedBar implements ForkedHandler.Provider {
    private final Application application;
    private ForkedHandler forkedHandler;

    /**
     * 注意要留开带有{@link Application}的构造方法
     */
    public ForkedBar(Application application) {
        this.application = application;
    }

    /**
     * called in {@link ForkedApplication#onCreate()}
     */
    public void fork() {
        forkedHandler = new ForkedHandler(application);
        //添加到Host Application
        forkedHandler.registProvider(this);
        //检查{@link ForkedBar#handleForkedEvent(ForkedEvent)}是否合法
        boolean checked = ForkedHandler.checkForkedEventSubscriber(application, this.getClass());
        // Without an override carrying @Subscribe, the check finds only the unannotated method
        // here and fails, so the sub-application stays registered but gets no events.
        if (checked) {
            //注册使用eventbus
            DefaultBusProvider.instance().register(this);
        }
    }

    /**
     * 处理Fork事件,注解务必使用,sticky=true
     */
    public void handleForkedEvent(ForkedEvent forkedEvent) {
        forkedHandler.handleForkedEvent(forkedEvent);
    }
}
