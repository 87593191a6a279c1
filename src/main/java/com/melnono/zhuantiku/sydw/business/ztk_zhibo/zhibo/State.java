/*
 * Four refresh states, declared in order, so their ordinals run from zero to three.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

public enum State {
    /**
     * 下拉刷新的各种状态
     */

    RESET, PULL, LOADING, COMPLETE

}
