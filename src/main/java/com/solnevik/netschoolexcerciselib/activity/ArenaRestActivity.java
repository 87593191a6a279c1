/*
 * Shows a rest screen whose only action, the continue button, finishes the activity and returns to
 * the screen below it; the back key does the same through default Activity behaviour. The
 * base-class fragment hooks answer false, 0, null or nothing, since no fragments are hosted here.
 */
package com.solnevik.netschoolexcerciselib.activity;

import android.os.Bundle;
import android.view.View;

import com.solnevik.netschoolcommonlib.ui.BaseActivity;
import com.solnevik.netschoolexcerciselib.R;

/**
 * 做题中途休息：计时在打开前已暂停，点“继续做题”或返回回到题目，计时随题目界面重新开始。
 */
public class ArenaRestActivity extends BaseActivity {

    @Override
    protected int onSetRootViewId() {
        return R.layout.activity_arena_rest_layout;
    }

    @Override
    protected void onInitView() {
        findViewById(R.id.arena_rest_continue_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean setSupportFragment() {
        return false;
    }

    @Override
    protected int getFragmentContainerId(int clickId) {
        return 0;
    }

    @Override
    public Object getDataFromActivity(String tag) {
        return null;
    }

    @Override
    public void updateDataFromFragment(String tag, Object data) {
    }

    @Override
    public void onFragmentClickEvent(int clickId, Bundle args) {
    }
}
