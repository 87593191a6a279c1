/*
 * Callback for a RecyclerView item click that passes the clicked view, an int value and the item's
 * position.
 */
package com.melnono.zhuantiku.sydw.adapter;

import android.view.View;

public interface onRecyclerViewItemClickListener {
    void onItemClick(View view, int data,int position);
}
