/*
 * Factory that LooperView calls once for each page it instantiates; the result is cast to
 * LooperViewHolder.
 */
package com.solnevik.netschoolcommonlib.customview.looper.holder;

/**
 * 为轮播图的每一页新建一个 holder；返回的对象须实现 LooperViewHolder。
 */
public interface LooperViewHolderCreator {
    Object createHolder();
}
