/*
 * Lists simulation papers page by page through the base list activity: refresh and load-more both
 * call getSimulationList, whose success callback records the page and passes the data to onSuccess
 * with a flag that is true only for page 1. Tapping a paper opens ArenaExamActivity with type 9
 * and the paper id.
 */
package com.solnevik.netschoolexcerciselib.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solnevik.netschoolcommonlib.customview.CommonAdapter;
import com.solnevik.netschoolcommonlib.customview.OnListItemClickListener;
import com.solnevik.netschoolcommonlib.network.BaseListResponseModel;
import com.solnevik.netschoolcommonlib.network.NetResponse;
import com.solnevik.netschoolcommonlib.ui.BaseListViewActivity;
import com.solnevik.netschoolexcerciselib.R;
import com.solnevik.netschoolexcerciselib.mvpmodel.SimulationListItem;
import com.solnevik.netschoolexcerciselib.network.ExerciseServiceProvider;

/**
 * 模考估分：模考试卷列表（分页），点击一套试卷以模考类型（9）打开做题界面。
 */
public class SimulationExamActivity extends BaseListViewActivity<SimulationListItem> {

    /** 已加载到的页，从 1 起 */
    private int mPage = 1;

    @Override
    public void initToolBar() {
        super.initToolBar();
        topActionBar.setTitle("模考估分");
    }

    @Override
    public void initAdapter() {
        mAdapter = new CommonAdapter<SimulationListItem>(dataList, R.layout.item_simulation_exam) {
            @Override
            public void convert(ViewHolder holder, SimulationListItem item, int position) {
                holder.setText(R.id.simulation_exam_tv_name, item.name);
                holder.setText(R.id.simulation_exam_tv_info,
                        getString(R.string.simulation_exam_info, item.qcount, item.time / 60));
            }
        };
        mAdapter.setOnListItemClickListener(new OnListItemClickListener<SimulationListItem>() {
            @Override
            public void onListItemClick(SimulationListItem item, int position) {
                Bundle bundle = new Bundle();
                // The paper id travels under the key "point_ids".
                bundle.putLong("point_ids", item.id);
                ArenaExamActivity.show(SimulationExamActivity.this, 9, bundle);
            }

            @Override
            public void onListItemLongClick(SimulationListItem item, int position) {
            }
        });
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        // The first load is a refresh, which fetches page 1.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        getSimulationList(1);
    }

    @Override
    public void onLoadMore() {
        // mPage changes only on success, so after a failed load-more the next attempt asks for the
        // same page again.
        getSimulationList(mPage + 1);
    }

    private void getSimulationList(final int page) {
        showProgress();
        // compositeSubscription and PAGE_SIZE come from the base class.
        ExerciseServiceProvider.getSimulationExamList(compositeSubscription, page, PAGE_SIZE, new NetResponse() {
            @Override
            public void onError(int errorCode) {
                dismissProgressBar();
                onLoadDataFailed();
            }

            @Override
            public void onListSuccess(BaseListResponseModel model) {
                dismissProgressBar();
                mPage = page;
                // page == 1 tells onSuccess whether this is the first page.
                SimulationExamActivity.this.onSuccess(model.data, page == 1);
            }
        });
    }

    public static void newIntent(Context context) {
        context.startActivity(new Intent(context, SimulationExamActivity.class));
    }
}
