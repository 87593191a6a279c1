/*
 * Drives the exam target area screen through a list view. Each public method shows the view's
 * progress bar and sends a request through ServiceProvider with the caller's subscription set.
 * Each callback then hides the progress bar and passes either the payload or a failure signal to
 * the view. The CompositeSubscription comes from the caller, and this class never clears it.
 */
package com.melnono.zhuantiku.sydw.mvppresenter;

import com.melnono.zhuantiku.sydw.network.ServiceProvider;
import com.solnevik.netschoolcommonlib.mvpview.BaseListResponseView;
import com.solnevik.netschoolcommonlib.network.BaseListResponseModel;
import com.solnevik.netschoolcommonlib.network.BaseResponseModel;
import com.solnevik.netschoolcommonlib.network.NetResponse;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;

import rx.subscriptions.CompositeSubscription;

/**
 * 目标考试地区presenter
 */

public class ExamTargetAreaImpl {
    /**
     * Owned by the caller and passed into every ServiceProvider call, so the caller decides when
     * pending requests are dropped.
     */
    private CompositeSubscription compositeSubscription;
    private BaseListResponseView mView;

    public ExamTargetAreaImpl(BaseListResponseView view, CompositeSubscription subscription) {
        mView = view;
        compositeSubscription = subscription;
    }

    /**
     * 设置目标考试地区
     */
    public void setTargetArea(int code) {
        // Both callbacks below dismiss the progress bar, so it is hidden whether the save succeeds
        // or fails.
        mView.showProgressBar();
        ServiceProvider.setTargetArea(compositeSubscription, code, new NetResponse() {
            @Override
            public void onSuccess(BaseResponseModel baseResponseModel) {
                super.onSuccess(baseResponseModel);
                mView.dismissProgressBar();
                // A successful save goes to onSetData with the single response payload, not to the
                // list callback used by getTargetAreaList.
                mView.onSetData(baseResponseModel.data);
            }

            @Override
            public void onError(int statusCode) {
                super.onError(statusCode);
                // Only a failed save shows a toast; a failed list load just calls
                // onLoadDataFailed.
                ToastUtils.showShort("保存考试地区失败");
                mView.dismissProgressBar();
                mView.onLoadDataFailed();
            }
        });
    }

    /**
     * 获取目标考试地区列表
     */
    public void getTargetAreaList() {
        mView.showProgressBar();
        ServiceProvider.getTargetAreaList(compositeSubscription, new NetResponse() {
            @Override
            public void onListSuccess(BaseListResponseModel baseListResponseModel) {
                super.onListSuccess(baseListResponseModel);
                mView.dismissProgressBar();
                // The whole payload list is passed with the flag true on every successful load.
                mView.onSuccess(baseListResponseModel.data, true);
            }

            @Override
            public void onError(int statusCode) {
                super.onError(statusCode);
                mView.dismissProgressBar();
                mView.onLoadDataFailed();
            }
        });
    }
}
