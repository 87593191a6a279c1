/*
 * Pages through past exam papers for one subject, twenty per request, into a load-more list. The
 * current filter (area and year) and the last page loaded are fields shared by loadData and
 * onActivityResult: a new filter restarts at page 1 and clears the list, while scrolling to the
 * end requests page + 1 and appends. A notice area covers the list for first-page loading, empty
 * and error states; errors on later pages only show a toast.
 */
package com.melnono.zhuantiku.sydw.business.arena.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.base.MyBaseActivity;
import com.melnono.zhuantiku.sydw.mvpmodel.arena.PaperListBean;
import com.solnevik.netschoolcommonlib.customview.LoadMoreRecyclerView;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;
import com.solnevik.netschoolexcerciselib.activity.ArenaExamActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 真题演练：某科目（2 公共基础、3 行政能力、24 综合应用）的真题试卷，滑到底加载下一页；
 * 筛选（RealFilterActivity）按地区、年份缩小；点一套试卷以真题（练习类型 3）开始做题。
 */
public class RealListActivity extends MyBaseActivity {
    /**
     * Papers asked for per request; for example, after pages 1 and 2 the list holds at most 40.
     */
    private static final int PAGE_SIZE = 20;
    /** 试卷列表里真题的类型，与做题时的练习类型相同 */
    private static final int PAPER_TYPE_REAL = 3;

    @BindView(R.id.iv_top_bar_left)
    ImageView iv_top_bar_left;
    @BindView(R.id.tv_top_bar_center)
    TextView tv_top_bar_center;
    @BindView(R.id.rl_filter)
    RelativeLayout rl_filter;
    @BindView(R.id.ll_notify)
    LinearLayout ll_notify;
    @BindView(R.id.iv_empty)
    ImageView iv_empty;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.tv_notify)
    TextView tv_notify;
    @BindView(R.id.lrv_real)
    LoadMoreRecyclerView lrv_real;

    int subject;
    int area;//0 不限
    int year;//0 不限
    /**
     * Last page loaded successfully; it stays unchanged on failure, so the next load-more retries
     * the same page.
     */
    int page;
    PaperAdapter paperAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_real_list;
    }

    @Override
    public void initView() {
        // Falls back to subject 2 when the extra is absent.
        subject = getIntent().getIntExtra("subject", 2);
        tv_top_bar_center.setText(R.string.home_real_excise_name);
        lrv_real.setLayoutManager(new LinearLayoutManager(this));
        paperAdapter = new PaperAdapter();
        lrv_real.setAdapter(paperAdapter);
        // Load-more only asks for the next page; the reset path serves the first load and each new
        // filter.
        lrv_real.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        // Shows the loading notice before the first request, so the screen is not blank while
        // waiting.
        show_loadData();
        loadData(true);
    }

    @OnClick({R.id.iv_top_bar_left, R.id.rl_filter})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.rl_filter:
                RealFilterActivity.newIntent(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //筛选结果：地区 id、年份，0 为不限
        if (requestCode == 11082 && resultCode == RESULT_OK && data != null) {
            area = data.getIntExtra("area", 0);
            year = data.getIntExtra("year", 0);
            // A new filter restarts from page 1, and the current list is replaced once the reply
            // arrives.
            show_loadData();
            loadData(true);
        }
    }

    /**
     * 加载数据：isReset 时从第一页重来，否则接着下一页
     */
    private void loadData(final boolean isReset) {
        // For example, after pages 1 and 2 have loaded, page is 2, so load-more asks for 3, while
        // a reset always asks for 1.
        final int requestPage = isReset ? 1 : page + 1;
        mCompositeSubscription.add(mHttpService.getPaperListV2(requestPage, PAGE_SIZE, area, year, PAPER_TYPE_REAL, subject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PaperListBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Called on every outcome, error or reply, before the result is handled.
                        lrv_real.loadMoreComplete();
                        loadFail(isReset, "获取真题失败");
                    }

                    @Override
                    public void onNext(PaperListBean paperListBean) {
                        lrv_real.loadMoreComplete();
                        if (paperListBean.code == 1000000 && paperListBean.data != null) {
                            // page changes only here, after a successful reply.
                            page = requestPage;
                            if (isReset) {
                                // Clearing happens when the reply arrives, not when the request is
                                // sent, so the old papers stay in the adapter until the new ones
                                // come.
                                paperAdapter.mList.clear();
                            }
                            if (paperListBean.data.resutls != null) {
                                paperAdapter.mList.addAll(paperListBean.data.resutls);
                            }
                            paperAdapter.notifyDataSetChanged();
                            //已全部取回时不再加载下一页
                            lrv_real.setLoadMoreEnable(paperAdapter.getItemCount() < paperListBean.data.total);
                            // Zero items after a reset shows the no-results notice instead of the
                            // list.
                            if (paperAdapter.getItemCount() > 0) {
                                show_loadSuccess();
                            } else {
                                show_loadFail("暂时没有符合条件的真题");
                            }
                        } else if (paperListBean.code == 1110002) {//用户会话过期
                            loadFail(isReset, "用户会话过期");
                        } else {
                            loadFail(isReset, "获取真题失败");
                        }
                    }
                }));
    }

    /** 第一页失败时整页提示，加载更多失败只弹提示 */
    private void loadFail(boolean isReset, String notify) {
        if (isReset) {
            show_loadFail(notify);
        } else {
            ToastUtils.showShort(notify);
        }
    }

    /**
     * Loading state: the notice with its spinner shows, and the list's own visibility is left
     * unchanged.
     */
    private void show_loadData() {
        ll_notify.setVisibility(View.VISIBLE);
        iv_empty.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        tv_notify.setText("获取数据中...");
    }

    /**
     * Error or empty state: hides the list and shows the notice with the empty image.
     */
    private void show_loadFail(String notify) {
        ll_notify.setVisibility(View.VISIBLE);
        iv_empty.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        tv_notify.setText(notify);
        lrv_real.setVisibility(View.GONE);
    }

    /**
     * Hides the notice and shows the list again, undoing show_loadFail.
     */
    private void show_loadSuccess() {
        ll_notify.setVisibility(View.GONE);
        lrv_real.setVisibility(View.VISIBLE);
    }

    /**
     * @param subject 科目：2 公共基础、3 行政能力、24 综合应用
     */
    public static void newIntent(Activity activity, int subject) {
        Intent intent = new Intent(activity, RealListActivity.class);
        intent.putExtra("subject", subject);
        activity.startActivity(intent);
    }

    /**
     * Holds the papers shown; loadData clears and appends to it in place, then notifies.
     */
    class PaperAdapter extends RecyclerView.Adapter<PaperAdapter.PaperHolder> {
        final List<PaperListBean.PaperItem> mList = new ArrayList<>();

        @Override
        public PaperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PaperHolder(LayoutInflater.from(RealListActivity.this).inflate(R.layout.item_real_paper, parent, false));
        }

        @Override
        public void onBindViewHolder(final PaperHolder holder, int position) {
            PaperListBean.PaperItem item = mList.get(position);
            holder.tv_paper_name.setText(item.name);
            holder.tv_paper_qcount.setText("共" + item.qcount + "题");
            // A new listener is set on each bind, and it reads the holder's current adapter
            // position at tap time rather than the position it was bound with.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //以真题（3）打开这套试卷
                    Bundle bundle = new Bundle();
                    // The paper's id goes under point_ids, the same key the daily screen uses for
                    // its point ids.
                    bundle.putLong("point_ids", mList.get(holder.getAdapterPosition()).id);
                    ArenaExamActivity.show(RealListActivity.this, 3, bundle);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * Finds both text views once per holder rather than on every bind.
         */
        class PaperHolder extends RecyclerView.ViewHolder {
            TextView tv_paper_name;
            TextView tv_paper_qcount;

            PaperHolder(View itemView) {
                super(itemView);
                tv_paper_name = (TextView) itemView.findViewById(R.id.tv_paper_name);
                tv_paper_qcount = (TextView) itemView.findViewById(R.id.tv_paper_qcount);
            }
        }
    }
}
