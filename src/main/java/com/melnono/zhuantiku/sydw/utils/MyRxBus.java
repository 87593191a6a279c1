/*
 * Wraps one serialized PublishSubject, so concurrent posts from several threads reach subscribers
 * one at a time, and subscribers see only events posted after they subscribed.
 */
package com.melnono.zhuantiku.sydw.utils;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 应用内的事件总线（一个实例 getDefault）：post 的事件发给此刻所有订阅者，在发送者的线程上回调。
 */
public class MyRxBus {
    private static final MyRxBus DEFAULT = new MyRxBus();

    /**
     * PublishSubject keeps no history, so an event posted while no one is subscribed is lost.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static MyRxBus getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * 只收 type 类型（含子类）的事件。
     */
    public <T> Observable<T> toObservable(Class<T> type) {
        return bus.ofType(type);
    }
}
