/*
 * Plots two score series over a shared grid. setDatas stores the arrays. onDraw lays out the axes,
 * five horizontal grid lines labelled 0 to 100 and the date labels, then drawLine draws the
 * average first and the user's scores on top. Both series share one x step, derived from the
 * longer array, and every y position is clamped to 0..100 before scaling. One Paint is
 * reconfigured step by step, so the order of style, colour and width changes inside onDraw and
 * drawLine matters.
 */
package com.solnevik.netschoolexcerciselib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.solnevik.netschoolcommonlib.utils.DisplayUtil;
import com.solnevik.netschoolexcerciselib.R;

/**
 * 评估报告的得分走势：纵轴 0~100 分，横轴为日期（dates[0] 写在原点，dates[i + 1] 在第 i 个点下），
 * 本人得分（绿）与平均分（橙）各一条折线，点上写本人分数。
 */
public class GraphView extends View {
    private static final int MAX_SCORE = 100;
    private static final int Y_STEPS = 4;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float[] scores = new float[0];
    /**
     * These start as empty arrays, so an onDraw before setDatas draws only the grid.
     */
    private float[] average = new float[0];
    private String[] dates;

    public GraphView(Context context) {
        this(context, null);
    }

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(DisplayUtil.dp2px(10));
    }

    /**
     * @param scores  本人各日得分
     * @param average 各日平均分
     * @param dates   横轴文字，比得分多一个（原点处）；为 null 时不写
     */
    public void setDatas(float[] scores, float[] average, String[] dates) {
        // Arrays are stored as given; onDraw reads the length of scores and average, so neither
        // may be null, while a null dates only skips the labels.
        this.scores = scores;
        this.average = average;
        this.dates = dates;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float text = paint.getTextSize();
        // The left margin holds three text heights for the y labels; the plot leaves one text
        // height at the top and right, and two at the bottom for the dates.
        float left = text * 3;
        float bottom = getHeight() - text * 2;
        float top = text;
        // Points sit at i+1 steps from the left axis, so the plot width is split by the point
        // count: with width 330 and text 10, left is 30, the plot spans 290 and 5 points give a 58
        // px step. Math.max(1, ...) avoids dividing by zero when both arrays are empty.
        float stepX = (getWidth() - left - text) / Math.max(1, Math.max(scores.length, average.length));

        // 坐标轴、横向网格与纵轴刻度
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i <= Y_STEPS; i++) {
            // Line i sits i quarters of the way up and is labelled MAX_SCORE * i / Y_STEPS: 0, 25,
            // 50, 75, 100.
            float y = bottom - (bottom - top) * i / Y_STEPS;
            paint.setColor(ContextCompat.getColor(getContext(), R.color.gray011));
            canvas.drawLine(left, y, getWidth() - text, y, paint);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.common_text_gray));
            canvas.drawText(String.valueOf(MAX_SCORE * i / Y_STEPS), left - text / 2, y + text / 3, paint);
        }
        // The vertical axis takes the gray text colour left over from the last label.
        canvas.drawLine(left, top, left, bottom, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        if (dates != null) {
            for (int i = 0; i < dates.length; i++) {
                // dates[i] sits at step i, so dates[0] falls on the axis and dates[i+1] falls
                // under point i.
                canvas.drawText(dates[i], left + stepX * i, bottom + text * 1.5f, paint);
            }
        }

        drawLine(canvas, average, R.color.orange002, left, stepX, top, bottom, false);
        drawLine(canvas, scores, R.color.green003, left, stepX, top, bottom, true);
    }

    /** 第 i 个点在 left + stepX * (i + 1)；withValue 时在点上写分数 */
    private void drawLine(Canvas canvas, float[] values, int colorId, float left, float stepX,
                          float top, float bottom, boolean withValue) {
        paint.setColor(ContextCompat.getColor(getContext(), colorId));
        path.reset();
        for (int i = 0; i < values.length; i++) {
            float x = left + stepX * (i + 1);
            // A score of 75 with top 10 and bottom 210 lands at 210 - 200 * 0.75 = 60.
            float y = bottom - (bottom - top) * Math.min(MAX_SCORE, Math.max(0, values[i])) / MAX_SCORE;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            paint.setStyle(Paint.Style.FILL);
            // Each dot is a filled 3 dp circle drawn as its point is visited, before the
            // connecting line, so the line lies over the dots.
            canvas.drawCircle(x, y, DisplayUtil.dp2px(3), paint);
            if (withValue) {
                // The label rounds the unclamped value, so 104.6 reads 105 although its dot sits
                // on the 100 line.
                canvas.drawText(String.valueOf(Math.round(values[i])), x, y - paint.getTextSize() / 2, paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtil.dp2px(2));
        canvas.drawPath(path, paint);
        // Restoring width 1 leaves the paint as onDraw expects for the next grid pass.
        paint.setStrokeWidth(1);
    }
}
