/*
 * Lets a list adapter choose a layout and view type per item and position.
 */
package com.solnevik.netschoolcommonlib.customview;

public interface MultiItemTypeSupport<T> {

    int getLayoutId(int position, T t);

    int getViewTypeCount();

    int getItemViewType(int position, T t);

}
