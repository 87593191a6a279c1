/*
 * Final step of password recovery. It takes the mobile and captcha from the intent extras, checks
 * the new password typed twice, and submits mobile, password and captcha in one request. Only code
 * 1000000 leads back to the password login screen with the recovery screens cleared above it. Any
 * other code shows the server message, and the screen stays open for another try.
 */
package com.melnono.zhuantiku.sydw.business.login;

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
import com.melnono.zhuantiku.sydw.mvpmodel.account.ConfirmCodeBean;
import com.solnevik.netschoolcommonlib.customview.CustomLoadingDialog;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 找回密码最后一步：新密码输两遍，连同手机号和验证码提交；成功后回到账号密码登录。
 */
public class PasswordResetActivity extends MyBaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_title_titlebar)
    TextView tv_title_titlebar;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.et_passwordconfirm)
    EditText et_passwordconfirm;
    @BindView(R.id.tv_loginconfirm)
    TextView tv_loginconfirm;
    @BindView(R.id.rl_left_topbar)
    RelativeLayout rl_left_topbar;

    /**
     * Both values come from the extras written by newIntent and are sent unchanged; this screen
     * never edits them.
     */
    private String mMobile;
    private String mCaptcha;
    CustomLoadingDialog customLoadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_password_reset;
    }

    @Override
    public void initView() {
        tv_title_titlebar.setText("设置新密码");
        mMobile = getIntent().getStringExtra("mobile");
        mCaptcha = getIntent().getStringExtra("captcha");
        rl_left_topbar.setOnClickListener(this);
        tv_loginconfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_left_topbar) {
            finish();
        } else if (v.getId() == R.id.tv_loginconfirm) {
            resetPassword();
        }
    }

    private void resetPassword() {
        String password = et_password.getText().toString();
        // Length is counted on the untrimmed text, so spaces count. For example, 6 or 16
        // characters pass, while 5 or 17 show the toast.
        if (password.length() < 6 || password.length() > 16) {
            ToastUtils.showShort("密码为6-16位");
            return;
        }
        // TextUtils.equals compares content, so two separately typed strings with the same
        // characters match.
        if (!TextUtils.equals(password, et_passwordconfirm.getText().toString())) {
            ToastUtils.showShort("两次输入的密码不一致");
            return;
        }
        customLoadingDialog = new CustomLoadingDialog(this);
        customLoadingDialog.setMessage("提交中...");
        customLoadingDialog.show();
        // The argument order is mobile, new password, captcha. The captcha reaches the server only
        // in this request, because the earlier steps do not send it.
        mCompositeSubscription.add(mHttpService.resetPwd(mMobile, password, mCaptcha)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ConfirmCodeBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        customLoadingDialog.dismiss();
                        ToastUtils.showShort("重置失败，请检查网络");
                    }

                    @Override
                    public void onNext(ConfirmCodeBean result) {
                        customLoadingDialog.dismiss();
                        if (result.code == 1000000) {
                            ToastUtils.showShort("密码已重置，请用新密码登录");
                            // 回到登录界面，关掉找回密码的几步
                            Intent intent = new Intent(PasswordResetActivity.this, LoginByPasswordActivity.class);
                            // CLEAR_TOP finishes every activity above an existing
                            // LoginByPasswordActivity in the task, such as ForgetPasswordActivity
                            // and ConfirmCodeActivity. SINGLE_TOP then delivers the intent to that
                            // existing instance instead of recreating it. If no instance exists, a
                            // new one starts.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtils.showShort(result.message);
                        }
                    }
                }));
    }

    /**
     * Writes the two extras that initView reads back under the same keys.
     */
    public static void newIntent(Context context, String mobile, String captcha) {
        Intent intent = new Intent(context, PasswordResetActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("captcha", captcha);
        context.startActivity(intent);
    }
}
