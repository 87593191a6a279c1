/*
 * Shows a paged list of courses for the category, order, date and price filter passed in the
 * launching Intent, and keeps the fetched lessons in mLessons. onInitView reads the extras and
 * wires up the XListView and the no-network panel. onLoadData requests the first page and starts a
 * one-second timer. The loadData observer replaces or appends pages and switches pull-to-load on
 * or off, while each timer tick counts down sale seconds on rush lessons, skipping ticks while
 * isLoading is set. Requests and timers are collected in compositeSubscription and released in
 * onDestroy.
 */
package com.melnono.zhuantiku.sydw.business.lessons;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.lessons.adapter.SubsetAdapter;
import com.melnono.zhuantiku.sydw.business.lessons.bean.Courses;
import com.melnono.zhuantiku.sydw.business.lessons.bean.Lessons;
import com.melnono.zhuantiku.sydw.business.main.MainTabActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.BuyDetailsActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.LiveVideoActivity;
import com.melnono.zhuantiku.sydw.network.ServiceProvider;
import com.melnono.zhuantiku.sydw.utils.RxUtils;
import com.melnono.zhuantiku.sydw.view.CustomDialog;
import com.solnevik.netschoolcommonlib.customview.XListView;
import com.solnevik.netschoolcommonlib.network.BaseResponseModel;
import com.solnevik.netschoolcommonlib.ui.BaseActivity;
import com.solnevik.netschoolcommonlib.utils.Method;
import com.solnevik.netschoolcommonlib.utils.NetUtil;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 分类课程列表Activity
 *         <p/>
 *         课程的列表界面
 */
public class ShoppingSubsetActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private ImageButton ac_subset_ib_back;
    private TextView tv_subset_title;
    private XListView mListView;
    private LinearLayout layout_no_network;
    private RelativeLayout ac_subset_top;
    private CustomDialog mDailyDialog;
    private SubsetAdapter mAdapter;
    private String mShortTitle  ;
    private String title  ;
    /**
     * Lessons gathered across pages: a page-1 response clears the list, each page is then
     * appended, and the whole list is handed to the adapter again.
     */
    private ArrayList<Lessons> mLessons = new ArrayList<>();

    /**
     * Set when a request starts and cleared in onCompleted or onError; refresh, load-more, item
     * taps and countdown ticks all check it, so the list is not changed or read while a response
     * is pending.
     */
    private boolean isLoading = false;
    /**
     * Mirrors the server's next flag from the last response; onLoadMore only requests another page
     * while it is true.
     */
    private boolean hasMore = true;
    /**
     * These 1000 defaults never reach a request, because getParams_2 overwrites them with Intent
     * extras, which fall back to 0 when absent.
     */
    private int mOrderId = 1000;
    private int mCategoryId = 1000;
    private int mDateid = 1000;
    private int mPriceid = 1000;
    /**
     * Next page to request; onRefresh resets it to 1, and it only grows when a response reports
     * another page.
     */
    private int mPage = 1;

    @Override
    protected int onSetRootViewId() {
        return R.layout.activity_course_subset;
    }

    @Override
    public boolean setSupportFragment() {
        return false;
    }

    @Override
    protected int getFragmentContainerId(int id) {
        return 0;
    }

    @Override
    public Serializable getDataFromActivity(String flag) {
        return null;
    }

    @Override
    public void updateDataFromFragment(String flag, Object obj) {

    }

    @Override
    public void onFragmentClickEvent(int id, Bundle bundle) {

    }

    @Override
    protected void onInitView() {
        // Must run before the views are filled, so that mShortTitle is set when the title text is
        // assigned.
        getParams_2();
        ac_subset_ib_back = (ImageButton) findViewById(R.id.ac_subset_ib_back);
        tv_subset_title = (TextView) findViewById(R.id.tv_subset_title);
        layout_no_network = (LinearLayout) findViewById(R.id.nonetwork);
        mListView = (XListView) findViewById(R.id.lv_subset);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        tv_subset_title.setText(mShortTitle);
        showLoadingDialog();
        mAdapter = new SubsetAdapter(this);
        // Turns off the pull-to-load enabled a few lines above; it stays off until a response
        // reports next == 1.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setOnItemClickListener(this);
        if (!NetUtil.isConnected())
            mListView.setVisibility(View.INVISIBLE);
        mListView.setAdapter(mAdapter);
        if (NetUtil.isConnected()) {
            layout_no_network.setVisibility(View.GONE);
        } else {
            layout_no_network.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.INVISIBLE);
        }
        // Retry panel: with a connection it hides itself, shows the list and loading dialog,
        // reloads the current page and starts a countdown timer; without one it only shows a
        // toast.
        layout_no_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetUtil.isConnected()) {
                    layout_no_network.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    showLoadingDialog();
                    mDailyDialog.show();
                    loadData(mOrderId, mCategoryId, mDateid, mPriceid, mPage, title);
                    startCountDownTask();
                } else {
                    ToastUtils.showShort("网络错误，请检查您的网络");
                }
            }
        });

    }

    private void getParams_2() {
        // shortTitle is shown as the heading, while title is sent to the server under the
        // "shortTitle" key.
        mShortTitle = getIntent().getStringExtra("shortTitle");
        title = getIntent().getStringExtra("title");
        // Each filter id falls back to 0 when its extra is missing.
        mOrderId = getIntent().getIntExtra("mOrderId", 0);
        mCategoryId = getIntent().getIntExtra("tempCategoryId", 0);
        mDateid = getIntent().getIntExtra("tempDateid", 0);
        mPriceid = getIntent().getIntExtra("tempPriceid", 0);
    }

    private void showLoadingDialog() {
        // The dialog is created once and reused by every later call.
        if (mDailyDialog == null) {
            mDailyDialog = new CustomDialog(this, R.layout.dialog_type2);
            TextView tvMessage = (TextView) mDailyDialog.mContentView
                    .findViewById(R.id.tv_notify_message);
            tvMessage.setText("正在加载");
        }
        mDailyDialog.show();
    }

    public void dismissLoadingDialog() {

        // Called from asynchronous callbacks, so any exception from dismiss is logged rather than
        // thrown.
        try {
            if (mDailyDialog != null) {
                mDailyDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("AlertDialog  Exception:", e.getMessage() + "");
        }
    }

    @Override
    protected void onLoadData() {

        // The first request uses the page left at 1, and the countdown timer runs for as long as
        // the activity's subscriptions live.
        loadData(mOrderId, mCategoryId, mDateid, mPriceid, mPage, title);
        startCountDownTask();
    }

    private void loadData(int orderId, int categoryId, int dateId, int priceId, int page,String
            title) {
        isLoading = true;
        Map<String, String> params = new HashMap<>();
        // Every parameter is sent as a string, so the ints are converted with + "".
        params.put("orderid", orderId + "");
        params.put("categoryid", categoryId + "");
        params.put("dateid", dateId + "");
        params.put("priceid", priceId + "");
        params.put("page", page + "");
        params.put("shortTitle",title);
        // The request runs on the io scheduler, and results arrive on the main thread, so the
        // callbacks can touch views.
        Subscription subscription = ServiceProvider.getHttpService().getCourses(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponseModel<Courses>>() {
                    @Override
                    public void onCompleted() {
                        // Both end callbacks close the dialog, stop the list's refresh and
                        // load-more indicators and clear isLoading; onError shows no message.
                        dismissLoadingDialog();
                        mListView.stopRefresh();
                        mListView.stopLoadMore();
                        isLoading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        mListView.stopRefresh();
                        mListView.stopLoadMore();
                        isLoading = false;
                    }

                    @Override
                    public void onNext(BaseResponseModel<Courses> coursesBaseResponseModel) {
                        // Only code 1000000 changes the list; code 0 shows a network toast, and
                        // any other code is ignored.
                        if (coursesBaseResponseModel.code == 1000000) {
                            Courses courses = coursesBaseResponseModel.data;
                            if (courses != null) {
                                List<Lessons> lessons = courses.result;
                                if (lessons != null) {
                                    for (int i = 0; i < lessons.size(); i++) {
                                        // The sale start and end strings become numeric counters,
                                        // which refreshData lowers by one on each tick.
                                        lessons.get(i).lSaleStart = Method.parseInt(lessons.get(i)
                                                .saleStart);
                                        lessons.get(i).lSaleEnd = Method.parseInt(lessons.get(i).saleEnd);
                                    }
                                    // Checked before mPage is advanced below, so only a first-page
                                    // response replaces the list.
                                    if (mPage == 1) {
                                        mLessons.clear();
                                    }
                                    // Example: page 1 returns next = 1, so mPage becomes 2 and
                                    // pull-to-load is enabled. The next onLoadMore requests page
                                    // 2, which is appended. A page with next other than 1 disables
                                    // pull-to-load and clears hasMore.
                                    if (courses.next == 1) {
                                        mPage++;
                                        hasMore = true;
                                        mListView.setPullLoadEnable(true);
                                    } else {
                                        mListView.setPullLoadEnable(false);
                                        hasMore = false;
                                    }
                                    mLessons.addAll(lessons);
                                    mAdapter.setData(mLessons);
                                }
                            }
                        } else if (coursesBaseResponseModel.code == 0) {
                            ToastUtils.showShort("网络错误，请检查您的网络");
                        }
                    }
                });
        compositeSubscription.add(subscription);

    }


    /**
     * 开启定时器任务，定时刷新时间
     */
    private void startCountDownTask() {
        // Emits once a second without end; the subscription is added to compositeSubscription so
        // onDestroy can stop it.
        Subscription timeSubscription = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        refreshData();
                    }
                });
        compositeSubscription.add(timeSubscription);
    }

    /**
     * 刷新倒计时时间
     */
    private void refreshData() {
        // Ticks while a request is pending are dropped rather than queued, so the counters pause
        // during loading.
        if (isLoading) {
            return;
        }
        for (Lessons lesson : mLessons) {
            // Only lessons with isRushClass == 1 count down. The start counter runs first, and the
            // end counter only once the start has reached 0. Example: start 2 and end 5 give 1/5,
            // 0/5, then 0/4.
            if (lesson.isRushClass == 1) {
                if (lesson.lSaleStart > 0) {
                    lesson.lSaleStart--;
                } else if (lesson.lSaleEnd > 0) {
                    lesson.lSaleEnd--;
                }
            }
        }
        // The whole list is passed to the adapter on each tick, so the visible countdowns are
        // redrawn every second.
        mAdapter.setData(mLessons);
    }


    public void onClick(View v) {
        // Closes the loading dialog, opens MainTabActivity and finishes this screen.
        dismissLoadingDialog();
        Intent intent = new Intent(ShoppingSubsetActivity.this, MainTabActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isLoading) {
            return;
        }
        if (Method.isFastDoubleClick()) {
            return;
        }
        // The tapped position is shifted down by one to index mLessons, so row 1 maps to the first
        // lesson.
        Lessons lesson = mLessons.get(position - 1);
        if (NetUtil.isConnected()) {
            Intent intent = null;
            // Bought lessons (isBuy == 1) open LiveVideoActivity and all others open
            // BuyDetailsActivity; both receive rid under the "rid" and "NetClassId" keys.
            if (lesson.isBuy == 1) {
                intent = new Intent(ShoppingSubsetActivity.this, LiveVideoActivity.class);
                intent.putExtra("rid", lesson.rid);
                intent.putExtra("NetClassId", lesson.rid);
            } else {
                intent = new Intent(ShoppingSubsetActivity.this, BuyDetailsActivity.class);
                intent.putExtra("rid", lesson.rid);
                intent.putExtra("NetClassId", lesson.rid);
            }
            startActivity(intent);
        } else {
            ToastUtils.showShort("网络错误，请检查您的网络");
        }

    }

    @Override
    public void onRefresh() {
        if (NetUtil.isConnected()) {
            if (!isLoading) {
                // Resetting to page 1 makes the response clear mLessons before adding the new
                // results.
                mPage = 1;
                loadData(mOrderId, mCategoryId, mDateid, mPriceid, mPage, title);
            }
        } else {
            // Without a connection, the indicator is stopped here, because no request will end it.
            if (!isLoading) {
                mListView.stopRefresh();
                ToastUtils.showShort("网络错误，请检查您的网络");
            }
        }
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            if (hasMore) {
                // Uses the current mPage, which the last response already advanced to the next
                // page.
                loadData(mOrderId, mCategoryId, mDateid, mPriceid, mPage, title);
            } else {
                mListView.stopLoadMore();
                ToastUtils.showShort("没有更多数据了");
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending course request and the countdown timer so that they stop calling
        // back into this activity.
        RxUtils.unsubscribeIfNotNull(compositeSubscription);
    }
}
