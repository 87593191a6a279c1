/*
 * Callback for a list row's click and long click, with its data and position.
 */
package com.solnevik.netschoolcommonlib.customview;

public interface OnListItemClickListener<T> {
    void onListItemClick(T data, int position);
    void onListItemLongClick(T data, int position);
}
