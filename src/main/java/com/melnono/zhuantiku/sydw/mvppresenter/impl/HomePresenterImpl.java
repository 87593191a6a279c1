/*
 * Loads the home screen's data (advertisements, knowledge point tree, report, config and daily
 * items) and pushes each result into a HomeView. The tree request builds its own RxJava chain,
 * running on the io scheduler and delivering on the Android main thread, and adds itself to the
 * caller's CompositeSubscription. The other requests hand that same set to ServiceProvider helpers
 * with NetResponse callbacks. The requests share no state besides the view and the subscription
 * set, so they can be issued in any order.
 */
package com.melnono.zhuantiku.sydw.mvppresenter.impl;

import com.melnono.zhuantiku.sydw.mvpmodel.HomeReport;
import com.melnono.zhuantiku.sydw.mvpmodel.MultilevelTreeBean;
import com.melnono.zhuantiku.sydw.mvpmodel.special.DailySpecialBean;
import com.melnono.zhuantiku.sydw.mvpview.HomeView;
import com.melnono.zhuantiku.sydw.network.ServiceProvider;
import com.solnevik.netschoolcommonlib.network.BaseListResponseModel;
import com.solnevik.netschoolcommonlib.network.BaseResponseModel;
import com.solnevik.netschoolcommonlib.network.NetResponse;
import com.solnevik.netschoolcommonlib.utils.SpUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class HomePresenterImpl {

    private static final String TAG = "HomePresenterImpl";
    private CompositeSubscription compositeSubscription;
    private HomeView mView;

    public HomePresenterImpl(CompositeSubscription subscription, HomeView view) {
        compositeSubscription = subscription;
        mView = view;
    }

    /**
     * 获取首页广告
     */
    public void getHomeAdvertise() {
        // Only onListSuccess is overridden and no progress bar is shown, so a failed request never
        // reaches the view from here.
        ServiceProvider.getHomeAdvertise(compositeSubscription, new NetResponse() {
            @Override
            public void onListSuccess(BaseListResponseModel baseListResponseModel) {
                super.onListSuccess(baseListResponseModel);
                mView.updateAdvertise(baseListResponseModel);
            }
        });
    }

    /**
     * 首页知识点树获取
     */
    public void getHomeTreeData(final boolean isRefresh) {
        mView.showProgressBar();
        // This subscription is added to the shared set directly, so unsubscribing that set stops
        // the tree callbacks.
        compositeSubscription.add(ServiceProvider.getHttpService()
                .getHomeTreeData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MultilevelTreeBean>() {
                    // Nothing is needed on completion, because onNext or onError has already
                    // dismissed the progress bar.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissProgressBar();
                        mView.onLoadDataFailed();
                    }

                    @Override
                    public void onNext(MultilevelTreeBean multilevelTreeBean) {
                        mView.dismissProgressBar();
                        // isRefresh is captured from the caller and passed through unchanged; the
                        // presenter itself never branches on it.
                        mView.updateTreePoint(multilevelTreeBean, isRefresh);
                    }
                }));
    }

    /**
     * 获取首页报告
     */
    public void getHomeReport() {
        mView.showProgressBar();
        ServiceProvider.getHomeReport(compositeSubscription, new NetResponse() {
            @Override
            public void onSuccess(BaseResponseModel baseResponseModel) {
                super.onSuccess(baseResponseModel);
                mView.dismissProgressBar();
                // The cast expects the response data to be a HomeReport; any other type throws
                // ClassCastException here on the main thread.
                HomeReport homeReport = (HomeReport) baseResponseModel.data;
                mView.updateHomeReport(homeReport);
            }

            @Override
            public void onError(int statusCode) {
                super.onError(statusCode);
                // On failure the progress bar is hidden, but the view gets no failure callback,
                // unlike the tree and daily requests.
                mView.dismissProgressBar();
            }
        });
    }

    /**
     * 获取首页配置数据
     */
    public void getHomeConfig() {
        // Like the advertise request, only success is handled and no progress bar is shown.
        ServiceProvider.getHomeConfig(compositeSubscription, new NetResponse() {
            @Override
            public void onSuccess(BaseResponseModel baseResponseModel) {
                super.onSuccess(baseResponseModel);
                mView.updateHomeConfig(baseResponseModel);
            }
        });
    }

    /**
     * 获取每日数据
     */
    public void getDailyInfo() {
        mView.showProgressBar();
        // The subject stored in SpUtils at the moment of the call selects which daily list is
        // fetched.
        ServiceProvider.getDailyList(compositeSubscription, SpUtils.getUserSubject(), new NetResponse() {
            @Override
            public void onError(int statusCode) {
                super.onError(statusCode);
                mView.dismissProgressBar();
                // The raw status code is forwarded, so the view can react differently per code.
                mView.onGetSpecialFailed(statusCode);
            }

            @Override
            public void onSuccess(BaseResponseModel baseResponseModel) {
                super.onSuccess(baseResponseModel);
                mView.dismissProgressBar();
                // The cast expects a DailySpecialBean payload; a different type throws
                // ClassCastException before dispatchDaily runs.
                DailySpecialBean bean = (DailySpecialBean) baseResponseModel.data;
                mView.dispatchDaily(bean);
            }
        });
    }
}
