/*
 * A RecyclerView that measures as tall as all of its items and leaves scrolling to its parent.
 */
package com.solnevik.netschoolcommonlib.customview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 放在可滚动容器里的 RecyclerView：高度撑开到显示全部条目，不参与嵌套滚动。
 */
public class RecyclerViewForScroll extends RecyclerView {

    public RecyclerViewForScroll(Context context) {
        this(context, null);
    }

    public RecyclerViewForScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Nested scrolling is switched off so that flings go to the outer container and are not
        // shared with this view.
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
