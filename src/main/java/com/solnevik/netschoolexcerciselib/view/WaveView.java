/*
 * Adds a water fill on top of what CustomHeadView draws. After the parent's onDraw, two waves are
 * drawn inside a circle clipped to the view centre: first the answered count, then the correct
 * count over it. The three setters only store a value and request a redraw. Wave heights are value
 * over maxProgress, and nothing extra is drawn while maxProgress is 0 or less.
 */
package com.solnevik.netschoolexcerciselib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.solnevik.netschoolcommonlib.customview.CustomHeadView;

/**
 * 竞技标题栏里的玩家头像：圆形头像上从下往上灌水，浅色水位为已答题数、深色水位为答对题数，
 * 满水位为 setMaxProgress 的题数（未设时不画水）；水面是一道正弦波。
 */
public class WaveView extends CustomHeadView {
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint correctPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Path clipPath = new Path();
    private int maxProgress;
    private int progress;
    private int correctProgress;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressPaint.setColor(0x6642A5F5);
        correctPaint.setColor(0x9943A047);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setCorrectProgress(int correctProgress) {
        this.correctProgress = correctProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maxProgress <= 0) {
            return;
        }
        // The clip circle uses the smaller dimension, so a non-square view still gets a round
        // fill.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
        // save and restore keep the clip limited to the waves.
        canvas.save();
        canvas.clipPath(clipPath);
        drawWave(canvas, progress, progressPaint);
        drawWave(canvas, correctProgress, correctPaint);
        canvas.restore();
    }

    private void drawWave(Canvas canvas, int value, Paint paint) {
        if (value <= 0) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        // Fill height is value / maxProgress of the view height, capped at full: with height 100,
        // max 10 and value 4, the surface sits at y 60.
        float level = h - h * Math.min(value, maxProgress) / (float) maxProgress;
        // Amplitude is 1/20 of the height, 5 px at height 100, and the sine runs one full period
        // across the width.
        float amplitude = h / 20f;
        wavePath.reset();
        wavePath.moveTo(0, h);
        // Sampling every 2 px from the bottom-left corner and closing through the bottom-right
        // corner gives a shape that is filled below the wave.
        for (int x = 0; x <= w; x += 2) {
            wavePath.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * x / w));
        }
        wavePath.lineTo(w, h);
        wavePath.close();
        canvas.drawPath(wavePath, paint);
    }
}
