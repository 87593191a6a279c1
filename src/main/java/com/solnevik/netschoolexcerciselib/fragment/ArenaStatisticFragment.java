/*
 * Shows the result screen for a head-to-head practice match. It fills in the practice type, the
 * submission time, whether the current user won, and one row per player. onInitView builds the
 * views, the list adapter and the presenter. onLoadData takes the match bean from the host
 * activity and asks the presenter for full details, which come back through onSetData or
 * onLoadDataFailed. Everything shown is drawn from the one arenaDetailBean field, which onSetData
 * replaces and refreshViews renders. Share data is fetched on the first share tap and then cached.
 * The continue button and both analysis buttons hand a Bundle to the activity through
 * onFragmentClickEvent.
 */
package com.solnevik.netschoolexcerciselib.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnevik.netschoolcommonlib.base.UniApplicationContext;
import com.solnevik.netschoolcommonlib.customview.CommonAdapter;
import com.solnevik.netschoolcommonlib.customview.CommonErrorView;
import com.solnevik.netschoolcommonlib.customview.CustomHeadView;
import com.solnevik.netschoolcommonlib.customview.ListViewForScroll;
import com.solnevik.netschoolcommonlib.customview.TopActionBar;
import com.solnevik.netschoolcommonlib.mvpmodel.ShareInfoBean;
import com.solnevik.netschoolcommonlib.ui.BaseFragment;
import com.solnevik.netschoolcommonlib.utils.LogUtils;
import com.solnevik.netschoolcommonlib.utils.ShareUtil;
import com.solnevik.netschoolcommonlib.utils.UserInfoUtil;
import com.solnevik.netschoolexcerciselib.R;
import com.solnevik.netschoolexcerciselib.mvpmodel.ArenaDetailBean;
import com.solnevik.netschoolexcerciselib.mvppresenter.ArenaStatisticPresenterImpl;
import com.solnevik.netschoolexcerciselib.mvpview.ArenaStatisticView;
import com.umeng.socialize.UMShareAPI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import rx.subscriptions.CompositeSubscription;

/**
 * 竞赛结果
 */
public class ArenaStatisticFragment extends BaseFragment implements ArenaStatisticView{


    /**
     * View fields are looked up in onInitView and stay null until it has run.
     */
    TopActionBar topActionBar;
    TextView tvType;
    TextView tvUsedTime;
    LinearLayout layoutFinished;
    TextView tvResult;
    ListViewForScroll mListView;
    TextView tvResultWaiting;
    TextView btnContinuePk;
    LinearLayout layoutAnalysis;
    TextView btnAnalysisWrong;
    TextView btnAnalysisAll;
    CommonErrorView layoutErrorView;

    /**
     * The adapter is built over dataList; refreshViews swaps in the bean's results through
     * setDataAndNotify.
     */
    private CommonAdapter<ArenaDetailBean.Result> mAdapter;
    private ArrayList<ArenaDetailBean.Result> dataList = new ArrayList<>();
    /**
     * This is handed to the presenter and unsubscribed in onDestroy, which releases any
     * subscriptions held in it.
     */
    private CompositeSubscription compositeSubscription;
    /**
     * This first comes from the activity, is replaced by each server response in onSetData, and is
     * saved under "arena_info" across state loss.
     */
    private ArenaDetailBean arenaDetailBean;
    /**
     * Once a share fetch succeeds the result stays here, so later share taps share at once without
     * a new request.
     */
    private ShareInfoBean shareBean;
    private ArenaStatisticPresenterImpl mPresenter;

    @Override
    public int onSetRootViewId() {
        return R.layout.fragment_arena_statistic_layout;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        topActionBar = (TopActionBar) rootView.findViewById(R.id.arena_exam_statistic_title_layout);
        // The left button closes the activity, the right button shares, and the second right
        // button does nothing.
        topActionBar.setButtonClickListener(new TopActionBar.OnTopBarButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBack();
            }

            @Override
            public void onRightButton2Click(View v) {

            }

            @Override
            public void onRightButtonClick(View v) {
                onShare();
            }
        });
        topActionBar.setBackgroundColor(Color.parseColor("#ff9421"));
        topActionBar.setTitle("成绩统计", Color.WHITE);
        tvType = (TextView) rootView.findViewById(R.id.arena_exam_statistic_type_tv);
        tvUsedTime = (TextView) rootView.findViewById(R.id.arena_exam_statistic_used_time_tv);
        layoutFinished = (LinearLayout) rootView.findViewById(R.id.arena_exam_statistic_result_finish_layout);
        tvResult = (TextView) rootView.findViewById(R.id.arena_exam_statistic_result_tv);
        mListView = (ListViewForScroll) rootView.findViewById(R.id.arena_exam_statistic_user_lv);
        tvResultWaiting = (TextView) rootView.findViewById(R.id.arena_exam_statistic_result_waiting_tv);
        btnContinuePk = (TextView) rootView.findViewById(R.id.arena_exam_statistic_continue_pk);
        layoutAnalysis = (LinearLayout) rootView.findViewById(R.id.arena_exam_statistic_analysis_layout);
        btnAnalysisWrong = (TextView) rootView.findViewById(R.id.arena_exam_statistic_analysis_wrong);
        btnAnalysisAll = (TextView) rootView.findViewById(R.id.arena_exam_statistic_analysis_all);
        layoutErrorView = (CommonErrorView) rootView.findViewById(R.id.arena_exam_main_error_layout);
        mAdapter = new CommonAdapter<ArenaDetailBean.Result>(dataList, R.layout.list_item_arena_statistic_layout) {
            @Override
            public void convert(ViewHolder holder, ArenaDetailBean.Result item, int position) {
                // "答对 " is three characters, so the span covers only the number: with rcount 7 the
                // text is "答对 7 道题" and the span runs from 3 to 4.
                String correctNum = String.valueOf(item.rcount);
                SpannableStringBuilder ssbCorrect = new SpannableStringBuilder("答对 "+ correctNum +" 道题");
                int length = correctNum.length();
                ssbCorrect.setSpan(new ForegroundColorSpan(UniApplicationContext.getContext().getResources().getColor(R.color.arena_exam_statistic_item_orange_color)), 3, length+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.setSsbText(R.id.arena_statistic_list_item_correct_tv, ssbCorrect);

                // Minutes and seconds are zero-padded to two digits: elapsedTime 125 gives
                // "02'05\"", six characters, so the span after "用时 " runs from 3 to 9. Minutes of
                // 100 or more keep all their digits.
                String min = String.valueOf(item.elapsedTime/60);
                String sec = String.valueOf(item.elapsedTime%60);
                if (min.length() == 1) {
                    min = "0" + min;
                }
                if (sec.length() == 1) {
                    sec = "0" + sec;
                }
                String strTime = String.format("%s'%s\"", min, sec);
                SpannableStringBuilder ssbTime = new SpannableStringBuilder("用时 "+ strTime);
                length = strTime.length();
                ssbTime.setSpan(new ForegroundColorSpan(UniApplicationContext.getContext().getResources().getColor(R.color.arena_exam_statistic_item_orange_color)), 3, length+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.setSsbText(R.id.arena_statistic_list_item_used_time_tv, ssbTime);

                ProgressBar progressBar = (ProgressBar) holder.getView(R.id.arena_statistic_list_item_progress);
                // The bar's maximum is the match's total question count and its progress is this
                // player's correct count.
                progressBar.setMax(arenaDetailBean.qcount);
                progressBar.setProgress(item.rcount);

                CustomHeadView headView = (CustomHeadView) holder.getView(R.id.arena_statistic_list_item_user_head);
                headView.setEdgingColor(getResources().getColor(R.color.arena_exam_statistic_item_orange_color));
                // Rows whose userInfo is null skip all of these settings, so background, bar
                // style, name and avatar are not set for them in this call.
                if (item.userInfo != null) {
                    // The current user's row gets the highlight background, and the winner's bar
                    // uses its own progress drawable.
                    if (UserInfoUtil.userId == (item.userInfo.uid)) {
                        holder.getConvertView().setBackgroundResource(R.color.arena_exam_statistic_item_bg_color);
                    } else {
                        holder.getConvertView().setBackgroundResource(R.color.white);
                    }
                    if (arenaDetailBean.winner == item.userInfo.uid) {
                        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.arena_statistic_progress_style));
                    } else {
                        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.arena_statistic_progress_style_other));
                    }
                    holder.setText(R.id.arena_statistic_list_item_user_name, item.userInfo.nick);
                    headView.setHeadUrl(item.userInfo.avatar);
                }
            }
        };

        mListView.setAdapter(mAdapter);

        // The result, waiting and analysis sections stay hidden until refreshViews knows the match
        // status.
        layoutFinished.setVisibility(View.GONE);
        tvResultWaiting.setVisibility(View.GONE);
        layoutAnalysis.setVisibility(View.GONE);
        compositeSubscription = new CompositeSubscription();
        mPresenter = new ArenaStatisticPresenterImpl(compositeSubscription, this);
    }

    @Override
    protected void onSaveState(Bundle outState) {
        if (outState == null) {
            outState = new Bundle();
        }
        // The bean is stored under "arena_info", the key that onRestoreState reads back.
        outState.putSerializable("arena_info", arenaDetailBean);
        super.onSaveState(outState);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        if (savedInstanceState != null) {
            arenaDetailBean = (ArenaDetailBean) savedInstanceState.getSerializable("arena_info");
        }
        // Without a restored bean, initViewState reads the activity's "arena_detail_info"
        // value. If that value is missing, it finishes the activity.
        if (arenaDetailBean == null) {
            initViewState();
        }
        // initViewState may have finished the activity and left the bean null, so this second
        // check stops rendering in that case.
        if (arenaDetailBean == null) {
            return;
        }
        LogUtils.i("savedInstanceState get arenaDetailBean: " + arenaDetailBean.toString());
        // A restored bean is drawn straight away without asking the presenter again.
        refreshViews();
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        // Each call, including a retry from the error view, replaces arenaDetailBean with the
        // activity's value before requesting details by arenaId. When that value is null the
        // activity is finished and no request is made.
        initViewState();
        if (arenaDetailBean != null) {
            mPresenter.getArenaDetailInfo(arenaDetailBean.arenaId);
        }
    }

    private void initViewState() {
        arenaDetailBean = (ArenaDetailBean) mActivity.getDataFromActivity("arena_detail_info");
        if (arenaDetailBean == null) {
            LogUtils.i("ArenaStatisticFragment get arguments is null, close activity");
            mActivity.finish();
        } else {
            // A null results list becomes an empty one, so the adapter never receives null from
            // refreshViews.
            if (arenaDetailBean.results == null ) {
                arenaDetailBean.results = new ArrayList<>();
            }
            LogUtils.i("currentUserId: " + UserInfoUtil.userId);
            LogUtils.i("arenaDetailBean: " + arenaDetailBean.toString());
        }
    }

    @Override
    protected void onInitListener() {
        super.onInitListener();
        btnContinuePk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContinuePk();
            }
        });
        btnAnalysisWrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAnalysisWrong();
            }
        });
        btnAnalysisAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAnalysisAll();
            }
        });
        layoutErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickErrorLayout();
            }
        });
    }

    public void onBack() {
        mActivity.finish();
    }

    public void onContinuePk() {
        // The value sent as "arena_type" is -1 when there is no bean or when type is 1, which
        // refreshViews labels as smart push; otherwise it is the bean's moduleId.
        int type = -1;
        if (arenaDetailBean != null) {
            if (arenaDetailBean.type == 1) {
                type = -1;
            } else {
                type = arenaDetailBean.moduleId;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt("arena_type", type);
        mActivity.onFragmentClickEvent(R.id.arena_exam_statistic_continue_pk, bundle);
    }

    public void onShare() {
        // With nothing cached, the tap only starts a request, and getShareInfoSucc performs the
        // share. Because getShareInfoFail does nothing, a failure leaves shareBean null and the
        // next tap requests again.
        if (shareBean != null) {
            ShareUtil.share(mActivity, shareBean);
        } else {
            mPresenter.getArenaStatisticShareInfo(arenaDetailBean.arenaId);
        }
    }

    @Override
    public void getShareInfoSucc(Object bean) {
        shareBean = (ShareInfoBean) bean;
        ShareUtil.share(mActivity, shareBean);
    }

    @Override
    public void getShareInfoFail() {

    }

    private void openAnalysis(int clickId) {
        Bundle bundle = new Bundle();
        // A positive practiceId is used directly. Otherwise players and practices are read as
        // parallel lists: if the current user is players[1], practices[1] is sent. With no match
        // or an index past the end of practices, the bundle carries no "practice_id".
        if (arenaDetailBean != null && arenaDetailBean.practiceId > 0) {
            bundle.putLong("practice_id", arenaDetailBean.practiceId);
        } else if (arenaDetailBean != null && arenaDetailBean.practices != null && arenaDetailBean.players != null) {
            int index = -1;
            for (int i = 0; i < arenaDetailBean.players.size(); i++) {
                if (UserInfoUtil.userId == arenaDetailBean.players.get(i).uid) {
                    index = i;
                    break;
                }
            }
            if (index >= 0 && index < arenaDetailBean.practices.size()) {
                bundle.putLong("practice_id", arenaDetailBean.practices.get(index));
            }
        }
        // getLong returns 0 here when no practice id was put into the bundle.
        LogUtils.i("openAnalysis practiceId: "+ bundle.getLong("practice_id") +", arenaDetailBean: " + arenaDetailBean.toString());
        mActivity.onFragmentClickEvent(clickId, bundle);
    }
    public void onAnalysisWrong() {
        openAnalysis(R.id.arena_exam_statistic_analysis_wrong);
    }

    public void onAnalysisAll() {
        openAnalysis(R.id.arena_exam_statistic_analysis_all);
    }

    /**
     * A retry runs the whole load again, including reading the bean from the activity.
     */
    public void onClickErrorLayout() {
        onLoadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are passed to the share library so it can complete share flows started
        // from this screen.
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSetData(Object respData) {
        // A successful load hides any error view shown by an earlier failure.
        layoutErrorView.setVisibility(View.GONE);
        ArenaDetailBean tmp = (ArenaDetailBean) respData;
        // The response becomes the current bean, but its arenaId and practiceId are overwritten
        // with the values from the bean already held.
        tmp.arenaId = arenaDetailBean.arenaId;
        tmp.practiceId = arenaDetailBean.practiceId;
        arenaDetailBean = tmp;
        // If practiceId is still not positive, it is taken from practices at the current user's
        // index in players, the same lookup openAnalysis uses. Later analysis taps can then use
        // the direct id.
        if (arenaDetailBean!=null && arenaDetailBean.practiceId <=0 && arenaDetailBean.practices != null && arenaDetailBean.players != null) {
            int index = -1;
            for (int i = 0; i < arenaDetailBean.players.size(); i++) {
                if (UserInfoUtil.userId == arenaDetailBean.players.get(i).uid) {
                    index = i;
                    break;
                }
            }
            if (index >= 0 && index < arenaDetailBean.practices.size()) {
                arenaDetailBean.practiceId = arenaDetailBean.practices.get(index);
            }
        }
        LogUtils.i("onSetData-->arenaDetailBean: " + arenaDetailBean.toString());
        // The merged bean is passed to the activity under "arena_info" before the views are
        // redrawn.
        mActivity.updateDataFromFragment("arena_info", arenaDetailBean);
        refreshViews();
    }

    private void refreshViews() {
        if (arenaDetailBean != null) {
            // A non-empty module name wins. Next comes type 1, then the fixed moduleId table with
            // one label per listed id. Any other moduleId falls back to the generic
            // knowledge-point label.
            if (!TextUtils.isEmpty(arenaDetailBean.module)) {
                tvType.setText("练习类型：" + arenaDetailBean.module);
            } else if (arenaDetailBean.type == 1) {
                tvType.setText("练习类型：智能推送");
            } else if (arenaDetailBean.moduleId == 392) {
                tvType.setText("练习类型：常识判断");
            } else if (arenaDetailBean.moduleId == 435) {
                tvType.setText("练习类型：言语理解");
            } else if (arenaDetailBean.moduleId == 482) {
                tvType.setText("练习类型：数量关系");
            } else if (arenaDetailBean.moduleId == 754) {
                tvType.setText("练习类型：资料分析");
            } else if (arenaDetailBean.moduleId == 642) {
                tvType.setText("练习类型：判断推理");
            } else {
                tvType.setText("练习类型：指定知识点");
            }
            // SimpleDateFormat.format accepts a Date or a Number of epoch milliseconds for
            // createTime; any other type throws IllegalArgumentException.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            tvUsedTime.setText("交卷时间：" + sdf.format(arenaDetailBean.createTime));
            // Status 2 shows only the waiting text. Any other status shows win or loss, comparing
            // winner with the current user id, and fills the player list.
            if (arenaDetailBean.status == 2) {
                tvResultWaiting.setVisibility(View.VISIBLE);
                layoutFinished.setVisibility(View.GONE);
                layoutAnalysis.setVisibility(View.GONE);
            } else {
                if (arenaDetailBean.winner == UserInfoUtil.userId) {
                    tvResult.setText("挑战成功");
                    Drawable drawable1 = getResources().getDrawable(R.drawable.icon_smile);
                    // setCompoundDrawables draws using the drawable's own bounds, so without
                    // setBounds the icon would have zero size.
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    tvResult.setCompoundDrawables(null, null, drawable1, null);
                    tvResult.setTextColor(getResources().getColor(R.color.arena_exam_statistic_success_text_color));
                } else {
                    tvResult.setText("挑战失败");
                    Drawable drawable1 = getResources().getDrawable(R.drawable.icon_cry);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    tvResult.setCompoundDrawables(null, null, drawable1, null);
                    tvResult.setTextColor(getResources().getColor(R.color.arena_exam_statistic_fail_text_color));
                }
                mAdapter.setDataAndNotify(arenaDetailBean.results);
                tvResultWaiting.setVisibility(View.GONE);
                layoutFinished.setVisibility(View.VISIBLE);
                layoutAnalysis.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLoadDataFailed() {
        // The error view is refreshed before it is shown; clicking it calls onClickErrorLayout to
        // reload.
        layoutErrorView.updateUI();
        layoutErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * The given Bundle becomes the fragment's arguments.
     */
    public static ArenaStatisticFragment newInstance(Bundle extra) {
        ArenaStatisticFragment fragment = new ArenaStatisticFragment();
        fragment.setArguments(extra);
        return fragment;
    }
}
