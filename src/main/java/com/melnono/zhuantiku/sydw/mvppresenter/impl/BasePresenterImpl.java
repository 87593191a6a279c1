/*
 * Lets presenters collect their Rx subscriptions in one lazily created composite and tear them all
 * down together.
 */
package com.melnono.zhuantiku.sydw.mvppresenter.impl;

import com.melnono.zhuantiku.sydw.mvppresenter.BasePresenter;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter 基类：子类的请求经 addSubscription 登记在这里；unsubcrible 取消全部请求，再由 onDestroyView
 * 放开 View，之后不会再有回调落到 View 上。
 */
public abstract class BasePresenterImpl implements BasePresenter {
    private CompositeSubscription mCompositeSubscription;

    protected void addSubscription(Subscription subscription) {
        // A composite that has been unsubscribed would cancel anything added to it at once, so a
        // fresh one replaces it.
        if (mCompositeSubscription == null || mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void unsubcrible() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
        // Runs even when no request was ever added.
        onDestroyView();
    }

    protected abstract void onDestroyView();
}
