/*
 * Hands emoticon rendering to the chat library's SpanResource and returns a Spannable that a
 * TextView can show.
 */
package com.melnono.zhuantiku.sydw.utils;

import android.content.Context;
import android.text.Spannable;

import com.gensee.chat.gif.SpanResource;

/**
 * 聊天内容里的表情写法换成表情图片。
 */
public class SmileUtils {
    public static Spannable getSmiledText(Context context, String text) {
        return SpanResource.toSpannable(context, text);
    }
}
