/*
 * Drives one TextView through three states: disabled while a code request is in flight, counting
 * down after the server accepts it, and enabled as a resend button after a failure or when the
 * countdown ends. The request is added to the caller's CompositeSubscription, so unsubscribing
 * that container drops a pending response, while the countdown stops only through cancel.
 */
package com.melnono.zhuantiku.sydw.business.login;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.melnono.zhuantiku.sydw.mvpmodel.account.ConfirmCodeBean;
import com.melnono.zhuantiku.sydw.network.ServiceProvider;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 短信验证码（登录、注册、找回密码共用）：发出后在 tv_timeclock 上倒计时 60 秒，到时点它重发。
 */
public class CaptchaTimer {
    private final TextView mTimeView;
    private final CompositeSubscription mSubscription;
    private CountDownTimer mTimer;
    /**
     * The number last passed to send; a tap on the view resends to it.
     */
    private String mMobile;

    public CaptchaTimer(TextView timeView, CompositeSubscription subscription) {
        mTimeView = timeView;
        mSubscription = subscription;
        mTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(mMobile);
            }
        });
    }

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean isMobile(String mobile) {
        // An eleven-digit string starting with 1 matches, while ten digits or a leading 2 do not;
        // null is rejected before matching.
        return mobile != null && mobile.matches("1\\d{10}");
    }

    public void send(String mobile) {
        mMobile = mobile;
        // Stops any running countdown so its ticks cannot overwrite the sending text.
        cancel();
        mTimeView.setEnabled(false);
        mTimeView.setText("发送中...");
        mSubscription.add(ServiceProvider.getHttpService().sendConfirmCode(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ConfirmCodeBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("验证码发送失败，请检查网络");
                        again();
                    }

                    @Override
                    public void onNext(ConfirmCodeBean bean) {
                        // Only code 1000000 starts the countdown; any other code shows the server
                        // message and re-enables the view.
                        if (bean.code == 1000000) {
                            ToastUtils.showShort("验证码已发送");
                            start();
                        } else {
                            ToastUtils.showShort(bean.message);
                            again();
                        }
                    }
                }));
    }

    private void start() {
        cancel();   // 倒计时中再发（回去重输手机号）：只留新的一次倒计时
        // Sixty seconds with one tick per second; the shown seconds are truncated, so 59,400 ms
        // remaining reads as 59.
        mTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTimeView.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                again();
            }
        }.start();
    }

    private void again() {
        mTimeView.setEnabled(true);
        mTimeView.setText("重新发送");
    }

    /**
     * 界面销毁时调用
     */
    public void cancel() {
        // Does nothing when no countdown has been started yet.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
