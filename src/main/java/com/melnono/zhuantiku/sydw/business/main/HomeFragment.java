/*
 * Runs a home screen with an advertisement carousel, a score from a report, a message icon and an
 * expandable tree of practice points for one of two exam subjects, 2 or 3. HomePresenterImpl
 * answers through the HomeView callbacks updateAdvertise, updateTreePoint, updateHomeReport and
 * updateHomeConfig. Each callback stores its response in a field, so onSaveState can serialize it
 * and onRestoreState can redraw without a new request. Loading begins in onLoadData, which sends a
 * subject to the user-config presenter; afterChangeUserConfig then saves the subject and calls
 * initData, which requests all four pieces. Expanded tree nodes are remembered by id in
 * treeNodeSpare: an RxBus StartExerciseAtHome event records them, and a finished-exercise EventBus
 * event reloads the tree so updateTreePoint can reapply them.
 */
package com.melnono.zhuantiku.sydw.business.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.adapter.AdvertiseHolder;
import com.melnono.zhuantiku.sydw.adapter.MultilevelTreeAdapter;
import com.melnono.zhuantiku.sydw.adapter.TreeViewAdapter;
import com.melnono.zhuantiku.sydw.business.arena.activity.DailySpecialActivity;
import com.melnono.zhuantiku.sydw.business.arena.activity.DailySpecialSettingActivity;
import com.melnono.zhuantiku.sydw.business.arena.activity.RealListActivity;
import com.melnono.zhuantiku.sydw.business.me.ActionDetailActivity;
import com.melnono.zhuantiku.sydw.business.message.MessageActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.BuyDetailsActivity;
import com.melnono.zhuantiku.sydw.event.Event;
import com.melnono.zhuantiku.sydw.mvpmodel.HomeAdvertise;
import com.melnono.zhuantiku.sydw.mvpmodel.HomeConfig;
import com.melnono.zhuantiku.sydw.mvpmodel.HomeReport;
import com.melnono.zhuantiku.sydw.mvpmodel.HomeTreeBean;
import com.melnono.zhuantiku.sydw.mvpmodel.MultilevelTreeBean;
import com.melnono.zhuantiku.sydw.mvpmodel.account.UserConfigBean;
import com.melnono.zhuantiku.sydw.mvpmodel.special.DailySpecialBean;
import com.melnono.zhuantiku.sydw.mvppresenter.UserConfigPresenter;
import com.melnono.zhuantiku.sydw.mvppresenter.impl.HomePresenterImpl;
import com.melnono.zhuantiku.sydw.mvppresenter.impl.UserConfigPresenterImpl;
import com.melnono.zhuantiku.sydw.mvpview.HomeView;
import com.melnono.zhuantiku.sydw.mvpview.UserConfigView;
import com.melnono.zhuantiku.sydw.utils.DialogUtils;
import com.melnono.zhuantiku.sydw.utils.MyRxBus;
import com.melnono.zhuantiku.sydw.view.custom.CatchLinearLayoutManager;
import com.solnevik.netschoolcommonlib.customview.looper.LooperView;
import com.solnevik.netschoolcommonlib.customview.looper.OnAdvItemClickListener;
import com.solnevik.netschoolcommonlib.customview.looper.holder.LooperViewHolderCreator;
import com.solnevik.netschoolcommonlib.network.BaseListResponseModel;
import com.solnevik.netschoolcommonlib.network.BaseResponseModel;
import com.solnevik.netschoolcommonlib.ui.AdvertiseActivity;
import com.solnevik.netschoolcommonlib.ui.BaseFragment;
import com.solnevik.netschoolcommonlib.utils.DisplayUtil;
import com.solnevik.netschoolcommonlib.utils.LogUtils;
import com.solnevik.netschoolcommonlib.utils.Method;
import com.solnevik.netschoolcommonlib.utils.SpUtils;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;
import com.solnevik.netschoolexcerciselib.activity.ArenaExamActivity;
import com.solnevik.netschoolexcerciselib.activity.AthleticHomeActivity;
import com.solnevik.netschoolexcerciselib.activity.EvaluateReportActivity;
import com.solnevik.netschoolexcerciselib.activity.SearchQuestionActivity;
import com.solnevik.netschoolexcerciselib.activity.SimulationExamActivity;
import com.solnevik.netschoolexcerciselib.event.ArenaExerciseFinishEvent;
import com.solnevik.netschoolexcerciselib.event.MessageEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Serves as the presenter's home view, the carousel click listener, the tree adapter's
 * start-exercise listener and the user-config view, so all of these callbacks reach this one
 * instance.
 */
public class HomeFragment extends BaseFragment implements HomeView, OnAdvItemClickListener, TreeViewAdapter.onStartExerciseListener, UserConfigView {
    public static final int SHOW_EVALUATE_REPORT_TIPS_DIALOG = 100000;
    private static final String TAG = "HomeFragment";
    @BindView(R.id.home_scroll)
    ScrollView mHomeScroll;
    @BindView(R.id.home_advertise)
    LooperView mHomeAdvertise;
    @BindView(R.id.tv_common_base)
    TextView tv_common_base;
    @BindView(R.id.tv_aat)
    TextView tv_aat;
    @BindView(R.id.home_evaluate_report_tv)
    TextView mHomeEvaRepTv;
    @BindView(R.id.rv_tree)
    RecyclerView rv_tree;
    @BindView(R.id.ll_title)
    LinearLayout ll_title;
    @BindView(R.id.iv_message)
    ImageView iv_message;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.tv_comprehensive)
    TextView tv_comprehensive;

    /**
     * Filled in step with mAdvertiseList, so carousel page i and advertisement i share an index;
     * onItemClick depends on that.
     */
    private List<String> imageUrls = new ArrayList<>();
    private HomePresenterImpl mPresenter;
    private HomeReport homeReport;
    private UserConfigPresenter userConfigPresenter;
    /**
     * Subject last sent to the config presenter; the subject tabs compare against it, so tapping
     * the tab already selected sends no request.
     */
    private int lastExamSubject;
    private MultilevelTreeAdapter multilevelTreeAdapter;
    /**
     * Latest tree response; its models' expand flags are read when state is recorded and written
     * when state is restored.
     */
    private MultilevelTreeBean homeTreeBeanList;
    /**
     * Kept as the raw response so it can be put into the saved Bundle and redrawn on restore.
     */
    private BaseResponseModel<HomeConfig> homeConfig;
    private List<HomeAdvertise> mAdvertiseList;
    private CompositeSubscription compositeSubscription;
    private BaseListResponseModel<HomeAdvertise> homeAdvertiseList;
    /**
     * Created once and reused, so removeDelayedMessage cancels the same instance that
     * showEveRepTip posted.
     */
    Runnable mRunnable;
    private MyRxBus myRxBus;
    /**
     * Holds the ids of expanded tree nodes; only true is ever put, and get() returns false for ids
     * that are absent.
     */
    private SparseBooleanArray treeNodeSpare = new SparseBooleanArray();
    /**
     * Set only after the tips dialog reports success; once set, both tip methods return early.
     */
    boolean isShowedERTips;
    //考试科目 公共基础
    private int examSubject = 2;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }


    @Override
    public int onSetRootViewId() {
        return R.layout.fragment_home;
    }


    @Override
    public void onSetData(Object respData) {

    }

    @Override
    public void onLoadDataFailed() {

    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // Views must be bound before any of the lines below touch them.
        ButterKnife.bind(this, rootView);
        //设置焦点 使页面置顶
        mHomeAdvertise.setFocusable(true);
        mHomeAdvertise.setFocusableInTouchMode(true);
        mHomeAdvertise.requestFocus();
        // Guarded because onInitListener registers too, and EventBus throws if the same subscriber
        // is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        multilevelTreeAdapter = new MultilevelTreeAdapter(mActivity, 0, 0);
        // Turns off the list's own nested scrolling so that the outer ScrollView scrolls the tree
        // together with the rest of the page.
        rv_tree.setNestedScrollingEnabled(false);
        rv_tree.setLayoutManager(new CatchLinearLayoutManager(mActivity));
        rv_tree.setAdapter(multilevelTreeAdapter);
        userConfigPresenter = new UserConfigPresenterImpl(this);
        // Starts in step with examSubject, so the first tap on the tab already selected is a
        // no-op.
        lastExamSubject = examSubject;
        changeSubjectUI(examSubject);

        // One container is shared with the presenter and holds the RxBus subscription;
        // onDestroyView unsubscribes all of it at once.
        compositeSubscription = new CompositeSubscription();
        mPresenter = new HomePresenterImpl(compositeSubscription, this);
        myRxBus = MyRxBus.getDefault();
        // The subscriber is the static Action with a weak reference, so the bus subscription does
        // not keep this fragment reachable.
        compositeSubscription.add(
                myRxBus.toObservable(Object.class).subscribe(new Action(this)));
    }

    @Override
    protected void onInitListener() {
        super.onInitListener();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Static so it holds no implicit reference to the fragment; once the fragment is collected,
     * call() returns without doing anything.
     */
    static class Action implements Action1<Object> {
        WeakReference<HomeFragment> mActivityReference;

        Action(HomeFragment activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void call(Object o) {
            HomeFragment activity = mActivityReference.get();
            if (activity == null) {
                return;
            }
            // Only this event type is handled: the current expand flags are copied into
            // treeNodeSpare so they can be reapplied when the tree reloads after the exercise.
            if (o instanceof Event.StartExerciseAtHome) {
                activity.traversalTreeExpandFlag();

            }
        }
    }

    /**
     * 懒加载
     */
    @Override
    protected void onLoadData() {
        super.onLoadData();
        // Only the subject is sent here; the four home requests start in afterChangeUserConfig
        // once this call answers.
        userConfigPresenter.changeUserConfig(null, null, "2");
    }

    @Override
    protected void onSaveState(Bundle outState) {
        // Makes sure there is a Bundle to write into.
        if (outState == null) {
            outState = new Bundle();
        }
        // Null values are saved too; onRestoreState treats any null among the four as a reason to
        // fetch everything again.
        outState.putSerializable("home_report", homeReport);
        outState.putSerializable("home_tree_bean", homeTreeBeanList);
        outState.putSerializable("home_config", homeConfig);
        outState.putSerializable("adv_data", homeAdvertiseList);

        // A SparseBooleanArray cannot go into a Bundle directly, so only its keys are saved; every
        // stored value is true, so the keys alone rebuild it.
        ArrayList<Integer> keyList = new ArrayList<>();
        for (int i = 0; i < treeNodeSpare.size(); i++) {
            keyList.add(treeNodeSpare.keyAt(i));
        }
        outState.putIntegerArrayList("tree_node_spare", keyList);
        super.onSaveState(outState);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // Assumes a non-null Bundle written by onSaveState under these same keys.
        homeReport = (HomeReport) savedInstanceState.getSerializable("home_report");
        homeTreeBeanList = (MultilevelTreeBean) savedInstanceState.getSerializable("home_tree_bean");
        homeConfig = (BaseResponseModel<HomeConfig>) savedInstanceState.getSerializable("home_config");
        homeAdvertiseList = (BaseListResponseModel<HomeAdvertise>) savedInstanceState.getSerializable("adv_data");

        ArrayList<Integer> keyList = savedInstanceState.getIntegerArrayList("tree_node_spare");
        if (keyList != null) {
            // Cleared first so the restored ids replace any ids recorded earlier instead of being
            // merged with them.
            treeNodeSpare.clear();
            for (int i = 0; i < keyList.size(); i++) {
                treeNodeSpare.put(keyList.get(i), true);
            }
        }
        LogUtils.i("treeNodeSpare: " + treeNodeSpare.toString());

        // Draws whatever was restored; each update method skips a null argument, so missing pieces
        // leave their views as they are until initData answers.
        updateViews();
        if (homeReport == null || homeTreeBeanList == null || homeConfig == null || homeAdvertiseList == null) {
            initData();
        }
    }

    private void updateViews() {
        updateHomeReport(homeReport);
        // homeTreeBeanList already equals the argument here, so false sends updateTreePoint down
        // the branch that reapplies the restored treeNodeSpare ids.
        updateTreePoint(homeTreeBeanList, false);
        updateHomeConfig(homeConfig);
        updateAdvertise(homeAdvertiseList);
    }

    @Override
    public void updateAdvertise(BaseListResponseModel<HomeAdvertise> data) {
        // Stored even when the response failed, so a later save keeps the same response.
        this.homeAdvertiseList = data;

        // Pages are rebuilt only for code 1000000 with a non-empty list; otherwise the carousel
        // keeps its previous pages.
        if (homeAdvertiseList != null &&
                homeAdvertiseList.code == 1000000 && homeAdvertiseList.data != null && homeAdvertiseList.data.size() > 0) {
            //避免重复添加
            imageUrls.clear();
            // Refers to the same list as the response, so positions in onItemClick match the image
            // order built below.
            mAdvertiseList = data.data;
            for (int i = 0; i < data.data.size(); i++) {
                HomeAdvertise.Params params = data.data.get(i).params;
                imageUrls.add(params.image);
            }
            // Sets a fresh holder creator, a two-image indicator and this fragment as the click
            // listener each time the pages are rebuilt.
            mHomeAdvertise
                    .setPages(new LooperViewHolderCreator() {
                        @Override
                        public Object createHolder() {
                            return new AdvertiseHolder();
                        }
                    }, imageUrls)
                    .setPagerIndicator(new int[]{R.mipmap.indicator_looper_stroke, R.mipmap.indicator_looper_solid})
                    .setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(final int position) {
        // position is used directly as an index into mAdvertiseList; an empty or absent list makes
        // the click do nothing.
        if (mAdvertiseList != null && mAdvertiseList.size() != 0) {
            HomeAdvertise homeAdvertise = mAdvertiseList.get(position);
            HomeAdvertise.Params params = homeAdvertise.params;
            // Chooses the screen by the advertisement's target string; a target matching none of
            // the four cases is ignored.
            switch (homeAdvertise.target) {
                case "ztk://arena/home":
                    AthleticHomeActivity.newIntent(mActivity);
                    break;
                case "ztk://course/detail":
                    Intent intent = new Intent(mActivity, BuyDetailsActivity.class);
                    // A course target passes only params.rid to the purchase detail screen.
                    intent.putExtra("AdvNetClassId", params.rid);
                    startActivity(intent);
                    break;
                case "ztk://h5/active":
                    Intent intent2 = new Intent(mActivity, ActionDetailActivity.class);
                    // An active-page target opens the detail screen with type 2 and the
                    // advertisement's title and URL.
                    intent2.putExtra("type", 2);
                    intent2.putExtra("activityTitle", params.title);
                    intent2.putExtra("url", params.url);
                    startActivity(intent2);
                    break;
                case "ztk://h5/simulate":
                    AdvertiseActivity.newInstance(mActivity, params.url, "", params.title,false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sticky, so an event posted while this fragment was unregistered is still delivered when it
     * registers again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventExcerciseFinish(ArenaExerciseFinishEvent event) {
        LogUtils.i("onEventExcerciseFinish");
        if (getView() != null) {
            // The reload runs 100 ms later on the view; when the view is gone, no reload is
            // scheduled.
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // false keeps the existing tree so updateTreePoint can reapply the expand
                    // state that was recorded before the exercise.
                    mPresenter.getHomeTreeData(false);
                    mPresenter.getHomeReport();
                }
            }, 100);
        }
    }

    /**
     * The event is only logged; nothing else is done with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventShowRevTips(MessageEvent event) {
        LogUtils.i("onEventShowRevTips");
    }

    /**
     * 更新练习结点
     *
     * @param multilevelTreeBean
     */
    @Override
    public void updateTreePoint(MultilevelTreeBean multilevelTreeBean, boolean isRefresh) {

        // A null response or null data is ignored, and the adapter keeps its current rows.
        if (multilevelTreeBean != null && multilevelTreeBean.data != null) {
            // First load or explicit refresh: rows come straight from the new data with its own
            // expand flags, and the page scrolls back to the top.
            if (isRefresh || homeTreeBeanList == null) {
                homeTreeBeanList = multilevelTreeBean;
                rv_tree.setFocusable(false);
                multilevelTreeAdapter.removeAll(0, multilevelTreeAdapter.getItemCount());
                multilevelTreeAdapter.addAll(MultilevelTreeAdapter.resetTreeData(multilevelTreeBean.data), 0);
                mHomeScroll.smoothScrollTo(0, 0);
            } else {  //保留练习刷新前的知识点展开状态
                homeTreeBeanList = multilevelTreeBean;
                // Expand flags are set on the new models before the adapter is refilled;
                // afterwards onExpand is called for expanded roots and their expanded direct
                // children, parent before child.
                updateTreeExpandState();
                multilevelTreeAdapter.removeAll(0, multilevelTreeAdapter.getItemCount());
                multilevelTreeAdapter.addAll(MultilevelTreeAdapter.resetTreeData(multilevelTreeBean.data), 0);
                for (MultilevelTreeBean.MultilevelTreeModel treeModel : multilevelTreeBean.data) {
                    if (treeModel.expand) {
                        multilevelTreeAdapter.itemClickListener.onExpand(treeModel);
                        // Only the second level is expanded here; deeper models may carry expand
                        // flags from updateTreeExpandState, but onExpand is not called for them in
                        // this loop.
                        if (treeModel.children != null && treeModel.children.size() > 0) {
                            for (MultilevelTreeBean.MultilevelTreeModel childTreeModle : treeModel.children) {
                                if (childTreeModle.expand) {
                                    multilevelTreeAdapter.itemClickListener.onExpand(childTreeModle);
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    @Override
    public void updateHomeReport(HomeReport homeReport) {
        this.homeReport = homeReport;
        // A null report leaves the previous score on screen.
        if (homeReport != null) {
            // Padding is reset first so that padding set for an earlier score does not stay.
            mHomeEvaRepTv.setPadding(0, 0, 0, 0);
            // Scores 0 to 99 use size 24, and any other score uses 18; for example 15 gets 24 plus
            // right padding, 5 gets 24 with none, and 100 gets 18.
            if (homeReport.powerSummary.score < 100 && homeReport.powerSummary.score >= 0) {
                mHomeEvaRepTv.setTextSize(24);
                if (homeReport.powerSummary.score > 9 && homeReport.powerSummary.score < 20) {
                    // The density is truncated to int before doubling, so a density of 2.75 gives
                    // 2 * 2 = 4 px of right padding.
                    mHomeEvaRepTv.setPadding(0, 0, 2 * (int) DisplayUtil.getDensity(), 0);
                }
            } else {
                mHomeEvaRepTv.setTextSize(18);
            }
            mHomeEvaRepTv.setText(String.valueOf(homeReport.powerSummary.score));
        }
    }

    @Override
    public void updateHomeConfig(BaseResponseModel<HomeConfig> homeConfig) {
        this.homeConfig = homeConfig;
        if (homeConfig != null && homeConfig.data != null) {
            // A count of 1 selects home_message2 and 0 selects home_message; any other count
            // leaves the icon as it was.
            int number = homeConfig.data.unreadMsgCount;
            if (number == 1) {
                iv_message.setImageResource(R.drawable.home_message2);
            } else if (number == 0) {
                iv_message.setImageResource(R.mipmap.home_message);
            }
        }

    }

    @Override
    public void dispatchDaily(DailySpecialBean bean) {
        // A null bean means the daily data could not be read, so a toast is shown instead of
        // opening the screen.
        if (bean != null) {
            Intent intent = new Intent(mActivity, DailySpecialActivity.class);
            intent.putExtra("daily_special_data_bean", bean);
            startActivity(intent);
        } else {
            ToastUtils.showShort(mActivity, "获取数据失败~");
        }
    }

    public void showProgressDialog() {
        mActivity.showProgress();
    }

    public void hideProgressDialog() {
        mActivity.hideProgess();
    }

    public void showError(String error) {
        LogUtils.e(TAG, "showError:" + error);
    }

    @Override
    public void onGetSpecialFailed(int code) {
        // Only this code opens the settings screen, with TAG as fromActivity; any other failure
        // code is ignored.
        if (code == 10041004) {
            Intent intent = new Intent(mActivity, DailySpecialSettingActivity.class);
            intent.putExtra("fromActivity", TAG);
            startActivity(intent);
        }
    }

    private void initData() {
        // Starts the progress indicator and then issues all four requests; true makes the tree
        // response rebuild the list from scratch.
        showProgressDialog();
        mPresenter.getHomeTreeData(true);
        mPresenter.getHomeReport();
        mPresenter.getHomeAdvertise();
        mPresenter.getHomeConfig();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarted on every resume and paired with stopTurning in onPause, so the carousel does
        // not turn while the fragment is paused.
        mHomeAdvertise.startTurning(4000);
        // 从消息等页回来，消息红点按后台重新显示
        if (homeConfig != null) {
            mPresenter.getHomeConfig();
        }
    }

    private void showEveRepTip() {
        // No tip is scheduled once one has been shown or when there is no view to post to.
        if (isShowedERTips || getView() == null) return;
        if (mRunnable == null) {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    showEveRepTips();
                }
            };
        }
        // The same runnable is posted each time, so removeDelayedMessage can cancel it by
        // reference.
        getView().postDelayed(mRunnable, 500);
    }


    private void removeDelayedMessage() {
        if (getView() != null && mRunnable != null) {
            getView().removeCallbacks(mRunnable);
        }
    }

    private void showEveRepTips() {
        // The runnable fires 500 ms later, so each condition is checked again at that point before
        // any dialog is built.
        if (getActivity() == null) return;
        if (getActivity().isFinishing()) return;
        if (isShowedERTips) return;
        if (rootView == null) return;
        View mView = rootView.findViewById(R.id.home_evaluate_report_tv);
        if (mView == null) {
            return;
        }
        int[] location = new int[2];
        // The score view's on-screen coordinates are what the dialog receives.
        mView.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        LogUtils.d(TAG, left + "===" + top);
        boolean isSuccess = DialogUtils.createShowEvaluateReportTipsDialog(mActivity, left, top);
        // A failed attempt leaves the flag false, so a later call can try again.
        if (isSuccess) {
            isShowedERTips = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mHomeAdvertise.stopTurning();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the RxBus subscription together with anything else the presenter added to the
        // shared container.
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
        }
        // onInitView registers again when the view is created the next time.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        removeDelayedMessage();
    }

    @Override
    public void showProgressBar() {
        mActivity.showProgress();
    }

    @Override
    public void dismissProgressBar() {
        mActivity.hideProgess();
    }

    @OnClick({2131690403, 2131689964, 2131690404, 2131689868, 2131690405, 2131690406, 2131690413, 2131690410,
            2131690409, 2131690412})
    public void onClick(View view) {
        // Repeated quick taps are dropped before any screen opens or any request is made.
        if (Method.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_search:
                SearchQuestionActivity.newIntent(getContext());
                break;
            case R.id.iv_message:
                MessageActivity.newIntent(getActivity());
                break;
            case R.id.home_special_daily:
                mPresenter.getDailyInfo();
                break;
            case R.id.tv_common_base:
                // For example, with subject 2 selected, tapping tv_aat sets 3, sends "3", records
                // it and highlights tv_aat; a second tap finds no change and does nothing.
                examSubject = 2;
                if (lastExamSubject != examSubject) {
                    userConfigPresenter.changeUserConfig(null, null, "2");
                    lastExamSubject = examSubject;
                    changeSubjectUI(examSubject);
                }
                break;
            case R.id.tv_aat:
                examSubject = 3;
                if (lastExamSubject != examSubject) {
                    userConfigPresenter.changeUserConfig(null, null, "3");
                    lastExamSubject = examSubject;
                    changeSubjectUI(examSubject);
                }
                break;
            case R.id.tv_comprehensive:
                // Passes the fixed value 24 rather than examSubject.
                RealListActivity.newIntent(getActivity(), 24);
                break;
            case R.id.rl_real:
                RealListActivity.newIntent(getActivity(), examSubject);

                break;
            case R.id.home_predict_exam:
                SimulationExamActivity.newIntent(getActivity());
                break;
            case R.id.home_evaluate_report_tv:
            case R.id.home_evaluate_report:
                // The title follows examSubject; a value other than 2 or 3 would leave it empty.
                String title = "";
                if (examSubject == 2) title = "公共基础评估报告";
                else if(examSubject == 3) title = "行政能力评估报告";
                EvaluateReportActivity.newInstance(getActivity(),title );
                break;
        }
    }

    /**
     * 切换科目视图
     *
     * @param subject
     */
    private void changeSubjectUI(int subject) {
        // The selected tab gets green001 at size 16 and the other tab gray010 at size 14; any
        // subject other than 2 or 3 changes neither tab.
        switch (subject) {
            case 2:
                tv_common_base.setTextColor(ContextCompat.getColor(mActivity, R.color.green001));
                tv_common_base.setTextSize(16);
                tv_aat.setTextColor(ContextCompat.getColor(mActivity, R.color.gray010));
                tv_aat.setTextSize(14);
                break;
            case 3:
                tv_common_base.setTextColor(ContextCompat.getColor(mActivity, R.color.gray010));
                tv_common_base.setTextSize(14);
                tv_aat.setTextColor(ContextCompat.getColor(mActivity, R.color.green001));
                tv_aat.setTextSize(16);
                break;
        }
    }

    /**
     * 按已记录的展开状态恢复知识点的展开标记
     */
    private void updateTreeExpandState() {
        // Only sets flags to true for recorded ids; it never clears a flag that the new data
        // already carries.
        if (homeTreeBeanList == null || homeTreeBeanList.data == null) return;
        for (MultilevelTreeBean.MultilevelTreeModel multilevelTreeModel : homeTreeBeanList.data) {
            traversalSetTreeNodeExpandFlag(multilevelTreeModel);
        }
    }

    private void traversalSetTreeNodeExpandFlag(MultilevelTreeBean.MultilevelTreeModel multilevelTreeModel) {
        if (multilevelTreeModel == null) return;
        int key = multilevelTreeModel.id;
        // Ids that were never recorded return false and leave the model's flag untouched.
        if (treeNodeSpare.get(key)) {
            multilevelTreeModel.expand = true;
        }
        if (multilevelTreeModel.children != null && multilevelTreeModel.children.size() > 0) {
            for (MultilevelTreeBean.MultilevelTreeModel childTreeModle : multilevelTreeModel.children) {
                traversalSetTreeNodeExpandFlag(childTreeModle);
            }
        }
    }


    private void traversalTreeExpandFlag() {
        if (homeTreeBeanList == null || homeTreeBeanList.data == null) return;
        // Cleared first so the record shows only the current tree's expand state, not ids kept
        // from an earlier one.
        treeNodeSpare.clear();
        for (MultilevelTreeBean.MultilevelTreeModel multilevelTreeModel : homeTreeBeanList.data) {
            traversalTreeNodeExpandFlag(multilevelTreeModel);
        }
        LogUtils.i("treeNodeSpare: " + treeNodeSpare.toString());
    }

    private void traversalTreeNodeExpandFlag(MultilevelTreeBean.MultilevelTreeModel multilevelTreeModel) {
        if (multilevelTreeModel == null) return;
        if (multilevelTreeModel.expand) {
            // Nodes that are not expanded are left out, so a collapsed node's id is absent rather
            // than stored as false.
            treeNodeSpare.put(multilevelTreeModel.id, true);
        }
        if (multilevelTreeModel.children != null && multilevelTreeModel.children.size() > 0) {
            for (MultilevelTreeBean.MultilevelTreeModel childTreeModle : multilevelTreeModel.children) {
                traversalTreeNodeExpandFlag(childTreeModle);
            }
        }
    }

    @Override
    public void onStartExercise(HomeTreeBean treeBean) {
        Bundle bundle = new Bundle();
        // The node id is passed as a long under point_ids, and the exam screen is opened with mode
        // 2.
        bundle.putLong("point_ids", treeBean.getId());
        ArenaExamActivity.show(mActivity, 2, bundle);
    }

    @Override
    public void afterChangeUserConfig(UserConfigBean userConfigBean) {
        // Progress is hidden whether or not the change succeeded.
        hideProgressDialog();
        // Only code 1000000 with data stores the subject in preferences and reloads all four
        // pieces; otherwise the screen keeps what it already shows.
        if (userConfigBean != null && userConfigBean.code == 1000000 && userConfigBean.data != null) {
            int subject = userConfigBean.data.subject;
            SpUtils.setUserSubject(subject);
            showProgressBar();
            initData();
        }
    }
}
