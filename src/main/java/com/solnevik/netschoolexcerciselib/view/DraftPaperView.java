/*
 * Freehand drawing surface: each touch from down to up becomes one Path in paths, and onDraw draws
 * the paths in order with a single round-capped stroke paint. undo moves the newest stroke onto
 * the undone stack, and redo moves the newest undone stroke back, so the two lists work as a pair
 * of stacks. Starting a new stroke, or calling clear, empties undone.
 */
package com.solnevik.netschoolexcerciselib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 草稿纸：手指写下的每一笔为一条路径，可撤销、恢复与清空。
 */
public class DraftPaperView extends View {
    private final List<Path> paths = new ArrayList<>();
    private final List<Path> undone = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path current;

    public DraftPaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#438c44"));
        paint.setStyle(Paint.Style.STROKE);
        // Stroke width is 4 dp converted to pixels through the display density, for example 12 px
        // at density 3.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is compared without masking, so a second finger's pointer events fall to
        // default and end the current stroke.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                current = new Path();
                current.moveTo(event.getX(), event.getY());
                // The path is added at touch-down, so it is already drawn while the finger moves.
                paths.add(current);
                // 新写一笔后，撤销掉的笔画不能再恢复
                undone.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.lineTo(event.getX(), event.getY());
                }
                break;
            default:
                // Up, cancel and any other action end the stroke; later moves are ignored until
                // the next down.
                current = null;
                break;
        }
        invalidate();
        // Returning true keeps the view receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }
    }

    public void undo() {
        if (!paths.isEmpty()) {
            undone.add(paths.remove(paths.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            paths.add(undone.remove(undone.size() - 1));
            invalidate();
        }
    }

    public void clear() {
        paths.clear();
        undone.clear();
        invalidate();
    }
}
