/*
 * Runs a course search screen that first shows the user's saved search words and the server's hot
 * words, then shows paged live-course results for a chosen word. A word comes from typing plus the
 * top-bar button, a history row or a hot-word cell. Each path puts the word in the search box so
 * onTextChanged stores it in keywords, then resets to page 1 and calls initData. initData fills
 * mCourseLiveList, which mAdapter renders. Pull-down and load-more on RefreshListView change
 * mLivePageIndex and call initData again, and every request's Subscription joins
 * compositeSubscription, which onDestroy releases.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.refresh.OnRefreshListener;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.refresh.RefreshListView;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.Bean1;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.Bean11;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.CourseDiss;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.CourseLiveSearchBean;
import com.melnono.zhuantiku.sydw.network.DataController;
import com.melnono.zhuantiku.sydw.utils.RxUtils;
import com.melnono.zhuantiku.sydw.view.CustomDialog;
import com.solnevik.netschoolcommonlib.ui.BaseActivity;
import com.solnevik.netschoolcommonlib.utils.NetUtil;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as its own TextWatcher for the search box, as the click listener for the top-bar button,
 * the no-network panel and the clear-history button, and as the pull-down and load-more listener
 * of RefreshListView.
 */
public class CourseLiveSearchActivity extends BaseActivity implements TextWatcher, View.OnClickListener, OnRefreshListener {
    protected String userid;
    private PercentLinearLayout ll_down_no;
    private GridView gridview_hotwords;
    private ListView listview_lishi;
    private RelativeLayout rl_right_topbar;
    private LinearLayout layout_no_network;
    private EditText et_search_topbar;
    private TextView tv_right_topbar;
    private RefreshListView refreshListView;
    private CourseLiveSearchAdapter mAdapter;
    /**
     * Set from each successful result page as data.next == 1. onLoadingMore needs it and next both
     * to allow another page, and it decides whether the no-more-data toast appears.
     */
    private boolean isLoadMoving = false;
    private PercentRelativeLayout rl;
    private RelativeLayout rl_lishi;
    private RefreshLayout refreshLayout;
    private ScrollView scrollView;

    /**
     * The same list instance is passed to mAdapter, so it must be changed in place (clear, addAll)
     * and never reassigned, or the adapter would keep rendering the old list.
     */
    private ArrayList<CourseLiveSearchBean.DataBean.ResultBean> mCourseLiveList = new ArrayList<>();
    /**
     * The same list instance is passed to liShiAdapter, which reads it for getCount and getView.
     * Rows are removed only through deleteSearchWord's reply or a full clear.
     */
    private ArrayList<String> courseLishi = new ArrayList<>();
    private ArrayList<String> courseHotWords = new ArrayList<>();

    /**
     * Written only by onTextChanged when the box is non-empty, so clearing the box leaves the last
     * non-empty word here. initData always sends this value as the query.
     */
    private String keywords;
    /**
     * Holds the last tapped history word. initData uses it only as a fallback label when keywords
     * is empty and the server answers with code 0.
     */
    private String lishi;
    /**
     * Pages start at 1. Pull-down and a new search set this back to 1, and load-more adds one.
     */
    private int mLivePageIndex = 1;
    /**
     * Overwritten by CourseHotWordsAdapter.getView with each row it renders, so it holds the word
     * of the most recently drawn grid cell. initData reads it as the last label fallback.
     */
    private String hotwords;
    private Dialog dialog;
    private TextView tv_xianshi;
    private InputMethodManager imm;
    private ImageView iv_hot;
    private CourseHotWordsAdapter courseHotWordsAdapter;
    private CourseLiShiAdapter liShiAdapter;
    private String hot;
    private CustomDialog customDialog1;
    /**
     * Index of the history row whose delete icon was tapped. deleteSearchWord's reply removes this
     * index, so a second tap before the first reply arrives replaces it.
     */
    private int position1;
    private CustomDialog mLoadingDialog;
    /**
     * Set to this by showLoadingDialog, and walked up through getParent to null by
     * dismissLoadingDialog.
     */
    private Activity activity;
    private Button bt_lishi_clear;
    private AsyncTask<Void, Void, Void> mAsyncTask;
    private AsyncTask<Void, Void, Void> execute;
    /**
     * Load-more flag, taken from data.next of each result page: one request is made only while
     * this is 1, and it is set back to 0 after that request.
     */
    private int next;


    @Override
    protected int onSetRootViewId() {
        // Supplies the layout that BaseActivity inflates before onInitView looks up the views.
        return R.layout.activity_course_live_search_actiivty;
    }

    @Override
    protected void onInitView() {
        tv_xianshi = (TextView) findViewById(R.id.tv_xianshi);
        rl = (PercentRelativeLayout) findViewById(R.id.rl);
        refreshListView = (RefreshListView) findViewById(R.id.refreshlistview);
        layout_no_network = (LinearLayout) findViewById(R.id.nonetwork);
        TextView tv_lishi = (TextView) findViewById(R.id.tv_lisi);
        tv_lishi.setText("搜索历史");
        rl_lishi = (RelativeLayout) findViewById(R.id.rl_lishi);

        scrollView = (ScrollView) findViewById(R.id.scrollview);

        //头部搜索
        rl_right_topbar = (RelativeLayout) findViewById(R.id.rl_right_topbar);
        tv_right_topbar = (TextView) findViewById(R.id.tv_right_topbar);
        et_search_topbar = (EditText) findViewById(R.id.et_search_topbar);
        et_search_topbar.setHint("搜索全部课程");
        ll_down_no = (PercentLinearLayout) findViewById(R.id.ll_down_no);
        //头部编辑监听
        et_search_topbar.addTextChangedListener(this);
        //text搜索文字监听
        tv_right_topbar.setOnClickListener(this);

        // When offline at start, the results area is hidden and no loading dialog is shown. When
        // online, the dialog stays up until getSearchWords gets a successful reply.
        if (!NetUtil.isConnected()) {
            rl.setVisibility(View.INVISIBLE);
            refreshListView.setVisibility(View.INVISIBLE);
        } else {
            showLoadingDialog();
        }

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        iv_hot = (ImageView) findViewById(R.id.iv_hot);
        bt_lishi_clear = (Button) findViewById(R.id.bt_lishi_clear);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        mAdapter = new CourseLiveSearchAdapter(this, mCourseLiveList);
        refreshListView.setAdapter(mAdapter);
        refreshListView.setOnRefreshListener(this);

        getSearchWords();

        listview_lishi = (ListView) findViewById(R.id.listview_lishi);
        listview_lishi.setVisibility(View.VISIBLE);
        liShiAdapter = new CourseLiShiAdapter(this, courseLishi);
        listview_lishi.setAdapter(liShiAdapter);

        // Sized here while courseLishi is still empty. getSearchWords resizes the list once the
        // history words arrive, because this ListView sits inside a ScrollView and would not size
        // itself to its rows.
        setListViewHeightBasedOnChildren(listview_lishi);


        gridview_hotwords = (GridView) findViewById(R.id.gridview_hotwords);
        courseHotWordsAdapter = new CourseHotWordsAdapter(this, courseHotWords);
        gridview_hotwords.setAdapter(courseHotWordsAdapter);

        setOnListener();

        listview_lishi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // setText below fires onTextChanged, which copies the word into keywords. That has
                // to happen before initData so the request searches for the tapped word rather
                // than the previous one.
                scrollView.setVisibility(View.GONE);
                lishi = courseLishi.get(i);
                et_search_topbar.setText(lishi);
                tv_xianshi.setVisibility(View.VISIBLE);
                refreshListView.setVisibility(View.VISIBLE);
                iv_hot.setVisibility(View.GONE);
                rl_lishi.setVisibility(View.GONE);
                gridview_hotwords.setVisibility(View.GONE);
                listview_lishi.setVisibility(View.GONE);
                // Clears the results and returns to page 1, the same reset loadMoreData(true)
                // performs, before the first page of the new word is requested.
                mCourseLiveList.clear();
                mLivePageIndex = 1;
                refreshListView.smoothScrollToPosition(0);
                initData();
                mAdapter.notifyDataSetChanged();
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                tv_xianshi.setText("在全部直播中搜索“" + lishi + "”的结果为:");
                // Stores the chosen word on the server. The local history list shown on screen is
                // not updated by this call.
                saveSearchWord(lishi);
                tv_right_topbar.setText("取消");
            }
        });
        gridview_hotwords.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
                // Same sequence as the history-row handler. setText puts the hot word into
                // keywords through onTextChanged before initData sends it.
                scrollView.setVisibility(View.GONE);
                hot = courseHotWords.get(position);
                et_search_topbar.setText(hot);
                rl_lishi.setVisibility(View.GONE);
                tv_xianshi.setVisibility(View.VISIBLE);
                refreshListView.setVisibility(View.VISIBLE);
                iv_hot.setVisibility(View.GONE);
                gridview_hotwords.setVisibility(View.GONE);
                listview_lishi.setVisibility(View.GONE);
                mCourseLiveList.clear();
                mLivePageIndex = 1;
                refreshListView.smoothScrollToPosition(0);
                initData();
                mAdapter.notifyDataSetChanged();
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                tv_xianshi.setText("在全部直播中搜索“" + hot + "”的结果为:");
                saveSearchWord(hot);
                tv_right_topbar.setText("取消");
            }
        });

        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
                // Position 1 maps to mCourseLiveList index 0 because position - 1 is used below.
                // Any exception raised while building or starting the intent, including an
                // out-of-range index, is caught and nothing happens.
                if (NetUtil.isConnected()) {
                    try {
                        Intent intent;
                        //已购买直接观看，否则进入购买详情
                        CourseLiveSearchBean.DataBean.ResultBean liveItem = mCourseLiveList.get(position - 1);
                        // isBuy equal to 1 opens LiveVideoActivity; any other value opens
                        // BuyDetailsActivity. Both receive the same rid and NetClassId extras.
                        if (1 == liveItem.isBuy) {
                            intent = new Intent();
                            intent.setClass(getApplicationContext(), LiveVideoActivity.class);
                            intent.putExtra("rid", liveItem.rid);
                            intent.putExtra("NetClassId", liveItem.NetClassId);
                            startActivity(intent);
                        } else {
                            intent = new Intent();
                            intent.setClass(getApplicationContext(), BuyDetailsActivity.class);
                            intent.putExtra("rid", liveItem.rid);
                            intent.putExtra("NetClassId", liveItem.NetClassId);
                            startActivity(intent);
                        }
                    } catch (Exception e) {

                    }
                } else {
                    ToastUtils.showShort("网络错误，请检查您的网络");
                }
            }
        });

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        if (refreshLayout != null) {

            // A pull on refreshLayout waits 3000 ms, ends the refresh animation and then
            // re-requests the current page with the current keywords.
            refreshLayout.setRefreshListener(new RefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.refreshComplete();
                            initData();

                        }
                    }, 3000);
                }


            });

        }
        //刷新的头部
        QQRefreshHeader refreshHeader = new QQRefreshHeader(this);
        refreshLayout.setRefreshHeader(refreshHeader);
        // Starts this refresh at once, so a search request for the current keywords is sent about
        // three seconds after the screen opens.
        refreshLayout.autoRefresh();
    }


    /**
     * 设置listview的高
     *
     * @param listview_lishi
     */
    public void setListViewHeightBasedOnChildren(ListView listview_lishi) {
        ListAdapter listAdapter = listview_lishi.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {
            // Builds a fresh row view for each position with no recycled view, so a long history
            // list inflates one view per row on every call.
            View listItem = listAdapter.getView(i, null, listview_lishi);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listview_lishi.getLayoutParams();
        params.height = totalHeight + (listview_lishi.getDividerHeight() * (listview_lishi.getCount() - 1));
        listview_lishi.setLayoutParams(params);
    }


    @Override
    public boolean setSupportFragment() {
        // Tells BaseActivity that this screen hosts no fragments. The fragment-related overrides
        // below return empty values to match.
        return false;
    }

    /**
     * tv_right_topbar gets this listener a second time here. The later registration replaces the
     * one set in onInitView, so the button still has one handler.
     */
    private void setOnListener() {
        tv_right_topbar.setOnClickListener(this);
        layout_no_network.setOnClickListener(this);
        et_search_topbar.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Touching the search box hides the empty-result panel ll_down_no. Returning false
                // lets the EditText still handle the touch and take focus.
                switch (motionEvent.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        if (ll_down_no.getVisibility() == View.VISIBLE) {
                            ll_down_no.setVisibility(View.GONE);
                        }
                        break;
                }
                return false;
            }
        });
        bt_lishi_clear.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The three cases are clearing the whole history, retrying from the no-network panel, and
        // the top-bar button, which either searches or closes the screen.
        switch (view.getId()) {
            case R.id.bt_lishi_clear:
                DataController.getInstance().deleteSearch()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<CourseDiss>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.showShort("清除搜索历史失败");
                            }

                            @Override
                            public void onNext(CourseDiss courseDiss) {
                                Log.e("DELcode", courseDiss.code + "``");
                                Log.e("MSG", courseDiss.message + "```");
                                // Only code 1000000 counts as success. On success the local
                                // history is emptied and its section hidden without asking the
                                // server again; otherwise only the server's message is shown.
                                if (courseDiss.code == 1000000L) {
                                    ToastUtils.showShort(courseDiss.message);
                                    courseLishi.clear();
                                    scrollView.setVisibility(View.GONE);
                                    rl_lishi.setVisibility(View.GONE);
                                    liShiAdapter.notifyDataSetChanged();
                                } else {
                                    ToastUtils.showShort(courseDiss.message);
                                }
                            }
                        });
                break;
            // The no-network panel is shown by the offline branch of the top-bar button. Tapping
            // it repeats that search once the device is connected again, otherwise it only shows
            // the network toast.
            case R.id.nonetwork:
                if (NetUtil.isConnected()) {
                    scrollView.setVisibility(View.GONE);
                    layout_no_network.setVisibility(View.GONE);
                    mAdapter.setKeyWords(et_search_topbar.getText().toString());
                    rl.setVisibility(View.GONE);
                    tv_xianshi.setVisibility(View.VISIBLE);
                    refreshListView.setVisibility(View.VISIBLE);

                    // This clears the list, scrolls to the top and requests the first page with
                    // the current keywords.
                    loadMoreData(true);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    // keywords was set by onTextChanged as the user typed, so the label and the
                    // saved word match the box text unless the box is empty, in which case the
                    // last non-empty word is used.
                    tv_xianshi.setText("在全部直播中搜索“" + keywords + "”的结果为:");
                    saveSearchWord(keywords);
                    tv_right_topbar.setText("取消");
                } else {
                    ToastUtils.showShort("网络错误，请检查您的网络");
                }
                break;
            case R.id.tv_right_topbar:
                // The button's text picks the action: if it equals the search string resource a
                // search runs, and any other text, such as the cancel label set after a search,
                // closes the activity.
                if (NetUtil.isConnected()) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    scrollView.setVisibility(View.GONE);
                    //搜索
                    if (getResources().getString(R.string.search).equals(tv_right_topbar.getText().toString())) {
                        // Passes the typed text to the adapter before the reload, so rows drawn
                        // for the new results use the new word.
                        mAdapter.setKeyWords(et_search_topbar.getText().toString());
                        rl.setVisibility(View.GONE);
                        tv_xianshi.setVisibility(View.VISIBLE);
                        refreshListView.setVisibility(View.VISIBLE);
                        loadMoreData(true);
                        tv_xianshi.setText("在全部直播中搜索“" + keywords + "”的结果为:");
                        saveSearchWord(keywords);
                        tv_right_topbar.setText("取消");
                    } else {
                        finish();
                    }
                } else {
                    //搜索
                    if (getResources().getString(R.string.search).equals(tv_right_topbar.getText().toString())) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        tv_right_topbar.setText("取消");
                        tv_xianshi.setVisibility(View.VISIBLE);
                        tv_xianshi.setText("在全部直播中搜索“" + et_search_topbar.getText().toString() + "”的结果为:");
                        Log.e("wenzi", et_search_topbar.getText().toString());
                        layout_no_network.setVisibility(View.VISIBLE);
                    } else {
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * Does nothing when isReset is false. Callers always pass true, which clears the list, goes
     * back to page 1 and starts a new request.
     */
    private void loadMoreData(boolean isReset) {
        if (isReset) {
            mLivePageIndex = 1;
            mCourseLiveList.clear();
            refreshListView.smoothScrollToPosition(0);
            initData();
        }
    }


    /**
     * Requests page mLivePageIndex for keywords on an IO thread and handles the reply on the main
     * thread. Code 1000000 fills the list and shows it, code 0 shows the empty-result views, and
     * any other code leaves the screen unchanged.
     */
    private void initData() {
        Subscription searchSubscription = DataController.getInstance().getLiveSearch(mLivePageIndex, keywords)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CourseLiveSearchBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures only show a toast. mLivePageIndex has
                        // already been advanced by a load-more, so the next load-more asks for the
                        // page after it.
                        ToastUtils.showShort("网络错误，请检查您的网络");
                    }

                    @Override
                    public void onNext(CourseLiveSearchBean courseLiveLession) {
                        Log.e("code", courseLiveLession.code + "       q");
                        if (courseLiveLession.code == 1000000L) {
                            ArrayList<CourseLiveSearchBean.DataBean.ResultBean> result = courseLiveLession.data.result;
                            // Page 1 replaces the whole list and later pages are appended to it.
                            // data.next says whether a further page can be loaded.
                            if (mLivePageIndex == 1) {
                                mCourseLiveList.clear();
                            }
                            // For example, a page-1 reply with next = 1 sets isLoadMoving true, so
                            // one load-more may request page 2. If page 2 returns next = 0, both
                            // flags end up false and further load-more attempts only show the
                            // no-more-data toast.
                            next = courseLiveLession.data.next;
                            isLoadMoving = next == 1;
                            mCourseLiveList.addAll(result);
                            Log.e("size", mCourseLiveList.size() + "ss");
                            ll_down_no.setVisibility(View.GONE);
                            // A non-empty result hides refreshLayout and ll_down_no and shows the
                            // result list. The code 0 branch below does the opposite.
                            refreshLayout.setVisibility(View.GONE);
                            refreshListView.setVisibility(View.VISIBLE);
                            mAdapter.notifyDataSetChanged();

                        } else if (courseLiveLession.code == 0) {
                            ll_down_no.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.VISIBLE);
                            refreshListView.setVisibility(View.GONE);
                            tv_xianshi.setVisibility(View.VISIBLE);
                            // The title uses the first non-empty value among keywords, lishi and
                            // hotwords. If all three are empty the previous title text stays.
                            if (!TextUtils.isEmpty(keywords)) {
                                tv_xianshi.setText("在全部直播中搜索“" + keywords + "”的结果为:");
                            } else if (!TextUtils.isEmpty(lishi)) {
                                tv_xianshi.setText("在全部直播中搜索“" + lishi + "”的结果为:");
                            } else if (!TextUtils.isEmpty(hotwords)) {
                                tv_xianshi.setText("在全部直播中搜索“" + hotwords + "”的结果为:");
                            }
                        }
                    }
                });
        compositeSubscription.add(searchSubscription);
    }

    /**
     * Shows a progress dialog, asks the server to delete word q, and closes the dialog on both
     * success and failure before updating the history list.
     */
    private void deleteSearchWord(final String q) {
        customDialog1 = new CustomDialog(this, R.layout.dialog_feedback_commit);
        TextView tv_notify_message = (TextView) customDialog1.mContentView.findViewById(R.id.tv_notify_message);
        tv_notify_message.setText("删除搜索历史中...");
        customDialog1.show();

        Subscription desubscribe = DataController.getInstance().deleteSearchWord(q)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bean1>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        customDialog1.dismiss();
                        ToastUtils.showShort("删除搜索历史失败");
                    }

                    @Override
                    public void onNext(Bean1 bean1) {
                        customDialog1.dismiss();

                        long code = bean1.code;
                        Log.e("code", code + "");
                        // 1000000 is the success code, the same value checked by every other reply
                        // handler in this class.
                        if (code == 1000000) {
                            // position1 is the row index saved by the history row's click handler
                            // just before deleteSearchWord was called. The entry is removed only
                            // after the server reports code 1000000.
                            courseLishi.remove(position1);
                            if (courseLishi.size() == 0) {
                                rl_lishi.setVisibility(View.GONE);
                                scrollView.setVisibility(View.GONE);
                            } else {
                                scrollView.setVisibility(View.VISIBLE);
                                rl_lishi.setVisibility(View.VISIBLE);
                            }
                            liShiAdapter.notifyDataSetChanged();
                            ToastUtils.showShort("删除搜索历史成功");
                        } else {
                            ToastUtils.showShort("删除搜索历史失败");
                        }
                        Log.e("list", courseLishi + "");
                    }
                });
        compositeSubscription.add(desubscribe);
    }

    /**
     * Loads the user's saved words and the hot words in one request. Only this reply's success
     * path or its error closes the loading dialog that onInitView opened, so a reply with another
     * code or null data leaves it showing.
     */
    private void getSearchWords() {
        Subscription beanSubscription = DataController.getInstance().getSearchWords()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bean11>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        ToastUtils.showShort("加载失败");
                    }

                    @Override
                    public void onNext(Bean11 bean11) {
                        if (bean11.code == 1000000) {
                            Bean11.Data data = bean11.data;
                            if (data != null) {
                                List<String> hotwords = data.hotwords;
                                List<String> mywords = data.mywords;
                                courseLishi.clear();
                                // A null mywords list leaves the history empty, which hides the
                                // history section below. hotwords is added without a null check.
                                if (data.mywords != null) {
                                    courseLishi.addAll(mywords);
                                }
                                if (courseLishi.size() == 0) {
                                    rl_lishi.setVisibility(View.GONE);
                                    scrollView.setVisibility(View.GONE);
                                } else {
                                    rl_lishi.setVisibility(View.VISIBLE);
                                    scrollView.setVisibility(View.VISIBLE);
                                }
                                courseHotWords.clear();
                                courseHotWords.addAll(hotwords);
                                //取消对话框
                                dismissLoadingDialog();
                                liShiAdapter.notifyDataSetChanged();
                                // Recomputes the history list height now that rows exist, since
                                // the fixed height set in onInitView was computed for an empty
                                // list.
                                setListViewHeightBasedOnChildren(listview_lishi);
                                courseHotWordsAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
        compositeSubscription.add(beanSubscription);
    }

    /**
     * Sends q to the server's history. The reply changes nothing on screen and errors are ignored.
     * The word appears in the local history only when getSearchWords loads the list again.
     */
    private void saveSearchWord(String q) {
        // The dialog is built and its message set, but show() is not called on it here.
        CustomDialog customDialog = new CustomDialog(this, R.layout.dialog_feedback_commit);
        TextView tv_notify_message = (TextView) customDialog.mContentView.findViewById(R.id.tv_notify_message);
        tv_notify_message.setText("保存搜索记录...");
        Subscription subscription = DataController.getInstance().saveSearchWord(q)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bean1>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Bean1 bean1) {
                        if (bean1.code == 1000000) {
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    @Override
    protected int getFragmentContainerId(int clickId) {
        // Returns 0 because no fragments are hosted, matching setSupportFragment returning false.
        return 0;
    }

    @Override
    public Serializable getDataFromActivity(String tag) {
        return null;
    }

    @Override
    public void updateDataFromFragment(String tag, Object data) {

    }

    @Override
    public void onFragmentClickEvent(int clickId, Bundle params) {

    }

    /**
     * Both word lists are emptied every time the screen resumes, and their adapters are told. When
     * offline, the results area is hidden again, the same way onInitView hides it.
     */
    @Override
    public void onResume() {
        // getSearchWords is called only from onInitView. Its reply normally arrives after the
        // first onResume, so on first launch the lists it fills are the ones shown.
        super.onResume();
        courseHotWords.clear();
        courseLishi.clear();
        liShiAdapter.notifyDataSetChanged();
        courseHotWordsAdapter.notifyDataSetChanged();
        if (!NetUtil.isConnected()) {
            rl.setVisibility(View.INVISIBLE);
            refreshListView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 下拉刷新数据
     */
    @Override
    public void onDownPullRefresh() {
        // Runs on an AsyncTask: the background step sleeps one second, resets to page 1 and starts
        // initData. The reply is still delivered on the main thread through observeOn, while
        // onPostExecute hides the pull header without waiting for that reply.
        mAsyncTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                SystemClock.sleep(1 * 1000);
                mLivePageIndex = 1;
                initData();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (refreshListView != null) {
                    refreshListView.hideHeaderView();
                }
            }
        };
        mAsyncTask.execute();
    }

    /**
     * 上拉加载更多数据
     */
    @Override
    public void onLoadingMore() {
        // The background step sleeps one second and then requests the next page only if both next
        // == 1 and isLoadMoving hold. It sets next to 0 right after starting the request, so a
        // second pull before the reply arrives does not request yet another page.
        execute = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                SystemClock.sleep(1 * 1000);
                if (next == 1 && isLoadMoving) {
                    mLivePageIndex++;
                    if (CourseLiveSearchActivity.this != null) {
                        initData();
                    }
                    next = 0;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // The toast needs next == 0 and isLoadMoving false. Right after a request is
                // started, isLoadMoving is still true until the reply arrives, so the toast
                // appears only when the last reply already said there was no next page.
                if (next == 0 && !isLoadMoving && CourseLiveSearchActivity.this != null) {
                    ToastUtils.showShort("没有更多数据了");
                }
                // Refreshes the list now, even though the requested page may arrive later.
                // initData's onNext refreshes it again when it does.
                mAdapter.notifyDataSetChanged();
                refreshListView.hideFooterView();
            }
        };
        execute.execute();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        if (charSequence.length() > 0) {
            // Compares against the cancel string resource. After a search, onClick sets the cancel
            // label as a literal string, so the switch back to search depends on that literal
            // matching the resource text.
            if (getResources().getString(R.string.solnevik_dialog_cancel).equals(tv_right_topbar.getText())) {
                tv_right_topbar.setText(R.string.search);
            }
            keywords = et_search_topbar.getText().toString();

        } else {
            tv_right_topbar.setText(R.string.solnevik_dialog_cancel);
            ll_down_no.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void afterTextChanged(Editable editable) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.dismissLoadingDialog();
        RxUtils.unsubscribeIfNotNull(compositeSubscription);
    }

    public void dismissLoadingDialog() {
        // Walks the parent chain until it reaches null, so activity is always null when this loop
        // ends. The dialog below is closed whatever the chain was.
        while (activity != null) {
            activity = activity.getParent();
        }
        try {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("AlertDialog  Exception:", "" + e.getMessage());
        }
    }

    /**
     * Creates the loading dialog once, reuses it on later calls, and shows it. activity is set to
     * this just before the null check, so the check always passes.
     */
    private void showLoadingDialog() {

        activity = this;
        if (activity != null) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new CustomDialog(this, R.layout.dialog_type2);
                TextView tv_notify_message = (TextView) mLoadingDialog.mContentView.findViewById(R.id.tv_notify_message);
                tv_notify_message.setText("加载中");
            }
            mLoadingDialog.show();

        }
    }

    /**
     * Renders courseHotWords as one text cell per word in the grid. It holds the same list
     * instance as the activity, so the activity's clear and addAll followed by
     * notifyDataSetChanged refresh the grid.
     */
    public class CourseHotWordsAdapter extends BaseAdapter {

        private final ArrayList<String> courseHotWord;
        private Context mContext;
        private LayoutInflater mInflater;

        public CourseHotWordsAdapter(CourseLiveSearchActivity courseLiveSearchActiivty, ArrayList<String> courseHotWords) {
            this.mContext = courseLiveSearchActiivty;
            this.mInflater = LayoutInflater.from(mContext);

            courseHotWord = courseHotWords;

        }

        @Override
        public int getCount() {
            return courseHotWord.size();
        }

        @Override
        public Object getItem(int i) {
            return courseHotWord.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            // The word for this position is also written to the activity's hotwords field, which
            // initData reads as a fallback title.
            hotwords = courseHotWord.get(position);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.gridview_item_hotwords, null);
                holder.bt_grid = (TextView) convertView.findViewById(R.id.bt_grid);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // convertView is either recycled or just inflated here, so this branch always runs.
            if (convertView != null) {
                holder.bt_grid.setText(hotwords);
            }
            return convertView;
        }


    }

    /**
     * One holder type is shared by both adapters. The hot-word grid fills only bt_grid, and the
     * history list fills the other three fields.
     */
    class ViewHolder {
        public TextView bt_grid;
        public TextView tv_lishi;
        public ImageView iv_lishi;
        public PercentRelativeLayout rl_rl_iv_lishi;
    }


    /**
     * Renders each history word with a delete icon. The icon and the layout around it both start a
     * server-side delete of that row's word through deleteSearchWord.
     */
    public class CourseLiShiAdapter extends BaseAdapter {

        private final ArrayList<String> courseLishi1;
        private String item;
        private Context mContext;
        private LayoutInflater mInflater;

        public CourseLiShiAdapter(CourseLiveSearchActivity courseLiveSearchActiivty, ArrayList<String> courseLishi) {
            this.mContext = courseLiveSearchActiivty;
            this.mInflater = LayoutInflater.from(mContext);
            courseLishi1 = courseLishi;
        }

        @Override
        public int getCount() {

            return courseLishi1.size();
        }

        @Override
        public Object getItem(int position) {
            // Reads the activity's courseLishi directly instead of courseLishi1. Both refer to the
            // same list, so the result is the same.
            return courseLishi.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Recycled rows get a fresh delete listener on every bind, so each listener captures the
         * current position and not the one from when the row was first created.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {

                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.course_search_lishi, null);
                holder.tv_lishi = (TextView) convertView.findViewById(R.id.tv_lishi);
                holder.iv_lishi = (ImageView) convertView.findViewById(R.id.iv_lishi);
                holder.rl_rl_iv_lishi = (PercentRelativeLayout) convertView.findViewById(R.id.rl_iv_lishi);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            item = courseLishi.get(position);

            if (convertView != null) {

                holder.tv_lishi.setText(item);
                holder.iv_lishi.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        //删除搜索历史
                        position1 = position;
                        // position1 is set before the request so the reply removes this row's
                        // index. The word is read at tap time from the shared list.
                        deleteSearchWord(courseLishi.get(position));
                        // This check runs as soon as the request is sent, so courseLishi still
                        // holds the entry being deleted. deleteSearchWord's onNext sets the
                        // visibility again after the removal.
                        if (courseLishi.size() == 0) {
                            rl_lishi.setVisibility(View.GONE);
                            scrollView.setVisibility(View.GONE);
                        } else {
                            rl_lishi.setVisibility(View.VISIBLE);
                            scrollView.setVisibility(View.VISIBLE);
                        }
                    }
                });


                // Same delete path as the icon above, so the whole area around the icon accepts
                // the tap.
                holder.rl_rl_iv_lishi.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        //删除搜索历史
                        position1 = position;
                        deleteSearchWord(courseLishi.get(position));
                        // Same immediate check as the icon handler: the list still contains the
                        // word here, and the delete reply sets the final visibility.
                        if (courseLishi.size() == 0) {
                            rl_lishi.setVisibility(View.GONE);
                            scrollView.setVisibility(View.GONE);
                        } else {
                            rl_lishi.setVisibility(View.VISIBLE);
                            scrollView.setVisibility(View.VISIBLE);
                        }
                    }
                });

            }


            return convertView;
        }


    }

}
