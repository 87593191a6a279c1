/*
 * A ViewPager that can switch off touch paging by refusing to intercept or handle touch events
 * while scrollEnable is false.
 */
package com.solnevik.netschoolcommonlib.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以关掉手指滑动翻页的 ViewPager（setCurrentItem 仍然可以翻页）。
 */
public class NoScrollViewPager extends ViewPager {
    private boolean scrollEnable = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnable(boolean enable) {
        scrollEnable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With paging off, touches pass through to the page's own views, because the pager neither
        // intercepts nor consumes them.
        return scrollEnable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnable && super.onTouchEvent(ev);
    }
}
