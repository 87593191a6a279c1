// Stand-in for the Gensee live/VOD SDK: the chat emoticons. Each emoticon has a text key (【微笑】, what the
// user sees while typing) and a rich key ([em_1], what travels as rich text); both map to the same picture,
// a plain coloured dot drawn here. The text keys come first in the map, the rich keys after them.
package com.gensee.chat.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class SpanResource {
    private static final String[] NAMES = {"微笑", "大笑", "鼓掌", "点赞", "疑问", "再见", "流泪", "生气"};
    private static final int[] COLORS = {0xFFFFC107, 0xFFFF9800, 0xFF4CAF50, 0xFF2196F3,
            0xFF9C27B0, 0xFF607D8B, 0xFF03A9F4, 0xFFF44336};
    private static Map<String, Drawable> browMap;

    public static synchronized Map<String, Drawable> getBrowMap(Context context) {
        if (browMap == null) {
            Map<String, Drawable> map = new LinkedHashMap<>();
            for (int i = 0; i < NAMES.length; i++) map.put(textKey(i), dot(COLORS[i]));
            for (int i = 0; i < NAMES.length; i++) map.put(richKey(i), map.get(textKey(i)));
            browMap = Collections.unmodifiableMap(map);
        }
        return browMap;
    }

    /** 输入框里的文字（【微笑】）换成富文本（[em_1]） */
    public static String toRich(String text) {
        for (int i = 0; i < NAMES.length; i++) text = text.replace(textKey(i), richKey(i));
        return text;
    }

    /** 把两种表情写法都画成图片 */
    public static Spannable toSpannable(Context context, String text) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        for (Map.Entry<String, Drawable> e : getBrowMap(context).entrySet()) {
            for (int at = span.toString().indexOf(e.getKey()); at >= 0; at = span.toString().indexOf(e.getKey(), at + 1)) {
                span.setSpan(new ImageSpan(e.getValue()), at, at + e.getKey().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    private static String textKey(int i) { return "【" + NAMES[i] + "】"; }

    private static String richKey(int i) { return "[em_" + (i + 1) + "]"; }

    private static Drawable dot(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        d.setSize(48, 48);
        d.setBounds(0, 0, 48, 48);
        return d;
    }
}
