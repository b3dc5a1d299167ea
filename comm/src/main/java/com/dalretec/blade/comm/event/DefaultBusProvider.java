/*
 * Lazily creates one process-wide instance whose BusProvider methods each forward to a single
 * EventBusProvider it owns, so every caller of instance() shares one bus.
 */
package com.dalretec.blade.comm.event;

public class DefaultBusProvider implements BusProvider {
    private static volatile DefaultBusProvider defaultBusProvider;

    /**
     * Built once with the singleton; replacing this delegate would change the bus behind every
     * caller.
     */
    private BusProvider busProvider = new EventBusProvider();

    public static DefaultBusProvider instance() {
        // The field is volatile, so this unlocked read never sees a partly built object.
        if (defaultBusProvider == null) {
            synchronized (DefaultBusProvider.class) {
                if (defaultBusProvider == null) {
                    defaultBusProvider = new DefaultBusProvider();
                }
            }
        }
        return defaultBusProvider;
    }

    /**
     * Private, so instance() is the only way to get an object.
     */
    private DefaultBusProvider() {

    }

    @Override
    public void register(Object object) {
        busProvider.register(object);
    }

    @Override
    public void unregister(Object object) {
        busProvider.unregister(object);
    }

    @Override
    public void post(Object event) {
        busProvider.post(event);
    }

    @Override
    public void postSticky(Object event) {
        busProvider.postSticky(event);
    }
}
