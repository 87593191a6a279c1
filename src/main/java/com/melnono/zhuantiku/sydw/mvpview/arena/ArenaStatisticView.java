/*
 * View callbacks for fetching share info, where T is the type of the share result bean.
 */
package com.melnono.zhuantiku.sydw.mvpview.arena;

import com.melnono.zhuantiku.sydw.mvpview.BaseView;

public interface ArenaStatisticView<T> extends BaseView {

    void getShareInfoSucc(T bean);

    void getShareInfoFail();
}
