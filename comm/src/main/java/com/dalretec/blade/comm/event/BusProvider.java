/*
 * Event bus contract: register and unregister subscribers, post normal and sticky events.
 */
package com.dalretec.blade.comm.event;

public interface BusProvider {
    void register(Object object);

    void unregister(Object object);

    void post(Object event);

    void postSticky(Object event);

}
