/*
 * Shows the signed-in user's arena match history as a paged list, with pull-to-refresh and a
 * footer that loads more when the list end is reached. Setup binds the views, styles the title
 * bar, attaches the adapter and listeners, then requests the first page with cursor -1. Responses
 * arrive on the main thread and are merged into the shared list `mResutls`, which the adapter, the
 * item click handler and the scroll listener all read. `mCursor` holds the paging position
 * returned by the server. `mOnLoading` stops a second page request from starting while one is
 * running. Tapping a row opens the exam screen for that arena with statistics shown.
 */
package com.melnono.zhuantiku.sydw.business.arena.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.base.BaseActivity;
import com.melnono.zhuantiku.sydw.base.BaseResponseModel;
import com.melnono.zhuantiku.sydw.mvpmodel.arena.ArenaDetailBean;
import com.melnono.zhuantiku.sydw.mvpmodel.arena.AthleticHistory;
import com.melnono.zhuantiku.sydw.network.DataController;
import com.melnono.zhuantiku.sydw.utils.CommonUtils;
import com.melnono.zhuantiku.sydw.utils.SpUtils;
import com.melnono.zhuantiku.sydw.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AthleticHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    @BindView(R.id.athletic_history_lv)
    ListView athletic_history_lv;
    @BindView(R.id.layout_TitleBar)
    RelativeLayout layout_TitleBar;
    @BindView(R.id.button_TitleBar_Back)
    ImageButton button_TitleBar_Back;
    @BindView(R.id.img_title_right)
    ImageButton img_title_right;
    @BindView(R.id.textView_TitleBar_Info)
    TextView textView_TitleBar_Info;
    @BindView(R.id.ll_athletic_history_tip)
    LinearLayout ll_athletic_history_tip;
    @BindView(R.id.athletic_history_refresh)
    SwipeRefreshLayout athletic_history_refresh;

    /**
     * Backing list for the adapter; replaced on a first-page response and appended to on later
     * pages, always on the main thread because responses are observed there.
     */
    private List<AthleticHistory.ExamInfo> mResutls = new ArrayList<>();
    // -1 requests the first page
    private long mCursor = -1;
    private HistoryAdapter mHistoryAdapter;

    /**
     * Starts the screen at once instead of returning an Intent; no extras are passed.
     */
    public static void newIntent(Context context) {
        Intent intent = new Intent(context, AthleticHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int onSetRootViewId() {
        return R.layout.activity_athletic_history;
    }

    /**
     * The screen hosts no fragments, so the fragment hooks below return 0 or null or do nothing.
     */
    @Override
    public boolean setSupportFragment() {
        return false;
    }

    @Override
    protected int getFragmentContainerId(int clickId) {
        return 0;
    }

    @Override
    public Serializable getDataFromActivity(String key) {
        return null;
    }

    @Override
    public void updateDataFromFragment(String key, Serializable value) {
    }

    @Override
    public void onFragmentClickEvent(int clickId, Bundle data) {
    }

    /**
     * `initView` must run before `initMethod`, because the first request and the listeners use the
     * bound views, the adapter and the footer it creates.
     */
    @Override
    protected void onInitView() {
        super.onInitView();
        initView();
        initMethod();
    }

    private void initView() {
        // Must come first: every annotated view field is null until binding assigns it.
        ButterKnife.bind(this);

        layout_TitleBar.setBackgroundColor(Color.parseColor("#ff9500"));
        button_TitleBar_Back.setImageResource(R.mipmap.ic_arrow_back_white);
        img_title_right.setVisibility(View.GONE);
        textView_TitleBar_Info.setText("竞技历史");
        textView_TitleBar_Info.setTextColor(Color.WHITE);

        mHistoryAdapter = new HistoryAdapter();
        athletic_history_lv.setAdapter(mHistoryAdapter);
        athletic_history_refresh.setOnRefreshListener(this);
        athletic_history_lv.setOnScrollListener(this);
        // Inflated once and reused; it is added to the list only when a next page is requested,
        // and removed when that request completes or fails.
        mFooterView = View.inflate(this, R.layout.item_loading, null);
    }

    private void initMethod() {
        // Cursor -1 makes the response handler clear the list before adding the first page.
        getAthletic(-1);

        button_TitleBar_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        athletic_history_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While the loading footer is attached it sits at position `mResutls.size()`, so
                // taps on the footer are ignored here.
                if (position >= mResutls.size()) {
                    return;
                }

                ArenaDetailBean arenaDetailBean = new ArenaDetailBean();
                arenaDetailBean.arenaId = mResutls.get(position).id;

                Bundle bundle = new Bundle();
                bundle.putSerializable("arena_info", arenaDetailBean);
                bundle.putBoolean("show_statistic", true);

                // Only the arena id is filled in the detail bean; the exam screen is told to show
                // statistics.
                ArenaExamActivity.show(AthleticHistoryActivity.this, 20, bundle);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen as well when the child screen returns OK for request 10001; any other
        // result is ignored.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            finish();
            return;
        }
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor makes the next response replace the list instead of appending to
        // it.
        mCursor = -1;
        getAthletic(mCursor);
    }

    /**
     * The cursor is captured by the observer so that each response knows whether it was a
     * first-page request.
     */
    private void getAthletic(final long REFRESH_CURSOR) {
        // Set before the request so the scroll listener cannot start another one; only
        // `onCompleted` and `onError` clear it.
        mOnLoading = true;
        DataController.getInstance().getAthleticHistory(REFRESH_CURSOR).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseModel<AthleticHistory>>() {
                    @Override
                    public void onCompleted() {
                        // A finished or failed stream detaches the footer, clears the loading flag
                        // and stops the refresh indicator.
                        athletic_history_lv.removeFooterView(mFooterView);
                        mOnLoading = false;
                        athletic_history_refresh.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        athletic_history_lv.removeFooterView(mFooterView);
                        mOnLoading = false;
                        athletic_history_refresh.setRefreshing(false);
                        ll_athletic_history_tip.setVisibility(View.VISIBLE);
                        athletic_history_lv.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onNext(BaseResponseModel<AthleticHistory> athleticHistoryBaseResponseModel) {
                        // Only code 1000000 updates the list; any other code shows the server
                        // message and leaves the list and cursor unchanged.
                        if (athleticHistoryBaseResponseModel.code == 1000000) {
                            List<AthleticHistory.ExamInfo> resutls = athleticHistoryBaseResponseModel.data.resutls;
                            if (REFRESH_CURSOR == -1) {
                                mResutls.clear();
                            }

                            // Example: a 20-row page is appended, `mCursor` moves to the returned
                            // cursor, and the list is shown in place of the tip.
                            if (resutls != null && resutls.size() != 0) {
                                mResutls.addAll(resutls);
                                mCursor = athleticHistoryBaseResponseModel.data.cursor;
                                athletic_history_refresh.setRefreshing(false);
                                ll_athletic_history_tip.setVisibility(View.INVISIBLE);
                                athletic_history_lv.setVisibility(View.VISIBLE);
                            } else if (mResutls.size() >= 20) {
                                ToastUtils.showShort(AthleticHistoryActivity.this, "没有更多数据了！");
                            } else if (resutls == null) {
                                if (mResutls.size() == 0) {
                                    ll_athletic_history_tip.setVisibility(View.VISIBLE);
                                    athletic_history_lv.setVisibility(View.INVISIBLE);
                                } else {
                                    ll_athletic_history_tip.setVisibility(View.INVISIBLE);
                                    athletic_history_lv.setVisibility(View.VISIBLE);
                                }
                            }
                            // Runs for every successful response, so an emptied list is also
                            // redrawn.
                            mHistoryAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showShort(AthleticHistoryActivity.this, athleticHistoryBaseResponseModel.message);
                        }

                    }
                });
    }

    /**
     * Reads the activity's `mResutls` directly; the item id is simply the row position.
     */
    class HistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mResutls == null ? 0 : mResutls.size();
        }

        @Override
        public Object getItem(int position) {
            return mResutls == null ? null : mResutls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // Row views are inflated only when no recycled view is offered, and their child views
            // are cached in a holder stored as the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(AthleticHistoryActivity.this, R.layout.item_athletic_history, null);
                holder.athletic_history_img_mark = (ImageView) convertView.findViewById(R.id.athletic_history_img_mark);
                holder.athletic_history_tv_status = (TextView) convertView.findViewById(R.id.athletic_history_tv_status);
                holder.athletic_history_tv_title = (TextView) convertView.findViewById(R.id.athletic_history_tv_title);
                holder.athletic_history_tv_time = (TextView) convertView.findViewById(R.id.athletic_history_tv_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (mResutls != null) {
                AthleticHistory.ExamInfo examInfo = mResutls.get(position);

                // Status 3 shows a win or lose mark, chosen by comparing the stored user id with
                // `winner`. Other statuses show a text label: one text for status 2 and a second
                // text for all other values.
                if (examInfo.status == 3) {
                    holder.athletic_history_img_mark.setVisibility(View.VISIBLE);
                    // Both views get an explicit visibility in each branch, because a recycled row
                    // may still carry the other branch's state.
                    holder.athletic_history_tv_status.setVisibility(View.GONE);

                    if (SpUtils.getUid() == examInfo.winner) {
                        holder.athletic_history_img_mark.setImageResource(R.mipmap.athletic_win_mark);
                    } else {
                        holder.athletic_history_img_mark.setImageResource(R.mipmap.athletic_lose_mark);
                    }

                } else {
                    holder.athletic_history_img_mark.setVisibility(View.GONE);
                    holder.athletic_history_tv_status.setVisibility(View.VISIBLE);
                    holder.athletic_history_tv_status.setText(examInfo.status == 2 ? "进行中" : "已创建");
                }

                holder.athletic_history_tv_title.setText(examInfo.name);
                String time1 = CommonUtils.getFormatTime("yyyy年MM月dd日", examInfo.createTime);
                String time2 = CommonUtils.getFormatTime("yyyy年MM月dd日", System.currentTimeMillis());
                // The creation time and the current time are compared as formatted calendar dates.
                // A record made today at 09:05 shows the today prefix with "09:05"; records from
                // any other day show the full date and time.
                if (time1.equals(time2)) {
                    holder.athletic_history_tv_time.setText("今天 " + CommonUtils.getFormatTime("HH:mm", examInfo.createTime));
                } else {
                    holder.athletic_history_tv_time.setText(CommonUtils.getFormatTime("yyyy年MM月dd日 HH:mm", examInfo.createTime));

                }
            }

            return convertView;
        }
    }

    /**
     * Cache of one row's child views, held in the row's tag so `findViewById` runs only when the
     * row is inflated.
     */
    class ViewHolder {
        ImageView athletic_history_img_mark;
        TextView athletic_history_tv_title;
        TextView athletic_history_tv_status;
        TextView athletic_history_tv_time;
    }

    private View mFooterView;
    /**
     * One past the index of the last visible row. For example, first visible 12 with 8 visible
     * gives 20.
     */
    private int mLastItem;
    private boolean mOnLoading = false;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more only when the scroll has stopped and `mLastItem` equals the adapter count.
        // With 20 rows, first visible 12 and 8 visible gives 20, so the last row is showing.
        if (mLastItem == mHistoryAdapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (mFooterView != null && !mOnLoading) {
                // Fewer than 20 rows in total means the first page was not full, so no further
                // page is requested.
                if (mResutls != null && mResutls.size() >= 20) {
                    // The footer is attached before the request starts and detached by the
                    // observer when the request ends.
                    athletic_history_lv.addFooterView(mFooterView);
                    getAthletic(mCursor);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mLastItem = firstVisibleItem + visibleItemCount;
    }
}
