/*
 * Lets an adapter choose a view type and a layout id for each item.
 */
package com.melnono.zhuantiku.sydw.view;

public interface MultiItemTypeSupport<T> {

    int getItemViewType(int position, T item);

    int getLayoutId(int itemType, T item);

    int getViewTypeCount();
}
