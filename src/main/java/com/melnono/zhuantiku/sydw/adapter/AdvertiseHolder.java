/*
 * Supplies one carousel page view. createView builds a single centre-cropped ImageView and keeps
 * it in a field, and updateUI loads that page's image address into it, so updateUI relies on
 * createView having run first on the same holder.
 */
package com.melnono.zhuantiku.sydw.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.solnevik.netschoolcommonlib.customview.looper.holder.LooperViewHolder;
import com.solnevik.netschoolcommonlib.utils.ImageLoadUtils;

/**
 * 首页轮播图的一页：铺满的图片，显示该页广告的图片地址。
 */
public class AdvertiseHolder implements LooperViewHolder<String> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void updateUI(Context context, int position, String data) {
        ImageLoadUtils.load(context, data, imageView);
    }
}
