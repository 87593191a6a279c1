/*
 * Shows a paged, sortable and filterable list of courses fetched from the server, and opens a
 * detail, video or subset screen when a row is tapped. Sort and filter choices come from a popup
 * bar with two tabs. Filter picks are staged in temp ids and copied into the committed ids only by
 * the footer button, and every reload sends the committed values with a page number. A page-1
 * response replaces the list, later pages append to it, and mPage moves on while the server
 * reports more pages. A one-second ticker counts down the sale values of rush lessons between
 * loads, an event bus marks lessons bought elsewhere, and all subscriptions share one composite
 * that is released in onDestroy.
 */
package com.melnono.zhuantiku.sydw.business.lessons;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.lessons.adapter.ListFilterAdapter;
import com.solnevik.netschoolcommonlib.customview.ListSortAdapter;
import com.melnono.zhuantiku.sydw.business.lessons.adapter.ShoppingAdapter;
import com.melnono.zhuantiku.sydw.business.lessons.bean.Courses;
import com.melnono.zhuantiku.sydw.business.lessons.bean.Lessons;
import com.melnono.zhuantiku.sydw.business.lessons.view.PopupBar;
import com.melnono.zhuantiku.sydw.business.main.MainTabActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.BuyDetailsActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.LiveVideoActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.QQRefreshHeader;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.RefreshLayout;
import com.melnono.zhuantiku.sydw.event.Event;
import com.melnono.zhuantiku.sydw.network.ServiceProvider;
import com.melnono.zhuantiku.sydw.utils.MyRxBus;
import com.melnono.zhuantiku.sydw.utils.RxUtils;
import com.melnono.zhuantiku.sydw.utils.SydwSpUtils;
import com.melnono.zhuantiku.sydw.view.CustomDialog;
import com.solnevik.netschoolcommonlib.customview.XListView;
import com.solnevik.netschoolcommonlib.network.BaseResponseModel;
import com.solnevik.netschoolcommonlib.ui.BaseFragment;
import com.solnevik.netschoolcommonlib.utils.DisplayUtil;
import com.solnevik.netschoolcommonlib.utils.Method;
import com.solnevik.netschoolcommonlib.utils.NetUtil;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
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
import rx.subscriptions.CompositeSubscription;

/**
 * 下拉列表购物模板区域
 */
public class ShoppingFragment extends BaseFragment implements
        AdapterView.OnItemClickListener,
        ListFilterAdapter.OnFilterSelectListener, XListView.IXListViewListener {


    private LinearLayout layout_no_network;
    private PopupBar mPopupBar;
    private MyRxBus mRxBus;
    private RefreshLayout refreshLayout;
    /**
     * Labels of the sort list. A row's position indexes this array, and the sort click handler
     * maps positions 0 to 3 to order ids 1000, 3, 2 and 1.
     */
    private String[] sorts = {"综合排序", "上架时间", "价格由高到低", "价格由低到高"};
    /**
     * Tab titles of the popup bar, in the same order as the two views passed to setPopupMenu: the
     * sort list, then the filter list.
     */
    private String[] headers = {"综合排序", "筛选"};
    // sort section
    private int mOrderId = 1000;
    /**
     * Committed filter values sent with each load. 1000 is the value the first option of each
     * filter group maps to.
     */
    private int mCategoryId = 1000;
    //时间
    private int mDateid = 1000;
    //价格
    private int mPriceid = 1000;
    //页码
    private int mPage = 1;

    /**
     * Staged filter picks written by onSelected. They reach the committed ids only through the
     * footer button, and they are reset to the committed ids whenever the popup closes.
     */
    private int tempCategoryId = 1000;
    private int tempDateid = 1000;
    private int tempPriceid = 1000;


    private CompositeSubscription compositeSubscription;
    private Subscription mTimeSubscription;
    private XListView mListView;
    private ShoppingAdapter mShoppingAdapter;

    private CustomDialog mDailyDialog;
    private LinearLayout mNoData;

    /**
     * Set by the footer button so that the close callback keeps the filter picks it confirmed. It is
     * cleared on every close.
     */
    private boolean confirm = false;

    /**
     * True from the start of a request until it completes or fails. Meanwhile it blocks row taps,
     * pull-refresh, load-more and the countdown tick.
     */
    private boolean isLoading = false;
    /**
     * Mirrors the server's next flag from the last successful page. Load-more only sends a request
     * while it is true.
     */
    private boolean hasMore = true;
    /**
     * The list shown by the adapter. It is owned here and passed whole to setData after every
     * change.
     */
    private List<Lessons> mLessons = new ArrayList<>();
    private int clickPosition = 0;

    public ShoppingFragment() {
    }

    public static ShoppingFragment newInstance() {
        ShoppingFragment fragment = new ShoppingFragment();
        return fragment;
    }

    @Override
    public int onSetRootViewId() {
        return R.layout.fragment_shopping;
    }

    @Override
    protected void onInitView() {
        layout_no_network = (LinearLayout) rootView.findViewById(R.id.nonetwork);
        // Gets a fresh composite when the old one was unsubscribed, so a view rebuilt after
        // onDestroy can still register subscriptions.
        compositeSubscription = RxUtils.getNewCompositeSubIfUnsubscribed(compositeSubscription);
        mPopupBar = (PopupBar) rootView.findViewById(R.id.fragment_shop_popup);
        mListView = (XListView) rootView.findViewById(R.id.fg_shop_lv);
        mNoData = (LinearLayout) rootView.findViewById(R.id.ll_data_no);

        mShoppingAdapter = new ShoppingAdapter(mActivity);
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mListView.setAdapter(mShoppingAdapter);
        mListView.setOnItemClickListener(this);

        // Loading dialog shown before each reload started from the UI. It is dismissed when the
        // request ends, whether it succeeds or fails.
        mDailyDialog = new CustomDialog(mActivity, R.layout.dialog_type2);

        refreshLayout = (RefreshLayout)rootView.findViewById(R.id.refreshLayout);
        ((TextView) mDailyDialog.mContentView.findViewById(R.id.tv_notify_message)).setText("正在加载");

        // Must run after refreshLayout is looked up above, because it sets up that layout's
        // listener and header.
        deployChoiceBox();

        if (NetUtil.isConnected()) {
            layout_no_network.setVisibility(View.GONE);
        } else {
            // When offline, a stored preference decides whether the no-network panel is shown or
            // the list is shown instead.
            boolean suggestJJStart= SydwSpUtils.getYcxianshi();
            if(suggestJJStart) {
                layout_no_network.setVisibility(View.VISIBLE);
            }else {
                layout_no_network.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }
        }

        // Tapping the panel retries only once a connection exists. It reloads the current page and
        // restarts the countdown timer.
        layout_no_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetUtil.isConnected()) {
                    layout_no_network.setVisibility(View.GONE);
                    mDailyDialog.show();
                    loadData(mOrderId, mCategoryId, mDateid, mPriceid, mPage);
                    startCountDownTask();
                } else {
                    ToastUtils.showShort("网络错误，请检查您的网络");
                }
            }
        });

        mRxBus = MyRxBus.getDefault();

        // The bus subscription is added to the composite so it ends with the fragment in
        // onDestroy.
        compositeSubscription.add(mRxBus.toObservable(Object.class).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof Event.ViewFreeCourseEvent) {
                    // Marks the enrolled lesson as bought, wherever it was enrolled from. The list
                    // has one leading row, so lesson i is list position i + 1.
                    String enrolled = String.valueOf(((Event.ViewFreeCourseEvent) o).courseId);
                    for (int i = 0; i < mLessons.size(); i++) {
                        if (enrolled.equals(mLessons.get(i).NetClassId)) {
                            mLessons.get(i).isBuy = 1;
                            // getChildAt takes an index among the visible rows, so the first
                            // visible position is subtracted. With position 5 at the top, lesson 6
                            // sits at list position 7 and is child 2.
                            mShoppingAdapter.notifyItemChanged(mListView.getChildAt(i + 1 - mListView.getFirstVisiblePosition()), i);
                        }
                    }
                }
            }
        }));
    }

    @Override
    protected void onLoadData() {
        // The first load shows the dialog, fetches the current page and starts the countdown that
        // keeps rush-lesson times moving.
        mDailyDialog.show();
        loadData(mOrderId, 8, mDateid, mPriceid, mPage);
        startCountDownTask();
    }

    /**
     * Sends the sort, date, price and page values as strings, and the category param is always 8.
     * The request runs on the io scheduler and its callbacks run on the main thread.
     */
    private void loadData(int orderId, int categoryId, int dateId, int priceId, int page) {
        isLoading = true;
        Map<String, String> params = new HashMap<>();
        params.put("orderid", orderId + "");
        params.put("categoryid", 8 + "");
        params.put("dateid", dateId + "");
        params.put("priceid", priceId + "");
        params.put("page", page + "");

        // Added to the composite below so an unfinished request is dropped when the fragment is
        // destroyed.
        Subscription subscribe = ServiceProvider.getHttpService().getCourses(params).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponseModel<Courses>>() {
                    @Override
                    public void onCompleted() {
                        // Both end callbacks dismiss the dialog and stop the list's refresh and
                        // load-more indicators, so no spinner stays up after success or failure.
                        if(mDailyDialog != null && mDailyDialog.isShowing()){
                            mDailyDialog.dismiss();
                        }
                        isLoading = false;
                        mListView.stopLoadMore();
                        mListView.stopRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(mDailyDialog != null && mDailyDialog.isShowing()){
                            mDailyDialog.dismiss();
                        }
                        mListView.stopLoadMore();
                        mListView.stopRefresh();
                        isLoading = false;
                    }

                    @Override
                    public void onNext(BaseResponseModel<Courses> coursesBaseResponseModel) {
                        // Only code 1000000 fills the list and only code 0 shows the empty view.
                        // Any other code leaves the list and the views as they were.
                        if (coursesBaseResponseModel.code == 1000000) {
                            mNoData.setClickable(false);
                            mNoData.setFocusable(false);
                            mNoData.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.GONE);

                            Courses courses = coursesBaseResponseModel.data;
                            if (courses != null) {
                                List<Lessons> lessons = courses.result;
                                if (lessons != null) {
                                    // mPage is checked before the increment below, so the response
                                    // to a page-1 request replaces the list while later pages
                                    // append to it.
                                    if (mPage == 1) {
                                        mLessons.clear();
                                    }

                                    // Sale start and end arrive as strings. They are parsed into
                                    // the counters that refreshData decrements every second.
                                    for (int i = 0; i < lessons.size(); i++) {
                                        lessons.get(i).lSaleStart = Method.parseInt(lessons.get(i).saleStart);
                                        lessons.get(i).lSaleEnd = Method.parseInt(lessons.get(i).saleEnd);
                                    }

                                    // When next is 1, mPage moves to the following page, so mPage
                                    // names the page that load-more will fetch. For example, after
                                    // page 1 arrives with next 1, mPage is 2.
                                    if (courses.next == 1) {
                                        mPage++;
                                        hasMore = true;
                                        mListView.setPullLoadEnable(true);
                                    } else {
                                        mListView.setPullLoadEnable(false);
                                        hasMore = false;
                                    }
                                    mLessons.addAll(lessons);
                                    mShoppingAdapter.setData(mLessons);
                                }
                            }
                        } else if (coursesBaseResponseModel.code == 0) { //暂无课程
                            mNoData.setClickable(true);
                            mNoData.setFocusable(true);
                            mNoData.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
        compositeSubscription.add(subscribe);
    }

    private void deployChoiceBox(){
        // The footer button's height is one eighth of the screen width, for example 135 px on a
        // 1080 px wide screen. It falls back to 22 when that share rounds to 0.
        int height = DisplayUtil.getScreenWidth();
        if (height / 8 == 0){
            height = 22;
        }else{
            height = height/8;
        }
        List<View> popupViews = new ArrayList<>();
        // sort list view
        ListView sortListView = new ListView(mActivity);
        sortListView.setDividerHeight(0);
        final ListSortAdapter downAdapter = new ListSortAdapter(mActivity, Arrays.asList(sorts));
        sortListView.setAdapter(downAdapter);

        // filter view
        TextView textView = new TextView(mActivity);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = height;
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(ContextCompat.getColor(mActivity,R.color.text_color_dark));
        textView.setBackgroundColor(ContextCompat.getColor(mActivity,R.color.white));
        textView.setText("确定");

        ListView filterListView = new ListView(mActivity);
        filterListView.setDividerHeight(0);
        // The filter adapter reports each pick through onSelected, and setEnsure tells it whether
        // the current picks were confirmed.
        final ListFilterAdapter adapter = new ListFilterAdapter(mActivity);
        adapter.setSelectListener(this);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches commit the staged filters, reset to page 1, reload and close the
                // popup, and the offline branch also shows a toast. confirm is set before
                // closeMenu so the close callback keeps the confirmed picks in the adapter.
                if (NetUtil.isConnected()) {
                    confirm = true;
                    adapter.setEnsure(true);
                    mCategoryId = tempCategoryId;
                    mDateid = tempDateid;
                    mPriceid = tempPriceid;
                    mDailyDialog.show();
                    mPage = 1;
                    loadData(mOrderId, mCategoryId, mDateid, mPriceid, mPage);
                    mPopupBar.closeMenu();
                } else {
                    confirm = true;
                    adapter.setEnsure(true);
                    mCategoryId = tempCategoryId;
                    mDateid = tempDateid;
                    mPriceid = tempPriceid;
                    mDailyDialog.show();
                    mPage = 1;
                    loadData(mOrderId, mCategoryId, mDateid, mPriceid, mPage);
                    mPopupBar.closeMenu();
                    ToastUtils.showShort("网络错误，请检查您的网络");
                }
            }
        });
        // The button is added as a footer of the filter list, so it sits after the filter rows and
        // scrolls with them.
        filterListView.addFooterView(textView);
        filterListView.setAdapter(adapter);


        popupViews.add(sortListView);
        popupViews.add(filterListView);

        // sort item click: update tab text and order, then reload
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Online or not, a sort tap checks the row, puts its label on the tab, sets the
                // order id and reloads from page 1. Position 0 shows the header title instead of
                // its own label, and offline a toast is shown first.
                if (NetUtil.isConnected()) {
                    downAdapter.setCheckItem(position);
                    mPopupBar.setTabText(position == 0 ? headers[0] : sorts[position]);
                    mPopupBar.closeMenu();
                    switch (position) {
                        case 0: {
                            mOrderId = 1000;
                            break;
                        }
                        case 1:
                            mOrderId = 3;
                            break;
                        case 2:
                            mOrderId = 2;
                            break;
                        case 3:
                            mOrderId = 1;
                            break;
                    }
                    mDailyDialog.show();
                    mPage = 1;
                    loadData(mOrderId, mCategoryId, mDateid, mPriceid, mPage);
                } else {
                    ToastUtils.showShort("网络错误，请检查您的网络");

                    downAdapter.setCheckItem(position);
                    mPopupBar.setTabText(position == 0 ? headers[0] : sorts[position]);
                    mPopupBar.closeMenu();
                    switch (position) {
                        case 0: {
                            mOrderId = 1000;
                            break;
                        }
                        case 1:
                            mOrderId = 3;
                            break;
                        case 2:
                            mOrderId = 2;
                            break;
                        case 3:
                            mOrderId = 1;
                            break;
                    }
                    mDailyDialog.show();
                    mPage = 1;
                    loadData(mOrderId, mCategoryId, mDateid, mPriceid, mPage);
                }
            }
        });

        // The order of popupViews must match headers: tab 0 opens the sort list and tab 1 opens
        // the filter list.
        mPopupBar.setPopupMenu(Arrays.asList(headers), popupViews);

        // call back for dismiss sure button click or popup dissmiss
        mPopupBar.setChangeListener(new PopupBar.onMenuChangeListener() {
            // The host activity is cast to MainTabActivity on every open and close, so this
            // fragment must be hosted by that activity.
            @Override
            public void onChange(boolean change) {
                // false means the popup closed. Unconfirmed filter picks are thrown away, in the ids
                // and in the adapter, unless the footer button closed the popup.
                if (!change) {
                    tempCategoryId = mCategoryId;
                    tempDateid = mDateid;
                    tempPriceid = mPriceid;

                    if (!confirm) {
                        adapter.setEnsure(false);
                    }
                    confirm = false;
                }
                ((MainTabActivity) mActivity).changeTabCover(change, mPopupBar);
            }

        });


        /**
         * 自定义下拉刷新样式
         */
        if(refreshLayout != null)
        {
            // The custom pull-down waits 3 seconds, ends its animation, then reloads with the
            // current mPage.
            refreshLayout.setRefreshListener(new RefreshLayout.OnRefreshListener() {
                @Override public void onRefresh()
                {
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.refreshComplete();
                            loadData(mOrderId, mCategoryId, mDateid, mPriceid, mPage);
                        }
                    }, 3000);
                }
            });
        }


        QQRefreshHeader header = new QQRefreshHeader(getActivity());
        refreshLayout.setRefreshHeader(header);
        refreshLayout.autoRefresh();


    }

    /**
     * In RxJava 1, removing the old ticker from the composite also unsubscribes it, so repeated
     * calls keep a single one-second ticker.
     */
    private void startCountDownTask() {
        if (mTimeSubscription != null) {
            compositeSubscription.remove(mTimeSubscription);
        }
        final Subscription timeSubscription = Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        refreshData();
                    }
                });

        mTimeSubscription = timeSubscription;
        compositeSubscription.add(timeSubscription);
    }

    /**
     * Runs each second on the main thread and is skipped while a request is out. For a rush lesson
     * the start counter runs down first and only then the end counter, so start 2 and end 5 become
     * start 1, then start 0, then end 4.
     */
    private void refreshData() {
        if (!isLoading) {
            for (Lessons lesson : mLessons) {
                if (lesson.isRushClass == 1) {
                    if (lesson.lSaleStart > 0) {
                        lesson.lSaleStart -= 1;
                    } else if (lesson.lSaleEnd > 0) {
                        lesson.lSaleEnd -= 1;
                    }
                }
            }

            // Passing the list back makes the adapter redraw its rows with the new counts.
            mShoppingAdapter.setData(mLessons);
        }

    }

    @Override
    public boolean onBackPressed() {
        // Back closes an open popup and is consumed. Otherwise the base class decides.
        if (mPopupBar.isShowing()) {
            mPopupBar.closeMenu();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the requests, the ticker and the bus subscription together.
        RxUtils.unsubscribeIfNotNull(compositeSubscription);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored during a load and for fast repeat taps.
        if (!isLoading && !Method.isFastDoubleClick()) {
            clickPosition = position;
            // The lesson index is one less than the row position, so tapping row 3 opens mLessons
            // entry 2.
            Lessons lesson = mLessons.get(position - 1);
            if (NetUtil.isConnected()) {
                Intent intent;

                // A collection opens its subset screen with the current sort and the staged filter
                // ids. Otherwise a bought lesson opens the video screen and an unbought one opens
                // the purchase details.
                if (lesson.isCollect == 1) {
                    intent = new Intent(mActivity, ShoppingSubsetActivity.class);
                    intent.putExtra("rid", lesson.rid);
                    intent.putExtra("mOrderId", mOrderId);
                    intent.putExtra("tempCategoryId", tempCategoryId);
                    intent.putExtra("tempDateid", tempDateid);
                    intent.putExtra("tempPriceid", tempPriceid);
                    intent.putExtra("shortTitle", lesson.ShortTitle);
                    intent.putExtra("title", lesson.title);
                } else {
                    if (lesson.isBuy == 1) {
                        intent = new Intent(mActivity, LiveVideoActivity.class);
                        intent.putExtra("rid", lesson.rid);
                        intent.putExtra("NetClassId", lesson.NetClassId);
                    } else {
                        intent = new Intent(mActivity, BuyDetailsActivity.class);
                        intent.putExtra("rid", lesson.rid);
                        intent.putExtra("NetClassId", lesson.NetClassId);
                    }
                }
                startActivity(intent);
            } else {
                ToastUtils.showShort("网络错误，请检查您的网络");
            }
        }
    }

    @Override
    public void onSelected(int parent, int child) {
        // Group 0 sets the staged date and group 1 sets the staged price. Child 0 maps to 1000 and
        // child n to n, and any other group or child changes nothing. The list reloads only after
        // the footer button is pressed.
        if (parent == 0) {
            switch (child) {
                case 0:
                    tempDateid = 1000;
                    break;
                case 1:
                    tempDateid = 1;
                    break;
                case 2:
                    tempDateid = 2;
                    break;
                case 3:
                    tempDateid = 3;
                    break;
            }
        } else if (parent == 1) {
            switch (child) {
                case 0:
                    tempPriceid = 1000;
                    break;
                case 1:
                    tempPriceid = 1;
                    break;
                case 2:
                    tempPriceid = 2;
                    break;
                case 3:
                    tempPriceid = 3;
                    break;
                case 4:
                    tempPriceid = 4;
                    break;
                case 5:
                    tempPriceid = 5;
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-refresh restarts at page 1 so the response replaces the list. Offline, the header
        // is stopped and a toast is shown, and nothing happens while a load is running.
        if (NetUtil.isConnected()) {
            if (!isLoading) {
                mPage = 1;
                loadData(mOrderId, mCategoryId, mDateid, mPriceid, mPage);
            }
        } else {
            if (!isLoading) {
                mListView.stopRefresh();
                ToastUtils.showShort("网络错误，请检查您的网络");
            }
        }

    }

    @Override
    public void onLoadMore() {
        // Load-more fetches mPage, which the last response has already advanced. When there are no
        // more pages, it stops the footer and shows a message.
        if (!isLoading) {
            if (hasMore) {
                loadData(mOrderId, 8, mDateid, mPriceid, mPage);
            } else {
                mListView.stopLoadMore();
                ToastUtils.showShort(mActivity, "没有更多数据了");
            }
        }
    }

    /**
     * Checks for null so it can be called before onInitView has created the bar. It does nothing
     * when the popup is already closed.
     */
    public void closeMenu(){
        if(mPopupBar != null && mPopupBar.isShowing()){
            mPopupBar.closeMenu();
        }
    }

}
