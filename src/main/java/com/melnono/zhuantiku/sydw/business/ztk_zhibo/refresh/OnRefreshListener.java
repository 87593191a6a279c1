package com.melnono.zhuantiku.sydw.business.ztk_zhibo.refresh;

/**
 * 刷新接口
 */

public interface OnRefreshListener {

    //下拉刷新
    void onDownPullRefresh();

    //加载更多
    void onLoadingMore();

}
