/*
 * Plain holder that caches the row views of a handout list item; its package-private fields are
 * filled and read by adapters in this package.
 */
package com.melnono.zhuantiku.sydw.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class HandoutHolder {

    TextView text_title;

    TextView text_size;


    TextView text_time;

    ImageView image_down;
    RelativeLayout rl_delete;

    LinearLayout ll_delete;

    ImageView image_icon;
}
