/*
 * Draws a radar chart from a name-to-score map. setAxis copies the entries into two parallel
 * lists. onDraw uses them to draw RINGS concentric polygons with spokes, a filled and outlined
 * score polygon, and a name and score label outside each spoke. Axis order is the map's iteration
 * order, so a map without a defined order gives no defined axis order. x and y turn an axis index
 * and radius into screen coordinates, with axis 0 straight up and the others clockwise at equal
 * angles. With fewer than three entries, onDraw draws no chart and no labels.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 评估报告的雷达图：每个模块一根轴（从正上方起顺时针），轴端写模块名与得分，
 * 得分（0~100）连成的多边形画在五层网格上。少于三个模块时只写不画。
 */
public class RadarCharView extends View {
    private static final int RINGS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final List<String> names = new ArrayList<>();
    /**
     * Parallel to names: scores.get(i) belongs to names.get(i).
     */
    private final List<Integer> scores = new ArrayList<>();

    public RadarCharView(Context context) {
        this(context, null);
    }

    public RadarCharView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(DisplayUtil.dp2px(12));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 模块名 → 得分（0~100）
     */
    public void setAxis(Map<String, Integer> axis) {
        names.clear();
        scores.clear();
        // Both lists are rebuilt from scratch, so no axes from a previous call remain.
        for (Map.Entry<String, Integer> entry : axis.entrySet()) {
            names.add(entry.getKey());
            scores.add(entry.getValue());
        }
        invalidate();
    }

    /** 第 i 根轴上半径 r 处的点 */
    private float x(int i, float r) {
        // The angle is 2πi/n measured from straight up: with 4 axes, axis 1 is at 90 degrees,
        // where sin is 1, so the point is r to the right of centre; y subtracts cos because screen
        // y grows downward.
        return (float) (getWidth() / 2f + r * Math.sin(2 * Math.PI * i / names.size()));
    }

    private float y(int i, float r) {
        return (float) (getHeight() / 2f - r * Math.cos(2 * Math.PI * i / names.size()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = names.size();
        if (n < 3) {
            return;
        }
        // The radius leaves three text heights of margin for the labels, so a 400 px square with
        // 36 px text gives 200 - 108 = 92.
        float radius = Math.min(getWidth(), getHeight()) / 2f - paint.getTextSize() * 3;
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.gray011));
        path.reset();
        for (int ring = 1; ring <= RINGS; ring++) {
            float r = radius * ring / RINGS;
            // Running i up to n and wrapping with i % n returns to axis 0, which closes each ring
            // without Path.close; each ring starts with its own moveTo, so the rings are not
            // joined.
            for (int i = 0; i <= n; i++) {
                if (i == 0) {
                    path.moveTo(x(0, r), y(0, r));
                } else {
                    path.lineTo(x(i % n, r), y(i % n, r));
                }
            }
        }
        // Spokes go into the same path, so the grid and the spokes are stroked in one drawPath.
        for (int i = 0; i < n; i++) {
            path.moveTo(getWidth() / 2f, getHeight() / 2f);
            path.lineTo(x(i, radius), y(i, radius));
        }
        canvas.drawPath(path, paint);

        path.reset();
        for (int i = 0; i < n; i++) {
            // Scores are clamped to 0..100 for the shape, so 60 on a 92 px radius is 55.2 px out.
            float r = radius * Math.min(100, Math.max(0, scores.get(i))) / 100f;
            if (i == 0) {
                path.moveTo(x(i, r), y(i, r));
            } else {
                path.lineTo(x(i, r), y(i, r));
            }
        }
        // close joins the last axis back to the first, and the same path is then filled and
        // stroked.
        path.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.red003));
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtil.dp2px(1.5f));
        paint.setColor(ContextCompat.getColor(getContext(), R.color.red004));
        canvas.drawPath(path, paint);

        // 轴端外侧：模块名，下面一行是得分
        paint.setStyle(Paint.Style.FILL);
        // Labels sit 1.5 text heights beyond the outer ring, on the same spoke angles.
        float textR = radius + paint.getTextSize() * 1.5f;
        for (int i = 0; i < n; i++) {
            float tx = x(i, textR);
            float ty = y(i, textR);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.common_text_dark));
            canvas.drawText(names.get(i), tx, ty, paint);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.red004));
            // The score text shows the raw value, which may fall outside 0..100, one line (1.2
            // text heights) under the name.
            canvas.drawText(String.valueOf(scores.get(i)), tx, ty + paint.getTextSize() * 1.2f, paint);
        }
    }
}
