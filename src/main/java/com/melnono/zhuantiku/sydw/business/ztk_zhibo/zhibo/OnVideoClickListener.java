/*
 * Callbacks a video view calls for its controls; only changeClick carries a value, the isPlayer
 * flag.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

/**
 * 视频点击方法
 */

public interface OnVideoClickListener {

    void changeClick(boolean isPlayer);

    void changeScreen();

    void backClick();

    void showMlList();

    void seeNotes();

    void offDownLoad();

    void changeShow();
}
