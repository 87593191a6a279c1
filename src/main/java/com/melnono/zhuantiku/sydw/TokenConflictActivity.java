/*
 * Shows a dialog-style screen once the account has been logged in elsewhere, with the caller's
 * message or a default text. Confirming and pressing back both clear the stored user info, close
 * every tracked activity, open password login and finish this screen.
 */
package com.melnono.zhuantiku.sydw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.melnono.zhuantiku.sydw.base.MyBaseActivity;
import com.melnono.zhuantiku.sydw.business.login.LoginByPasswordActivity;
import com.melnono.zhuantiku.sydw.utils.SydwUserInfoUtil;
import com.solnevik.netschoolcommonlib.base.ActivityStack;

/**
 * 账号在别处登录（本机的登录被顶掉）：说明原因，确定后清掉本机登录，回到登录界面。
 */
public class TokenConflictActivity extends MyBaseActivity {
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    @BindView(R.id.tv_content1)
    TextView tv_content1;
    @BindView(R.id.tv_content2)
    TextView tv_content2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_token_conflict;
    }

    @Override
    public void initView() {
        // Touches outside must not dismiss it, so the only ways out go through toLogin.
        setFinishOnTouchOutside(false);
        String msg = getIntent().getStringExtra("error_msg");
        tv_content1.setText(TextUtils.isEmpty(msg) ? "您的账号已在其他设备登录" : msg);
        tv_content2.setText("如非本人操作，请重新登录后修改密码");
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toLogin();
            }
        });
    }

    /**
     * 返回键与确定一样：本机的登录已经无效
     */
    @Override
    public void onBackPressed() {
        toLogin();
    }

    /**
     * Stored user info is cleared first, then the open screens are closed before the login screen
     * starts, and finish ends this screen explicitly.
     */
    private void toLogin() {
        SydwUserInfoUtil.clearUserInfo();
        ActivityStack.getInstance().finishAllActivity();
        LoginByPasswordActivity.newIntent(this);
        finish();
    }

    public static void newIntent(Context context, String msg) {
        Intent intent = new Intent(context, TokenConflictActivity.class);
        intent.putExtra("error_msg", msg);
        // Starting an activity from a context that is not an activity, such as a service or the
        // application, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
