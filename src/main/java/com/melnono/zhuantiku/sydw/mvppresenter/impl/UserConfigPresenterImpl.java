/*
 * Sends a user config change to the server and reports the outcome to a UserConfigView. The
 * request runs on the io scheduler, delivers on the main thread, and is registered through the
 * inherited addSubscription. onDestroyView drops the view reference.
 */
package com.melnono.zhuantiku.sydw.mvppresenter.impl;

import android.text.TextUtils;

import com.melnono.zhuantiku.sydw.mvpmodel.account.UserConfigBean;
import com.melnono.zhuantiku.sydw.mvppresenter.UserConfigPresenter;
import com.melnono.zhuantiku.sydw.mvpview.UserConfigView;
import com.melnono.zhuantiku.sydw.network.ServiceProvider;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserConfigPresenterImpl extends BasePresenterImpl implements UserConfigPresenter {
    private UserConfigView mUserConfigView;

    public UserConfigPresenterImpl(UserConfigView view) {
        mUserConfigView = view;
    }

    @Override
    public void changeUserConfig(String areaCode, String questionCount, String examId) {
        // The request is sent if at least one of the three values is non-empty, and the empty ones
        // are sent along as they are. If all three are null or empty, nothing is sent and the view
        // is never called back.
        if (!TextUtils.isEmpty(areaCode) || !TextUtils.isEmpty(questionCount) || !TextUtils.isEmpty(examId)) {
            addSubscription(
                    ServiceProvider.getHttpService()
                            .changeUserConfig(areaCode, questionCount, examId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<UserConfigBean>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Failure is reported as a null config, so the view must treat
                                    // null as an unsuccessful change.
                                    mUserConfigView.afterChangeUserConfig(null);
                                }

                                @Override
                                public void onNext(UserConfigBean userConfig) {
                                    mUserConfigView.afterChangeUserConfig(userConfig);
                                }
                            }));
        }
    }

    @Override
    protected void onDestroyView() {
        // Releases the view so the presenter no longer holds it once the view is destroyed.
        mUserConfigView = null;
    }
}
