/*
 * Gives process-wide access to one event bus: a single lazily created instance wraps an
 * EventBusProvider, and publish, regist and unRegist forward to its post, register and unregister.
 * Flow registers itself here when it gets its first message subscriber and leaves on
 * unSubscribeMessage. That is how MessageEvents published here reach its @Subscribe method.
 */
package com.dalretec.blade.domain.event;

import android.support.annotation.NonNull;

import com.dalretec.blade.comm.event.BusProvider;
import com.dalretec.blade.comm.event.EventBusProvider;

/**
 * Descriptions: 领域事件
 */
public class DomainEventProvider {
    private static DomainEventProvider eventProvider;
    private final BusProvider eventBus;

    public static DomainEventProvider instance() {
        if (eventProvider == null) {
            synchronized (DomainEventProvider.class) {
                if (eventProvider == null) {
                    eventProvider = new DomainEventProvider();
                }
            }
        }
        return eventProvider;
    }

    private DomainEventProvider() {
        eventBus = new EventBusProvider();
    }

    public <T> void publish(@NonNull T event) {
        eventBus.post(event);
    }

    public <T> void regist(@NonNull T subscriber) {
        eventBus.register(subscriber);
    }

    public <T> void unRegist(@NonNull T subscriber) {
        eventBus.unregister(subscriber);
    }


}
