/*
 * Callback for deleting or downloading the handout at an adapter position.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.adapter;

public interface HandoutClickListener {
    void deleteHandout(int position);
    void downLoadHandout(int position);
}
