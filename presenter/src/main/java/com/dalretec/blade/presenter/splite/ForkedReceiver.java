/*
 * Broadcast-driven counterpart of ForkedBar. Each onReceive builds a handler from the application
 * context, registers the BoundedApplication under its tag, and subscribes to the bus if
 * handleForkedEvent passes the check.
 */
package com.dalretec.blade.presenter.splite;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalretec.blade.comm.event.DefaultBusProvider;

/**
 * 处理分叉事件的接收器，由{@link ForkedApplication}发送的广播触发
 */
public abstract class ForkedReceiver extends BroadcastReceiver implements ForkedHandler.Provider {
    private ForkedHandler forkedHandler;

    @Override
    public void onReceive(Context context, Intent intent) {
        // This can run after ForkedApplication.onCreate has already posted ONATTACH, so a sticky
        // subscription is what delivers that event here.
        Application applicationContext = (Application) context.getApplicationContext();
        forkedHandler = new ForkedHandler(applicationContext);
        //添加到Host Application
        forkedHandler.registProvider(this);
        //检查{@link ForkedReceiver#handleForkedEvent(ForkedEvent)}代理方法是否合法
        boolean checked = ForkedHandler.checkForkedEventSubscriber(applicationContext, this.getClass());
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
