/*
 * Runs a UseCase subclass on the data module's thread executor and main-thread scheduler and
 * checks the base class. The tests cover where work and delivery run, how params reach
 * buildUseCaseObservable, connectable execution, the order of the lifecycle hooks, composition,
 * cancel and reset, and message filtering by category. Results are posted to the main looper from
 * a worker thread, so most tests poll it through MainLooper.idleUntil.
 */
package com.dalretec.blade.domain.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalretec.blade.data.excutor.ThreadExecutorImpl_Factory;
import com.dalretec.blade.data.excutor.UIThreadImpl_Factory;
import com.dalretec.blade.domain.event.AgentMessage;
import com.dalretec.blade.domain.event.DomainEventProvider;
import com.dalretec.blade.domain.event.MessageEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.observers.TestSubscriber;

/**
 * UseCases on the executors that the data module gives the domain.
 */
@RunWith(RobolectricTestRunner.class)
public class UseCaseTest {

    /**
     * Emits param and param + param1 (1 and 2 by default); fails on a negative param.
     */
    static class Numbers extends UseCase<Integer> {
        /**
         * Written on the worker thread and read on the test thread, so volatile makes the write
         * visible. It stays null until the deferred body runs.
         */
        volatile Thread worker;

        Numbers() {
            super(ThreadExecutorImpl_Factory.create().get(), UIThreadImpl_Factory.create().get());
        }

        @Override
        public Observable<Integer> buildUseCaseObservable() {
            // Params are read when the observable is built and kept in final locals, so a later
            // params call does not alter this run.
            Integer param = getParam();
            Integer param1 = getParam1();
            int first = param == null ? 1 : param;
            int step = param1 == null ? 1 : param1;
            // defer delays the body until subscription, so worker records the thread that actually
            // does the work.
            return Observable.defer(() -> {
                worker = Thread.currentThread();
                // For example, params(10, 5) gives first 10 and step 5, so the emitted values are
                // 10 and 15.
                return first < 0 ? Observable.error(new IllegalArgumentException("negative"))
                        : Observable.just(first, first + step);
            });
        }
    }

    @Test
    public void subscriberGetsResultsOnTheMainThread() throws InterruptedException {
        Numbers numbers = new Numbers();
        TestSubscriber<Integer> subscriber = new TestSubscriber<>();
        numbers.execute(subscriber);
        MainLooper.idleUntil(() -> subscriber.getCompletions() > 0);

        subscriber.assertValues(1, 2);
        assertEquals(MainLooper.thread(), subscriber.getLastSeenThread());
        // The deferred body ran off the main thread, although the subscriber saw the values on it.
        assertNotSame(MainLooper.thread(), numbers.worker);
    }

    @Test
    public void paramsReachTheObservable() throws InterruptedException {
        List<Integer> results = new ArrayList<>();
        new Numbers().params(10, 5).execute(results::add);
        MainLooper.idleUntil(() -> results.size() == 2);

        assertEquals(List.of(10, 15), results);
    }

    @Test
    public void connectableRunsOnlyOnConnect() throws InterruptedException {
        Numbers numbers = new Numbers();
        List<Integer> results = new ArrayList<>();
        // The true flag asks for a connectable run, so nothing is subscribed until connect. A
        // five-second idle with worker still null shows that the body never ran.
        numbers.execute(results::add, true);
        MainLooper.idleUntil(() -> false);
        assertNull(numbers.worker);

        numbers.connect();
        MainLooper.idleUntil(() -> results.size() == 2);
        assertEquals(List.of(1, 2), results);
    }

    @Test
    public void hooksSeeTheRun() throws InterruptedException {
        List<String> hooks = Collections.synchronizedList(new ArrayList<>());
        Numbers numbers = new Numbers();
        numbers.doOnStart(() -> hooks.add("start"));
        numbers.doOnSubscribe(() -> hooks.add("subscribe"));
        numbers.doOnNext(value -> hooks.add("next " + value));
        numbers.doOnCompleted(() -> hooks.add("completed"));
        numbers.doOnTerminate(() -> hooks.add("terminate"));
        numbers.doAfterTerminate(() -> hooks.add("afterTerminate"));
        numbers.execute(value -> { });
        MainLooper.idleUntil(() -> hooks.contains("afterTerminate"));
        assertEquals(List.of("start", "subscribe", "next 1", "next 2", "completed", "terminate", "afterTerminate"), hooks);

        List<Throwable> errors = new ArrayList<>();
        Numbers failing = new Numbers();
        failing.doOnError(errors::add);
        TestSubscriber<Integer> subscriber = new TestSubscriber<>();
        // A param of -1 makes the body emit an error. doOnError must see the same Throwables that
        // the subscriber receives.
        failing.params(-1).execute(subscriber);
        MainLooper.idleUntil(() -> !subscriber.getOnErrorEvents().isEmpty());
        assertEquals("negative", errors.get(0).getMessage());
        assertEquals(errors, subscriber.getOnErrorEvents());
    }

    @Test
    public void composedUseCaseRunsOnEachResultOfTheFirst() throws InterruptedException {
        Numbers first = new Numbers();
        first.params(10);
        // The first use case, with param 10 and step 1, emits 10 and 11. Each result sets the
        // second use case's param to result * 100. So 10 gives 1000 and 1001, and 11 gives 1100
        // and 1101, in that order.
        Numbers second = first.composeInteractor(new Numbers(), (result, next) -> next.params(result * 100));
        List<Integer> results = new ArrayList<>();
        second.execute(results::add);
        MainLooper.idleUntil(() -> results.size() == 4);

        assertEquals(List.of(1000, 1001, 1100, 1101), results);
    }

    @Test
    public void cancelStopsDeliveryUntilReset() throws InterruptedException {
        Numbers numbers = new Numbers();
        List<Integer> results = new ArrayList<>();
        numbers.execute(results::add);
        // Cancelled right after execute and before the main looper runs, so no value is delivered.
        numbers.cancel();
        MainLooper.idleUntil(() -> false);
        assertTrue(numbers.isCanceled());
        assertTrue(results.isEmpty());
        // While cancelled, execute returns null. reset clears the flag and returns the use case,
        // so it can run again.
        assertNull(numbers.execute(results::add));

        numbers.reset().execute(results::add);
        assertFalse(numbers.isCanceled());
        MainLooper.idleUntil(() -> results.size() == 2);
        assertEquals(List.of(1, 2), results);
    }

    @Test
    public void messagesOfItsCategoryArriveUntilUnsubscribed() {
        Numbers numbers = new Numbers();
        numbers.setEventCategory(5);
        List<Object> messages = new ArrayList<>();
        // With the true flag, the assertion runs right after publish without idling the looper, so
        // delivery is expected before publish returns.
        numbers.subscribeMessage(message -> messages.add(message.getObject()), true);

        DomainEventProvider.instance().publish(new MessageEvent<>(5, new AgentMessage<>(1, "five")));
        // Category 6 differs from the set category 5, so six is filtered out. late is published
        // after unsubscribing.
        DomainEventProvider.instance().publish(new MessageEvent<>(6, new AgentMessage<>(1, "six")));
        numbers.unSubscribeMessage();
        DomainEventProvider.instance().publish(new MessageEvent<>(5, new AgentMessage<>(1, "late")));

        assertEquals(List.of("five"), messages);
    }
}
