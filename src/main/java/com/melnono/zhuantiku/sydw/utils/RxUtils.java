/*
 * Two helpers that accept null, for managing Rx subscriptions across a screen's lifetime.
 */
package com.melnono.zhuantiku.sydw.utils;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 界面建立时取得可用的 CompositeSubscription，销毁时取消。
 */
public class RxUtils {

    /**
     * 已取消（或还没有）时换一个新的：取消过的 CompositeSubscription 会立即取消之后加入的请求。
     */
    public static CompositeSubscription getNewCompositeSubIfUnsubscribed(CompositeSubscription subscription) {
        // Example: after onDestroy has unsubscribed cs, a re-created screen that passes cs gets a
        // new composite, while a live cs is returned unchanged.
        if (subscription == null || subscription.isUnsubscribed()) {
            return new CompositeSubscription();
        }
        return subscription;
    }

    public static void unsubscribeIfNotNull(Subscription subscription) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
