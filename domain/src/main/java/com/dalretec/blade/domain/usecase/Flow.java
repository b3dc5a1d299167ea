/*
 * Runs a use case whose steps are methods of a subclass marked with @Node. The method for the
 * current node index is found by reflection and invoked to get an Observable, which is wrapped
 * with the stored doOn* callbacks, subscribed on the ThreadExecutor and observed on the
 * PostExecutionThread scheduler. Callers chain doOn*, params and subscribeMessage, then call
 * execute, or execute with isConnectable and later connect. The flow also registers itself on the
 * DomainEventProvider bus and passes MessageEvents whose category matches eventCategory to message
 * subscribers through a PublishSubject. cancel ends all held subscriptions, and nextNode or
 * resetNode wipe all per-run state before switching nodes.
 */
package com.dalretec.blade.domain.usecase;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.dalretec.blade.comm.util.LogUtil;
import com.dalretec.blade.domain.event.AgentMessage;
import com.dalretec.blade.domain.event.DomainEventProvider;
import com.dalretec.blade.domain.event.MessageEvent;
import com.dalretec.blade.domain.excutor.PostExecutionThread;
import com.dalretec.blade.domain.excutor.ThreadExecutor;

import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.observables.ConnectableObservable;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Descriptions: 领域用例，以 @Node 标记的方法作为流程节点执行。
 */
public class Flow implements DomainService {

    @NonNull
    private final ThreadExecutor executor;

    @NonNull
    private final PostExecutionThread mainThread;

    /**
     * Created by the first subscribeMessageWith and fed by dispatchMessageEvent; as a
     * PublishSubject it gives each subscriber only messages that arrive after it subscribed.
     */
    @Nullable
    private PublishSubject<AgentMessage<?>> agentMessagePublishSubject;

    /**
     * These callbacks are kept until release, and faceObservable reads them at each execute, so
     * setting one after execute does not affect a run already built.
     */
    @Nullable
    private Action1<?> onNextAction1;
    @Nullable
    private Action1<Throwable> onErrorAction1;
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
    /**
     * Unlike the other callbacks this one is not attached to the Observable; it runs directly on
     * the calling thread, in executeWith for a plain run or in connect for a connectable one.
     */
    @Nullable
    private Action0 onStartAction;

    /**
     * Holds the positional values under the keys param to param4; it is replaced by
     * params(DomainParam) and cleared by release.
     */
    @Nullable
    private DomainParam domainParam;

    /**
     * Rebuilt on every execute; connectableSource is its publish() form for connectable runs and
     * is what connect starts.
     */
    private Observable<?> source;
    private ConnectableObservable<?> connectableSource;
    /**
     * Kept so that unSubscribeMessage and cancel can end these subscriptions; null is never added.
     */
    private Set<Subscription> msgSubscriptions;
    private Set<Subscription> useCaseSubscriptions;

    private SparseArray<Method> observableMethods;

    private boolean isCanceled = false;
    /**
     * True while this flow is registered on the event bus; it prevents a second registration and
     * makes dispatchMessageEvent ignore events once it is cleared.
     */
    private boolean isRegistedAgentMessage = false;

    /**
     * Category that incoming MessageEvents must carry. The default Long.MAX_VALUE is also what a
     * null event category is treated as, so a flow left at the default receives uncategorised
     * events.
     */
    private long eventCategory = Long.MAX_VALUE;

    private int nodeIndex = 0;


    public Flow(@NonNull ThreadExecutor threadExecutor, @NonNull PostExecutionThread postExecutionThread) {
        this.executor = threadExecutor;
        this.mainThread = postExecutionThread;
    }

    @Nullable
    @Override
    public final <T> Subscription execute(@NonNull Subscriber<T> useCaseSubscriber, boolean isConnectable) {
        return executeWith(useCaseSubscriber, null, isConnectable);
    }

    @Nullable
    @Override
    public final <T> Subscription execute(@NonNull Subscriber<T> useCaseSubscriber) {
        return execute(useCaseSubscriber, false);
    }

    @Nullable
    @Override
    public final <T> Subscription execute(@NonNull Action1<T> action1, boolean isConnectable) {
        return executeWith(null, action1, isConnectable);
    }

    @Override
    public final <T> Subscription execute(@NonNull Action1<T> action1) {
        return execute(action1, false);
    }

    @Nullable
    @Override
    public final Subscription connect() {
        // Only a connectable execute sets connectableSource, so without one, or after cancel,
        // nothing is started and null is returned.
        if (connectableSource == null || isCanceled()) {
            return null;
        }
        // For connectable runs onStartAction is deferred to here, so it fires when emission can
        // begin rather than when the subscriber attached.
        if (onStartAction != null) {
            onStartAction.call();
        }
        Subscription subscription = connectableSource.connect();
        // Cached so that cancel also tears down the connection, alongside the subscription made by
        // execute.
        cacheUseCaseSubscription(subscription);
        return subscription;
    }

    @Override
    public final DomainService subscribeMessage(@Nullable final Action1<AgentMessage<?>> subscriber, boolean onSerial) {
        subscribeMessageWith(subscriber, onSerial);
        return this;
    }

    @Nullable
    @Override
    public final Subscription subscribeMessageWith(@Nullable Action1<AgentMessage<?>> subscriber, boolean onSerial) {
        // A null subscriber or a canceled flow leaves the bus registration as it is and yields
        // null.
        if (subscriber == null || isCanceled) {
            return null;
        }
        // Registration happens once, on the first message subscriber, so bus events arrive only
        // after someone has asked for messages.
        if (!isRegistedAgentMessage) {
            isRegistedAgentMessage = true;
            DomainEventProvider.instance().regist(this);
        }
        Subscription subscription;
        if (agentMessagePublishSubject == null) {
            agentMessagePublishSubject = PublishSubject.create();
        }
        // onSerial runs the subscriber on whatever thread calls dispatchMessageEvent; otherwise
        // each message is handed to the main scheduler and delivered there later.
        if (onSerial) {
            subscription = agentMessagePublishSubject.subscribe(subscriber);
        } else {
            subscription = agentMessagePublishSubject.observeOn(mainThread.getScheduler()).subscribe(subscriber);
        }
        cacheMsgSubscription(subscription);
        return subscription;
    }

    @Override
    public final DomainService unSubscribeMessage() {
        if (!isRegistedAgentMessage)
            return this;
        // Subscriptions that already ended are skipped. The set and the subject are kept, so a
        // later subscribeMessageWith registers again and reuses the same subject.
        if (msgSubscriptions != null && !msgSubscriptions.isEmpty()) {
            for (Subscription subscription : msgSubscriptions) {
                if (subscription == null || subscription.isUnsubscribed()) {
                    continue;
                }
                subscription.unsubscribe();
            }
        }
        // Unregistering stops bus delivery, and clearing the flag lets a later
        // subscribeMessageWith register again.
        DomainEventProvider.instance().unRegist(this);
        isRegistedAgentMessage = false;
        return this;
    }

    @Override
    public final DomainService cancel() {
        // A second cancel does nothing; once canceled, execute, connect and subscribeMessageWith
        // return null until nextNode or resetNode calls release.
        if (isCanceled)
            return this;
        // Message subscriptions and the bus registration are ended first, then every use-case
        // subscription that is still live.
        unSubscribeMessage();
        if (useCaseSubscriptions != null && !useCaseSubscriptions.isEmpty()) {
            for (Subscription subscription : useCaseSubscriptions) {
                if (subscription == null || subscription.isUnsubscribed()) {
                    continue;
                }
                subscription.unsubscribe();
            }
        }
        isCanceled = true;
        return this;
    }

    @Override
    public final boolean isCanceled() {
        return isCanceled;
    }

    @Subscribe
    public void dispatchMessageEvent(@Nullable MessageEvent<?> messageEvent) {
        // Events are dropped unless a message subscription path is active and the flow is not
        // canceled.
        if (messageEvent == null || isCanceled() || !isRegistedAgentMessage) {
            return;
        }
        // A null category counts as Long.MAX_VALUE. The comparison unboxes to long, so values
        // compare by number: with eventCategory 7, an event of category 7 passes and one of
        // category 8 is dropped.
        Long category = messageEvent.getCategory() != null ? messageEvent.getCategory() : Long.MAX_VALUE;
        if (category != eventCategory) { // 事件未对应
            return;
        }
        AgentMessage<?> agentMessage = messageEvent.getMaterialContent();
        if (agentMessagePublishSubject != null) {
            agentMessagePublishSubject.onNext(agentMessage);
        }
    }

    @Override
    public final <T> DomainService doOnNext(Action1<T> onNextAction) {
        // The cast is unchecked: T must match what the node's Observable emits, or the callback
        // fails with a ClassCastException when an item arrives.
        this.onNextAction1 = onNextAction;
        return this;
    }

    @Override
    public final DomainService doOnError(Action1<Throwable> onErrorAction) {
        this.onErrorAction1 = onErrorAction;
        return this;
    }

    @Override
    public final DomainService doOnCompleted(Action0 onCompletedAction) {
        this.onCompletedAction = onCompletedAction;
        return this;
    }

    @Override
    public final DomainService doOnSubscribe(Action0 subscribeAction) {
        this.subscribeAction = subscribeAction;
        return this;
    }

    @Override
    public final DomainService doOnUnsubscribe(Action0 unsubscribeAction) {
        this.unsubscribeAction = unsubscribeAction;
        return this;
    }

    @Override
    public final DomainService doOnTerminate(Action0 onTerminateAction) {
        this.onTerminateAction = onTerminateAction;
        return this;
    }

    @Override
    public final DomainService doAfterTerminate(Action0 afterTerminateAction) {
        this.afterTerminateAction = afterTerminateAction;
        return this;
    }

    @Override
    public final DomainService doOnStart(Action0 onStartAction) {
        this.onStartAction = onStartAction;
        return this;
    }

    @Override
    public DomainService nextNode(int nodeIndex) {
        // release runs first, so callbacks, params, message subscribers and eventCategory set
        // before nextNode are lost and must be set after it. The new index takes effect at the
        // next execute.
        release();
        this.nodeIndex = nodeIndex;
        return this;
    }

    @Override
    public DomainService resetNode() {
        release();
        // Returns to node 0, the same index a new flow starts on.
        this.nodeIndex = 0;
        return this;
    }

    /**
     * 设置事件标签
     */
    public final void setEventCategory(long eventCategory) {
        // Call this after nextNode or resetNode, because release resets the category to
        // Long.MAX_VALUE.
        this.eventCategory = eventCategory;
    }

    @Override
    public final DomainService params(@Nullable DomainParam params) {
        // Replaces any values stored by the positional overloads; passing null drops them all.
        this.domainParam = params;
        return this;
    }

    @Override
    public final <Param> DomainService params(@Nullable Param param) {
        // Created on demand so that positional values need no earlier params(DomainParam).
        if (domainParam == null) {
            domainParam = new DomainParam();
        }
        domainParam.param("param", param);
        return this;
    }

    @Override
    public final <Param, Param1> DomainService params(@Nullable Param param, @Nullable Param1 param1) {
        // Each overload stores its leading arguments through the next shorter one, then adds its
        // own last key. For example, params(a, b, c) writes param, then param1, then param2.
        params(param);
        if (domainParam != null) {
            domainParam.param("param1", param1);
        }
        return this;
    }

    @Override
    public final <Param, Param1, Param2> DomainService params(@Nullable Param param, @Nullable Param1 param1, @Nullable Param2 param2) {
        params(param, param1);
        if (domainParam != null) {
            domainParam.param("param2", param2);
        }
        return this;
    }

    @Override
    public final <Param, Param1, Param2, Param3> DomainService params(@Nullable Param param, @Nullable Param1 param1, @Nullable Param2 param2, @Nullable Param3 param3) {
        params(param, param1, param2);
        if (domainParam != null) {
            domainParam.param("param3", param3);
        }
        return this;
    }

    @Override
    public final <Param, Param1, Param2, Param3, Param4>
    DomainService params(@Nullable Param param, @Nullable Param1 param1, @Nullable Param2 param2, @Nullable Param3 param3, @Nullable Param4 param4) {
        params(param, param1, param2, param3);
        if (domainParam != null) {
            domainParam.param("param4", param4);
        }
        return this;
    }

    @Nullable
    public final DomainParam getDomainParam() {
        return domainParam;
    }

    @Nullable
    @Override
    public final <Param> Param getParam() {
        // Null when no parameters were set; otherwise the value DomainParam holds under param,
        // cast without a check to the caller's type. The getters below do the same for param1 to
        // param4.
        if (domainParam != null) {
            return domainParam.getParam("param");
        }
        return null;
    }

    @Nullable
    @Override
    public final <Param1> Param1 getParam1() {
        if (domainParam != null) {
            return domainParam.getParam("param1");
        }
        return null;
    }

    @Nullable
    @Override
    public final <Param2> Param2 getParam2() {
        if (domainParam != null) {
            return domainParam.getParam("param2");
        }
        return null;
    }

    @Nullable
    @Override
    public final <Param3> Param3 getParam3() {
        if (domainParam != null) {
            return domainParam.getParam("param3");
        }
        return null;
    }

    @Nullable
    @Override
    public final <Param4> Param4 getParam4() {
        if (domainParam != null) {
            return domainParam.getParam("param4");
        }
        return null;
    }

    @Nullable
    private <T> Subscription executeWith(@Nullable Subscriber<T> useCaseSubscriber, @Nullable Action1<T> action1, boolean isConnectable) {
        // A Subscriber takes precedence over action1; if both are null there is nothing to run.
        if (useCaseSubscriber == null && action1 == null)
            return null;
        if (isCanceled) {
            return null;
        }
        // Work runs on the ThreadExecutor and results come back on the main scheduler; a node that
        // yields null makes faceObservable return null, and then nothing runs and null is returned.
        source = this.<T>faceObservable();
        if (source == null)
            return null;
        source = source
                .subscribeOn(Schedulers.from(executor))
                .observeOn(mainThread.getScheduler());
        Subscription subscription = null;
        // publish() turns the source into a connectable Observable: the subscriber attaches now,
        // but the node's work and its emissions wait for connect().
        if (isConnectable) {
            if (source != null) {
                connectableSource = source.publish();
            }
            if (connectableSource != null)
                if (useCaseSubscriber != null) {
                    subscription = ((ConnectableObservable<T>) connectableSource).subscribe(useCaseSubscriber);
                } else {
                    subscription = ((ConnectableObservable<T>) connectableSource).subscribe(action1);
                }
        } else {
            // For a plain run, onStartAction fires on the calling thread just before subscribing
            // starts the work.
            if (onStartAction != null) {
                onStartAction.call();
            }
            if (useCaseSubscriber != null) {
                subscription = ((Observable<T>) source).subscribe(useCaseSubscriber);
            } else {
                subscription = ((Observable<T>) source).subscribe(action1);
            }
        }
        // Cached so cancel can unsubscribe it. Every execute adds another entry, because each call
        // invokes the node method again and builds a fresh source.
        cacheUseCaseSubscription(subscription);
        return subscription;
    }

    /**
     * 将已设置的 doOn* 回调挂到当前节点的 Observable 上
     */
    private <T> Observable<T> faceObservable() {
        Observable<T> bridgeObservable = buildUseCaseObservable();
        if (bridgeObservable != null) {
            // Only the callbacks that were set are attached, and at most one of each kind, since
            // each doOn* setter replaced any earlier value.
            if (onNextAction1 != null) {
                bridgeObservable = bridgeObservable.doOnNext((Action1<T>) onNextAction1);
            }
            if (onErrorAction1 != null) {
                bridgeObservable = bridgeObservable.doOnError(onErrorAction1);
            }
            if (onCompletedAction != null) {
                bridgeObservable = bridgeObservable.doOnCompleted(onCompletedAction);
            }
            if (subscribeAction != null) {
                bridgeObservable = bridgeObservable.doOnSubscribe(subscribeAction);
            }
            if (unsubscribeAction != null) {
                bridgeObservable = bridgeObservable.doOnUnsubscribe(unsubscribeAction);
            }
            if (onTerminateAction != null) {
                bridgeObservable = bridgeObservable.doOnTerminate(onTerminateAction);
            }
            if (afterTerminateAction != null) {
                bridgeObservable = bridgeObservable.doAfterTerminate(afterTerminateAction);
            }
        }
        return bridgeObservable;
    }

    /**
     * Builds an {@link rx.Observable} which will be used when executing the current {@link Flow}.
     */
    @Nullable
    private <T> Observable<T> buildUseCaseObservable() {
        // The class is scanned once per instance, and later builds reuse the map.
        if (observableMethods == null) {
            filterNodeMethods();
        }

        // A subclass with no valid @Node method yields null, so execute returns null.
        if (observableMethods.size() == 0)
            return null; // 提示 流程方法没有对应执行节点

        // SparseArray.get returns null for a missing key: with nodes at 0 and 2, nextNode(1) makes
        // execute return null without raising an error.
        Method nodeMethod = observableMethods.get(nodeIndex);
        if (nodeMethod != null) {
            try {
                nodeMethod.setAccessible(true);
                // Reflection reaches private node methods; an exception is logged and its cause is
                // emitted as the error, so onError sees what the node threw.
                return (Observable<T>) nodeMethod.invoke(this);
            } catch (Exception e) {
                // Failures other than InvocationTargetException, such as IllegalAccessException,
                // are emitted as they are.
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                LogUtil.getUtils().w(String.valueOf(cause));
                return Observable.error(cause);
            }
        }
        return null;
    }

    /**
     * Puts the flow back to a fresh state for another node. It cancels, drops callbacks, params,
     * subscriptions and the subject, and resets the flags and eventCategory. observableMethods is
     * kept, and nodeIndex is left for the caller to set.
     */
    private void release() {
        // 取消流程
        cancel();
        agentMessagePublishSubject = null;
        onNextAction1 = null;
        onErrorAction1 = null;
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

        // cancel has just set this flag, so clearing it here is what lets the flow execute again.
        isCanceled = false;
        isRegistedAgentMessage = false;
        eventCategory = Long.MAX_VALUE;
    }

    /**
     * 查找当前Processor中为node标记的方法
     */
    private void filterNodeMethods() {
        // The map is created before the early return, so buildUseCaseObservable always finds a
        // map, even if it is empty.
        observableMethods = new SparseArray<>(1);

        Class<? extends Flow> processorClass = getClass(); // 获取当前Processor
        // getDeclaredMethods covers only the runtime subclass, so @Node methods declared in a
        // parent class are not found. Private ones are found, which is why setAccessible is called
        // later.
        Method[] methods = processorClass.getDeclaredMethods();
        if (methods == null || methods.length <= 0)
            return;

        DomainService.Node node;
        Class<?> returnType;
        Class<?>[] argType;
        int index;
        for (Method method : methods) {
            if (method == null)
                continue;
            node = method.getAnnotation(DomainService.Node.class);
            if (node == null)
                continue;
            returnType = method.getReturnType();
            argType = method.getParameterTypes();
            // The declared return type must be exactly rx.Observable, compared by name; a subtype
            // such as ConnectableObservable excludes the method, and so does any parameter.
            if (!returnType.getName().equals(Observable.class.getName()))
                continue;
            if (argType.length != 0)
                continue;
            index = node.index();
            // Give each node a distinct index: append with a key not above the last one falls back
            // to put, so a duplicate replaces the earlier entry, and getDeclaredMethods returns
            // methods in no fixed order.
            observableMethods.append(index, method);
        }
    }

    /**
     * Null, as returned when nothing ran, is ignored; the set is created on first use.
     */
    private void cacheUseCaseSubscription(Subscription subscription) {
        if (subscription == null)
            return;
        if (useCaseSubscriptions == null) {
            useCaseSubscriptions = new HashSet<>(1);
        }
        useCaseSubscriptions.add(subscription);
    }

    private void cacheMsgSubscription(Subscription subscription) {
        if (subscription == null)
            return;
        if (msgSubscriptions == null) {
            msgSubscriptions = new HashSet<>(1);
        }
        msgSubscriptions.add(subscription);
    }
}
