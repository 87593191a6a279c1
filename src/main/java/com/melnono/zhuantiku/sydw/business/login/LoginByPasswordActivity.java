/*
 * Account-and-password login screen with links to password recovery and SMS login. On entry it
 * clears the stored user info. On confirm it validates both fields and sends one login request,
 * whose result either stores the user and opens the main tabs or shows the server's message. It
 * also finishes when a CloseLoginWRegisterEvent arrives, which LoginActivity posts after an SMS
 * login.
 */
package com.melnono.zhuantiku.sydw.business.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.base.MyBaseActivity;
import com.melnono.zhuantiku.sydw.business.main.MainTabActivity;
import com.melnono.zhuantiku.sydw.event.Event;
import com.melnono.zhuantiku.sydw.mvpmodel.account.SydwUserInfoBean;
import com.melnono.zhuantiku.sydw.utils.RxBus;
import com.melnono.zhuantiku.sydw.utils.SydwUserInfoUtil;
import com.solnevik.netschoolcommonlib.customview.CustomLoadingDialog;
import com.solnevik.netschoolcommonlib.network.BaseResponseModel;
import com.solnevik.netschoolcommonlib.utils.Method;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;
import com.solnevik.netschoolcommonlib.utils.UserInfoUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 账号密码登录（未登录时的入口）。另有忘记密码、短信快捷登录（未注册的手机号在那里注册）。
 */
public class LoginByPasswordActivity extends MyBaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_forgetPassword)
    TextView tv_forgetPassword;
    @BindView(R.id.et_account)
    EditText et_account;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.tv_loginconfirm)
    TextView tv_loginconfirm;
    @BindView(R.id.tv_quick_login)
    TextView tv_quick_login;

    /**
     * A new dialog is created for each attempt and dismissed in onError or onNext.
     */
    CustomLoadingDialog customLoadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_by_password;
    }

    @Override
    public void initView() {
        // 到了登录界面，本机原有的登录（会话过期、被顶掉或已退出）已无效
        SydwUserInfoUtil.clearUserInfo();
        tv_forgetPassword.setOnClickListener(this);
        tv_loginconfirm.setOnClickListener(this);
        tv_quick_login.setOnClickListener(this);
        // 快捷登录或注册成功后，登录相关的界面一起关闭
        mCompositeSubscription.add(new RxBus().toObservable(Event.CloseLoginWRegisterEvent.class)
                .subscribe(new Action1<Event.CloseLoginWRegisterEvent>() {
                    @Override
                    public void call(Event.CloseLoginWRegisterEvent event) {
                        finish();
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forgetPassword:
                ForgetPasswordActivity.newIntent(this);
                break;
            case R.id.tv_quick_login:
                // SMS login opens on top of this screen without finishing it. A successful SMS
                // login then closes this screen through the event subscribed in initView.
                LoginActivity.newIntent(this);
                break;
            case R.id.tv_loginconfirm:
                login();
                break;
            default:
                break;
        }
    }

    private void login() {
        // The account is trimmed, but the password is sent exactly as typed, so leading or
        // trailing spaces count as part of it.
        String account = et_account.getText().toString().trim();
        String password = et_password.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showShort("请输入账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort("请输入密码");
            return;
        }
        // The keyboard is hidden only after both checks pass, so a failed check leaves it open for
        // correction.
        Method.hideKeyboard(et_password);
        customLoadingDialog = new CustomLoadingDialog(this);
        customLoadingDialog.setMessage("登录中...");
        customLoadingDialog.show();
        // This is the same login call LoginActivity uses, but here with a password and a null
        // captcha.
        mCompositeSubscription.add(mHttpService.login(account, password, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponseModel<SydwUserInfoBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        customLoadingDialog.dismiss();
                        ToastUtils.showShort("登录失败，请检查网络");
                    }

                    @Override
                    public void onNext(BaseResponseModel<SydwUserInfoBean> result) {
                        customLoadingDialog.dismiss();
                        // Both conditions are required: code 1000000 with null data falls to the
                        // else branch and shows result.message.
                        if (result.code == 1000000 && result.data != null) {
                            UserInfoUtil.setUserInfo(result.data);
                            MainTabActivity.newIntent(LoginByPasswordActivity.this);
                            // Unlike LoginActivity, no CloseLoginWRegisterEvent is posted here, so
                            // only this screen finishes.
                            finish();
                        } else {
                            ToastUtils.showShort(result.message);
                        }
                    }
                }));
    }

    /**
     * 从非 Activity（登录失效的广播等）打开时另起任务栈
     */
    public static void newIntent(Context context) {
        Intent intent = new Intent(context, LoginByPasswordActivity.class);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK for startActivity to succeed. An
        // Activity caller keeps the new screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
