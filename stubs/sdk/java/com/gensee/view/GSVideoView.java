// Stand-in for the Gensee live/VOD SDK: the video surface. No video is decoded here: the players tell it
// what they show (the room or replay and the position), and it paints a plain frame with that caption.
package com.gensee.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class GSVideoView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String caption;

    public GSVideoView(Context context) { this(context, null); }

    public GSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        paint.setColor(Color.WHITE);
        paint.setTextSize(32);
    }

    /** 播放器给出当前画面的说明，null 表示没有画面 */
    public void showFrame(String caption) {
        this.caption = caption;
        setBackgroundColor(caption == null ? Color.BLACK : Color.DKGRAY);
        invalidate();
    }

    public String getCaption() { return caption; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (caption != null) canvas.drawText(caption, 16, getHeight() / 2f, paint);
    }
}
