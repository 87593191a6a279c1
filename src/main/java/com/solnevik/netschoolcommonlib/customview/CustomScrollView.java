/*
 * A ScrollView that passes its vertical offset to one optional listener after each scroll change.
 */
package com.solnevik.netschoolcommonlib.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动时把当前的 scrollY 告诉监听者的 ScrollView。
 */
public class CustomScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    private OnScrollListener onScrollListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // Only t, the new vertical offset, is passed on, and the horizontal and old offsets
            // are dropped. This runs for any scroll change, including programmatic ones.
            onScrollListener.onScroll(t);
        }
    }
}
