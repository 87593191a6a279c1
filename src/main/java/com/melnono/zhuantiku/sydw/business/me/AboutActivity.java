/*
 * Shows a fixed title, a back button that finishes the screen, and the app name from resources
 * followed by " v" and the version name from AppUtils.
 */
package com.melnono.zhuantiku.sydw.business.me;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.base.MyBaseActivity;
import com.solnevik.netschoolcommonlib.utils.AppUtils;

/**
 * 关于我们：应用名与版本号。
 */
public class AboutActivity extends MyBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title_titlebar)).setText("关于我们");
        // Views are found with findViewById and none are kept as fields.
        findViewById(R.id.rl_left_topbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_about_version)).setText(getString(R.string.app_name) + " v" + AppUtils.getVersionName());
    }

    /**
     * Only starts the activity; no extras are passed.
     */
    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }
}
