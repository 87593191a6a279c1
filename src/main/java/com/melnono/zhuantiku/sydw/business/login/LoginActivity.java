/*
 * SMS code login on one screen with two panels. tv_nextstep means "next" or "login" depending on
 * which panel is visible. Panel visibility is the only state that onClick and onBackPressed read
 * to know the current step. A number that passes validation is stored in mMobile and sent through
 * CaptchaTimer. The login result either stores the user and opens the main tabs, sends an
 * unregistered number to registration, or shows the server message.
 */
package com.melnono.zhuantiku.sydw.business.login;

import android.app.Activity;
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
import com.melnono.zhuantiku.sydw.business.main.MainTabActivity;
import com.melnono.zhuantiku.sydw.business.register.ConfirmCodeForRegisterActivity;
import com.melnono.zhuantiku.sydw.event.Event;
import com.melnono.zhuantiku.sydw.mvpmodel.account.SydwUserInfoBean;
import com.melnono.zhuantiku.sydw.utils.RxBus;
import com.solnevik.netschoolcommonlib.customview.CustomLoadingDialog;
import com.solnevik.netschoolcommonlib.network.BaseResponseModel;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;
import com.solnevik.netschoolcommonlib.utils.UserInfoUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 短信快捷登录：先输手机号（rl_inputmobile），发出验证码后在同一界面输验证码（rl_confirmcode）登录。
 * 未注册的手机号转去注册。
 */
public class LoginActivity extends MyBaseActivity implements View.OnClickListener {
    /**
     * 后台：该手机号未注册
     */
    static final int CODE_NOT_REGISTERED = 1112104;

    @BindView(R.id.et_mobile)
    EditText et_mobile;
    @BindView(R.id.tv_nextstep)
    TextView tv_nextstep;
    @BindView(R.id.rl_confirmcode)
    RelativeLayout rl_confirmcode;
    @BindView(R.id.rl_inputmobile)
    RelativeLayout rl_inputmobile;
    @BindView(R.id.rl_left_topbar)
    RelativeLayout rl_left_topbar;
    @BindView(R.id.tv_timeclock)
    TextView tv_timeclock;
    @BindView(R.id.tv_title_titlebar)
    TextView tv_title_titlebar;
    @BindView(R.id.tv_login_hint)
    TextView tv_login_hint;
    @BindView(R.id.et_confirmcode)
    EditText et_confirmcode;

    /**
     * Both panels share this timer; send is called each time a valid number is confirmed.
     */
    private CaptchaTimer mCaptchaTimer;
    /**
     * Set only after a valid number is entered. login and the registration redirect use this
     * stored copy, not the current text of et_mobile.
     */
    private String mMobile;
    /**
     * A new dialog is created on every login attempt and dismissed in whichever callback ends the
     * request.
     */
    CustomLoadingDialog customLoadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        tv_title_titlebar.setText("快捷登录");
        mCaptchaTimer = new CaptchaTimer(tv_timeclock, mCompositeSubscription);
        // The screen starts on the number panel, and later steps decide what to do from the
        // panels' visibility.
        showInputMobile();
        tv_nextstep.setOnClickListener(this);
        rl_left_topbar.setOnClickListener(this);
        // When another screen posts CloseLoginWRegisterEvent, this one closes too. This activity
        // also posts the event itself after a successful login.
        mCompositeSubscription.add(new RxBus().toObservable(Event.CloseLoginWRegisterEvent.class)
                .subscribe(new Action1<Event.CloseLoginWRegisterEvent>() {
                    @Override
                    public void call(Event.CloseLoginWRegisterEvent event) {
                        finish();
                    }
                }));
    }

    private void showInputMobile() {
        rl_inputmobile.setVisibility(View.VISIBLE);
        rl_confirmcode.setVisibility(View.GONE);
        tv_login_hint.setText("请输入手机号，我们将发送短信验证码");
        tv_nextstep.setText("下一步");
    }

    private void showConfirmCode() {
        rl_inputmobile.setVisibility(View.GONE);
        rl_confirmcode.setVisibility(View.VISIBLE);
        tv_login_hint.setText("验证码已发送至 " + mMobile);
        tv_nextstep.setText("登录");
        // Clears a code left from an earlier attempt, for example after going back and entering a
        // different number.
        et_confirmcode.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left_topbar:
                onBackPressed();
                break;
            case R.id.tv_nextstep:
                if (rl_inputmobile.getVisibility() == View.VISIBLE) {
                    String mobile = et_mobile.getText().toString().trim();
                    if (!CaptchaTimer.isMobile(mobile)) {
                        ToastUtils.showShort("请输入正确的手机号");
                        return;
                    }
                    // mMobile must be assigned before showConfirmCode, because the hint built
                    // there reads it. In the reverse order the hint would show the previous
                    // number, or null the first time.
                    mMobile = mobile;
                    showConfirmCode();
                    mCaptchaTimer.send(mMobile);
                } else {
                    login();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 输验证码时返回先回到输手机号
     */
    @Override
    public void onBackPressed() {
        // The activity is left only from the number panel. From the code panel, back restores the
        // first panel's labels and keeps the number already typed in et_mobile.
        if (rl_confirmcode.getVisibility() == View.VISIBLE) {
            showInputMobile();
        } else {
            super.onBackPressed();
        }
    }

    private void login() {
        String captcha = et_confirmcode.getText().toString().trim();
        if (TextUtils.isEmpty(captcha)) {
            ToastUtils.showShort("请输入验证码");
            return;
        }
        customLoadingDialog = new CustomLoadingDialog(this);
        customLoadingDialog.setMessage("登录中...");
        customLoadingDialog.show();
        // The call passes a null password plus the captcha, the reverse of
        // LoginByPasswordActivity, which passes a password and a null captcha.
        mCompositeSubscription.add(mHttpService.login(mMobile, null, captcha)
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
                        // Only code 1000000 with non-null data takes the logged-in path. Any code
                        // other than that or CODE_NOT_REGISTERED shows result.message.
                        if (result.code == 1000000 && result.data != null) {
                            UserInfoUtil.setUserInfo(result.data);
                            MainTabActivity.newIntent(LoginActivity.this);
                            // The event reaches the screens subscribed to it, such as
                            // LoginByPasswordActivity and this one; the explicit finish below
                            // still runs.
                            new RxBus().send(new Event.CloseLoginWRegisterEvent());
                            finish();
                        } else if (result.code == CODE_NOT_REGISTERED) {
                            ToastUtils.showShort("该手机号未注册，验证后即可注册");
                            // This screen stays open under the registration screen until a
                            // CloseLoginWRegisterEvent closes it.
                            ConfirmCodeForRegisterActivity.newIntent(LoginActivity.this, mMobile);
                        } else {
                            ToastUtils.showShort(result.message);
                        }
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        mCaptchaTimer.cancel();
        super.onDestroy();
    }

    /**
     * 登录失效的广播从非 Activity 打开，另起任务栈
     */
    public static void newIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK. An
        // Activity caller opens the screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
