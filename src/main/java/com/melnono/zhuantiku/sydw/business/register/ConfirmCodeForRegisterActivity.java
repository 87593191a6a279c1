/*
 * Registration step that sends a verification code to a mobile number taken from the intent, then
 * registers and signs in with that number and the code the user types. initView reads the number
 * and starts the code timer at once. The next-step button calls register; on success it stores the
 * returned user info and hands over to ExamTargetAreaActivity in REGISTER mode. The timer shares
 * the activity's subscription container and is cancelled in onDestroy.
 */
package com.melnono.zhuantiku.sydw.business.register;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.base.MyBaseActivity;
import com.melnono.zhuantiku.sydw.business.login.CaptchaTimer;
import com.melnono.zhuantiku.sydw.business.me.ExamTargetAreaActivity;
import com.melnono.zhuantiku.sydw.mvpmodel.account.SydwUserInfoBean;
import com.solnevik.netschoolcommonlib.customview.CustomLoadingDialog;
import com.solnevik.netschoolcommonlib.network.BaseResponseModel;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;
import com.solnevik.netschoolcommonlib.utils.UserInfoUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 注册：进入即向手机号发验证码，验证通过即注册并登录，接着选目标考试地区（选好后进主界面）。
 */
public class ConfirmCodeForRegisterActivity extends MyBaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_nextstep)
    TextView tv_nextstep;
    @BindView(R.id.et_confirmcode)
    EditText et_confirmcode;
    @BindView(R.id.tv_timeclock)
    TextView tv_timeclock;
    @BindView(R.id.tv_title_titlebar)
    TextView tv_title_titlebar;
    @BindView(R.id.rl_left_topbar)
    RelativeLayout rl_left_topbar;

    private CaptchaTimer mCaptchaTimer;
    private String mMobile;
    CustomLoadingDialog customLoadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_confirm_code;
    }

    @Override
    public void initView() {
        tv_title_titlebar.setText("注册");
        // Set by newIntent under the key "mobile". The same value is used both for the code
        // request and for registration.
        mMobile = getIntent().getStringExtra("mobile");
        rl_left_topbar.setOnClickListener(this);
        tv_nextstep.setOnClickListener(this);
        // send is called once here on entry, before any click can reach register.
        mCaptchaTimer = new CaptchaTimer(tv_timeclock, mCompositeSubscription);
        mCaptchaTimer.send(mMobile);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_left_topbar) {
            finish();
        } else if (v.getId() == R.id.tv_nextstep) {
            register();
        }
    }

    private void register() {
        // Trimmed, so a code made only of spaces counts as empty and is rejected before any dialog
        // or request.
        String captcha = et_confirmcode.getText().toString().trim();
        if (TextUtils.isEmpty(captcha)) {
            ToastUtils.showShort("请输入验证码");
            return;
        }
        // A new dialog is created for each attempt, and both outcomes below dismiss it first.
        customLoadingDialog = new CustomLoadingDialog(this);
        customLoadingDialog.setMessage("注册中...");
        customLoadingDialog.show();
        mCompositeSubscription.add(mHttpService.registerAccount(mMobile, captcha)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponseModel<SydwUserInfoBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        customLoadingDialog.dismiss();
                        ToastUtils.showShort("注册失败，请检查网络");
                    }

                    @Override
                    public void onNext(BaseResponseModel<SydwUserInfoBean> result) {
                        customLoadingDialog.dismiss();
                        // Only code 1000000 with a non-null body counts as success. Any other
                        // response shows the server's message and leaves the user on this screen
                        // to try again.
                        if (result.code == 1000000 && result.data != null) {
                            UserInfoUtil.setUserInfo(result.data);
                            ExamTargetAreaActivity.newIntent(ConfirmCodeForRegisterActivity.this, ExamTargetAreaActivity.REGISTER);
                            // Finished so that pressing back on the area screen does not return to
                            // code entry.
                            finish();
                        } else {
                            ToastUtils.showShort(result.message);
                        }
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown that initView started.
        mCaptchaTimer.cancel();
        super.onDestroy();
    }

    public static void newIntent(Context context, String mobile) {
        Intent intent = new Intent(context, ConfirmCodeForRegisterActivity.class);
        intent.putExtra("mobile", mobile);
        context.startActivity(intent);
    }
}
