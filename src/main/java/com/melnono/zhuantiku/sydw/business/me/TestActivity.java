/*
 * Lets the user edit the stored base url, arena host and arena port. initView fills the three
 * fields from SpUtils, and save checks their format before writing them back and closing. Nothing
 * is written unless all three checks pass, so the stored values are either all updated or all left
 * as they were.
 */
package com.melnono.zhuantiku.sydw.business.me;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.base.MyBaseActivity;
import com.solnevik.netschoolcommonlib.utils.SpUtils;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;

/**
 * 测试用：切换后台地址与竞技场服务器（SpUtils 的 base_url、arena_host、arena_port），保存后的请求即发往新地址。
 */
public class TestActivity extends MyBaseActivity {
    private EditText et_base_url;
    private EditText et_arena_host;
    private EditText et_arena_port;

    @Override
    public int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title_titlebar)).setText("服务器设置");
        et_base_url = (EditText) findViewById(R.id.et_base_url);
        et_arena_host = (EditText) findViewById(R.id.et_arena_host);
        et_arena_port = (EditText) findViewById(R.id.et_arena_port);
        et_base_url.setText(SpUtils.getBaseUrl());
        et_arena_host.setText(SpUtils.getArenaHost());
        // The port is stored as a number and shown here as text.
        et_arena_port.setText(String.valueOf(SpUtils.getArenaPort()));
        findViewById(R.id.rl_left_topbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_test_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String url = et_base_url.getText().toString().trim();
        String host = et_arena_host.getText().toString().trim();
        String port = et_arena_port.getText().toString().trim();
        // Retrofit 要求 base url 以 / 结尾
        if (!url.matches("https?://.+/") || TextUtils.isEmpty(host) || !port.matches("\\d{1,5}")) {
            ToastUtils.showShort("地址格式不对");
            return;
        }
        SpUtils.setBaseUrl(url);
        SpUtils.setArenaHost(host);
        // parseInt cannot throw here, because the regex already limited the text to at most five
        // digits.
        SpUtils.setArenaPort(Integer.parseInt(port));
        ToastUtils.showShort("已保存");
        finish();
    }

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, TestActivity.class));
    }
}
