/*
 * Keeps a static map from each registered BoundedApplication to the ForkedHandler built for it.
 * registerBoundedApplication creates the handler with the current application from Utils, gives it
 * a provider that returns the tag and the instance, and stores it; handleForkedEvent later looks
 * the instance up and passes the event on. Registration must therefore come after Utils has been
 * given a context.
 */
package com.dalretec.blade.presenter.splite;

import android.app.Application;
import android.support.annotation.NonNull;

import com.blankj.utilcode.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Called by the classes that the @Forked processor writes: forks their BoundedApplication into the
 * running {@link ForkedApplication} and hands it the {@link ForkedEvent}s they receive.
 */
public class ForkService {
    /**
     * Keyed by the instance itself; registering the same instance again replaces its handler.
     */
    private static final Map<BoundedApplication, ForkedHandler> forkedHandlers = new HashMap<>();

    public static void registerBoundedApplication(@NonNull final String tag,
                                                  @NonNull final BoundedApplication boundedApplication) {
        ForkedHandler forkedHandler = new ForkedHandler(application());
        forkedHandler.registProvider(new ForkedHandler.Provider() {
            @NonNull
            @Override
            public String boundedApplicationTag() {
                return tag;
            }

            @NonNull
            @Override
            public BoundedApplication boundedApplication() {
                return boundedApplication;
            }
        });
        forkedHandlers.put(boundedApplication, forkedHandler);
    }

    public static <T> boolean checkForkedEventSubscriber(Class<T> cls) {
        return ForkedHandler.checkForkedEventSubscriber(application(), cls);
    }

    public static void handleForkedEvent(BoundedApplication boundedApplication, ForkedEvent forkedEvent) {
        ForkedHandler forkedHandler = forkedHandlers.get(boundedApplication);
        // An instance that was never registered is silently ignored.
        if (forkedHandler != null) {
            forkedHandler.handleForkedEvent(forkedEvent);
        }
    }

    private static Application application() {
        // Returns null until Utils.init has run.
        return (Application) Utils.getContext();
    }
}
