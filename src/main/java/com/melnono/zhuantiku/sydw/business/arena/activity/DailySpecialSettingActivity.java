/*
 * Loads the modules the user can pick for the saved subject, draws one toggle row per module and
 * posts the ids of the selected ones as a SettingBean. The modules list is shared: rows flip each
 * module's selected flag in place, and commit reads those flags. On a successful save it shows a
 * toast, sets RESULT_OK only when fromActivity equals DailySpecialActivity.TAG, and finishes;
 * failures show a toast and keep the screen open.
 */
package com.melnono.zhuantiku.sydw.business.arena.activity;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.base.MyBaseActivity;
import com.melnono.zhuantiku.sydw.mvpmodel.special.SettingBean;
import com.melnono.zhuantiku.sydw.mvpmodel.special.SpecialSeetingBean;
import com.melnono.zhuantiku.sydw.network.ServiceProvider;
import com.solnevik.netschoolcommonlib.customview.CustomLoadingDialog;
import com.solnevik.netschoolcommonlib.network.NetResponse;
import com.solnevik.netschoolcommonlib.utils.SpUtils;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import rx.Subscriber;

/**
 * 每日特训设置：选要特训的模块并保存到后台。首页在用户还没有设置时（10041004）打开它，
 * 每日特训页的“设置”也打开它；extra "fromActivity" 为打开者，从每日特训页来时保存后回 RESULT_OK 让它刷新。
 */
public class DailySpecialSettingActivity extends MyBaseActivity {
    @BindView(R.id.tv_top_bar_center)
    TextView tv_top_bar_center;
    @BindView(R.id.ll_daily_modules)
    LinearLayout ll_daily_modules;

    /**
     * Who opened this screen, read from the fromActivity extra; it is null when the extra is
     * absent, and null never matches the tag.
     */
    private String fromActivity;
    /** 可选的模块及勾选状态 */
    private List<SpecialSeetingBean.PointSetting> modules = new ArrayList<>();
    /**
     * Non-null only while a save is in flight; dismissDialog clears it.
     */
    private CustomLoadingDialog customLoadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_daily_special_setting;
    }

    @Override
    public void initView() {
        tv_top_bar_center.setText(R.string.daily_special_setting_title);
        fromActivity = getIntent().getStringExtra("fromActivity");
        // A failure, a bad code or null data leave modules empty, so submitting then stops at the
        // at-least-one check.
        ServiceProvider.getSettingInfo(mCompositeSubscription, SpUtils.getUserSubject(), new Subscriber<SpecialSeetingBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort("获取设置失败，请稍后重试");
            }

            @Override
            public void onNext(SpecialSeetingBean bean) {
                // Only this code with non-null data replaces the module list; any other reply
                // shows the server's message, or a default text when there is none.
                if (bean != null && bean.code == 1000000 && bean.data != null) {
                    modules = bean.data;
                    showModules();
                } else {
                    ToastUtils.showShort(bean == null || bean.message == null ? "获取设置失败，请稍后重试" : bean.message);
                }
            }
        });
    }

    /** 每个模块一行，点击切换选中 */
    private void showModules() {
        // Clears the old rows first, so a second call does not duplicate them.
        ll_daily_modules.removeAllViews();
        // Each row's listener captures its own module, so a tap changes that module object inside
        // modules.
        for (final SpecialSeetingBean.PointSetting module : modules) {
            final TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.item_daily_setting_module, ll_daily_modules, false);
            row.setText(module.name);
            setSelected(row, module.selected);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flipping the flag is the only state change here; nothing is sent until
                    // submit.
                    module.selected = !module.selected;
                    setSelected(row, module.selected);
                }
            });
            ll_daily_modules.addView(row);
        }
    }

    private void setSelected(TextView row, boolean selected) {
        row.setBackgroundResource(selected ? R.drawable.daily_setting_selected_bg : R.drawable.daily_setting_normal_bg);
        row.setTextColor(ContextCompat.getColor(this, selected ? R.color.white : R.color.common_text_dark));
    }

    @OnClick({R.id.iv_top_bar_left, R.id.tv_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.tv_submit:
                commit();
                break;
        }
    }

    private void commit() {
        SettingBean settingBean = new SettingBean();
        // Collects ids in the order of modules: for example, with A selected, B not and C
        // selected, the list sent is [A.id, C.id].
        settingBean.points = new ArrayList<>();
        for (SpecialSeetingBean.PointSetting module : modules) {
            if (module.selected) {
                settingBean.points.add(module.id);
            }
        }
        // Stops before showing the dialog or calling the server when nothing is selected.
        if (settingBean.points.isEmpty()) {
            ToastUtils.showShort("请至少选择一个模块");
            return;
        }
        // A new dialog for each save; keeping it in the field lets both callbacks dismiss it.
        customLoadingDialog = new CustomLoadingDialog(this);
        customLoadingDialog.setMessage("保存中...");
        customLoadingDialog.show();
        ServiceProvider.commitDailySetting(mCompositeSubscription, SpUtils.getUserSubject(), settingBean, new NetResponse() {
            @Override
            public void onResponseSuccess(ResponseBody model) {
                // The dialog is dismissed first on every path, including a parse failure.
                dismissDialog();
                SpecialSeetingBean bean = null;
                try {
                    // ResponseBody.string reads the whole body once; an IOException or a Gson
                    // parse error leaves bean null, which is handled as a failure below.
                    bean = new Gson().fromJson(model.string(), SpecialSeetingBean.class);
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
                if (bean == null || bean.code != 1000000) {
                    ToastUtils.showShort(bean == null || bean.message == null ? "设置失败，请稍后重试" : bean.message);
                    return;
                }
                ToastUtils.showShort("设置成功！");
                // Other openers get the default RESULT_CANCELED even when the save succeeds.
                if (DailySpecialActivity.TAG.equals(fromActivity)) {
                    setResult(RESULT_OK);
                }
                finish();
            }

            @Override
            public void onError(int code) {
                // Network or HTTP failures also dismiss the dialog and keep the selection, so the
                // user can retry.
                dismissDialog();
                ToastUtils.showShort("设置失败，请稍后重试");
            }
        });
    }

    private void dismissDialog() {
        // Guards against dismissing twice, or before any save has started.
        if (customLoadingDialog != null) {
            customLoadingDialog.dismiss();
            customLoadingDialog = null;
        }
    }
}
