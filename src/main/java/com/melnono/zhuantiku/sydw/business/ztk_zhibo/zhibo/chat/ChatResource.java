/*
 * Keeps a static map from emoticon keys to drawables, taken from the first half of the SDK's brow
 * map in that map's iteration order, for use by the emoticon panel.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.gensee.chat.gif.SpanResource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 表情资源：进入直播间时载入一次，表情面板用。
 */
public class ChatResource {
    /**
     * Empty until initChatResource runs. Each call replaces the whole map rather than changing the
     * old one.
     */
    private static Map<String, Drawable> avatars = new LinkedHashMap<String, Drawable>();

    public static void initChatResource(Context context) {
        // 表情表前一半是输入用的写法（后一半是同一批表情的富文本写法）
        Map<String, Drawable> map = SpanResource.getBrowMap(context);
        List<String> keys = new ArrayList<String>(map.keySet());
        Map<String, Drawable> input = new LinkedHashMap<String, Drawable>();
        // Example: with 60 entries the first 30 keys are kept; with 61 the middle entry goes to
        // the dropped half.
        for (String key : keys.subList(0, keys.size() / 2)) {
            input.put(key, map.get(key));
        }
        avatars = input;
    }

    public static Map<String, Drawable> getAvatars() {
        return avatars;
    }
}
