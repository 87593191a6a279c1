/*
 * Wraps each HttpService call in the same pipeline. It builds the service, runs the Observable on
 * the io scheduler with results delivered on the main thread, and adds the resulting Subscription
 * to the caller's CompositeSubscription. One of three ServiceRequest factories decides how the
 * body reaches NetResponse: as a list, as an object or as a plain response. getSettingInfo skips
 * the factories and takes a raw Subscriber. getCommentLesson is the only call that no composite
 * tracks.
 */
package com.melnono.zhuantiku.sydw.network;

import com.melnono.zhuantiku.sydw.mvpmodel.special.SettingBean;
import com.melnono.zhuantiku.sydw.mvpmodel.special.SpecialSeetingBean;
import com.solnevik.netschoolcommonlib.network.NetResponse;
import com.solnevik.netschoolcommonlib.network.RetrofitManager;
import com.solnevik.netschoolcommonlib.network.ServiceRequest;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * HttpService 的静态入口。请求在 Schedulers.io() 上执行、在主线程回调 NetResponse（经 ServiceRequest 统一处理
 * 错误码），并加入调用方的 CompositeSubscription，调用方取消时请求一起取消。
 */
public class ServiceProvider {

    /**
     * 每次都从 RetrofitManager 的当前 Retrofit 创建（Retrofit 只在后台地址设置改了时重建，创建接口代理很便宜），
     * 所以改了地址之后的请求就发往新地址。
     */
    public static HttpService getHttpService() {
        // A new proxy is created on every call; nothing is cached in this class.
        return RetrofitManager.getInstance().getRetrofit().create(HttpService.class);
    }

    /**
     * Keeps the threading in one place: subscribeOn moves the network call to io, and observeOn
     * delivers onNext and onError on the main thread. It returns the Subscription so that callers
     * can register it.
     */
    private static <T> Subscription subscribe(Observable<T> observable, Subscriber<? super T> subscriber) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public static void getHomeAdvertise(CompositeSubscription cs, NetResponse response) {
        // cs must be non-null and still active. An already unsubscribed cs cancels the request
        // immediately, so obtain it via RxUtils.getNewCompositeSubIfUnsubscribed.
        cs.add(subscribe(getHttpService().getHomeAdvertise(), ServiceRequest.createListSubscriber(response)));
    }

    public static void getHomeReport(CompositeSubscription cs, NetResponse response) {
        cs.add(subscribe(getHttpService().getHomeReport(), ServiceRequest.createObjectSubscriber(response)));
    }

    public static void getHomeConfig(CompositeSubscription cs, NetResponse response) {
        cs.add(subscribe(getHttpService().getHomeConfig(), ServiceRequest.createObjectSubscriber(response)));
    }

    public static void getDailyList(CompositeSubscription cs, int subject, NetResponse response) {
        cs.add(subscribe(getHttpService().getDailyList(subject), ServiceRequest.createObjectSubscriber(response)));
    }

    /** 返回自带 code，不经 ServiceRequest：由调用方自己看 code */
    public static void getSettingInfo(CompositeSubscription cs, int subject, Subscriber<SpecialSeetingBean> subscriber) {
        // The subscriber must inspect code itself; errors still arrive through its onError on the
        // main thread.
        cs.add(subscribe(getHttpService().getSettingInfo(subject), subscriber));
    }

    public static void commitDailySetting(CompositeSubscription cs, int subject, SettingBean bean, NetResponse response) {
        // The only call here that is routed through createResponseSubscriber.
        cs.add(subscribe(getHttpService().commitDailySetting(subject, bean), ServiceRequest.createResponseSubscriber(response)));
    }

    public static void setTargetArea(CompositeSubscription cs, int areaId, NetResponse response) {
        cs.add(subscribe(getHttpService().setTargetAreaInfo(areaId), ServiceRequest.createObjectSubscriber(response)));
    }

    public static void getEssayPaper(CompositeSubscription cs, long id, NetResponse response) {
        // Essay papers come back through the list subscriber, as do advertisements and target
        // areas.
        cs.add(subscribe(getHttpService().getEssayPaper(id), ServiceRequest.createListSubscriber(response)));
    }

    public static void getTargetAreaList(CompositeSubscription cs, NetResponse response) {
        cs.add(subscribe(getHttpService().getTargetAreaList(), ServiceRequest.createListSubscriber(response)));
    }

    public static void checkUpdate(CompositeSubscription cs, NetResponse response) {
        cs.add(subscribe(getHttpService().checkUpdate(), ServiceRequest.createObjectSubscriber(response)));
    }

    public static void getCourseInfo(CompositeSubscription cs, String courseId, NetResponse response) {
        cs.add(subscribe(getHttpService().getCourseInfo(courseId), ServiceRequest.createObjectSubscriber(response)));
    }

    /**
     * 调用方（主界面 onStart）没有 CompositeSubscription，请求不随界面取消，完成即结束。
     */
    public static void getCommentLesson(NetResponse response) {
        // The returned Subscription is discarded, so nothing in this class can cancel the request.
        subscribe(getHttpService().getCommentLesson(), ServiceRequest.createObjectSubscriber(response));
    }
}
