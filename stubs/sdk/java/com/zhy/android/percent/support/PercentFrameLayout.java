// Stand-in for com.zhy.android.percent.support (not served by Maven Central): a FrameLayout whose children may
// size themselves by layout_widthPercent / layout_heightPercent (see PercentLayoutHelper).
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Sets children's layout widths and heights from their percent attributes, then measures as a
 * FrameLayout. Only width and height percentages apply here, while the library also takes margin
 * and text-size percentages.
 */
public class PercentFrameLayout extends FrameLayout {
    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        PercentLayoutHelper.adjustChildren(this, widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static class LayoutParams extends FrameLayout.LayoutParams implements PercentLayoutHelper.Params {
        private final PercentLayoutHelper.Info info;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            info = PercentLayoutHelper.read(attrs);
        }

        @Override
        public PercentLayoutHelper.Info percentInfo() {
            return info;
        }
    }
}
