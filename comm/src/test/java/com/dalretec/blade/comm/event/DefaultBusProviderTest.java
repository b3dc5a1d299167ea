/*
 * Checks the bus returned by DefaultBusProvider.instance(). A plain subscriber receives posts only
 * while it is registered, and a sticky subscriber receives an event that was posted before it
 * registered. The After hook clears sticky events from the default EventBus, so one test's sticky
 * post cannot reach another test's subscriber.
 */
package com.dalretec.blade.comm.event;

import static org.junit.Assert.assertEquals;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DefaultBusProviderTest {

    public static class Listener {
        final List<String> received = new ArrayList<>();

        @Subscribe
        public void onText(String text) {
            received.add(text);
        }
    }

    /**
     * Inherits onText, so it also collects Strings. The sticky subscription on Integer is what
     * makes an earlier sticky post arrive at registration.
     */
    public static class StickyListener extends Listener {
        @Subscribe(sticky = true)
        public void onNumber(Integer number) {
            received.add("sticky " + number);
        }
    }

    @After
    public void clearSticky() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void registeredSubscriberGetsPostsUntilUnregistered() {
        Listener listener = new Listener();
        DefaultBusProvider.instance().register(listener);
        DefaultBusProvider.instance().post("first");
        DefaultBusProvider.instance().unregister(listener);
        // This is posted after unregistering, so it must not be recorded.
        DefaultBusProvider.instance().post("second");

        assertEquals(List.of("first"), listener.received);
    }

    @Test
    public void stickyEventReachesLaterSubscriber() {
        DefaultBusProvider.instance().postSticky(7);
        StickyListener listener = new StickyListener();
        DefaultBusProvider.instance().register(listener);
        DefaultBusProvider.instance().unregister(listener);

        assertEquals(List.of("sticky 7"), listener.received);
    }
}
