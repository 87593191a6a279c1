/*
 * Shows the purchased courses in a pull-to-refresh list, filtered by one of four states picked
 * from a drop-down menu and loaded from DataController.getCourseMine with the matching order code.
 * The chosen label and code live in paixu1 and order, are saved through SydwSpUtils on each menu
 * pick and are read back in onInitView, so a new view starts with the last filter. initData does
 * the loading and is called from onInitView, onResume, each menu pick, the no-network retry and
 * both refresh paths; its subscriber refills mCourseMineList and swaps between the list and the
 * empty-state views. Tapping a row opens a purchase, suite, live or replay screen chosen by the
 * course's flags. A long press opens a popup whose button asks the server to hide that course and
 * then removes it from the list.
 */
package com.melnono.zhuantiku.sydw.business.lessons;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.main.MainTabActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.refresh.OnRefreshListener;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.refresh.RefreshListView;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.BuyDetailsActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.CourseMineAdapter;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.LiveVideoActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.QQRefreshHeader;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.RefreshLayout;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.VodPlayActivity;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.CourseDiss;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.CourseMineBean;
import com.melnono.zhuantiku.sydw.network.DataController;
import com.melnono.zhuantiku.sydw.utils.SydwSpUtils;
import com.solnevik.netschoolcommonlib.ui.BaseFragment;
import com.solnevik.netschoolcommonlib.utils.LogUtils;
import com.solnevik.netschoolcommonlib.utils.NetUtil;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 已购课程列表
 */
public class PurchasedFragment extends BaseFragment implements OnRefreshListener, View.OnClickListener {

    /**
     * Long-press popup that offers hiding one course. Every showHideWindow call replaces it. The
     * hide request's success handler and the view_view click case dismiss it, and its dismiss
     * listener restores the activity window's alpha.
     */
    private PopupWindow popupWindow;
    /**
     * Sent unchanged to getCourseMine. Each menu pick sets it together with paixu1, and onInitView
     * restores it from SydwSpUtils before the first load.
     */
    private int order; //0 全部课程  1 未开始课程 2  进行中课程 3 已结束课程
    private RefreshLayout refreshLayout;
    /**
     * Holds the dialog most recently built by artdialog or hideSuccessWundow. Each of those calls
     * overwrites it, so onDestroy can reach only the latest one.
     */
    private Dialog dialog;
    /**
     * No-network banner. Picking a filter while online hides it. Tapping it reloads once the
     * connection is back.
     */
    private LinearLayout layout_no_network;
    /**
     * Written by the pull-refresh task's background step and read in its onPostExecute to decide
     * whether the network toast appears.
     */
    private boolean isConnected;
    private boolean isMinePulling;
    /**
     * Empty-state container. initData shows it when the loaded list has no rows and hides it
     * otherwise.
     */
    private LinearLayout paixunodata;
    private long code;
    /**
     * 我的课程集合
     */
    private ArrayList<CourseMineBean.DataBean.ResultBean> mCourseMineList = new ArrayList<>();
    /**
     * List view over mCourseMineList. The click handlers treat row position 1 as list index 0, so
     * each subtracts one before reading the list.
     */
    private RefreshListView refreshListView;
    /**
     * Pull-refresh task. onDownPullRefresh builds and runs a new one on every pull.
     */
    private AsyncTask<Void, Void, Void> mAsyncTask;
    /**
     * Built over mCourseMineList. The code calls notifyDataSetChanged after each clear, refill or
     * removal of that list so the rows follow it.
     */
    private CourseMineAdapter mAdapter;
    private ShoppingFragment mShoppingFragment;


    /**
     * paixu is the header label that names the current filter and opens or closes the menu.
     * tv_paixunodata is the empty-state text, which acts as a link only while it shows the order-0
     * prompt.
     */
    private TextView paixu, tv_paixunodata;
    private RelativeLayout rl_ditogao, rl;
    private RelativeLayout rl_gaotodi;
    /**
     * Label of the current filter. showVis compares it against four exact strings, so any other
     * value leaves the row highlights as they were.
     */
    private String paixu1;
    /**
     * Drop-down filter menu, visible while isOrder is true.
     */
    private LinearLayout rl_paixu;
    private RelativeLayout rl_zonghe, rl_shangjia;
    private TextView tv_shnagjia, tv_zonghe, tv_ditogao, tv_gaotodi;
    /**
     * Check marks for the menu rows. paixuxuanze to paixuxuanze4 belong to the rows that set order
     * 0, 1, 2 and 3 (rl_zonghe, rl_shangjia, rl_gaotodi and rl_ditogao).
     */
    private ImageView paixuxuanze, paixuxuanze2, paixuxuanze3, paixuxuanze4;
    /**
     * Arrow beside the header label. It uses drawable s while the menu is open and x while it is
     * closed.
     */
    private ImageView pxImg;
    private View view_paixu;
    /**
     * Hint icon. It shows while the stored SydwSpUtils.getYcxianshi flag is true, and a tap on it
     * stores false.
     */
    private ImageView ycxianshi;
    /**
     * Cached copy of that stored flag. Besides the icon, it decides whether onInitView shows the
     * no-network banner when there is no connection at start.
     */
    private boolean suggestJJStart;
    /**
     * Row last tapped or long-pressed. Both list handlers write it, and the tap handler reads its
     * flags to pick a screen.
     */
    private CourseMineBean.DataBean.ResultBean courseMineItem;
    /**
     * True while the filter menu is open. The header and rl clicks toggle it; each menu pick, the
     * backdrop click and closeMenu set it to false.
     */
    private boolean isOrder = false;

        /**
         * Factory with no arguments. All starting state comes from SydwSpUtils and the network,
         * not from fragment arguments.
         */
        public static PurchasedFragment newInstance() {
            PurchasedFragment mPurchasedFragment = new PurchasedFragment();
            return mPurchasedFragment;
        }

        @Override
        public int onSetRootViewId () {
            // Layout that holds every view onInitView looks up by id.
            return R.layout.fragment_item2;
        }

        /**
         * Views are found first because setOnListener, showJJSuggest and the load path all touch
         * them. The saved filter is then restored before initData runs, so the first request
         * already uses the stored order rather than the field's default of 0.
         */
        @Override
        protected void onInitView () {


            layout_no_network = (LinearLayout) rootView.findViewById(R.id.nonetwork);
            tv_paixunodata = (TextView) rootView.findViewById(R.id.tv_paixunodata);

            refreshListView = (RefreshListView) rootView.findViewById(R.id.refreshlistview);

            paixu = (TextView) rootView.findViewById(R.id.tv_paixu);


            rl_paixu = (LinearLayout) rootView.findViewById(R.id.rl_paixu);
            rl_zonghe = (RelativeLayout) rootView.findViewById(R.id.rl_zonghe);
            rl_shangjia = (RelativeLayout) rootView.findViewById(R.id.rl_shangjia);
            rl_ditogao = (RelativeLayout) rootView.findViewById(R.id.rl_ditogao);
            rl_gaotodi = (RelativeLayout) rootView.findViewById(R.id.rl_gaotodi);


            tv_shnagjia = (TextView) rootView.findViewById(R.id.tv_shangjia);
            tv_zonghe = (TextView) rootView.findViewById(R.id.tv_zonghe);
            tv_ditogao = (TextView) rootView.findViewById(R.id.tv_ditogao);
            tv_gaotodi = (TextView) rootView.findViewById(R.id.tv_gaotodi);

            paixuxuanze = (ImageView) rootView.findViewById(R.id.paixuxuanze);
            paixuxuanze2 = (ImageView) rootView.findViewById(R.id.paixuxuanze2);
            paixuxuanze3 = (ImageView) rootView.findViewById(R.id.paixuxuanze3);
            paixuxuanze4 = (ImageView) rootView.findViewById(R.id.paixuxuanze4);

            pxImg = (ImageView) rootView.findViewById(R.id.pxImg);
            view_paixu = rootView.findViewById(R.id.view_paixu);
            rl = (RelativeLayout) rootView.findViewById(R.id.rl);
            paixunodata = (LinearLayout) rootView.findViewById(R.id.paixunodata);
            ycxianshi = (ImageView) rootView.findViewById(R.id.ycxianshi);
            // The adapter gets the same list object that initData refills and the hide handler
            // shrinks in place.
            mAdapter = new CourseMineAdapter(getActivity(), mCourseMineList);
            refreshListView.setAdapter(mAdapter);
            refreshListView.setOnRefreshListener(this);

            // Label and code are read separately. They stay in step because each menu pick saves
            // both together.
            paixu1 = SydwSpUtils.getCommentMINE_PAIXU();
            order = SydwSpUtils.getCommentMINE_PAIXUORIDER();
            paixu.setText(paixu1);
            // Must run before the connectivity check at the end of this method, which reads the
            // suggestJJStart value set here.
            showJJSuggest();
            initData();
            setOnListener();
            // Routes a tap by the row's flags. Offline shows a toast. isStudyExpired 1 with Status
            // -1 shows artdialog. isStudyExpired 1 with Status 1 opens the purchase details. Any
            // other row goes to the suite screen if isSuit is 1, else to live or replay by
            // iszhibo.
            refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Row position 1 maps to index 0. For example, a tap on the third row
                    // (position 3) reads index 2.
                    courseMineItem = mCourseMineList.get(position - 1);

                    // Without a connection no screen opens; the only feedback is the toast.
                    if (NetUtil.isConnected()) {

                        // This pair of flag values opens nothing and only shows the dialog that
                        // closes itself after 3000 ms.
                        if(courseMineItem.isStudyExpired==1&& courseMineItem.Status==-1){
                                artdialog();
                        }else {

                            // BuyDetailsActivity is the only target that also receives Status next
                            // to rid and NetClassId.
                            if (courseMineItem.isStudyExpired==1&&courseMineItem.Status==1){

                                try {
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity().getApplicationContext(), BuyDetailsActivity.class);  //跳购买详情
                                    intent.putExtra("rid", courseMineItem.rid);
                                    intent.putExtra("NetClassId", courseMineItem.NetClassId);
                                    intent.putExtra("Status", courseMineItem.Status);
                                    startActivity(intent);
                                } catch (Exception e) {
                                }


                            }else {
                                // A suite row (isSuit 1) opens CourseSuitActivity whatever iszhibo
                                // holds.
                                if (courseMineItem.isSuit == 1){
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity().getApplicationContext(), CourseSuitActivity.class);
                                    intent.putExtra("rid", courseMineItem.rid);
                                    intent.putExtra("NetClassId", courseMineItem.NetClassId);
                                    startActivity(intent);
                                }else {
                                    try {
                                        // iszhibo 1 opens LiveVideoActivity; any other value opens
                                        // VodPlayActivity. An exception while starting either is
                                        // caught and dropped, leaving the user on this list.
                                        if (courseMineItem.iszhibo == 1) {
                                            Intent intent = new Intent();
                                            intent.setClass(getActivity().getApplicationContext(), LiveVideoActivity.class);  //跳直播
                                            intent.putExtra("rid", courseMineItem.rid);
                                            intent.putExtra("NetClassId", courseMineItem.NetClassId);
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent();
                                            intent.setClass(getActivity().getApplicationContext(), VodPlayActivity.class);  //跳回放
                                            intent.putExtra("rid", courseMineItem.rid);
                                            intent.putExtra("NetClassId", courseMineItem.NetClassId);
                                            Log.e("classid",courseMineItem.NetClassId+"   sss");
                                            startActivity(intent);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }



                        }


                    } else {
                        ToastUtils.showShort("网络错误，请检查您的网络");
                    }
            }
     });
                // Returning true consumes the long press, so the item click listener does not also
                // fire for it.
                refreshListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                courseMineItem = mCourseMineList.get(position-1);
                // The raw list position is passed on. The removal after a successful hide
                // uses the course object instead of this position.
                showHideWindow(view,courseMineItem,position);
                return true;
            }
        });
         // A pull on this layout waits 3000 ms on the view's handler, then ends the refresh
         // animation and calls initData. The RefreshListView has its own refresh path in
         // onDownPullRefresh.
         refreshLayout =(RefreshLayout)rootView.findViewById(R.id.refreshLayout);
        if(refreshLayout!=null){
            refreshLayout.setRefreshListener(new RefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.refreshComplete();
                            initData();
                        }
                    },3000);
                }
            });
        }
            // The header must be set before autoRefresh starts the first pull, so that pull is
            // shown with this header.
            QQRefreshHeader header = new QQRefreshHeader(getActivity());
            refreshLayout.setRefreshHeader(header);
            refreshLayout.autoRefresh();

            // At start, being online always hides the banner. Offline shows it only while the hint
            // flag in suggestJJStart is true, so dismissing the hint also suppresses this banner
            // on later starts.
            if (NetUtil.isConnected()) {
                layout_no_network.setVisibility(View.GONE);
            } else {
                if (suggestJJStart) {
                    layout_no_network.setVisibility(View.VISIBLE);
                } else {
                    layout_no_network.setVisibility(View.GONE);
                }
            }
        }




        /**
         * 点击事件
         */
        private void setOnListener () {
            // Each view registered here routes into this fragment's onClick, which tells them
            // apart by id.
            layout_no_network.setOnClickListener(this);
            paixu.setOnClickListener(this);
            rl_zonghe.setOnClickListener(this);
            rl_shangjia.setOnClickListener(this);
            rl_ditogao.setOnClickListener(this);
            rl_gaotodi.setOnClickListener(this);
            view_paixu.setOnClickListener(this);
            rl.setOnClickListener(this);
            ycxianshi.setOnClickListener(this);
            tv_paixunodata.setOnClickListener(this);
        }

        /**
         * @param papapa 选中显示
         */
        private void showVis (String papapa){
            // Marks one of the four menu rows by label. That row's text gets the highlight color
            // and its check mark shows; the other three get the plain color and INVISIBLE check
            // marks. For example, "进行中课程" highlights tv_gaotodi and shows paixuxuanze3. A label
            // outside the four changes nothing.
            if ("全部课程".equals(papapa)) {

                tv_zonghe.setTextColor(Color.parseColor("#438c44"));
                paixuxuanze.setVisibility(View.VISIBLE);

                tv_shnagjia.setTextColor(Color.parseColor("#333333"));
                paixuxuanze2.setVisibility(View.INVISIBLE);

                tv_gaotodi.setTextColor(Color.parseColor("#333333"));
                paixuxuanze3.setVisibility(View.INVISIBLE);

                tv_ditogao.setTextColor(Color.parseColor("#333333"));
                paixuxuanze4.setVisibility(View.INVISIBLE);

            } else if ("未开始课程".equals(papapa)) {

                tv_zonghe.setTextColor(Color.parseColor("#333333"));
                paixuxuanze.setVisibility(View.INVISIBLE);

                tv_shnagjia.setTextColor(Color.parseColor("#438c44"));
                paixuxuanze2.setVisibility(View.VISIBLE);

                tv_gaotodi.setTextColor(Color.parseColor("#333333"));
                paixuxuanze3.setVisibility(View.INVISIBLE);

                tv_ditogao.setTextColor(Color.parseColor("#333333"));
                paixuxuanze4.setVisibility(View.INVISIBLE);

            } else if ("进行中课程".equals(papapa)) {
                tv_zonghe.setTextColor(Color.parseColor("#333333"));
                paixuxuanze.setVisibility(View.INVISIBLE);

                tv_shnagjia.setTextColor(Color.parseColor("#333333"));
                paixuxuanze2.setVisibility(View.INVISIBLE);

                tv_gaotodi.setTextColor(Color.parseColor("#438c44"));
                paixuxuanze3.setVisibility(View.VISIBLE);

                tv_ditogao.setTextColor(Color.parseColor("#333333"));
                paixuxuanze4.setVisibility(View.INVISIBLE);

            } else if ("已结束课程".equals(papapa)) {

                tv_zonghe.setTextColor(Color.parseColor("#333333"));
                paixuxuanze.setVisibility(View.INVISIBLE);

                tv_shnagjia.setTextColor(Color.parseColor("#333333"));
                paixuxuanze2.setVisibility(View.INVISIBLE);

                tv_gaotodi.setTextColor(Color.parseColor("#333333"));
                paixuxuanze3.setVisibility(View.INVISIBLE);

                tv_ditogao.setTextColor(Color.parseColor("#438c44"));
                paixuxuanze4.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void setUserVisibleHint ( boolean isVisibleToUser){
            super.setUserVisibleHint(isVisibleToUser);
            LogUtils.i("setUserVisibleHint: " + isVisibleToUser);
        }

        /**
         * 加载网络数据
         */
        private void initData () {

            // Fetches the list for the current order on the io scheduler and handles the reply on
            // the main thread, where views may be touched. onCompleted and onError are empty, so a
            // failed request leaves the rows and the empty-state views exactly as they were.
            DataController.getInstance().getCourseMine(order)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CourseMineBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(CourseMineBean courseMineBean) {
                            // Only a reply whose code equals 1000000 replaces the rows. Any other
                            // code keeps the old rows but still runs the empty check below against
                            // them.
                            if (courseMineBean.code == 1000000) {
                                ArrayList<CourseMineBean.DataBean.ResultBean> result = courseMineBean.data.result;
                                mCourseMineList.clear();
                                // Clear then addAll keeps the same list object the adapter holds,
                                // instead of assigning a new list.
                                mCourseMineList.addAll(result);
                                mAdapter.notifyDataSetChanged();
                            }
                            // The two outcomes are mirror images. No rows means the list view is
                            // gone and refreshLayout is visible with the message; one or more rows
                            // means the list is visible and refreshLayout is gone.
                            if (mCourseMineList.size() == 0) {
                                if (order == 0) {
                                    SpannableString spannableString = new SpannableString("还没有课程，点击去发现课程");
                                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#438c44"));
                                    // Colors characters 8, 9 and 10 of the prompt, "去发现", in the
                                    // highlight color. The end index 11 is exclusive, and
                                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge
                                    // uncolored.
                                    spannableString.setSpan(colorSpan, 8, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    // The click case for tv_paixunodata compares against this
                                    // exact text before switching tabs, so the two strings must
                                    // stay identical.
                                    tv_paixunodata.setText(spannableString);
                                    paixunodata.setVisibility(View.VISIBLE);
                                    refreshLayout.setVisibility(View.VISIBLE);
                                    refreshListView.setVisibility(View.GONE);
                                } else {
                                    // A filtered view with no rows gets a plain message, which the
                                    // click handler ignores.
                                    tv_paixunodata.setText("没有找到相关课程");
                                    paixunodata.setVisibility(View.VISIBLE);
                                    refreshListView.setVisibility(View.GONE);
                                    refreshLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                paixunodata.setVisibility(View.GONE);
                                refreshListView.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.GONE);
                            }

                        }
                    });

        }


        /**
         * 提示图标是否显示
         */
        private void showJJSuggest () {
            // Read from preferences on each call. The value also feeds the banner rule at the end
            // of onInitView.
            suggestJJStart = SydwSpUtils.getYcxianshi();
            if (suggestJJStart) {
                ycxianshi.setVisibility(View.VISIBLE);
            } else {
                ycxianshi.setVisibility(View.GONE);
            }
        }


        @Override
        public void onResume () {
            super.onResume();
            // Reloads on every resume, so coming back from a course screen refreshes the rows with
            // the current order.
            initData();
        }

        @Override
        public void onClick (View v){
            // Dispatches by view id. The header text and rl share one open/close toggle. The four
            // menu rows apply a filter. Other cases close the menu, dismiss the hint, retry
            // loading, follow the empty-state link or close the hide popup.
            switch (v.getId()) {
                // Opening shows the menu, highlights the row for paixu1 through showVis, switches
                // the arrow to s, colors the header and passes true to changeTabCover. Closing
                // reverses each of these steps and passes false.
                case R.id.rl:
                    if (!isOrder) {

                        rl_paixu.setVisibility(View.VISIBLE);
                        showVis(paixu1);
                        pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.s));
                        paixu.setTextColor(Color.parseColor("#438c44"));
                        isOrder = true;
                        ((MainTabActivity) mActivity).changeTabCover(true, null);
                    } else {
                        rl_paixu.setVisibility(View.GONE);
                        pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.x));
                        paixu.setTextColor(Color.parseColor("#333333"));
                        isOrder = false;
                        ((MainTabActivity) mActivity).changeTabCover(false, null);

                    }

                    break;

                // When connected, it hides the banner and reloads. The retry text it sets does not
                // match the order-0 prompt, so taps on tv_paixunodata are ignored until initData
                // writes that text again.
                case R.id.nonetwork:

                    if (NetUtil.isConnected()) {
                        layout_no_network.setVisibility(View.GONE);
                        initData();
                        tv_paixunodata.setText("点击屏幕，重新加载");
                    } else {
                        ToastUtils.showShort("网络错误，请检查您的网络");
                    }

                    break;

                // Only the order-0 prompt acts as a link. The parent fragment is cast to
                // LessonFragment, and its currentitem is called.
                case R.id.tv_paixunodata:
                    if ("还没有课程，点击去发现课程".equals(tv_paixunodata.getText().toString())) {

                        LessonFragment parentFragment = (LessonFragment) getParentFragment();
                        parentFragment.currentitem();
                    }
                    break;
                // Same toggle as the rl case, reached by tapping the header text itself.
                case R.id.tv_paixu:
                    if (!isOrder) {

                        rl_paixu.setVisibility(View.VISIBLE);
                        showVis(paixu1);
                        pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.s));
                        paixu.setTextColor(Color.parseColor("#438c44"));
                        isOrder = true;
                        ((MainTabActivity) mActivity).changeTabCover(true, null);
                    } else {
                        rl_paixu.setVisibility(View.GONE);
                        pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.x));
                        paixu.setTextColor(Color.parseColor("#333333"));
                        isOrder = false;
                        ((MainTabActivity) mActivity).changeTabCover(false, null);
                    }

                    break;

                // Each menu row sets paixu1 and order and saves both. It clears the rows so the
                // old filter's courses vanish at once, reloads and scrolls to the top. It then
                // marks its own row, resets the header color and arrow, and closes the menu. The
                // pairs are rl_zonghe 0, rl_shangjia 1, rl_gaotodi 2 and rl_ditogao 3.
                case R.id.rl_zonghe:
                    isOrder = false;

                    if (NetUtil.isConnected()) {
                        layout_no_network.setVisibility(View.GONE);
                        paixu1 = "全部课程";
                        order = 0;
                        SydwSpUtils.setCommentMINE_PAIXU(paixu1);
                        SydwSpUtils.setCommentMINE_PAIXUORIDER(order);
                        mCourseMineList.clear();
                        mAdapter.notifyDataSetChanged();
                        initData();
                        refreshListView.smoothScrollToPosition(0);
                        paixuxuanze.setVisibility(View.VISIBLE);
                        paixuxuanze2.setVisibility(View.GONE);
                        paixuxuanze3.setVisibility(View.GONE);
                        paixuxuanze4.setVisibility(View.GONE);
                        tv_zonghe.setTextColor(Color.parseColor("#438c44"));
                        tv_shnagjia.setTextColor(Color.parseColor("#333333"));
                        tv_gaotodi.setTextColor(Color.parseColor("#333333"));
                        tv_ditogao.setTextColor(Color.parseColor("#333333"));
                        paixu.setText("全部课程");
                        paixu.setTextColor(Color.parseColor("#333333"));
                        pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.x));
                        rl_paixu.setVisibility(View.GONE);
                        ((MainTabActivity) mActivity).changeTabCover(false, null);
                    } else {
                        // Offline, the pick is still applied, saved and reloaded. The only
                        // differences are the toast and that the no-network banner keeps its
                        // current visibility.
                        ToastUtils.showShort("网络错误，请检查您的网络");
                        {

                            paixu1 = "全部课程";
                            order = 0;
                            SydwSpUtils.setCommentMINE_PAIXU(paixu1);
                            SydwSpUtils.setCommentMINE_PAIXUORIDER(order);
                            mCourseMineList.clear();
                            mAdapter.notifyDataSetChanged();
                            initData();
                            refreshListView.smoothScrollToPosition(0);
                            paixuxuanze.setVisibility(View.VISIBLE);
                            paixuxuanze2.setVisibility(View.GONE);
                            paixuxuanze3.setVisibility(View.GONE);
                            paixuxuanze4.setVisibility(View.GONE);
                            tv_zonghe.setTextColor(Color.parseColor("#438c44"));
                            tv_shnagjia.setTextColor(Color.parseColor("#333333"));
                            tv_gaotodi.setTextColor(Color.parseColor("#333333"));
                            tv_ditogao.setTextColor(Color.parseColor("#333333"));
                            paixu.setText("全部课程");
                            paixu.setTextColor(Color.parseColor("#333333"));
                            pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.x));
                            rl_paixu.setVisibility(View.GONE);
                            ((MainTabActivity) mActivity).changeTabCover(false, null);
                        }


                    }


                    break;

                // Sets order 1 with its label; other check marks use GONE here, where showVis uses
                // INVISIBLE.
                case R.id.rl_shangjia:
                    isOrder = false;

                    if (NetUtil.isConnected()) {
                        layout_no_network.setVisibility(View.GONE);
                        order = 1;
                        paixu1 = "未开始课程";

                        SydwSpUtils.setCommentMINE_PAIXU(paixu1);
                        SydwSpUtils.setCommentMINE_PAIXUORIDER(order);
                        mCourseMineList.clear();
                        mAdapter.notifyDataSetChanged();
                        initData();
                        refreshListView.smoothScrollToPosition(0);
                        paixuxuanze.setVisibility(View.GONE);
                        paixuxuanze3.setVisibility(View.GONE);
                        paixuxuanze4.setVisibility(View.GONE);
                        paixuxuanze2.setVisibility(View.VISIBLE);
                        tv_shnagjia.setTextColor(Color.parseColor("#438c44"));
                        tv_zonghe.setTextColor(Color.parseColor("#333333"));
                        tv_gaotodi.setTextColor(Color.parseColor("#333333"));
                        tv_ditogao.setTextColor(Color.parseColor("#333333"));
                        paixu.setText("未开始课程");
                        paixu.setTextColor(Color.parseColor("#333333"));
                        pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.x));
                        rl_paixu.setVisibility(View.GONE);
                        ((MainTabActivity) mActivity).changeTabCover(false, null);
                    } else {

                        // Offline path for order 1. It is the same apart from the toast and
                        // leaving the banner as it is.
                        ToastUtils.showShort("网络错误，请检查您的网络");

                        order = 1;
                        paixu1 = "未开始课程";

                        SydwSpUtils.setCommentMINE_PAIXU(paixu1);
                        SydwSpUtils.setCommentMINE_PAIXUORIDER(order);
                        mCourseMineList.clear();
                        mAdapter.notifyDataSetChanged();
                        initData();
                        refreshListView.smoothScrollToPosition(0);
                        paixuxuanze.setVisibility(View.GONE);
                        paixuxuanze3.setVisibility(View.GONE);
                        paixuxuanze4.setVisibility(View.GONE);
                        paixuxuanze2.setVisibility(View.VISIBLE);
                        tv_shnagjia.setTextColor(Color.parseColor("#438c44"));
                        tv_zonghe.setTextColor(Color.parseColor("#333333"));
                        tv_gaotodi.setTextColor(Color.parseColor("#333333"));
                        tv_ditogao.setTextColor(Color.parseColor("#333333"));
                        paixu.setText("未开始课程");
                        paixu.setTextColor(Color.parseColor("#333333"));
                        pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.x));
                        rl_paixu.setVisibility(View.GONE);
                        ((MainTabActivity) mActivity).changeTabCover(false, null);

                    }


                    break;

                // Sets order 2 and marks paixuxuanze3 as the chosen row.
                case R.id.rl_gaotodi:
                    isOrder = false;


                    if (NetUtil.isConnected()) {
                        layout_no_network.setVisibility(View.GONE);
                        paixu1 = "进行中课程";
                        order = 2;
                        SydwSpUtils.setCommentMINE_PAIXU(paixu1);
                        SydwSpUtils.setCommentMINE_PAIXUORIDER(order);
                        mCourseMineList.clear();
                        mAdapter.notifyDataSetChanged();
                        initData();
                        refreshListView.smoothScrollToPosition(0);
                        paixuxuanze.setVisibility(View.GONE);
                        paixuxuanze2.setVisibility(View.GONE);
                        paixuxuanze4.setVisibility(View.GONE);
                        paixuxuanze3.setVisibility(View.VISIBLE);
                        tv_gaotodi.setTextColor(Color.parseColor("#438c44"));
                        tv_zonghe.setTextColor(Color.parseColor("#333333"));
                        tv_shnagjia.setTextColor(Color.parseColor("#333333"));
                        tv_ditogao.setTextColor(Color.parseColor("#333333"));
                        paixu.setText("进行中课程");
                        paixu.setTextColor(Color.parseColor("#333333"));
                        pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.x));
                        rl_paixu.setVisibility(View.GONE);
                        ((MainTabActivity) mActivity).changeTabCover(false, null);
                    } else {

                        // Offline path for order 2. The filter is still saved and requested.
                        ToastUtils.showShort("网络错误，请检查您的网络");
                        paixu1 = "进行中课程";
                        order = 2;
                        SydwSpUtils.setCommentMINE_PAIXU(paixu1);
                        SydwSpUtils.setCommentMINE_PAIXUORIDER(order);
                        mCourseMineList.clear();
                        mAdapter.notifyDataSetChanged();
                        initData();
                        refreshListView.smoothScrollToPosition(0);
                        paixuxuanze.setVisibility(View.GONE);
                        paixuxuanze2.setVisibility(View.GONE);
                        paixuxuanze4.setVisibility(View.GONE);
                        paixuxuanze3.setVisibility(View.VISIBLE);
                        tv_gaotodi.setTextColor(Color.parseColor("#438c44"));
                        tv_zonghe.setTextColor(Color.parseColor("#333333"));
                        tv_shnagjia.setTextColor(Color.parseColor("#333333"));
                        tv_ditogao.setTextColor(Color.parseColor("#333333"));
                        paixu.setText("进行中课程");
                        paixu.setTextColor(Color.parseColor("#333333"));
                        pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.x));
                        rl_paixu.setVisibility(View.GONE);
                        ((MainTabActivity) mActivity).changeTabCover(false, null);
                    }


                    break;

                // Sets order 3 and marks paixuxuanze4 as the chosen row.
                case R.id.rl_ditogao:
                    isOrder = false;
                    if (NetUtil.isConnected()) {
                        layout_no_network.setVisibility(View.GONE);
                        paixu1 = "已结束课程";
                        order = 3;

                        SydwSpUtils.setCommentMINE_PAIXU(paixu1);
                        SydwSpUtils.setCommentMINE_PAIXUORIDER(order);
                        mCourseMineList.clear();
                        mAdapter.notifyDataSetChanged();
                        initData();
                        refreshListView.smoothScrollToPosition(0);
                        paixuxuanze.setVisibility(View.GONE);
                        paixuxuanze2.setVisibility(View.GONE);
                        paixuxuanze3.setVisibility(View.GONE);
                        paixuxuanze4.setVisibility(View.VISIBLE);
                        tv_ditogao.setTextColor(Color.parseColor("#438c44"));
                        tv_zonghe.setTextColor(Color.parseColor("#333333"));
                        tv_shnagjia.setTextColor(Color.parseColor("#333333"));
                        tv_gaotodi.setTextColor(Color.parseColor("#333333"));
                        paixu.setText("已结束课程");
                        paixu.setTextColor(Color.parseColor("#333333"));
                        pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.x));
                        rl_paixu.setVisibility(View.GONE);
                        ((MainTabActivity) mActivity).changeTabCover(false, null);
                    } else {

                        // Offline path for order 3. It is the same apart from the toast and the
                        // untouched banner.
                        ToastUtils.showShort("网络错误，请检查您的网络");
                        paixu1 = "已结束课程";
                        order = 3;

                        SydwSpUtils.setCommentMINE_PAIXU(paixu1);
                        SydwSpUtils.setCommentMINE_PAIXUORIDER(order);
                        mCourseMineList.clear();
                        mAdapter.notifyDataSetChanged();
                        initData();
                        refreshListView.smoothScrollToPosition(0);
                        paixuxuanze.setVisibility(View.GONE);
                        paixuxuanze2.setVisibility(View.GONE);
                        paixuxuanze3.setVisibility(View.GONE);
                        paixuxuanze4.setVisibility(View.VISIBLE);
                        tv_ditogao.setTextColor(Color.parseColor("#438c44"));
                        tv_zonghe.setTextColor(Color.parseColor("#333333"));
                        tv_shnagjia.setTextColor(Color.parseColor("#333333"));
                        tv_gaotodi.setTextColor(Color.parseColor("#333333"));
                        paixu.setText("已结束课程");
                        paixu.setTextColor(Color.parseColor("#333333"));
                        pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.x));
                        rl_paixu.setVisibility(View.GONE);
                        ((MainTabActivity) mActivity).changeTabCover(false, null);
                    }


                    break;
                // Tapping the backdrop closes the menu and keeps the current filter; paixu1 and
                // order are left as they are.
                case R.id.view_paixu:
                    isOrder = false;

                    rl_paixu.setVisibility(View.GONE);
                    pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.x));
                    paixu.setTextColor(Color.parseColor("#333333"));
                    ((MainTabActivity) mActivity).changeTabCover(false, null);
                    break;

                // Storing false keeps the hint hidden on later starts, and it also stops the
                // offline banner from appearing at start.
                case R.id.ycxianshi:
                    SydwSpUtils.setYcxianshi(false);
                    ycxianshi.setVisibility(View.GONE);
                    break;

                    case R.id.view_view:
                        // Closes the hide popup. popupWindow stays null until the first long press
                        // creates it.
                        popupWindow.dismiss();
                        break;

            }
        }

    /**
     * Puts the menu into its closed state: hidden menu, x arrow, plain header color, isOrder
     * false. Unlike the close paths inside onClick, it does not call changeTabCover.
     */
    public void closeMenu () {
        rl_paixu.setVisibility(View.GONE);
        pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.x));
        paixu.setTextColor(Color.parseColor("#333333"));
        isOrder = false;
    }

    /**
         * 下拉刷新
         */
        @Override
        public void onDownPullRefresh () {
            // 执行刷新动作
            mAsyncTask = new AsyncTask<Void, Void, Void>() {

                // Runs off the main thread. It sleeps 1000 ms in both cases, so the header stays
                // up at least that long. When connected it also calls initData, whose reply still
                // arrives on the main thread through observeOn.
                @Override
                protected Void doInBackground (Void...params){
                    // 网络已连接
                    if (NetUtil.isConnected()) {
                        // 延迟1000毫秒
                        SystemClock.sleep(1000);
                        initData();
                        // Written here and read in onPostExecute, which AsyncTask runs on the main
                        // thread after this method returns.
                        isConnected = true;
                    } else {
                        // 网络未连接
                        isConnected = false;
                        SystemClock.sleep(1000);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute (Void result){
                    // The header hides right after the sleep, whether or not initData's reply has
                    // arrived yet.
                    if (refreshListView != null) {
                        refreshListView.hideHeaderView();
                    }

                    if (!isConnected) {
                        ToastUtils.showShort("网络错误，请检查您的网络");
                    }
                }
            };

            // Each pull starts a fresh task; the previous one held in mAsyncTask is not cancelled
            // first.
            mAsyncTask.execute();
        }

        /**
         * 上拉加载更多监听
         */
        @Override
        public void onLoadingMore () {
            // Load-more never fetches anything. It shows the no-more-courses toast when an
            // activity is attached and always closes the footer.
            if (getActivity() != null) {
                Toast toast = Toast.makeText(getActivity().getApplicationContext(), "无更多课程！", Toast.LENGTH_SHORT);
                toast.show();
            }
            refreshListView.hideFooterView();
        }

        /**
         * Shows pop_window in a dialog with the dialog style and closes it after 3000 ms. The
         * dialog is copied into shown, so the timer closes this dialog even if dialog is
         * reassigned before it fires. The Timer cancels itself after its one run.
         */
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        protected void artdialog () {
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.pop_window, null);
            dialog = new AlertDialog.Builder(getActivity(), R.style.dialog).create();
            dialog.show();
            dialog.getWindow().setContentView(layout);
            final Dialog shown = dialog;
            final Timer t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    shown.dismiss();
                    t.cancel();
                }
            }, 3000);
        }

    /**
     * Builds a focusable popup for one course and dims the activity while it shows. The popup's
     * button sends the hide request for that course's NetClassId and orderId; on success it
     * removes the course from the list, closes the popup and shows the timed success dialog.
     */
    private void showHideWindow(View view, final CourseMineBean.DataBean.ResultBean courseMineItem, final int position) {

        final View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.course_mine_diss, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        // ARGB color used as the popup's backdrop drawable.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置PopWindow弹出窗体的背景
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // Dims the activity window to alpha 0.4. The dismiss listener below sets it back to 1, so
        // every way of closing the popup restores full brightness.
        WindowManager.LayoutParams lp =getActivity().getWindow().getAttributes();
        lp.alpha =0.4f;
        getActivity().getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            WindowManager.LayoutParams lp =getActivity().getWindow().getAttributes();
            lp.alpha =1f;
            getActivity().getWindow().setAttributes(lp);
        }
    });

        Button bt_hide = (Button)contentView.findViewById(R.id.bt_dialog_sure);
        TextView tv_hide_title = (TextView)contentView.findViewById(R.id.tv_dialog_content_top);
        tv_hide_title.setText(courseMineItem.title);
        bt_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sent on the io scheduler with the reply handled on the main thread. onError is
                // empty, so a failed request leaves the popup open and the list unchanged.
                DataController.getInstance().courseDiss(courseMineItem.NetClassId, courseMineItem.orderId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<CourseDiss>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(CourseDiss courseDiss) {
                                // Only the success code removes the row. Dismissing the popup here
                                // also fires the alpha-restoring listener before the success
                                // dialog appears.
                                if (courseDiss.code == 1000000) {
                                    // The captured course is removed by identity, so a reload or
                                    // a repeated tap never removes a different row.
                                    mCourseMineList.remove(courseMineItem);
                                    Log.e("position",position+"aaa");
                                    popupWindow.dismiss();
                                    hideSuccessWundow();
                                    // Notified after the removal so the list view drops the hidden
                                    // row.
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Same timed dialog as artdialog but with the yinchang_pop_window layout. It also overwrites
     * dialog, so onDestroy reaches this one if it is the latest.
     */
    private void hideSuccessWundow() {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.yinchang_pop_window, null);
        dialog = new AlertDialog.Builder(getActivity(), R.style.dialog).create();
        dialog.show();
        dialog.getWindow().setContentView(layout);
        final Dialog shown = dialog;
        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                shown.dismiss();
                t.cancel();
            }
        }, 3000);

    }


    @Override
    public void onDestroy(){
        super.onDestroy();
        // Dismisses only the latest dialog held in the field. An earlier one that was replaced is
        // closed by its own 3000 ms timer.
        if (dialog!=null){
            dialog.dismiss();;
        }
    }

}
