/*
 * An ImageView that loads a URL as a circular image and draws a ring over it. setHeadUrl gives the
 * image loader a CircleTransform, with the default head drawable for both placeholder and error,
 * and onDraw adds the ring after the image.
 */
package com.solnevik.netschoolcommonlib.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.solnevik.netschoolcommonlib.R;
import com.solnevik.netschoolcommonlib.utils.CircleTransform;
import com.solnevik.netschoolcommonlib.utils.DisplayUtil;
import com.solnevik.netschoolcommonlib.utils.ImageLoadUtils;

/**
 * 圆形头像，外面一圈描边（颜色由 setEdgingColor 设置，默认透明）。
 */
public class CustomHeadView extends AppCompatImageView {
    private final Paint edgingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomHeadView(Context context) {
        this(context, null);
    }

    public CustomHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        edgingPaint.setStyle(Paint.Style.STROKE);
        // The 2dp padding matches the 2dp stroke and leaves room for the ring outside the image.
        edgingPaint.setStrokeWidth(DisplayUtil.dp2px(2));
        edgingPaint.setColor(0);
        int padding = DisplayUtil.dp2px(2);
        setPadding(padding, padding, padding, padding);
    }

    public void setEdgingColor(int color) {
        edgingPaint.setColor(color);
        invalidate();
    }

    public void setHeadUrl(String url) {
        ImageLoadUtils.load(getContext(), url, this, R.drawable.icon_default_head, R.drawable.icon_default_head,
                new CircleTransform(getContext()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = Math.min(getWidth(), getHeight()) / 2f;
        // The radius is reduced by half the stroke so the whole stroke stays inside the view. For
        // example, a 100px view with a 6px stroke gets a circle of radius 47.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r - edgingPaint.getStrokeWidth() / 2, edgingPaint);
    }
}
