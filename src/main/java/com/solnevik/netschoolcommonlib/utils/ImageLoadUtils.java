/*
 * Loads images into an ImageView through Glide from URL strings, resource ids, files or byte
 * arrays. Each source has a chain of overloads: the shortest fills in the application context, the
 * next adds the shared placeholder and error drawables, and the last builds a Glide request for
 * that source. Every chain ends in loadWithOptions, which sets placeholder, error image, fade,
 * caching and any transformations, then starts the load into the view. Only the URL chain accepts
 * transformations.
 */
package com.solnevik.netschoolcommonlib.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.solnevik.netschoolcommonlib.R;
import com.solnevik.netschoolcommonlib.base.UniApplicationContext;

import java.io.File;

public class ImageLoadUtils {
    /** 默认加载图片 */
    private static final int defaultResource = R.drawable.icon_default;
    /** 加载图片失败 */
    private static final int errorResource = R.drawable.icon_default;

    /**
     * 加载图片（默认图片和加载失败图片）
     */
    public static void load(String url, ImageView imageView){
        // With the application context, Glide ties the load to the app's lifecycle rather than a
        // screen's, so it is not paused or cleared when an Activity stops.
        load(UniApplicationContext.getContext(), url, imageView);
    }

    /**
     * 加载图片（默认图片和加载失败图片）
     */
    public static void load(Context context, String url, ImageView imageView){
        load(context, url, imageView, defaultResource, errorResource);
    }

    /**
     * 加载图片（自定义默认图片和加载失败图片）
     */
    public static void load(Context context, String url, ImageView imageView,
                            int defaultResource, int errorResource){
        // An empty array, not null, is passed so that the length check in loadWithOptions skips
        // transform.
        load(context, url, imageView, defaultResource, errorResource, new BitmapTransformation[0]);
    }

    /**
     * 加载图片（自定义默认图片和加载失败图片）
     */
    public static void load(Context context, String url, ImageView imageView,
                            int defaultResource, int errorResource, BitmapTransformation ... transformations){
        // Glide.with(context) binds the request to that context's lifecycle; with an Activity
        // context, the request is cancelled when that Activity is destroyed.
        DrawableTypeRequest<String> drawableTypeRequest = Glide.with(context).load(url);
        loadWithOptions(drawableTypeRequest, imageView, defaultResource, errorResource, transformations);
    }

    /**
     * 加载图片（默认图片和加载失败图片）
     */
    public static void loadFromResourse(int resId, ImageView imageView){
        loadFromResourse(UniApplicationContext.getContext(), resId, imageView);
    }

    /**
     * 加载图片（默认图片和加载失败图片）
     */
    public static void loadFromResourse(Context context, int resId, ImageView imageView){
        loadFromResourse(context, resId, imageView, defaultResource, errorResource);
    }

    /**
     * 加载图片（自定义默认图片和加载失败图片）
     */
    public static void loadFromResourse(Context context, int resId, ImageView imageView,
                                        int defaultResource, int errorResource){
        // Glide's Integer overload reads the value as an Android resource id.
        DrawableTypeRequest<Integer> drawableTypeRequest = Glide.with(context).load(Integer.valueOf(resId));
        loadWithOptions(drawableTypeRequest, imageView, defaultResource, errorResource);
    }

    /**
     * 加载图片（默认图片和加载失败图片）
     */
    public static void loadFromFile(File file, ImageView imageView){
        loadFromFile(UniApplicationContext.getContext(), file, imageView);
    }

    /**
     * 加载图片（默认图片和加载失败图片）
     */
    public static void loadFromFile(Context context, File file, ImageView imageView){
        loadFromFile(context, file, imageView, defaultResource, errorResource);
    }

    /**
     * 加载图片（自定义默认图片和加载失败图片）
     */
    public static void loadFromFile(Context context, File file, ImageView imageView,
                                    int defaultResource, int errorResource){
        DrawableTypeRequest<File> drawableTypeRequest = Glide.with(context).load(file);
        loadWithOptions(drawableTypeRequest, imageView, defaultResource, errorResource);
    }

    /**
     * 加载图片（默认图片和加载失败图片）
     */
    public static void loadFromBytes(byte[] data, ImageView imageView){
        loadFromBytes(UniApplicationContext.getContext(), data, imageView);
    }

    /**
     * 加载图片（默认图片和加载失败图片）
     */
    public static void loadFromBytes(Context context, byte[] data, ImageView imageView){
        loadFromBytes(context, data, imageView, defaultResource, errorResource);
    }

    /**
     * 加载图片（自定义默认图片和加载失败图片）
     */
    public static void loadFromBytes(Context context, byte[] data, ImageView imageView,
                                     int defaultResource, int errorResource){
        DrawableTypeRequest<byte[]> drawableTypeRequest = Glide.with(context).load(data);
        loadWithOptions(drawableTypeRequest, imageView, defaultResource, errorResource);
    }

    /**
     * glide加载图片（统一的参数处理）
     */
    private static void loadWithOptions(DrawableTypeRequest<? extends Object> requestBuilder, ImageView imageView, int defaultResource, int errorResource){
        loadWithOptions(requestBuilder, imageView, defaultResource, errorResource, new BitmapTransformation[0]);
    }

    /**
     * glide加载图片（统一的参数处理）
     */
    private static void loadWithOptions(DrawableTypeRequest<? extends Object> requestBuilder, ImageView imageView, int defaultResource, int errorResource, BitmapTransformation ... transformations){
        // A null request does nothing: no placeholder is set and the view keeps whatever it
        // already showed.
        if(requestBuilder != null){
            // The placeholder shows while loading and the error drawable on failure; the memory
            // cache stays on, and DiskCacheStrategy.ALL stores both the source and the transformed
            // result on disk.
            DrawableRequestBuilder<? extends Object> drb = requestBuilder.crossFade(30)
                    .animate(android.R.anim.fade_in)
                    .placeholder(defaultResource)
                    .error(errorResource)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // Transformations apply only when at least one is given; null and an empty array are
            // treated alike.
            if(transformations != null && transformations.length > 0){
                drb = drb.transform(transformations);
            }
            // into starts the load, clears any earlier request on the same view, and must be
            // called on the main thread.
            drb.into(imageView);
        }
    }
}
