/*
 * Loads an arena's detail and its share info through ExerciseServiceProvider and hands them to an
 * ArenaStatisticView. For a finished arena it joins each result to a player by uid before the view
 * sees the data, so the view can read result.userInfo directly. Other statuses pass the bean
 * through unchanged. The share request runs without a progress bar.
 */
package com.solnevik.netschoolexcerciselib.mvppresenter;

import com.solnevik.netschoolcommonlib.network.BaseResponseModel;
import com.solnevik.netschoolcommonlib.network.NetResponse;
import com.solnevik.netschoolexcerciselib.mvpmodel.ArenaDetailBean;
import com.solnevik.netschoolexcerciselib.mvpview.ArenaStatisticView;
import com.solnevik.netschoolexcerciselib.network.ExerciseServiceProvider;

import java.util.ArrayList;

import rx.subscriptions.CompositeSubscription;

/**
 * 竞技成绩统计：取竞技详情（已结束时每条成绩配上对应玩家的信息）与成绩分享信息。
 */
public class ArenaStatisticPresenterImpl {
    private ArenaStatisticView mView;
    private CompositeSubscription mCompositeSubscription;

    /**
     * Unlike ArenaQuestionMainPresenterImpl, this constructor stores a null subscription as is.
     */
    public ArenaStatisticPresenterImpl(CompositeSubscription subscription, ArenaStatisticView view) {
        mCompositeSubscription = subscription;
        mView = view;
    }

    public void getArenaDetailInfo(long arenaId) {
        mView.showProgressBar();
        ExerciseServiceProvider.getArenaDetailInfo(mCompositeSubscription, arenaId, new NetResponse() {
            @Override
            public void onError(int errorCode) {
                super.onError(errorCode);
                mView.dismissProgressBar();
                mView.onLoadDataFailed();
            }

            @Override
            public void onSuccess(BaseResponseModel responseModel) {
                mView.dismissProgressBar();
                ArenaDetailBean arenaDetailBean = (ArenaDetailBean) responseModel.data;
                // 已结束（status 3）：成绩按 uid 配上玩家，找不到的玩家只有 uid
                if (arenaDetailBean.status == 3) {
                    // Null results become an empty list only for status 3; for other statuses the
                    // view gets whatever the server sent.
                    if (arenaDetailBean.results == null) {
                        arenaDetailBean.results = new ArrayList<>();
                    }
                    for (ArenaDetailBean.Result result : arenaDetailBean.results) {
                        // Starts from a placeholder built from the uid, so every result has a
                        // non-null userInfo after this loop.
                        result.userInfo = new ArenaDetailBean.Player(result.uid);
                        if (arenaDetailBean.players != null) {
                            // The scan has no break, so when players repeat a uid the last match
                            // wins. For example, players [A(uid 7), B(uid 7)] gives B to a result
                            // with uid 7.
                            for (ArenaDetailBean.Player player : arenaDetailBean.players) {
                                if (player.uid == result.uid) {
                                    result.userInfo = player;
                                }
                            }
                        }
                    }
                }
                mView.onSetData(arenaDetailBean);
            }
        });
    }

    public void getArenaStatisticShareInfo(long arenaId) {
        ExerciseServiceProvider.getArenaStatisticShareInfo(mCompositeSubscription, arenaId, new NetResponse() {
            @Override
            public void onError(int errorCode) {
                super.onError(errorCode);
                mView.getShareInfoFail();
            }

            @Override
            public void onSuccess(BaseResponseModel responseModel) {
                // The data is passed on uncast, matching the view's type parameter T.
                mView.getShareInfoSucc(responseModel.data);
            }
        });
    }
}
