/*
 * A RefreshHeader made of one centred grey TextView that fills the header. RefreshLayout changes
 * its text through the state callbacks and, during a pull, through position changes.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 仿 QQ 的下拉刷新头部：按状态显示提示文字
 */
public class QQRefreshHeader extends FrameLayout implements RefreshHeader {

    private final TextView mTip;

    public QQRefreshHeader(Context context) {
        super(context);
        mTip = new TextView(context);
        mTip.setTextColor(Color.GRAY);
        mTip.setGravity(Gravity.CENTER);
        addView(mTip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Starts with the reset text so the header reads correctly before the first state change.
        reset();
    }

    @Override
    public void onPositionChange(float currentPos, float lastPos, float refreshHeight, boolean isTouch, State state) {
        // 拉动中：过了刷新高度提示松开
        if (state == State.PULL) {
            // This applies only in PULL. With a refresh height of 180, a position of 180 or more
            // asks the user to release, and anything less asks them to keep pulling.
            mTip.setText(currentPos >= refreshHeight ? "松开刷新" : "下拉刷新");
        }
    }

    @Override
    public void reset() {
        mTip.setText("下拉刷新");
    }

    @Override
    public void pull() {
        mTip.setText("下拉刷新");
    }

    @Override
    public void refreshing() {
        mTip.setText("正在刷新...");
    }

    @Override
    public void complete() {
        mTip.setText("刷新完成");
    }
}
