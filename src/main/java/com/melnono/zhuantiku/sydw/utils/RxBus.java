/*
 * Keeps a static serialized subject behind instance methods. Events sent while no one is
 * subscribed are lost, since PublishSubject keeps no history.
 */
package com.melnono.zhuantiku.sydw.utils;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 登录/注册流程的事件总线。调用方每次 new 一个来发送，所以所有实例共用同一条总线。
 */
public class RxBus {
    /**
     * Static, so creating instances never creates a new bus.
     */
    private static final Subject<Object, Object> BUS = new SerializedSubject<>(PublishSubject.create());

    public void send(Object event) {
        BUS.onNext(event);
    }

    /**
     * 只收 type 类型的事件（登录、注册各界面据此一起关闭）。
     */
    public <T> Observable<T> toObservable(Class<T> type) {
        return BUS.ofType(type);
    }
}
