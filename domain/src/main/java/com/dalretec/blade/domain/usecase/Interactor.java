package com.dalretec.blade.domain.usecase;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalretec.blade.domain.event.AgentMessage;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action2;

/**
 * Descriptions: 业务逻辑按场景分，一个业务逻辑就需要构造一个Interactor
 */
public interface Interactor<Result> {

    @Nullable
    Subscription execute(@NonNull Subscriber<? super Result> useCaseSubscriber);

    /**
     * The subscriber may be typed to any supertype of Result, so a Subscriber of Object can
     * consume any interactor.
     */
    @Nullable
    Subscription execute(@NonNull Subscriber<? super Result> useCaseSubscriber, boolean isConnectable);

    @Nullable
    Subscription execute(@NonNull Action1<? super Result> action1);

    @Nullable
    Subscription execute(@NonNull Action1<? super Result> action1, boolean isConnectable);

    /**
     * Starts a run prepared with isConnectable true; the result may be null.
     */
    @Nullable
    Subscription connect();

    <I extends Interactor<Result>> I subscribeMessage(@Nullable Action1<AgentMessage<?>> subscriber, boolean onSerial);

    /**
     * Unlike subscribeMessage, this returns the message subscription itself, so the caller can end
     * that one subscription on its own.
     */
    @Nullable
    Subscription subscribeMessageWith(@Nullable Action1<AgentMessage<?>> subscriber, boolean onSerial);

    <I extends Interactor<Result>> I unSubscribeMessage();

    <I extends Interactor<Result>> I reset();

    <I extends Interactor<Result>> I cancel();

    boolean isCanceled();

    <I extends Interactor<Result>> I doOnStart(Action0 onStartAction); // 需要全部是Action.

    <I extends Interactor<Result>> I doOnNext(Action1<? super Result> onNextAction);

    <I extends Interactor<Result>> I doOnError(Action1<Throwable> onErrorAction);

    <I extends Interactor<Result>> I doOnCompleted(Action0 onCompletedAction);

    <I extends Interactor<Result>> I doOnSubscribe(Action0 subscribeAction);

    <I extends Interactor<Result>> I doOnUnsubscribe(Action0 unsubscribeAction);

    <I extends Interactor<Result>> I doOnTerminate(Action0 onTerminateAction);

    <I extends Interactor<Result>> I doAfterTerminate(Action0 afterTerminateAction);

    <I extends Interactor<Result>, I1 extends Interactor<?>> I preposeInteractor(@Nullable I1 interactor, @Nullable Action2<Object, I> inputAction2);

    <Result1, I1 extends Interactor<Result1>> I1 composeInteractor(@NonNull I1 interactor, @NonNull Action2<Result, I1> inputAction2);

    <I extends Interactor<Result>> I params(@Nullable DomainParam params);

    <I extends Interactor<Result>, Param> I params(@Nullable Param param);

    <I extends Interactor<Result>, Param, Param1> I params(@Nullable Param param, @Nullable Param1 param1);

    <I extends Interactor<Result>, Param, Param1, Param2> I params(@Nullable Param param, @Nullable Param1 param1, @Nullable Param2 param2);

    <I extends Interactor<Result>, Param, Param1, Param2, Param3> I params(@Nullable Param param, @Nullable Param1 param1, @Nullable Param2 param2, @Nullable Param3 param3);

    <I extends Interactor<Result>, Param, Param1, Param2, Param3, Param4> I params(@Nullable Param param, @Nullable Param1 param1, @Nullable Param2 param2, @Nullable Param3 param3, @Nullable Param4 param4);

    <Param> Param getParam();

    <Param1> Param1 getParam1();

    <Param2> Param2 getParam2();

    <Param3> Param3 getParam3();

    <Param4> Param4 getParam4();
}
