/*
 * Runs a subclass-built RxJava Observable as one use case. The use case can be chained after
 * another UseCase through flatMap, is wrapped in the stored doOnXxx hooks, is subscribed on the
 * ThreadExecutor and is observed on the PostExecutionThread scheduler. Every execution or
 * connection Subscription is cached, so cancel can unsubscribe them all. After cancel, execute,
 * connect and message subscription return null until reset clears the state. Separately, the
 * instance can register with DomainEventProvider, and MessageEvents whose category matches
 * eventCategory are relayed through a PublishSubject to message subscribers. Hooks, params and the
 * predecessor must be set before execute. In connectable mode, execute must come before connect.
 */
package com.dalretec.blade.domain.usecase;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalretec.blade.domain.event.AgentMessage;
import com.dalretec.blade.domain.event.DomainEventProvider;
import com.dalretec.blade.domain.event.MessageEvent;
import com.dalretec.blade.domain.excutor.PostExecutionThread;
import com.dalretec.blade.domain.excutor.ThreadExecutor;

import org.greenrobot.eventbus.Subscribe;

import java.util.HashSet;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func1;
import rx.observables.ConnectableObservable;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * UseCase封装了执行、取消、前置组合以及DomainEvent消息订阅等通用逻辑，
 * 子类只需实现buildUseCaseObservable。
 * 数据源在ThreadExecutor上执行，结果在PostExecutionThread上回调。
 */
public abstract class UseCase<Result> implements Interactor<Result>{

    @NonNull
    private final ThreadExecutor executor;


    @NonNull
    private final PostExecutionThread mainThread;

    /**
     * Predecessor whose results feed this use case; buildPreObservable casts it to UseCase, so it
     * must be a UseCase subclass.
     */
    @Nullable
    private Interactor<?> preInteractor;

    /**
     * Called with each predecessor result and this use case just before this use case's Observable
     * is built, so it can set params from that result.
     */
    @Nullable
    private Action2<Object,Interactor<Result>> preposeAction;

    @Nullable
    private DomainParam domainParam;

    /**
     * Rebuilt on every executeWith call, so it always reflects the hooks, params and predecessor
     * set at that moment.
     */
    private Observable<Result> source;
    /**
     * Set only by a connectable execute; connect() does nothing while this is null.
     */
    private ConnectableObservable<Result> connectableSource;

    /**
     * Ensures this instance registers with DomainEventProvider at most once, and unregisters only
     * if it registered.
     */
    private boolean isRegistedAgentMessage;

    /**
     * Once true, executeWith, connect and subscribeMessageWith return null and dispatched events
     * are dropped; only reset sets it back to false.
     */
    private boolean isCanceled;

    /**
     * Compared with each event's category in dispatchMessageEvent, where a null event category
     * counts as Long.MAX_VALUE.
     */
    private long eventCategory;

    /**
     * Message subscriptions, unsubscribed together by unSubscribeMessage.
     */
    @Nullable
    private Set<Subscription> msgSubscriptions;

    /**
     * Execution and connection subscriptions, unsubscribed together by cancel.
     */
    @Nullable
    private Set<Subscription> useCaseSubscriptions;


    /**
     * 目前封装了doOnNext,doOnError..etc对应的回调
     */
    @Nullable
    private Action1<? super Result> onNextAction;
    @Nullable
    private Action1<Throwable> onErrorAction;
    @Nullable
    private Action0 onCompletedAction;
    @Nullable
    private Action0 subscribeAction;
    @Nullable
    private Action0 unsubscribeAction;
    @Nullable
    private Action0 onTerminateAction;
    @Nullable
    private Action0 afterTerminateAction;
    @Nullable
    private Action0 onStartAction;

    /**
     * Created lazily on the first message subscription; dispatchMessageEvent pushes matching
     * messages into it.
     */
    @Nullable
    private PublishSubject<AgentMessage<?>> agentMessagePublishSubject;


    /**
     * 构造函数
     * @param executor      线程池
     * @param mainThread    主线程
     */
    public UseCase(@NonNull ThreadExecutor executor, @NonNull PostExecutionThread mainThread){
        this.isCanceled = false;
        this.isRegistedAgentMessage = false;
        // With Long.MAX_VALUE, only events whose category is null pass the check in
        // dispatchMessageEvent.
        this.eventCategory = Long.MAX_VALUE;//默认只接收未分类的事件
        this.executor = executor;
        this.mainThread = mainThread;
    }

    /**
     * 用来给子类实现重写之用
     */
    public abstract Observable<Result> buildUseCaseObservable();

    @Nullable
    @Override
    public final Subscription execute(@NonNull Subscriber<? super Result> useCaseSubscriber, boolean isConnectable){
        // Both Subscriber and Action1 overloads funnel into executeWith, passing null for the form
        // not used.
        return executeWith(useCaseSubscriber, null, isConnectable);
    }


    @Nullable
    @Override
    public final Subscription execute(@NonNull Subscriber<? super Result> useCaseSubscriber){
       return execute(useCaseSubscriber, false);
    }



    @Nullable
    @Override
    public final Subscription execute(@NonNull Action1<? super Result> useCaseAction, boolean isConnectable){
        return executeWith(null, useCaseAction, isConnectable);
    }

    @Override
    public final Subscription execute(@NonNull Action1<? super Result> useCaseAction) {
        return execute(useCaseAction, false);
    }

    /**
     * 只有以isConnectable方式execute之后，才需要调用该方法开始发射数据。
     * 尚未execute或已经取消时什么也不做，返回null。
     */
    @Nullable
    @Override
    public final Subscription connect(){
        // In connectable mode, onStartAction fires here rather than in executeWith, so it runs
        // right before emission actually starts.
        if(connectableSource != null && !isCanceled) {
            if(onStartAction != null)
                onStartAction.call();
            Subscription subscription = connectableSource.connect();
            // Cached so that cancel also tears down the shared upstream connection.
            cacheUseCaseSubscription(subscription);
            return subscription;
        }
        return null;
    }

    /**
     * 订阅通过DomainEventProvider分发的消息，msgSubscription为空时不做任何处理。
     * isSerial为true时在分发线程回调，否则切换到主线程回调。
     */
    @Override
    public final <I extends Interactor<Result>> I  subscribeMessage(@Nullable Action1<AgentMessage<?>> msgSubscription, boolean isSerial){
        subscribeMessageWith(msgSubscription, isSerial);
        return (I)this;
    }

    @Nullable
    @Override
    public final Subscription subscribeMessageWith(@Nullable Action1<AgentMessage<?>> msgSubscription, boolean isSerial){
        if((msgSubscription != null)
                && !isCanceled) {//状态正常
            // Registration happens on the first accepted message subscriber; later calls only add
            // more subscribers to the same subject.
            if(!isRegistedAgentMessage) {
                isRegistedAgentMessage = true;
                DomainEventProvider.instance().regist(this);
            }
            if (agentMessagePublishSubject == null)
                agentMessagePublishSubject = PublishSubject.create();
            Subscription subscription;
            // Serial subscribers run on whichever thread calls dispatchMessageEvent; the others
            // are moved to the main thread scheduler.
            if (isSerial)
                subscription = agentMessagePublishSubject.subscribe(msgSubscription);
            else
                subscription = agentMessagePublishSubject.observeOn(mainThread.getScheduler()).subscribe(msgSubscription);
            cacheMsgSubscription(subscription);
            return subscription;
        }else {
            return null;
        }
    }

    @Override
    public <I extends Interactor<Result>> I reset() {
        // cancel runs first so that subscriptions and the DomainEventProvider registration are
        // released before their references are dropped.
        cancel();

        agentMessagePublishSubject = null;

        onNextAction = null;
        onErrorAction = null;
        onCompletedAction = null;
        subscribeAction = null;
        unsubscribeAction = null;
        onTerminateAction = null;
        afterTerminateAction = null;
        onStartAction = null;
        domainParam = null;

        source = null;
        connectableSource = null;

        msgSubscriptions = null;
        useCaseSubscriptions = null;

        // Clearing the flag lets the same instance be configured and executed again.
        isCanceled = false;
        isRegistedAgentMessage = false;
        eventCategory = Long.MAX_VALUE;
        return (I)this;
    }

    @Override
    public final <I extends Interactor<Result>> I  cancel(){
        if(!isCanceled) {
            unSubscribeMessage();
            // The set itself is not cleared here, so a later connect on the same instance is
            // blocked by isCanceled rather than by an empty set.
            if (useCaseSubscriptions != null && !useCaseSubscriptions.isEmpty()){
                for(Subscription subscription : useCaseSubscriptions) {
                    if(subscription != null && !subscription.isUnsubscribed())
                        subscription.unsubscribe();
                }
            }
            isCanceled = true;
        }
        return (I)this;
    }

    @Override
    public final boolean isCanceled(){
        return isCanceled;
    }


    @Override
    public final <I extends Interactor<Result>> I unSubscribeMessage(){
        // Message subscriptions are only unsubscribed while registered; the set is kept, and reset
        // drops it.
        if(isRegistedAgentMessage) {
            if (msgSubscriptions != null && !msgSubscriptions.isEmpty()) {
                for (Subscription subscription : msgSubscriptions) {
                    if (subscription != null && !subscription.isUnsubscribed())
                        subscription.unsubscribe();
                }

            }
            DomainEventProvider.instance().unRegist(this);
            isRegistedAgentMessage = false;
        }
        return (I)this;
    }

    /**
     * 只有分类与eventCategory一致的事件才会转发给消息订阅者，
     * 未设置分类的事件按Long.MAX_VALUE处理。
     * @param messageEvent
     */
    @Subscribe
    public void dispatchMessageEvent(@Nullable MessageEvent<?> messageEvent){
        // Events are only forwarded while the instance is registered and not canceled.
        if( messageEvent != null
            && !isCanceled
            && isRegistedAgentMessage) {//状态正常
            Long category = messageEvent.getCategory();
            // A null category is treated as Long.MAX_VALUE, so uncategorized events match the
            // default eventCategory.
            if (category == null) category = Long.MAX_VALUE;

            // The Long is unboxed, so values are compared numerically; for example, an event with
            // category 3 reaching a use case still at Long.MAX_VALUE returns here.
            if (category != eventCategory) return;

            AgentMessage<?> agentMessage = messageEvent.getMaterialContent();
            // If no message subscriber has been added yet, the subject is null and the message is
            // dropped.
            if (agentMessagePublishSubject != null)
                agentMessagePublishSubject.onNext(agentMessage);
        }
    }

    /**
     * 进行事件的各种hook
     */
    @Override
    @SuppressWarnings("unchecked")
    public final <I extends Interactor<Result>> I doOnNext(Action1<? super Result> onNextAction){
        // Hooks are only stored; faceObservable applies them when the Observable is built during
        // execute, so setting one after execute does not affect a stream already running.
        this.onNextAction = onNextAction;
        return (I)this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <I extends Interactor<Result>> I doOnError(Action1<Throwable> onErrorAction){
        this.onErrorAction = onErrorAction;
        return (I)this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <I extends Interactor<Result>> I doOnCompleted(Action0 onCompletedAction){
        this.onCompletedAction = onCompletedAction;
        return (I)this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <I extends Interactor<Result>> I doOnSubscribe(Action0 subscribeAction){
        this.subscribeAction = subscribeAction;
        return (I)this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <I extends Interactor<Result>> I doOnUnsubscribe(Action0 unsubscribeAction){
        this.unsubscribeAction = unsubscribeAction;
        return (I)this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <I extends Interactor<Result>> I doOnTerminate(Action0 onTerminateAction){
        this.onTerminateAction = onTerminateAction;
        return (I)this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <I extends Interactor<Result>> I doAfterTerminate(Action0 afterTerminateAction){
        this.afterTerminateAction = afterTerminateAction;
        return (I)this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <I extends Interactor<Result>> I doOnStart(Action0 onStartAction){
        this.onStartAction = onStartAction;
        return (I)this;
    }

    /**
     * 设置UseCase执行的前置Interactor，前置的每个结果先交给preposeAction处理，
     * 再执行本UseCase，相当于flatMap的操作。
     * @param preInteractor 前置Interactor
     * @param preposeAction 用前置结果设置本UseCase，可以为空
     */
    @Override
    @SuppressWarnings("unchecked")
    public final <I extends Interactor<Result>, I1 extends Interactor<?>> I preposeInteractor(@Nullable I1 preInteractor, @Nullable Action2<Object,I> preposeAction){
        // Setting null removes the chain, and buildObservable then uses only this use case's own
        // Observable.
        this.preInteractor = preInteractor;
        this.preposeAction = (Action2<Object,Interactor<Result>>) preposeAction;
        return (I)this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <Result1, I1 extends Interactor<Result1>> I1 composeInteractor(@NonNull I1 composeInteractor, @NonNull Action2<Result, I1> composeAction){
        // Makes this use case the predecessor of composeInteractor and returns it, so executing
        // the returned interactor runs this one first.
        composeInteractor.preposeInteractor(this, (Action2) composeAction);
        return composeInteractor;
    }

    /*
     * 设置本UseCase接收的消息事件分类
     **/
    public final void setEventCategory(long category){
        eventCategory = category;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <I extends Interactor<Result>>  I params(@Nullable DomainParam domainParam){
        // Replaces the whole DomainParam, discarding any values stored by the positional
        // overloads.
        this.domainParam = domainParam;
        return (I)this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <I extends Interactor<Result>, Param> I params(@Nullable Param param){

        // Creates the DomainParam on demand and stores the value under the key "param", keeping
        // other keys already present.
        if(domainParam == null) domainParam = new DomainParam();
        domainParam.param("param", param);
        return (I)this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <I extends Interactor<Result>, Param, Param1> I params(@Nullable Param param, @Nullable Param1 param1){
        // Each wider overload delegates to the narrower one, so params(a, b, c) stores "param",
        // "param1" and "param2" in that order.
        params(param);
        if(domainParam != null) domainParam.param("param1", param1);
        return (I)this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <I extends Interactor<Result>, Param, Param1, Param2> I params(@Nullable Param param, @Nullable Param1 param1, @Nullable Param2 param2){
        params(param, param1);
        if(domainParam != null) domainParam.param("param2", param2);
        return (I)this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <I extends Interactor<Result>, Param, Param1, Param2, Param3> I params(@Nullable Param param, @Nullable Param1 param1, @Nullable Param2 param2, @Nullable Param3 param3){
        params(param, param1, param2);
        if(domainParam != null) domainParam.param("param3", param3);
        return (I)this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <I extends Interactor<Result>, Param, Param1, Param2, Param3, Param4> I params(@Nullable Param param, @Nullable Param1 param1, @Nullable Param2 param2, @Nullable Param3 param3, @Nullable Param4 param4){
        params(param, param1, param2, param3);
        if(domainParam != null) domainParam.param("param4", param4);
        return (I)this;
    }

    @Nullable
    public final DomainParam getDomainParam() {
        return domainParam;
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public final <Param> Param getParam(){
        // Reads the key written by params(param); returns null when no DomainParam exists.
        if(domainParam != null)
            return domainParam.<Param>getParam("param");
        return null;
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public final <Param1> Param1 getParam1(){
        if(domainParam != null)
            return domainParam.<Param1>getParam("param1");
        return null;
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public final <Param2> Param2 getParam2(){
        if(domainParam != null)
            return domainParam.<Param2>getParam("param2");
        return null;
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public final <Param3> Param3 getParam3(){
        if(domainParam != null)
            return domainParam.<Param3>getParam("param3");
        return null;
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public final <Param4> Param4 getParam4(){
        if(domainParam != null)
            return domainParam.<Param4>getParam("param4");
        return null;
    }

    @Nullable
    private Subscription executeWith(@Nullable Subscriber<? super Result> useCaseSubscriber, @Nullable Action1<? super Result> useCaseAction, boolean isConnectable){
        // Returns null without building anything when both consumers are null or the use case is
        // canceled.
        if(((useCaseSubscriber == null && useCaseAction == null)) || isCanceled)
            return null;//参数不对
        //构建数据源
        source = buildObservable()
                .subscribeOn(Schedulers.from(executor))
                .observeOn(mainThread.getScheduler());
        //使用connectableObservable
        Subscription subscription = null;
        // publish() shares one upstream subscription among subscribers; subscribing here only
        // attaches the consumer, and nothing runs until connect().
        if(isConnectable){
            if(source != null)
                connectableSource = source.publish();
            if(connectableSource != null){
                if(useCaseSubscriber != null)
                    subscription = connectableSource.subscribe(useCaseSubscriber);
                else
                    subscription = connectableSource.subscribe(useCaseAction);
            }
        }else {
            // In non-connectable mode, onStartAction runs on the calling thread before
            // subscribing, and the subscribe immediately starts work on the executor.
            if(onStartAction != null)
                onStartAction.call();

            if(useCaseSubscriber != null)
                subscription = source.subscribe(useCaseSubscriber);
            else
                subscription = source.subscribe(useCaseAction);
        }
        // Null subscriptions are ignored by the cache, so this is harmless when the connectable
        // branch produced none.
        cacheUseCaseSubscription(subscription);//取消的时候需要解绑这个订阅

        return subscription;
    }


    /**
     * 组合前置的UseCase，前置结果经preposeAction处理后再执行本UseCase
     */
    private Observable<Result> buildObservable() {
        // Recursion through buildPreObservable nests the whole predecessor chain. For A→B→C, C's
        // Observable is B's flatMap over A. Only the outermost use case adds subscribeOn and
        // observeOn in executeWith.
        Observable<?> preObservable = buildPreObservable();
        if (preObservable != null) {
            // The inner function runs once per predecessor item. If the predecessor emits two
            // items, preposeAction runs twice and this use case's Observable is built and
            // subscribed twice, with results merged.
            return preObservable.flatMap((new Func1<Object, Observable<Result>>() {
                @Override
                public Observable<Result> call(Object obj) {
                    if(preposeAction != null)
                        preposeAction.call(obj, UseCase.this);
                    return faceObservable();
                }
            }));
        } else {
            return faceObservable();
        }
    }

    @Nullable
    private Observable<?> buildPreObservable(){
        Observable<?> preObservable = null;
        if (preInteractor != null){
            // The predecessor's own hooks and predecessor are applied through its buildObservable.
            // Its executor and schedulers are not used, because executeWith is never called on it.
            preObservable = ((UseCase<?>)preInteractor).buildObservable();
        }
        return preObservable;
    }

    private Observable<Result> faceObservable() {
        // Each hook wraps the Observable only when set, so unset hooks add no operators.
        Observable<Result> observable = buildUseCaseObservable();
        if(onNextAction != null)
            observable = observable.doOnNext(onNextAction);
        if(onErrorAction != null)
            observable = observable.doOnError(onErrorAction);
        if(onCompletedAction != null)
            observable = observable.doOnCompleted(onCompletedAction);
        if(subscribeAction != null)
            observable = observable.doOnSubscribe(subscribeAction);
        if(unsubscribeAction != null)
            observable = observable.doOnUnsubscribe(unsubscribeAction);
        if(onTerminateAction != null)
            observable = observable.doOnTerminate(onTerminateAction);
        if(afterTerminateAction != null)
            observable = observable.doAfterTerminate(afterTerminateAction);
        return observable;
    }


    private void cacheUseCaseSubscription(Subscription subscription){
        // Null results from executeWith or connect are skipped; the set is created with capacity 1
        // on first use.
        if(subscription == null) return;
        if(useCaseSubscriptions == null)
            useCaseSubscriptions = new HashSet<>(1);
        useCaseSubscriptions.add(subscription);
    }

    private void cacheMsgSubscription(Subscription subscription){
        // Same lazy creation as the use-case cache, kept separate so unSubscribeMessage can
        // release messages without ending executions.
        if(subscription == null) return;
        if(msgSubscriptions == null)
            msgSubscriptions = new HashSet<>(1);
        msgSubscriptions.add(subscription);
    }
}
