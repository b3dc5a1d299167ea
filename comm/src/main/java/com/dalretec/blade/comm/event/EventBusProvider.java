package com.dalretec.blade.comm.event;

import org.greenrobot.eventbus.EventBus;

/**
 * BusProvider over the default greenrobot EventBus, the one bus shared by every caller.
 */
public class EventBusProvider implements BusProvider {

    @Override
    public void register(Object object) {
        // getDefault() is looked up on every call, so all instances share one bus and one set of
        // subscribers.
        EventBus.getDefault().register(object);
    }

    @Override
    public void unregister(Object object) {
        EventBus.getDefault().unregister(object);
    }

    @Override
    public void post(Object event) {
        EventBus.getDefault().post(event);
    }

    @Override
    public void postSticky(Object event) {
        // A sticky event stays on the bus until removed and is delivered to subscribers that
        // register later.
        EventBus.getDefault().postSticky(event);
    }
}
