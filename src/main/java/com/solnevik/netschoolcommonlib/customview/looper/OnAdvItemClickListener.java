/*
 * Callback for a tap on a LooperView page, given that page's index in the list passed to setPages.
 */
package com.solnevik.netschoolcommonlib.customview.looper;

/**
 * 轮播图某一页被点击，position 为数据里的下标。
 */
public interface OnAdvItemClickListener {
    void onItemClick(int position);
}
