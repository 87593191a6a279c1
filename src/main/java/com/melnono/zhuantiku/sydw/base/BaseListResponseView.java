/*
 * View callback that receives a list of items and whether it is the last.
 */
package com.melnono.zhuantiku.sydw.base;

import com.melnono.zhuantiku.sydw.mvpview.BaseView;

import java.util.List;

public interface BaseListResponseView<T> extends BaseView {
    public void onSuccess(List<T> t,boolean isEnd);
}
