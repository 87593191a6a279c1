// Stand-in for com.zhy.android.percent.support (not served by Maven Central): shared code of the
// percent layouts. A child may give layout_widthPercent / layout_heightPercent as "N%" (of the
// parent's width for a width, of its height for a height) or "N%w" / "N%h" (of the parent's width /
// height); before the layout measures, those children's layout_width/height are set to that share of
// the parent's inner size. Attributes are read by name, whatever their namespace.
package com.zhy.android.percent.support;

import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

final class PercentLayoutHelper {

    /** A child's percentages as fractions; below 0 means that dimension keeps its own size. */
    static final class Info {
        float width = -1;
        float height = -1;
        boolean widthOfHeight;
        boolean heightOfWidth;
    }

    interface Params {
        Info percentInfo();
    }

    private PercentLayoutHelper() {
    }

    static Info read(AttributeSet attrs) {
        Info info = new Info();
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            String value = attrs.getAttributeValue(i);
            if ("layout_widthPercent".equals(name)) {
                info.width = fraction(value);
                info.widthOfHeight = value.endsWith("h");
            } else if ("layout_heightPercent".equals(name)) {
                info.height = fraction(value);
                info.heightOfWidth = value.endsWith("w");
            }
        }
        return info;
    }

    private static float fraction(String value) {
        return Float.parseFloat(value.substring(0, value.indexOf('%')).trim()) / 100f;
    }

    /** A dimension whose measure spec is UNSPECIFIED has no size to take a share of and is left alone. */
    static void adjustChildren(ViewGroup parent, int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec) - parent.getPaddingLeft() - parent.getPaddingRight();
        int height = View.MeasureSpec.getSize(heightMeasureSpec) - parent.getPaddingTop() - parent.getPaddingBottom();
        boolean widthKnown = View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.UNSPECIFIED;
        boolean heightKnown = View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.UNSPECIFIED;
        for (int i = 0; i < parent.getChildCount(); i++) {
            ViewGroup.LayoutParams lp = parent.getChildAt(i).getLayoutParams();
            if (!(lp instanceof Params)) {
                continue;
            }
            Info info = ((Params) lp).percentInfo();
            if (info.width >= 0 && (info.widthOfHeight ? heightKnown : widthKnown)) {
                lp.width = Math.round((info.widthOfHeight ? height : width) * info.width);
            }
            if (info.height >= 0 && (info.heightOfWidth ? widthKnown : heightKnown)) {
                lp.height = Math.round((info.heightOfWidth ? width : height) * info.height);
            }
        }
    }
}
