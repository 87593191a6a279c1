/*
 * First step of password recovery. The trimmed text of et_mobile must pass CaptchaTimer.isMobile
 * before ConfirmCodeActivity opens with it; otherwise a toast appears and the screen stays as it
 * was.
 */
package com.melnono.zhuantiku.sydw.business.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.base.MyBaseActivity;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;

/**
 * 找回密码第一步：输入注册的手机号，下一步发验证码（ConfirmCodeActivity），再设新密码（PasswordResetActivity）。
 */
public class ForgetPasswordActivity extends MyBaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_title_titlebar)
    TextView tv_title_titlebar;
    @BindView(R.id.rl_left_topbar)
    RelativeLayout rl_left_topbar;
    @BindView(R.id.tv_nextstep)
    TextView tv_nextstep;
    @BindView(R.id.et_mobile)
    EditText et_mobile;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initView() {
        tv_title_titlebar.setText("找回密码");
        rl_left_topbar.setOnClickListener(this);
        tv_nextstep.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_left_topbar) {
            finish();
        } else if (v.getId() == R.id.tv_nextstep) {
            String mobile = et_mobile.getText().toString().trim();
            // LoginActivity applies the same check before sending a code, so both flows accept the
            // same numbers.
            if (!CaptchaTimer.isMobile(mobile)) {
                ToastUtils.showShort("请输入正确的手机号");
                return;
            }
            // This screen is not finished here, so it stays in the back stack behind the code
            // screen.
            ConfirmCodeActivity.newIntent(this, mobile);
        }
    }

    /**
     * No extras are passed; the number is always entered on this screen.
     */
    public static void newIntent(Context context) {
        context.startActivity(new Intent(context, ForgetPasswordActivity.class));
    }
}
