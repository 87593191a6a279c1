/*
 * Second step of password recovery. It reads the mobile number from the "mobile" extra and calls
 * CaptchaTimer.send with it as soon as the view is set up. On "next" it passes the number and the
 * typed code to PasswordResetActivity and makes no request of its own. The timer is cancelled in
 * onDestroy.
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
import com.solnevik.netschoolcommonlib.utils.ToastUtils;

/**
 * 找回密码第二步：进入即向手机号发验证码，输入后到 PasswordResetActivity（验证码随重置请求一起校验）。
 */
public class ConfirmCodeActivity extends MyBaseActivity implements View.OnClickListener {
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

    @Override
    public int getLayoutId() {
        return R.layout.activity_confirm_code;
    }

    @Override
    public void initView() {
        tv_title_titlebar.setText("输入验证码");
        // This is null if the screen was started without newIntent. The value is passed unchanged
        // to CaptchaTimer.send and to PasswordResetActivity.
        mMobile = getIntent().getStringExtra("mobile");
        rl_left_topbar.setOnClickListener(this);
        tv_nextstep.setOnClickListener(this);
        // The timer is given tv_timeclock and this screen's mCompositeSubscription.
        mCaptchaTimer = new CaptchaTimer(tv_timeclock, mCompositeSubscription);
        mCaptchaTimer.send(mMobile);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_left_topbar) {
            finish();
        } else if (v.getId() == R.id.tv_nextstep) {
            String captcha = et_confirmcode.getText().toString().trim();
            if (TextUtils.isEmpty(captcha)) {
                ToastUtils.showShort("请输入验证码");
                return;
            }
            // Only an empty or all-whitespace code is rejected above, and the code is not checked
            // here. This screen is not finished, so it stays beneath the reset screen and backing
            // out returns to it.
            PasswordResetActivity.newIntent(this, mMobile, captcha);
        }
    }

    @Override
    protected void onDestroy() {
        mCaptchaTimer.cancel();
        super.onDestroy();
    }

    public static void newIntent(Context context, String mobile) {
        Intent intent = new Intent(context, ConfirmCodeActivity.class);
        intent.putExtra("mobile", mobile);
        context.startActivity(intent);
    }
}
