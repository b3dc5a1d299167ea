/*
 * Checks Flow, whose steps are Node-annotated private methods chosen by index. execute runs the
 * current node and delivers its result, and nextNode and resetNode move between nodes. Messages
 * published under the flow's event category reach it on the main thread until it unsubscribes.
 */
package com.dalretec.blade.domain.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalretec.blade.data.excutor.ThreadExecutorImpl_Factory;
import com.dalretec.blade.data.excutor.UIThreadImpl_Factory;
import com.dalretec.blade.domain.event.AgentMessage;
import com.dalretec.blade.domain.event.DomainEventProvider;
import com.dalretec.blade.domain.event.MessageEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.observers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class FlowTest {

    /**
     * Uses the data module's real thread executor and main-thread scheduler, so each test idles
     * the main looper to receive results.
     */
    static class Steps extends Flow {
        Steps() {
            super(ThreadExecutorImpl_Factory.create().get(), UIThreadImpl_Factory.create().get());
        }

        @Node(index = 0)
        private Observable<String> first() {
            return Observable.just("first " + getParam());
        }

        @Node(index = 1)
        private Observable<String> second() {
            return Observable.just("second " + getParam());
        }

        @Node(index = 2)
        private Observable<String> nothing() {
            return null;
        }

        @Node(index = 3)
        private Observable<String> broken() {
            throw new IllegalStateException("broken");
        }
    }

    @Test
    public void executeRunsTheCurrentNode() throws InterruptedException {
        Steps steps = new Steps();
        List<String> results = new ArrayList<>();
        Action1<String> collect = results::add;
        steps.params("a").execute(collect);
        MainLooper.idleUntil(() -> results.size() == 1);

        // After the move to node 1, getParam is expected to be null, which gives second null.
        steps.nextNode(1).execute(collect);
        MainLooper.idleUntil(() -> results.size() == 2);

        // resetNode goes back to node 0 and returns the flow, so params and execute can be chained
        // onto it.
        steps.resetNode().params("b").execute(collect);
        MainLooper.idleUntil(() -> results.size() == 3);

        assertEquals(List.of("first a", "second null", "first b"), results);
    }

    @Test
    public void aNodeWithoutWorkGivesNullAndAFailingNodeGivesItsError() throws InterruptedException {
        Steps steps = new Steps();
        // Node 2 returns a null Observable and index 9 has no node. In both cases execute is
        // expected to return null.
        assertNull(steps.nextNode(2).execute(results -> { }));
        assertNull(steps.nextNode(9).execute(results -> { }));

        TestSubscriber<String> subscriber = new TestSubscriber<>();
        // Node 3 throws, and the exception reaches the subscriber through onError with its message
        // kept.
        steps.nextNode(3).execute(subscriber);
        MainLooper.idleUntil(() -> !subscriber.getOnErrorEvents().isEmpty());
        subscriber.assertError(IllegalStateException.class);
        assertEquals("broken", subscriber.getOnErrorEvents().get(0).getMessage());
    }

    @Test
    public void messagesOfItsCategoryArriveOnTheMainThread() throws InterruptedException {
        Steps steps = new Steps();
        steps.setEventCategory(7);
        List<String> messages = new ArrayList<>();
        steps.subscribeMessage(message -> messages.add(message.getWhat() + " " + Thread.currentThread().getName()), false);

        // Category 7 matches and category 8 does not, so only the message whose what is 1 is
        // expected.
        DomainEventProvider.instance().publish(new MessageEvent<>(7, new AgentMessage<>(1, null)));
        DomainEventProvider.instance().publish(new MessageEvent<>(8, new AgentMessage<>(2, null)));
        MainLooper.idleUntil(() -> !messages.isEmpty());
        steps.unSubscribeMessage();
        DomainEventProvider.instance().publish(new MessageEvent<>(7, new AgentMessage<>(3, null)));
        // A condition that is never true idles for the full five seconds. This gives the message
        // published after unsubscribing time to arrive if it were still being delivered.
        MainLooper.idleUntil(() -> false);

        assertEquals(List.of("1 " + MainLooper.thread().getName()), messages);
    }
}
