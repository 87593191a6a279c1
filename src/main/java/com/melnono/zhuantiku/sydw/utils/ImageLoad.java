/*
 * Loads images into an ImageView through Glide from four kinds of source: a URL string, a local
 * File, a resource id or raw bytes. Every overload builds the same request chain. It binds to the
 * context, sets the source, shows the default icon while loading and on failure, and then targets
 * the view.
 */
package com.melnono.zhuantiku.sydw.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melnono.zhuantiku.sydw.R;

import java.io.File;

public class ImageLoad {
    /**
     * Placeholder and error use the same drawable, so a failed load looks the same as one that is
     * still pending.
     */
    private static final int mDfaultResource = R.drawable.icon_default;
    private static final int mErrorResource = R.drawable.icon_default;

    /**
     * 通过链接地址 加载图片
     *
     * @param context   上下文对象
     * @param imgUrl    图片链接
     * @param imageView 图片视图
     */
    public static void load(Context context, String imgUrl, ImageView imageView) {
        // into() starts the load asynchronously; the view keeps the placeholder until either the
        // image or the error drawable arrives.
        Glide.with(context)
                .load(imgUrl)
                .placeholder(mDfaultResource)
                .error(mErrorResource)
                .into(imageView);
    }

    /**
     * 加载本地图片File
     *
     * @param context
     * @param file
     * @param imageView
     */
    public static void load(Context context, File file, ImageView imageView) {
        Glide.with(context)
                .load(file)
                .placeholder(mDfaultResource)
                .error(mErrorResource)
                .into(imageView);
    }

    /**
     * 加载本地图片id
     *
     * @param context
     * @param id
     * @param imageView
     */
    public static void load(Context context, int id, ImageView imageView) {
        Glide.with(context)
                .load(id)
                .placeholder(mDfaultResource)
                .error(mErrorResource)
                .into(imageView);
    }

    /**
     * 加载byte[]
     *
     * @param context
     * @param bytes
     * @param imageView
     */
    public static void load(Context context, byte[] bytes, ImageView imageView) {
        Glide.with(context)
                .load(bytes)
                .placeholder(mDfaultResource)
                .error(mErrorResource)
                .into(imageView);
    }

}
