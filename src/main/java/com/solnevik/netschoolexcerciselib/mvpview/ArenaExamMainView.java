/*
 * Lists the callbacks a main exam view adds to BaseView. Practice results arrive as RealExamBean,
 * the arena detail as ArenaDetailBean, and share content as ShareInfoBean.
 */
package com.solnevik.netschoolexcerciselib.mvpview;

import com.solnevik.netschoolcommonlib.mvpmodel.ShareInfoBean;
import com.solnevik.netschoolcommonlib.mvpview.BaseView;
import com.solnevik.netschoolexcerciselib.mvpmodel.ArenaDetailBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.RealExamBean;

/**
 * 做题主界面：试卷、练习详情、竞技详情、收藏与分享的结果。
 */
public interface ArenaExamMainView extends BaseView {

    void onSetPagerDatas(RealExamBean bean);

    void onGetPractiseData(RealExamBean bean);

    void onArenaInfoSuccess(ArenaDetailBean bean);

    /**
     * The add and cancel results of a collection arrive through separate callbacks, each carrying
     * an int item position.
     */
    void onCollectionSuccess(int currentItem);

    void onCollectionCanceled(int currentItem);

    void onGetShareContent(ShareInfoBean shareInfoBean);
}
