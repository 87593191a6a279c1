/*
 * Draws a semicircular gauge: a full gray half-ring, then an orange arc over it whose sweep is the
 * clamped percent of 180 degrees, and the whole-number percent as text at the centre. setPercent
 * is the only input, and it triggers a redraw.
 */
package com.solnevik.netschoolexcerciselib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.solnevik.netschoolcommonlib.utils.DisplayUtil;
import com.solnevik.netschoolexcerciselib.R;

/**
 * 评估报告的击败比例：半圆刻度盘，灰色底弧上按百分比（0~100）画出彩色弧，圆心处写百分数。
 */
public class EvaluateTradeView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private float percent;

    public EvaluateTradeView(Context context) {
        this(context, null);
    }

    public EvaluateTradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setPercent(float percent) {
        // Values are clamped to 0..100, so 130 shows as 100 and -5 as 0.
        this.percent = Math.min(100, Math.max(0, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = DisplayUtil.dp2px(10);
        // 半圆放得下宽度一半、高度全部
        float r = Math.min(getWidth() / 2f, getHeight()) - stroke;
        float cx = getWidth() / 2f;
        // The centre sits half a stroke above the bottom edge, so the round caps at the two ends
        // of the ring reach the bottom edge without being cut off.
        float cy = getHeight() - stroke / 2;
        // With width 300, height 120 and a 30 px stroke, r = min(150, 120) - 30 = 90, and the arc
        // box spans 60 to 240 horizontally.
        arc.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.gray011));
        canvas.drawArc(arc, 180, 180, false, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.orange002));
        // Sweep is 180 * percent / 100 from the left end, so 40 percent gives 72 degrees.
        canvas.drawArc(arc, 180, 180 * percent / 100, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(r / 3);
        // The text shows the truncated value, so 99.9 displays as 99%.
        canvas.drawText((int) percent + "%", cx, cy - stroke, paint);
    }
}
