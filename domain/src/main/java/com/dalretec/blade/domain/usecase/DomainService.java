/*
 * Contract for a reusable use case that Flow implements. The caller registers doOn* callbacks and
 * up to five positional params, then runs the current node with a Subscriber or Action1, either at
 * once or as a connectable run started later by connect. AgentMessages can be received alongside
 * the run, and cancel ends everything the service holds. nextNode and resetNode pick which @Node
 * method the next execute uses.
 */
package com.dalretec.blade.domain.usecase;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalretec.blade.domain.event.AgentMessage;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

public interface DomainService {
    @Nullable
    <T> Subscription execute(@NonNull Subscriber<T> useCaseSubscriber);

    @Nullable
    <T> Subscription execute(@NonNull Subscriber<T> useCaseSubscriber, boolean isConnectable);

    @Nullable
    <T> Subscription execute(@NonNull Action1<T> action1);

    @Nullable
    <T> Subscription execute(@NonNull Action1<T> action1, boolean isConnectable);

    @Nullable
    Subscription connect();

    /**
     * In Flow, onSerial true delivers messages on the thread that dispatched the event, and false
     * delivers them on the main scheduler.
     */
    DomainService subscribeMessage(@Nullable Action1<AgentMessage<?>> subscriber, boolean onSerial);

    @Nullable
    Subscription subscribeMessageWith(@Nullable Action1<AgentMessage<?>> subscriber, boolean onSerial);

    DomainService unSubscribeMessage();

    DomainService cancel();

    boolean isCanceled();

    DomainService doOnStart(Action0 onStartAction);

    <T> DomainService doOnNext(Action1<T> onNextAction);

    DomainService doOnError(Action1<Throwable> onErrorAction);

    DomainService doOnCompleted(Action0 onCompletedAction);

    DomainService doOnSubscribe(Action0 subscribeAction);

    DomainService doOnUnsubscribe(Action0 unsubscribeAction);

    DomainService doOnTerminate(Action0 onTerminateAction);

    DomainService doAfterTerminate(Action0 afterTerminateAction);

    /**
     * Replaces the whole parameter object; the positional overloads below write the keys param to
     * param4 into it.
     */
    DomainService params(@Nullable DomainParam params);

    <Param> DomainService params(@Nullable Param param);

    <Param, Param1> DomainService params(@Nullable Param param, @Nullable Param1 param1);

    <Param, Param1, Param2> DomainService params(@Nullable Param param, @Nullable Param1 param1, @Nullable Param2 param2);

    <Param, Param1, Param2, Param3> DomainService params(@Nullable Param param, @Nullable Param1 param1, @Nullable Param2 param2, @Nullable Param3 param3);

    <Param, Param1, Param2, Param3, Param4> DomainService params(@Nullable Param param, @Nullable Param1 param1, @Nullable Param2 param2, @Nullable Param3 param3, @Nullable Param4 param4);

    <Param> Param getParam();

    <Param1> Param1 getParam1();

    <Param2> Param2 getParam2();

    <Param3> Param3 getParam3();

    <Param4> Param4 getParam4();

    DomainService nextNode(int nodeIndex);

    DomainService resetNode();

    /**
     * Annotation to identify domain logic the UseCase.
     */
    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    @interface Node {
        /**
         * Flow reads this annotation by reflection, hence the runtime retention, and stores the
         * method under this value; the default 0 is the node run before any nextNode call.
         */
        int index() default 0;
    }
}
