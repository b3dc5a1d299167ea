package com.dalretec.blade.presenter.splite;

import org.greenrobot.eventbus.EventBus;

public class TestApplication extends ForkedApplication {
    /**
     * Each test makes a new application in the same process: the sticky events that the last one
     * posted, onTerminate among them, are dropped before its sub-applications register.
     */
    @Override
    public void preForkedApplications() {
        // This must run before the sub-applications subscribe, which is why it sits in
        // preForkedApplications.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Override
    public void afterForkedApplications() {
    }
}
