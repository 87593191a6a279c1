/*
 * Shows a tree of knowledge points (levels 0 to 2), each row with a count of collected questions.
 * The tree is loaded in a single request through ExerciseServiceProvider.getCollectionList and
 * handed to BaseListFragment. Tapping a row's text_redo view fetches that point's question ids and
 * opens ArenaExamActivity with them joined by commas. One CompositeSubscription is created in
 * onInitView, passed to both requests, and unsubscribed in onDestroy. A returned activity result
 * of RESULT_OK reloads the whole tree.
 */
package com.solnevik.netschoolexcerciselib.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.solnevik.netschoolcommonlib.customview.CommonAdapter;
import com.solnevik.netschoolcommonlib.customview.CommonTreeBaseAdapter;
import com.solnevik.netschoolcommonlib.mvpmodel.TreeViewBean;
import com.solnevik.netschoolcommonlib.network.BaseListResponseModel;
import com.solnevik.netschoolcommonlib.network.BaseResponseModel;
import com.solnevik.netschoolcommonlib.network.NetResponse;
import com.solnevik.netschoolcommonlib.ui.BaseListFragment;
import com.solnevik.netschoolcommonlib.utils.Method;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;
import com.solnevik.netschoolexcerciselib.R;
import com.solnevik.netschoolexcerciselib.activity.ArenaExamActivity;
import com.solnevik.netschoolexcerciselib.mvpmodel.CollectionIdsData;
import com.solnevik.netschoolexcerciselib.network.ExerciseServiceProvider;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class CollectionFragment extends BaseListFragment {
    /**
     * Holds the subscriptions of every request this fragment starts so that onDestroy can cancel
     * them together; it is null after onDestroy.
     */
    CompositeSubscription compositeSubscription;

    @Override
    protected void onInitView() {
        super.onInitView();
        // Pull-to-refresh is turned off, so the empty onRefresh below is never the path for
        // reloading.
        listView.setPullRefreshEnable(false);

        compositeSubscription = new CompositeSubscription();
    }

    @Override
    public void initAdapter() {
        mAdapter = new CommonTreeBaseAdapter(dataList, R.layout.item_collection_tree, 0) {
            @Override
            public void convert(CommonAdapter.ViewHolder holder, TreeViewBean item, int position) {
                holder.setText(R.id.text_redo, "查看");
                holder.setText(R.id.text_name, item.name);
                // This list offers only the text_redo action, so the text_look view from the
                // shared tree layout is hidden.
                holder.setViewVisibility(R.id.text_look, View.INVISIBLE);

                // A root shows the connector below it only while expanded, which links it visually
                // to its children; collapsed roots show no connectors.
                if (item.level == 0) {
                    if (item.isExpand) {
                        holder.setViewBackgroundRes(R.id.image_select, R.mipmap.root_select);
                        holder.setViewVisibility(R.id.image_top, View.INVISIBLE);
                        holder.setViewVisibility(R.id.image_bottom, View.VISIBLE);

                    } else {
                        holder.setViewBackgroundRes(R.id.image_select, R.mipmap.root_normal);
                        holder.setViewVisibility(R.id.image_top, View.INVISIBLE);
                        holder.setViewVisibility(R.id.image_bottom, View.INVISIBLE);
                    }
                } else if (item.level == 1) {
                    holder.setViewVisibility(R.id.image_top, View.VISIBLE);
                    if (item.isExpand) {
                        holder.setViewBackgroundRes(R.id.image_select, R.mipmap.root_two_select);
                        holder.setViewVisibility(R.id.image_bottom, View.VISIBLE);
                    } else {
                        // A collapsed level-1 row marked isEnd drops its bottom connector, so the
                        // tree line stops at the last sibling instead of running past it.
                        if (item.isEnd) {
                            holder.setViewVisibility(R.id.image_bottom, View.INVISIBLE);
                        } else {
                            holder.setViewVisibility(R.id.image_bottom, View.VISIBLE);
                        }
                        holder.setViewBackgroundRes(R.id.image_select, R.mipmap.root_two_normal);
                    }
                } else if (item.level == 2) {
                    holder.setViewVisibility(R.id.image_top, View.VISIBLE);
                    holder.setViewBackgroundRes(R.id.image_select, R.mipmap.root_three);
                    if (item.isEnd) {
                        holder.setViewVisibility(R.id.image_bottom, View.INVISIBLE);
                    } else {
                        holder.setViewVisibility(R.id.image_bottom, View.VISIBLE);
                    }
                }

                // The divider is drawn above every root except the one at position 0, so the list
                // has no separator at its very top; child rows never show it.
                if (item.level == 0) {
                    if (position == 0) {
                        holder.setViewVisibility(R.id.view_line, View.INVISIBLE);
                    } else {
                        holder.setViewVisibility(R.id.view_line, View.VISIBLE);
                    }
                } else {
                    holder.setViewVisibility(R.id.view_line, View.INVISIBLE);
                }

                SpannableString ssb;
                // Builds the count label and colours only its digits. For example, qnum 15 gives
                // "15道题"; index is 2, so only the characters "15" get the orange span.
                ssb = new SpannableString("" + item.qnum + "道题");
                int index = String.valueOf(item.qnum).length();
                ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange003)), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.setSsbText(R.id.text_err_number, ssb);

                // The listener captures this row's item, so a click uses that row's id and qnum
                // even after the row is rebound.
                holder.setViewOnClickListener(R.id.text_redo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getCollectionIds(item.id, item.qnum);
                    }
                });
            }
        };
    }

    /**
     * A count of zero shows a toast and makes no request. Otherwise the progress bar is shown, the
     * ids are fetched, and on success ArenaExamActivity is opened with 103 and the joined ids
     * under "exerciseIdList". An empty id list only dismisses the progress bar.
     */
    private void getCollectionIds(int kid, int qnum) {
        if (qnum == 0) {
            ToastUtils.showShort("该知识点暂时没有收藏试题");
        } else {
            showProgressBar();
            ExerciseServiceProvider.getCollectionIdsList(compositeSubscription, kid, new NetResponse() {

                @Override
                public void onError(int e) {
                    super.onError(e);
                    dismissProgressBar();
                }

                @Override
                public void onSuccess(BaseResponseModel baseResponseModel) {
                    super.onSuccess(baseResponseModel);
                    dismissProgressBar();

                    CollectionIdsData data = (CollectionIdsData) baseResponseModel.data;
                    if (!Method.isListEmpty(data.resutls)) {
                        String exerciseIdList = getExerciseIds(data.resutls);
                        Bundle args = new Bundle();
                        args.putString("exerciseIdList", exerciseIdList);
                        ArenaExamActivity.show(mActivity, 103, args);
                    }
                }
            });
        }
    }

    /**
     * Joins ids with commas. For example, [12, 7, 30] builds "12,7,30,", and the trailing comma is
     * then cut, giving "12,7,30".
     */
    private String getExerciseIds(List<Integer> resutls) {
        String idList = "";
        for (Integer resutl : resutls) {
            idList += resutl + ",";
        }

        // For an empty list idList stays "", and the guard skips substring(0, -1), which would
        // throw.
        if (!TextUtils.isEmpty(idList)) {
            idList = idList.substring(0, idList.length() - 1);
        }

        return idList;
    }

    @Override
    public boolean isBottomButtons() {
        return false;
    }

    @Override
    public View getBottomLayout() {
        return null;
    }

    @Override
    public boolean hasToolbar() {
        return true;
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        topActionBar.setTitle("收藏夹");
    }

    /**
     * Both are left empty because the tree arrives in one response and pull-to-refresh is
     * disabled.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onLoadData() {
        // Shows the progress bar, then either passes the list to BaseListFragment.onSuccess with
        // true or calls onLoadDataFailed. Either way the bar is dismissed first.
        super.onLoadData();

        showProgressBar();
        ExerciseServiceProvider.getCollectionList(compositeSubscription, new NetResponse() {
            @Override
            public void onListSuccess(BaseListResponseModel baseListResponseModel) {
                super.onListSuccess(baseListResponseModel);
                dismissProgressBar();
                CollectionFragment.this.onSuccess(baseListResponseModel.data, true);
            }

            @Override
            public void onError(int e) {
                super.onError(e);
                dismissProgressBar();
                onLoadDataFailed();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unsubscribing stops pending responses from reaching this destroyed fragment. Setting the
        // field to null makes a repeated call skip the block.
        super.onDestroy();
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
            compositeSubscription = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; only then is the tree fetched again, so that the counts
        // reflect what changed in the opened screen.
        if (resultCode == -1) {
            onLoadData();
        }
    }
}
