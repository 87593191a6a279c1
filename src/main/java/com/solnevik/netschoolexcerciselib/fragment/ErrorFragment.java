/*
 * Shows a tree of knowledge points (levels 0 to 2), each row with its wrong-question count, loaded
 * in one request through ExerciseServiceProvider.getErrorList. Each row offers two actions.
 * text_redo opens ArenaExamActivity directly with the point id. text_look first fetches that
 * point's wrong-question ids and then opens ArenaExamActivity with them joined by commas. A
 * CompositeSubscription created in onInitView is passed to both requests and unsubscribed in
 * onDestroy.
 */
package com.solnevik.netschoolexcerciselib.fragment;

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

public class ErrorFragment extends BaseListFragment {
    /**
     * Gathers the subscriptions of every request started here so that onDestroy can cancel them in
     * one call; it is null once the fragment is destroyed.
     */
    CompositeSubscription compositeSubscription;

    @Override
    protected void onInitView() {
        super.onInitView();
        // Both pull-to-refresh and the list's scroll-at-top behaviour are disabled, so the empty
        // onRefresh and onLoadMore are never the way data reloads.
        listView.setPullRefreshEnable(false);
        listView.setScrollAtTopEnable(false);

        compositeSubscription = new CompositeSubscription();
    }

    @Override
    public void initAdapter() {
        mAdapter = new CommonTreeBaseAdapter(dataList, R.layout.item_collection_tree, 0) {
            @Override
            public void convert(CommonAdapter.ViewHolder holder, TreeViewBean item, int position) {
                holder.setText(R.id.text_name, item.name);
                // A root draws a connector below itself only while expanded, so that it joins its
                // visible children; a collapsed root draws none.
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
                        // A collapsed level-1 row that isEnd hides its bottom connector, so the
                        // line ends at the last sibling rather than trailing into the next group.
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

                // Only roots after position 0 get the divider, so the first row has no separator
                // above it, and children never get one.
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
                // Colours only the digits of the count. For example, wnum 8 gives "8道错题" with
                // index 1, so only "8" is orange.
                ssb = new SpannableString("" + item.wnum + "道错题");
                int index = String.valueOf(item.wnum).length();
                ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange003)), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.setSsbText(R.id.text_err_number, ssb);

                // Both listeners capture this row's item, so each click acts on that row's id and
                // wnum.
                holder.setViewOnClickListener(R.id.text_redo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reformError(item.id, item.wnum);
                    }
                });

                holder.setViewOnClickListener(R.id.text_look, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getErrorIdsLosts(item.id, item.wnum);
                    }
                });
            }
        };
    }

    /**
     * Needs no request: a zero count shows a toast. Otherwise it passes 6 and a bundle holding the
     * point id, widened to long, under "point_ids".
     */
    private void reformError(int id, int wnum) {
        if (wnum == 0) {
            ToastUtils.showShort("该知识点暂时没有错题重做");
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("point_ids", (long) id);
            ArenaExamActivity.show(mActivity, 6, bundle);
        }
    }

    /**
     * A zero count shows a toast and skips the request. Otherwise it shows the progress bar,
     * fetches the ids, and on success opens ArenaExamActivity with 102, the joined ids under
     * "exerciseIdList", and from_error_activity set to true. An empty result only dismisses the
     * bar.
     */
    private void getErrorIdsLosts(int kid, int qnum) {
        if (qnum == 0) {
            ToastUtils.showShort("该知识点暂时没有错题查看");
        } else {
            showProgressBar();
            ExerciseServiceProvider.getErrorIdsList(compositeSubscription, kid, new NetResponse() {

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
                        args.putBoolean("from_error_activity", true);
                        ArenaExamActivity.show(mActivity, 102, args);
                    }
                }
            });
        }
    }

    /**
     * Joins ids with commas. For example, [5, 9] builds "5,9," and the last character is cut,
     * giving "5,9".
     */
    private String getExerciseIds(List<Integer> resutls) {
        String idList = "";
        for (Integer resutl : resutls) {
            idList += resutl + ",";
        }

        // When the list is empty idList is still "", and this guard avoids substring(0, -1), which
        // would throw.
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
        topActionBar.setTitle("错题库");
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onLoadData() {
        // Shows the progress bar, then either hands the list to BaseListFragment.onSuccess with
        // true or calls onLoadDataFailed, dismissing the bar first in both cases.
        super.onLoadData();

        showProgressBar();
        ExerciseServiceProvider.getErrorList(compositeSubscription, new NetResponse() {
            @Override
            public void onListSuccess(BaseListResponseModel baseListResponseModel) {
                super.onListSuccess(baseListResponseModel);
                dismissProgressBar();
                ErrorFragment.this.onSuccess(baseListResponseModel.data, true);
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
        // Unsubscribing keeps late responses from calling back into a destroyed fragment. The null
        // check and reset make a second call harmless.
        super.onDestroy();
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
            compositeSubscription = null;
        }
    }
}
