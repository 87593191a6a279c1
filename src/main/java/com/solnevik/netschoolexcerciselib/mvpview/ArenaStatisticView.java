/*
 * Implemented by the arena statistics screen and filled by ArenaStatisticPresenterImpl, which
 * passes the share response data uncast as T.
 */
package com.solnevik.netschoolexcerciselib.mvpview;

import com.solnevik.netschoolcommonlib.mvpview.BaseView;

/**
 * 竞技成绩统计：详情经 onSetData 送达；T 为分享信息的类型。
 */
public interface ArenaStatisticView<T> extends BaseView {

    void getShareInfoSucc(T bean);

    void getShareInfoFail();
}
