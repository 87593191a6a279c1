/*
 * Draws a six-axis radar chart as a custom Android view: five concentric hexagon rings, six
 * colored axes, a label and a two-digit number beside each axis tip, and a filled polygon whose
 * vertices sit at each axis's fraction of the grid radius. Every size is scaled from the screen
 * width once in init, which all three constructors call, and onMeasure turns those sizes into a
 * fixed square. onDraw reuses one Paint and one Path, resetting the path between shapes and
 * setting style, color and stroke width before each draw. setPercent swaps in a new data array and
 * requests a redraw.
 */
package com.melnono.zhuantiku.sydw.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.melnono.zhuantiku.sydw.R;
import com.solnevik.netschoolcommonlib.utils.DisplayUtil;

import java.util.Locale;

/**
 * 六维雷达图
 */

public class SixDimensionalRadarCharView extends View {
    /**
     * 六维的百分比
     */
    private float[] mPercent = {0.2f, 0.5f, 0.0f, 0.3f, 0.6f, 0.7f};
    /**
     * 文字宽度最大宽度
     */
    private float textLength = 80;
    /**
     * 最大半径
     */
    private float axisLength = 230;
    /**
     * 网格最外层与最大半径之间的差值
     */
    private float intervalMore = 20;
    /**
     * 笔刷宽度
     */
    private int strokeWidth = 4;
    /**
     * 每个字的大小
     */
    private float textsize = 24;
    /**
     * 文本和最大半径之间的间隔
     */
    private float textInterval = 20;
    /**
     * 文本上下的间隔
     */
    private float textIntervalBetween = 10;
    /**
     * 笔刷
     */
    private Paint paint;
    /**
     * 间隔数
     */
    private int intervalNum = 5;
    /**
     * 画笔的路径
     */
    private Path path;
    /**
     * 六维的文字
     */
    private String[] strArr = {"公文", "法律", "经济", "人科", "政治", "管理"};
    /**
     * 屏幕的宽度
     */
    private float screenWidth;
    /**
     * 用于测量百分比数字宽度的示例文本
     */
    private String sampleText = "30";

    /**
     * Each constructor ends in init, so sizes, paint and path exist before the first measure or
     * draw.
     */
    public SixDimensionalRadarCharView(Context context) {
        super(context);
        init();
    }

    public SixDimensionalRadarCharView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SixDimensionalRadarCharView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // In the layout editor the width is fixed at 720 instead of asking DisplayUtil, so all
        // sizes below are computed from that value there.
        if (isInEditMode()) {
            screenWidth = 720;
        } else {
            screenWidth = DisplayUtil.getScreenWidth();
        }
        // Each size is a fixed fraction of the screen width, so the chart scales with the device;
        // at 720 pixels axisLength is about 230, textLength about 80, intervalMore about 10,
        // textsize about 24, textInterval about 20 and textIntervalBetween about 10.
        axisLength = 0.3194f * screenWidth;
        textLength = 0.1111f * screenWidth;
        intervalMore = 0.0139f * screenWidth;
        // The int cast truncates, so 720 gives 4, and a width below about 180 pixels gives 0,
        // which Paint draws as a hairline.
        strokeWidth = (int) (0.005556f * screenWidth);
        textsize = 0.0333f * screenWidth;
        textInterval = 0.0278f * screenWidth;
        textIntervalBetween = 0.0139f * screenWidth;
        // The paint and path are created once and shared by every onDraw call, so each drawing
        // step must set the style, color and width it needs.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeWidth(strokeWidth);
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The center comes from the laid-out size, which onMeasure asks to be a square.
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        // axis1Final is the radius of the outermost ring and also the full-scale radius of the
        // data polygon, so each axis extends intervalMore past the grid; at 720 pixels it is about
        // 220 and intervalLength about 44.
        float axis1Final = (axisLength - intervalMore);
        float intervalLength = axis1Final / intervalNum;
        // 清除上一次绘制留下的数据多边形
        path.reset();
        paint.setStyle(Paint.Style.STROKE);
        // Each pass adds one hexagon, starting at the top vertex and going clockwise; ring radii
        // are intervalLength times 1 to 5, about 44, 88, 132, 176 and 220 at 720 pixels, and all
        // five rings go into one path that is stroked once.
        for (int index = 0; index < intervalNum; index++) {
            float lengthCurrent = intervalLength * (index + 1);
            path.moveTo(centerX, centerY - lengthCurrent);
            // Using cos 30° (about 0.866) and sin 30° (0.5) for the side vertices keeps every
            // vertex exactly lengthCurrent from the center, giving a regular hexagon with a vertex
            // straight up.
            path.lineTo((float) (centerX + lengthCurrent * Math.cos(Math.toRadians(30))),
                    (float) (centerY - lengthCurrent * Math.sin(Math.toRadians(30))));
            path.lineTo((float) (centerX + lengthCurrent * Math.cos(Math.toRadians(30))),
                    (float) (centerY + lengthCurrent * Math.sin(Math.toRadians(30))));
            path.lineTo(centerX, centerY + lengthCurrent);
            path.lineTo((float) (centerX - lengthCurrent * Math.cos(Math.toRadians(30))),
                    (float) (centerY + lengthCurrent * Math.sin(Math.toRadians(30))));
            path.lineTo((float) (centerX - lengthCurrent * Math.cos(Math.toRadians(30))),
                    (float) (centerY - lengthCurrent * Math.sin(Math.toRadians(30))));
            path.lineTo(centerX, centerY - lengthCurrent);
        }
        // The grid is stroked thinner than the axes, one pixel at 720, and the width is restored
        // to strokeWidth right after.
        paint.setStrokeWidth(0.00138889f * screenWidth);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.gray011));
        canvas.drawPath(path, paint);
        // The reset drops the rings so they are not stroked again in the first axis color.
        path.reset();
        paint.setStrokeWidth(strokeWidth);

        // Each axis is its own path because each needs its own color; the order and colors (top
        // red, upper right orange, lower right blue003, bottom green, lower left purple, upper
        // left blue002) match the label colors and the polygon vertex order below.
        path.moveTo(centerX, centerY);//中心点
        path.lineTo(centerX, centerY - axisLength);//轴端点
        paint.setColor(ContextCompat.getColor(getContext(), R.color.red002));
        canvas.drawPath(path, paint);
        path.reset();

        path.moveTo(centerX, centerY);//中心点
        path.lineTo((float) (centerX + axisLength * Math.cos(Math.toRadians(30))),
                (float) (centerY - axisLength * Math.sin(Math.toRadians(30))));//轴端点
        paint.setColor(ContextCompat.getColor(getContext(), R.color.orange002));
        canvas.drawPath(path, paint);
        path.reset();

        path.moveTo(centerX, centerY);//中心点
        path.lineTo((float) (centerX + axisLength * Math.cos(Math.toRadians(30))),
                (float) (centerY + axisLength * Math.sin(Math.toRadians(30))));//轴端点
        paint.setColor(ContextCompat.getColor(getContext(), R.color.blue003));
        canvas.drawPath(path, paint);
        path.reset();

        path.moveTo(centerX, centerY);//中心点
        path.lineTo(centerX, centerY + axisLength);//轴端点
        paint.setColor(ContextCompat.getColor(getContext(), R.color.green003));
        canvas.drawPath(path, paint);
        path.reset();

        path.moveTo(centerX, centerY);//中心点
        path.lineTo((float) (centerX - axisLength * Math.cos(Math.toRadians(30))),
                (float) (centerY + axisLength * Math.sin(Math.toRadians(30))));//轴端点
        paint.setColor(ContextCompat.getColor(getContext(), R.color.purple));
        canvas.drawPath(path, paint);
        path.reset();

        path.moveTo(centerX, centerY);//中心点
        path.lineTo((float) (centerX - axisLength * Math.cos(Math.toRadians(30))), (float) (centerY - axisLength * Math.sin(Math.toRadians(30))));
        paint.setColor(ContextCompat.getColor(getContext(), R.color.blue002));
        canvas.drawPath(path, paint);


        // Labels and numbers are measured once: textWitdh comes from the first label only and
        // percentWidth from a two-digit sample, and every label and number is positioned with
        // these widths.
        paint.setTextSize(textsize);
        paint.setStyle(Paint.Style.FILL);
        float textWitdh = paint.measureText(strArr[0]);
        float percentWidth = paint.measureText(sampleText);
        // drawText takes a baseline y, so each call below subtracts (bottom + top) / 2 from a
        // wanted center y; top is negative, so with top -25 and bottom 6 the baseline lands 9.5
        // below that center and the text is vertically centered on it.
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float textPoint1X;
        float textPoint1Y1;
        float textPoint1Y2;
        float textPoint2X1;
        float textPoint2X2;

        float textPoint2Y1;
        float textPoint2Y2;
        float textPoint3X1;
        float textPoint3X2;
        float textPoint3Y1;
        float textPoint3Y2;
        float textPoint4X1;
        float textPoint4X2;
        float textPoint4Y1;
        float textPoint4Y2;
        float textPoint5X1;
        float textPoint5X2;
        float textPoint5Y1;
        float textPoint5Y2;
        float textPoint6X1;
        float textPoint6X2;
        float textPoint6Y1;
        float textPoint6Y2;
        //正上方第一个字体
        paint.setColor(ContextCompat.getColor(getContext(), R.color.red002));
        textPoint1X = centerX - textWitdh / 2;
        // The top label's center sits textInterval plus half a text height above the axis tip, and
        // its number sits one text height plus textIntervalBetween higher, so the number is drawn
        // above the label.
        textPoint1Y1 = centerY - (axisLength + textInterval + textsize / 2);
        canvas.drawText(strArr[0], textPoint1X, textPoint1Y1 - (fontMetrics.bottom + fontMetrics.top) / 2, paint);
        //正上方第一个字体的数字
        textPoint1X = centerX - percentWidth / 2;
        textPoint1Y2 = centerY - (axisLength + textInterval + textsize + textIntervalBetween + textsize / 2);
        // The value is truncated to an int percent and zero-padded, so 0.2 shows 20, 0.05 shows 05
        // and 0.0 shows 00; 1.0 or more gives three or more digits, wider than the measured
        // sample.
        canvas.drawText(String.format(Locale.SIMPLIFIED_CHINESE, "%02d", (int) (mPercent[0] * 100)), textPoint1X, textPoint1Y2 - (fontMetrics.bottom + fontMetrics.top) / 2, paint);

        //右上方第二个百分比
        paint.setColor(ContextCompat.getColor(getContext(), R.color.orange002));
        // On the upper right the number and label are stacked around the tip's y, their centers
        // half a gap plus half a text height above and below it; the label's left edge is
        // textInterval right of the tip and the number is centered over the label's middle.
        textPoint2X1 = (float) (centerX + axisLength * Math.cos(Math.toRadians(30))) + textInterval + textWitdh / 2 - percentWidth / 2;
        textPoint2Y1 = (float) (centerY - axisLength * Math.sin(Math.toRadians(30))) - (textIntervalBetween / 2 + textsize / 2);
        canvas.drawText(String.format(Locale.SIMPLIFIED_CHINESE, "%02d", (int) (mPercent[1] * 100)), textPoint2X1, textPoint2Y1 - (fontMetrics.bottom + fontMetrics.top) / 2, paint);

        //右上方第二个字体
        textPoint2X2 = (float) (centerX + axisLength * Math.cos(Math.toRadians(30))) + textInterval;
        textPoint2Y2 = (float) (centerY - axisLength * Math.sin(Math.toRadians(30))) + (textIntervalBetween / 2 + textsize / 2);
        canvas.drawText(strArr[1], textPoint2X2, textPoint2Y2 - (fontMetrics.bottom + fontMetrics.top) / 2, paint);

        //右下方第三个字体
        paint.setColor(ContextCompat.getColor(getContext(), R.color.blue003));
        // The lower right, bottom and lower left entries center the label horizontally on the tip
        // and stack label then number downward from textInterval below the tip.
        textPoint3X1 = (float) (centerX + axisLength * Math.cos(Math.toRadians(30))) - textWitdh / 2;
        textPoint3Y1 = (float) (centerY + axisLength * Math.sin(Math.toRadians(30))) + textInterval + textsize / 2;
        canvas.drawText(strArr[2], textPoint3X1, textPoint3Y1 - (fontMetrics.bottom + fontMetrics.top) / 2, paint);

        //右下方第三个百分比
        textPoint3X2 = (float) (centerX + axisLength * Math.cos(Math.toRadians(30))) - percentWidth / 2;
        textPoint3Y2 = (float) (centerY + axisLength * Math.sin(Math.toRadians(30))) + textInterval + textsize + textIntervalBetween + textsize / 2;
        canvas.drawText(String.format(Locale.SIMPLIFIED_CHINESE, "%02d", (int) (mPercent[2] * 100)), textPoint3X2, textPoint3Y2 - (fontMetrics.bottom + fontMetrics.top) / 2, paint);

        //底下方第四个字体
        paint.setColor(ContextCompat.getColor(getContext(), R.color.green003));
        textPoint4X1 = centerX - textWitdh / 2;
        textPoint4Y1 = centerY + axisLength + textInterval + textsize / 2;
        canvas.drawText(strArr[3], textPoint4X1, textPoint4Y1 - (fontMetrics.bottom + fontMetrics.top) / 2, paint);

        //底下方第四个百分比
        textPoint4X2 = centerX - percentWidth / 2;
        textPoint4Y2 = centerY + axisLength + textInterval + textsize + textIntervalBetween + textsize / 2;
        canvas.drawText(String.format(Locale.SIMPLIFIED_CHINESE, "%02d", (int) (mPercent[3] * 100)), textPoint4X2, textPoint4Y2 - (fontMetrics.bottom + fontMetrics.top) / 2, paint);

        //左下方第五个字体
        paint.setColor(ContextCompat.getColor(getContext(), R.color.purple));
        textPoint5X1 = (float) (centerX - axisLength * Math.cos(Math.toRadians(30))) - textWitdh / 2;
        textPoint5Y1 = (float) (centerY + axisLength * Math.sin(Math.toRadians(30))) + textInterval + textsize / 2;
        canvas.drawText(strArr[4], textPoint5X1, textPoint5Y1 - (fontMetrics.bottom + fontMetrics.top) / 2, paint);

        //左下方第五个百分比
        textPoint5X2 = (float) (centerX - axisLength * Math.cos(Math.toRadians(30))) - percentWidth / 2;
        textPoint5Y2 = (float) (centerY + axisLength * Math.sin(Math.toRadians(30))) + textInterval + textsize + textIntervalBetween + textsize / 2;
        canvas.drawText(String.format(Locale.SIMPLIFIED_CHINESE, "%02d", (int) (mPercent[4] * 100)), textPoint5X2, textPoint5Y2 - (fontMetrics.bottom + fontMetrics.top) / 2, paint);

        //左上方第六个百分比
        paint.setColor(ContextCompat.getColor(getContext(), R.color.blue002));
        // The upper left mirrors the upper right: the label's right edge is textInterval left of
        // the tip (x = tip - textInterval - textWitdh), and the number's x centers it over the
        // label's middle.
        textPoint6X1 = (float) (centerX - axisLength * Math.cos(Math.toRadians(30))) - textInterval - percentWidth / 2 - textWitdh / 2;
        textPoint6Y1 = (float) (centerY - axisLength * Math.sin(Math.toRadians(30))) - (textIntervalBetween / 2 + textsize / 2);
        canvas.drawText(String.format(Locale.SIMPLIFIED_CHINESE, "%02d", (int) (mPercent[5] * 100)), textPoint6X1, textPoint6Y1 - (fontMetrics.bottom + fontMetrics.top) / 2, paint);

        //左上方第六个字体
        textPoint6X2 = (float) (centerX - axisLength * Math.cos(Math.toRadians(30))) - textInterval - textWitdh;
        textPoint6Y2 = (float) (centerY - axisLength * Math.sin(Math.toRadians(30))) + (textIntervalBetween / 2 + textsize / 2);
        canvas.drawText(strArr[5], textPoint6X2, textPoint6Y2 - (fontMetrics.bottom + fontMetrics.top) / 2, paint);

        // The data polygon places vertex i at mPercent[i] times axis1Final along axis i; with the
        // defaults the top vertex is 0.2 times about 220, roughly 44 above center, on the first
        // ring, a value of 0 puts its vertex on the center, and values above 1 reach past the
        // grid.
        path.reset();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.red003));
        path.moveTo(centerX, centerY - mPercent[0] * axis1Final);//第一个顶点
        path.lineTo((float) (centerX + mPercent[1] * axis1Final * Math.cos(Math.toRadians(30))),
                (float) (centerY - mPercent[1] * axis1Final * Math.sin(Math.toRadians(30))));//第二个顶点
        path.lineTo((float) (centerX + mPercent[2] * axis1Final * Math.cos(Math.toRadians(30))),
                (float) (centerY + mPercent[2] * axis1Final * Math.sin(Math.toRadians(30))));
        path.lineTo(centerX, centerY + mPercent[3] * axis1Final);
        path.lineTo((float) (centerX - mPercent[4] * axis1Final * Math.cos(Math.toRadians(30))),
                (float) (centerY + mPercent[4] * axis1Final * Math.sin(Math.toRadians(30))));
        path.lineTo((float) (centerX - mPercent[5] * axis1Final * Math.cos(Math.toRadians(30))), (float) (centerY - mPercent[5] * axis1Final * Math.sin(Math.toRadians(30))));
        // The line back to the first vertex closes the outline, since the path is never closed
        // with close().
        path.lineTo(centerX, centerY - mPercent[0] * axis1Final);
        canvas.drawPath(path, paint);

        // The path is not reset here, so it holds the filled polygon plus this identical copy, and
        // stroking it traces the same outline at strokeWidth over the fill.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.red004));
        path.moveTo(centerX, centerY - mPercent[0] * axis1Final);//第一个顶点
        path.lineTo((float) (centerX + mPercent[1] * axis1Final * Math.cos(Math.toRadians(30))),
                (float) (centerY - mPercent[1] * axis1Final * Math.sin(Math.toRadians(30))));//第二个顶点
        path.lineTo((float) (centerX + mPercent[2] * axis1Final * Math.cos(Math.toRadians(30))),
                (float) (centerY + mPercent[2] * axis1Final * Math.sin(Math.toRadians(30))));
        path.lineTo(centerX, centerY + mPercent[3] * axis1Final);
        path.lineTo((float) (centerX - mPercent[4] * axis1Final * Math.cos(Math.toRadians(30))),
                (float) (centerY + mPercent[4] * axis1Final * Math.sin(Math.toRadians(30))));
        path.lineTo((float) (centerX - mPercent[5] * axis1Final * Math.cos(Math.toRadians(30))), (float) (centerY - mPercent[5] * axis1Final * Math.sin(Math.toRadians(30))));
        path.lineTo(centerX, centerY - mPercent[0] * axis1Final);
        canvas.drawPath(path, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent constraints are ignored and both sides are set EXACTLY to the axis length plus
        // label width, doubled; the cast applies before doubling, so at 720 pixels (int) 309.96
        // gives 309 and the side is 618.
        super.onMeasure(MeasureSpec.makeMeasureSpec((int) (axisLength + textLength) * 2, MeasureSpec.EXACTLY)
                , MeasureSpec.makeMeasureSpec((int) (axisLength + textLength) * 2, MeasureSpec.EXACTLY));
    }

    /**
     * 外部对六维百分比进行设置
     */
    public void setPercent(float[] percent) {
        // The caller's array is kept by reference and needs at least six entries, or onDraw
        // throws. The view is redrawn with the new values.
        this.mPercent = percent;
        // invalidate only schedules a new onDraw and must be called on the UI thread.
        invalidate();
    }
}
