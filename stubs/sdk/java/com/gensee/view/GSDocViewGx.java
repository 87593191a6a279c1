// Stand-in for the Gensee live/VOD SDK: the document (slides) view. The players tell it which document
// page a room or replay is on, and it paints a plain white page with that name.
package com.gensee.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class GSDocViewGx extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String page;
    private boolean adaptWidth, zoomForbidden;

    public GSDocViewGx(Context context) { this(context, null); }

    public GSDocViewGx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(32);
    }

    /** 页面按视图宽度缩放 */
    public void showAdaptViewWidth() { adaptWidth = true; invalidate(); }

    public void forbidZoomGestrue(boolean forbid) { zoomForbidden = forbid; }

    public boolean isZoomForbidden() { return zoomForbidden; }

    /** 播放器翻到某文档的某一页 */
    public void showPage(String docName, int pageNo) {
        page = docName + " - " + pageNo;
        invalidate();
    }

    public String getPage() { return page; }

    public void closeDoc() { page = null; invalidate(); }

    public void destroy() { closeDoc(); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (page != null) canvas.drawText(page, adaptWidth ? 16 : 32, 48, paint);
    }
}
