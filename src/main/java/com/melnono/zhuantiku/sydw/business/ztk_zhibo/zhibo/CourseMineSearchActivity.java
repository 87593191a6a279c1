/*
 * Keyword search screen over a course list fetched through DataController.getMineSearch, with
 * results shown in a RefreshListView backed by mCourseMineList. Typing updates keywords and flips
 * the top-bar button between search and cancel; pressing it while it reads search clears the list
 * and calls initData, whose main-thread callback either refills the list or, for code 0, shows the
 * empty-state views. Tapping a row routes by its expiry and status flags to a purchase, live or
 * replay page, while a long press opens a popup that asks the server to hide that course and
 * removes it locally on success. Both refresh widgets also end in initData, so every load path
 * shares the same result handling.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.refresh.OnRefreshListener;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.refresh.RefreshListView;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.CourseDiss;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.CourseMineBean;
import com.melnono.zhuantiku.sydw.network.DataController;
import com.solnevik.netschoolcommonlib.ui.BaseActivity;
import com.solnevik.netschoolcommonlib.utils.NetUtil;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CourseMineSearchActivity extends BaseActivity implements TextWatcher, View.OnClickListener, OnRefreshListener {

    private RelativeLayout rl_right_topbar;
    private TextView tv_right_topbar;
    private EditText et_search_topbar;
    private LinearLayout ll_down_no;
    private TextView tv_xianshi;
    private InputMethodManager imm;
    /**
     * Last non-empty search text, set in onTextChanged; clearing the field leaves the old value in
     * place, and it is null until the first keystroke.
     */
    private String keywords;
    /**
     * Shared by artdialog and hideSuccessWundow; each call overwrites it, and their timer tasks
     * read the field when they fire.
     */
    private Dialog dialog;
    /**
     * Handed to mAdapter at construction, so it is cleared and refilled in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private ArrayList<CourseMineBean.DataBean.ResultBean> mCourseMineList = new ArrayList<>();
    /**
     * Row last tapped or long-pressed; showHideWindow takes it as a parameter of the same name
     * that shadows this field.
     */
    private CourseMineBean.DataBean.ResultBean courseMineItem;
    private CourseMineAdapter mAdapter;
    private RefreshListView refreshListView;
    /**
     * Latest pull-down task built by onDownPullRefresh; each pull replaces it.
     */
    private AsyncTask<Void, Void, Void> mAsyncTask;
    private static final String TAG = "CourseMineSearchActiivty";
    private LinearLayout layout_no_network;
    private RefreshLayout refreshLayout;
    private PopupWindow popupWindow;

    @Override
    protected int onSetRootViewId() {
        return R.layout.activity_course_mine_search_actiivty;
    }

    @Override
    protected void onInitView() {
        layout_no_network = (LinearLayout) findViewById(R.id.nonetwork);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        rl_right_topbar = (RelativeLayout) findViewById(R.id.rl_right_topbar);
        tv_right_topbar = (TextView) findViewById(R.id.tv_right_topbar);
        et_search_topbar = (EditText) findViewById(R.id.et_search_topbar);
        et_search_topbar.setHint("搜索我的课程");
        ll_down_no = (LinearLayout) findViewById(R.id.ll_down_no);
        tv_xianshi = (TextView) findViewById(R.id.tv_xianshi);
        et_search_topbar.addTextChangedListener(this);
        tv_right_topbar.setOnClickListener(this);
        refreshListView = (RefreshListView) findViewById(R.id.refreshlistview);
        // Offline at start, the list is hidden (INVISIBLE keeps its layout space) until a
        // successful load in initData makes it visible.
        if(!NetUtil.isConnected()){
            refreshListView.setVisibility(View.INVISIBLE);
        }
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mAdapter = new CourseMineAdapter(this, mCourseMineList);
        refreshListView.setAdapter(mAdapter);
        refreshListView.setOnRefreshListener(this);
        // setOnListener also wires refreshLayout, whose refresh listener reloads with the current
        // keywords, which may still be null.
        setOnListener();
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (NetUtil.isConnected()) {
                    // List positions run one ahead of mCourseMineList, so position 1 maps to index
                    // 0; the long-press handler uses the same offset.
                    courseMineItem = mCourseMineList.get(position - 1);

                    // Expired with Status -1 only shows a 3-second notice; expired with Status 1
                    // opens BuyDetailsActivity with Status passed along; any other combination
                    // opens the course for viewing.
                    if (courseMineItem.isStudyExpired == 1 && courseMineItem.Status == -1) {

                        artdialog();
                    } else if (courseMineItem.isStudyExpired == 1 && courseMineItem.Status == 1) {
                        // Launch failures are caught and ignored, so a tap whose page cannot start
                        // does nothing visible.
                        try {
                            Intent intent = new Intent();
                            intent.setClass(getApplicationContext(), BuyDetailsActivity.class);
                            intent.putExtra("rid", courseMineItem.rid);
                            intent.putExtra("NetClassId", courseMineItem.NetClassId);
                            intent.putExtra("Status", courseMineItem.Status);
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            // iszhibo == 1 selects LiveVideoActivity and any other value
                            // VodPlayActivity; both receive rid and NetClassId.
                            if (courseMineItem.iszhibo == 1) {
                                Intent intent = new Intent();
                                intent.setClass(getApplicationContext(), LiveVideoActivity.class);
                                intent.putExtra("rid", courseMineItem.rid);
                                intent.putExtra("NetClassId", courseMineItem.NetClassId);
                                startActivity(intent);

                            } else {
                                Intent intent = new Intent();
                                intent.setClass(getApplicationContext(), VodPlayActivity.class);
                                intent.putExtra("rid", courseMineItem.rid);
                                intent.putExtra("NetClassId", courseMineItem.NetClassId);
                                Log.e("classid", courseMineItem.NetClassId + "   sss");
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                        }
                    }
                }else {
                    ToastUtils.showShort("网络错误，请检查您的网络");
                }


            }
        });

        refreshListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {


                courseMineItem = mCourseMineList.get(position - 1);
                // Returning true consumes the long press so the item click handler does not also
                // run.
                showHideWindow(view, courseMineItem, position);
                return true;
            }
        });

    }
    private void setOnListener() {

        layout_no_network.setOnClickListener(this);
        tv_right_topbar.setOnClickListener(this);
        et_search_topbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Touching the search box while the empty-state view shows hides it and
                // refreshLayout; returning false lets the EditText still handle the touch and take
                // focus.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (ll_down_no.getVisibility() == View.VISIBLE) {
                            ll_down_no.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.GONE);
                        }
                        break;

                    default:
                        break;

                }

                return false;


            }
        });


        if (refreshLayout != null) {
            refreshLayout.setRefreshListener(new RefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Completion and the reload happen only after a fixed 3000 ms delay posted on
                    // refreshLayout, however fast data would arrive.
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.refreshComplete();
                            Log.e("aaa", "bbbb");

                            initData();

                        }
                    }, 3000);
                }
            });
        }
        QQRefreshHeader header = new QQRefreshHeader(this);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.autoRefresh();


    }

    /**
     * Fragment hooks required by BaseActivity; this screen hosts no fragments, so they return
     * false, 0 or null and ignore events.
     */
    @Override
    public boolean setSupportFragment() {
        return false;
    }

    @Override
    protected int getFragmentContainerId(int tag) {
        return 0;
    }

    @Override
    public Serializable getDataFromActivity(String tag) {
        return null;
    }

    @Override
    public void updateDataFromFragment(String tag, Object object) {

    }

    @Override
    public void onFragmentClickEvent(int event, Bundle eventData) {

    }
    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            // Tapping the no-network panel retries the search only when connected; the heading
            // then uses the keywords field.
            case R.id.nonetwork:
                if (NetUtil.isConnected()) {
                    layout_no_network.setVisibility(View.GONE);
                    mAdapter.setKeyWords(et_search_topbar.getText().toString());
                    loadMoreData(true);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                    tv_xianshi.setText("在我的直播中搜索“" + keywords + "”" + "的结果为:");
                    tv_right_topbar.setText("取消");
                } else {
                    ToastUtils.showShort("网络错误，请检查您的网络");
                }

                break;

            case R.id.tv_right_topbar:
                if (NetUtil.isConnected()) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                    // The button's label doubles as its state: while it reads the search string it
                    // runs a search and relabels itself cancel, and any other label closes the
                    // screen.
                    if (getResources().getString(com.melnono.zhuantiku.sydw.R.string.search).equals(tv_right_topbar.getText().toString())) {
                        mAdapter.setKeyWords(et_search_topbar.getText().toString());
                        loadMoreData(true);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                        tv_xianshi.setText("在我的直播中搜索“" + keywords + "”" + "的结果为:");
                        tv_right_topbar.setText("取消");


                    } else {
                        finish();
                    }
                } else {


                    // Offline, a search still relabels the button and sets the heading, taken from
                    // the live field text rather than keywords, but shows the no-network panel
                    // instead of making a request.
                    if (getResources().getString(com.melnono.zhuantiku.sydw.R.string.search).equals(tv_right_topbar.getText().toString())) {
                        tv_right_topbar.setText("取消");
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                        tv_xianshi.setText("在我的直播中搜索“" + et_search_topbar.getText().toString() + "”" + "的结果为:");

                        layout_no_network.setVisibility(View.VISIBLE);

                    } else {

                        finish();
                    }
                }

                break;


            default:
                break;
        }



    }
    /**
     * Only the refresh case acts: it empties the list, scrolls to the top and reloads; false does
     * nothing, as does onLoadingMore.
     */
    private void loadMoreData(boolean isRefresh) {

        if (isRefresh) {

            // initData also clears before adding on success, so results never append to those of
            // an earlier search.
            mCourseMineList.clear();
            refreshListView.smoothScrollToPosition(0);
            initData();

        }
    }
    private void initData() {
        Log.e("Rinko", "麻酱哦");

        // The request runs on the io scheduler and its callbacks on the main thread, so the view
        // changes in onNext happen on the UI thread; subscribe returns without waiting for data.
        DataController.getInstance().getMineSearch(keywords).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CourseMineBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(CourseMineBean courseLiveLession) {
                Log.e("code",courseLiveLession.code+"       q");
                // 1000000 is the success code here and in the hide request; any code other than it
                // or 0 leaves the screen untouched.
                if (courseLiveLession.code ==1000000) {



                    ArrayList<CourseMineBean.DataBean.ResultBean> result =courseLiveLession.data.result;


                    // Results replace the list, so each search shows only its own matches.
                    mCourseMineList.clear();
                    mCourseMineList.addAll(result);




                    Log.e("size", mCourseMineList.size() + "ss");

                   ll_down_no.setVisibility(View.GONE);
                   refreshLayout.setVisibility(View.GONE);
                   refreshListView.setVisibility(View.VISIBLE);
                   mAdapter.notifyDataSetChanged();



                } else if (courseLiveLession.code == 0) {
                    // Code 0 swaps the list for the empty-state view and refreshLayout; a later
                    // successful load hides them again.
                    ll_down_no.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    refreshListView.setVisibility(View.GONE);
                }

            }
        });
    }
    @Override
    public void onDownPullRefresh() {

        // The worker thread sleeps 1 s and then calls initData; because that call only sets up the
        // subscription, onPostExecute hides the header once the sleep ends, not when the data
        // arrives.
        mAsyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                SystemClock.sleep(1000);
                initData();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (refreshListView != null) {
                    refreshListView.hideHeaderView();
                }
            }
        };
        mAsyncTask.execute();
    }
    @Override
    public void onLoadingMore() {


    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.e("onTextChanged", "onTextChanged");

        // Non-empty text is stored in keywords and turns a cancel label back into search; empty
        // text forces the cancel label, so the button then closes the screen.
        if (s.length() > 0) {


            if (getResources().getString(R.string.solnevik_dialog_cancel).equals(tv_right_topbar.getText())) {
                tv_right_topbar.setText(R.string.search);
            }
            keywords = et_search_topbar.getText().toString();


            Log.e("keywords", keywords);

        } else {
            tv_right_topbar.setText(R.string.solnevik_dialog_cancel);

        }


    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Shows the pop_window layout for 3 s; the content view is set after show() because
     * AlertDialog installs its own layout when first shown. A one-shot Timer dismisses it from the
     * timer's thread and then cancels itself.
     */
    protected void artdialog() {


        LayoutInflater inflaterDl = LayoutInflater.from(CourseMineSearchActivity.this);
        RelativeLayout layout = (RelativeLayout) inflaterDl.inflate(R.layout.pop_window, null);
        dialog = new AlertDialog.Builder(CourseMineSearchActivity.this, R.style.dialog).create();
        dialog.show();

        dialog.getWindow().setContentView(layout);


        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                dialog.dismiss();
                t.cancel();


            }
        }, 3000);
    }
    /**
     * Confirmation popup for hiding one course: the activity window is dimmed to alpha 0.4 while
     * it is open and restored to 1 by the dismiss listener. The confirm button sends courseDiss
     * with the row's NetClassId and orderId; position is only logged.
     */
    private void showHideWindow(View parent, CourseMineBean.DataBean.ResultBean courseMineItem, final int position) {
        // 找到布局文件
        View view = LayoutInflater.from(this).inflate(
                R.layout.course_mine_diss, null);

        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // 指定popupwindow的背景
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.dialog_callserver));
        popupWindow.setFocusable(true);

        // This ColorDrawable replaces the drawable set just above, so only it takes effect as the
        // popup background.
        ColorDrawable dw = new ColorDrawable(0xb0000000);

        popupWindow.setBackgroundDrawable(dw);
        // 指定popupWindow的位置
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {

                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });



        Button bt_hide = (Button) view.findViewById(R.id.bt_dialog_sure);
        TextView tv_hide_title = (TextView) view.findViewById(R.id.tv_dialog_content_top);
        tv_hide_title.setText(courseMineItem.title);
        // 隐藏课程
        bt_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parameter, not the field, is captured here, so a later long press on another
                // row does not change which course this button hides.
                DataController.getInstance().courseDiss(courseMineItem.NetClassId, courseMineItem.orderId).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CourseDiss>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure gets the network-error toast, and the popup stays open.
                        ToastUtils.showShort("网络错误，请检查您的网络");
                    }

                    @Override
                    public void onNext(CourseDiss courseDiss) { //回调成功
                        // Any other code does nothing: the popup stays open and the list is
                        // unchanged.
                        if (courseDiss.code == 1000000) {

                            // Removes the course captured at long-press time, wherever it now sits
                            // in the list.
                            mCourseMineList.remove(courseMineItem);
                            Log.e("position", position + "aaa");
                            popupWindow.dismiss();
                            hideSuccessWundow();
                            mAdapter.notifyDataSetChanged();


                        }


                    }
                });

            }
        });
    }

    /**
     * Same 3-second self-dismissing pattern as artdialog, using the yinchang_pop_window layout,
     * shown after a course is hidden.
     */
    private void hideSuccessWundow() {
        LayoutInflater inflaterDl = LayoutInflater.from(CourseMineSearchActivity.this);
        RelativeLayout layout = (RelativeLayout) inflaterDl.inflate(R.layout.yinchang_pop_window, null);
        dialog = new AlertDialog.Builder(CourseMineSearchActivity.this, R.style.dialog).create();
        dialog.show();

        dialog.getWindow().setContentView(layout);


        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                dialog.dismiss();
                t.cancel();


            }
        }, 3000);
    }

}
