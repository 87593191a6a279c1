/*
 * Builds and fills one LooperView page: LooperAdapter calls createView on each new holder, then
 * updateUI with that page's index and data item.
 */
package com.solnevik.netschoolcommonlib.customview.looper.holder;

import android.content.Context;
import android.view.View;

/**
 * 轮播图一页的视图：createView 建视图，updateUI 把第 position 条数据显示上去。
 */
public interface LooperViewHolder<T> {
    View createView(Context context);

    void updateUI(Context context, int position, T data);
}
