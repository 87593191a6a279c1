/*
 * Lets the user pick how many questions a practice set holds, from the three choices 10, 15 and
 * 20. initView reads the stored count into both oldAmount and amount and highlights it; later taps
 * change amount and the highlight only. Submit sends the new count through UserConfigPresenter
 * when it differs and is one of the three values, then closes the screen. The presenter answers
 * through afterChangeUserConfig, which saves the count locally only when the server returns that
 * same count.
 */
package com.melnono.zhuantiku.sydw.business.me;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.base.MyBaseActivity;
import com.melnono.zhuantiku.sydw.mvpmodel.account.UserConfigBean;
import com.melnono.zhuantiku.sydw.mvppresenter.UserConfigPresenter;
import com.melnono.zhuantiku.sydw.mvppresenter.impl.UserConfigPresenterImpl;
import com.melnono.zhuantiku.sydw.mvpview.UserConfigView;
import com.melnono.zhuantiku.sydw.utils.SydwSpUtils;
import com.solnevik.netschoolcommonlib.customview.CustomLoadingDialog;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;

/**
 * Implements UserConfigView so the presenter created in initView can call afterChangeUserConfig.
 */
public class QCountSettingActivity extends MyBaseActivity implements UserConfigView {
    UserConfigPresenter userConfigPresenter;

    @BindView(R.id.tv_top_bar_center)
    TextView tv_top_bar_center;
    @BindView(R.id.tv_area_value)
    TextView tv_area_value;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.rl_submit)
    RelativeLayout rl_submit;

    @BindView(R.id.tv_ten)
    TextView tv_ten;
    @BindView(R.id.rl_ten)
    RelativeLayout rl_ten;
    @BindView(R.id.tv_fifteen)
    TextView tv_fifteen;
    @BindView(R.id.rl_fifteen)
    RelativeLayout rl_fifteen;
    @BindView(R.id.tv_twenty)
    TextView tv_twenty;
    @BindView(R.id.rl_twenty)
    RelativeLayout rl_twenty;

    /**
     * 旧的
     */
    private int oldAmount;

    /**
     * 新的
     */
    private int amount;

    /**
     * Created only when a change is submitted; afterChangeUserConfig or onDestroy, whichever runs
     * first, dismisses and clears it.
     */
    CustomLoadingDialog customLoadingDialog;


    @Override
    public int getLayoutId() {
        return R.layout.activity_qcount_setting;
    }

    @Override
    public void initView() {
        tv_top_bar_center.setText("专项练习题量设置");
        userConfigPresenter = new UserConfigPresenterImpl(this);
        // Both values start equal, so pressing submit without tapping a choice sends nothing.
        oldAmount = SydwSpUtils.getUserQcount();
        amount = oldAmount;
        // Any stored value other than 10 or 15, for example 0 or 25, highlights the twenty row,
        // while amount keeps the stored value.
        setAmount(amount);
        rl_submit.setBackgroundResource(R.drawable.bg_change_green);
    }


    @Override
    public void afterChangeUserConfig(UserConfigBean object) {
        if (customLoadingDialog != null) {
            customLoadingDialog.dismiss();
            // Cleared so onDestroy does not dismiss it a second time.
            customLoadingDialog = null;
        }
        if (object == null || object.code != 1000000 || object.data == null) {
            ToastUtils.showShort("题量设置失败，请稍后重试");
            return;
        } else {
            if (object.data.qcount == amount) {
                SydwSpUtils.setUserQcount(amount);
                ToastUtils.showShort("题量设置成功！");
            }
        }
    }

    @OnClick({R.id.iv_top_bar_left, R.id.tv_submit, R.id.tv_ten, R.id.tv_fifteen, R.id.tv_twenty})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.tv_submit:

                // Sends only a changed, allowed count. For example, stored 15 plus a tap on twenty
                // sends "20"; the other two presenter arguments are null.
                if (amount != oldAmount) {
                    if (amount == 10 || amount == 15 || amount == 20) {
                        customLoadingDialog = new CustomLoadingDialog(this);
                        customLoadingDialog.setMessage("保存中...");
                        customLoadingDialog.show();
                        userConfigPresenter.changeUserConfig(null, String.valueOf(amount), null);
                    }
                }

                // The screen closes on every submit, whether or not a request was sent.
                finish();
                break;
            case R.id.tv_ten:
                amount = 10;
                setAmount(10);
                break;
            case R.id.tv_fifteen:
                amount = 15;
                setAmount(15);
                break;
            case R.id.tv_twenty:
                amount = 20;
                setAmount(20);
                break;
        }
    }

    /**
     * Highlights one row green with white text and greys the other two; the parameter shadows the
     * field of the same name.
     */
    private void setAmount(int amount) {
        if (amount == 10) {
            rl_ten.setBackgroundResource(R.drawable.bg_change_green);
            tv_ten.setTextColor(ContextCompat.getColor(this, R.color.white));

            rl_fifteen.setBackgroundResource(R.drawable.bg_change_gray);
            tv_fifteen.setTextColor(ContextCompat.getColor(this, R.color.black001));

            rl_twenty.setBackgroundResource(R.drawable.bg_change_gray);
            tv_twenty.setTextColor(ContextCompat.getColor(this, R.color.black001));
        } else if (amount == 15) {
            rl_ten.setBackgroundResource(R.drawable.bg_change_gray);
            tv_ten.setTextColor(ContextCompat.getColor(this, R.color.black001));

            rl_fifteen.setBackgroundResource(R.drawable.bg_change_green);
            tv_fifteen.setTextColor(ContextCompat.getColor(this, R.color.white));

            rl_twenty.setBackgroundResource(R.drawable.bg_change_gray);
            tv_twenty.setTextColor(ContextCompat.getColor(this, R.color.black001));
        } else {
            rl_ten.setBackgroundResource(R.drawable.bg_change_gray);
            tv_ten.setTextColor(ContextCompat.getColor(this, R.color.black001));

            rl_fifteen.setBackgroundResource(R.drawable.bg_change_gray);
            tv_fifteen.setTextColor(ContextCompat.getColor(this, R.color.black001));

            rl_twenty.setBackgroundResource(R.drawable.bg_change_green);
            tv_twenty.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog window is not left attached to a destroyed activity.
        if (customLoadingDialog != null) {
            customLoadingDialog.dismiss();
            customLoadingDialog = null;
        }
        super.onDestroy();
    }

    public static void newIntent(Context context) {
        Intent intent = new Intent(context, QCountSettingActivity.class);
        context.startActivity(intent);
    }
}
