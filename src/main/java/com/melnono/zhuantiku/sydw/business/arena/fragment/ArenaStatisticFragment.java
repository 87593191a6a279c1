/*
 * Shows the result of one arena match, using an ArenaDetailBean passed in the arguments under
 * "arena_info". onInitView sets up a list adapter over the bean's results, hides the result panels
 * and creates the presenter. onLoadData asks the presenter for fresh detail by arenaId, and
 * onSetData or onLoadDataFailed receives the outcome. refreshViews then either shows the waiting
 * text or shows the win or loss, one row per player and the analysis buttons. Share info is
 * fetched once, cached in shareBean and reused on later taps, and the subscription list is
 * unsubscribed in onDestroy.
 */
package com.melnono.zhuantiku.sydw.business.arena.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.UniApplicationContext;
import com.melnono.zhuantiku.sydw.base.BaseFragment;
import com.melnono.zhuantiku.sydw.mvpmodel.arena.ArenaDetailBean;
import com.melnono.zhuantiku.sydw.mvpmodel.me.ShareInfoBean;
import com.melnono.zhuantiku.sydw.mvppresenter.arena.ArenaStatisticPresenterImpl;
import com.melnono.zhuantiku.sydw.mvpview.arena.ArenaStatisticView;
import com.melnono.zhuantiku.sydw.utils.LogUtils;
import com.melnono.zhuantiku.sydw.utils.ShareUtil;
import com.melnono.zhuantiku.sydw.utils.UserInfoUtil;
import com.melnono.zhuantiku.sydw.view.CommonAdapter;
import com.melnono.zhuantiku.sydw.view.CommonErrorView;
import com.melnono.zhuantiku.sydw.view.CustomHeadView;
import com.melnono.zhuantiku.sydw.view.ListViewForScroll;
import com.umeng.socialize.UMShareAPI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import rx.subscriptions.CompositeSubscription;

public class ArenaStatisticFragment extends BaseFragment implements ArenaStatisticView {
    @BindView(R.id.arena_exam_statistic_title_back)
    ImageView btnBack;
    @BindView(R.id.arena_exam_statistic_title_tv)
    TextView tvTitle;
    @BindView(R.id.arena_exam_statistic_title_share)
    ImageView btnShare;
    @BindView(R.id.arena_exam_statistic_type_tv)
    TextView tvType;
    @BindView(R.id.arena_exam_statistic_used_time_tv)
    TextView tvUsedTime;
    @BindView(R.id.arena_exam_statistic_result_finish_layout)
    LinearLayout layoutFinished;//单个战报布局
    @BindView(R.id.arena_exam_statistic_result_tv)
    TextView tvResult;
    @BindView(R.id.arena_exam_statistic_user_lv)
    ListViewForScroll mListView;//多个战报布局
    @BindView(R.id.arena_exam_statistic_result_waiting_tv)
    TextView tvResultWaiting;
    @BindView(R.id.arena_exam_statistic_continue_pk)
    TextView btnContinuePk;
    @BindView(R.id.arena_exam_statistic_analysis_layout)
    LinearLayout layoutAnalysis;
    @BindView(R.id.arena_exam_statistic_analysis_wrong)
    TextView btnAnalysisWrong;
    @BindView(R.id.arena_exam_statistic_analysis_all)
    TextView btnAnalysisAll;
    @BindView(R.id.arena_exam_main_error_layout)
    CommonErrorView layoutErrorView;

    /**
     * Comes from the arguments or saved state, and onSetData replaces it. Most handlers read it
     * without a null check, so they rely on onInitView having finished the activity when it was
     * missing.
     */
    private ArenaDetailBean arenaDetailBean;//战报结果
    /**
     * Created only when the bean is present, and shares compositeSubscription so its requests end
     * in onDestroy.
     */
    private ArenaStatisticPresenterImpl mPresenter;
    /**
     * Null until the first successful share-info request, then reused so later share taps skip the
     * network.
     */
    private ShareInfoBean shareBean;//分享结果

    private CompositeSubscription compositeSubscription; //rxjava 连接列表,防止内存溢漏
    private CommonAdapter<ArenaDetailBean.Result> mAdapter; //listview adapter

    @Override
    public int onSetRootViewId() {
        return R.layout.fragment_arena_statistic_layout;
    }

    /**
     * The ListView and panels must exist before anything here runs, because this method writes to
     * them at once.
     */
    @Override
    protected void onInitView() {
        super.onInitView();
        if (args != null) {
            arenaDetailBean = (ArenaDetailBean) args.getSerializable("arena_info");
        }
        // The screen cannot show anything without the bean, so it closes the hosting activity and
        // skips the adapter and presenter setup.
        if (arenaDetailBean == null) {//参数传递失败
            LogUtils.i("ArenaStatisticFragment get arguments is null, close activity");
            mActivity.finish();
        } else {
            // The adapter is built over this same list, so an empty list keeps it from starting
            // with null data.
            if (arenaDetailBean.results == null) {
                arenaDetailBean.results = new ArrayList<>();
            }
            mAdapter = new CommonAdapter<ArenaDetailBean.Result>(
                    mActivity.getApplicationContext(),
                    arenaDetailBean.results,
                    R.layout.list_item_arena_statistic_layout) {

                // Fills one row for a player's result; rows are recycled, so every styled property
                // must be set in each call.
                @Override
                public void convert(ViewHolder holder, ArenaDetailBean.Result item, int position) {
                    String correctNum = String.valueOf(item.rcount);
                    SpannableStringBuilder ssbCorrect = new SpannableStringBuilder("答对 " + correctNum + " 道题");
                    int length = correctNum.length();
                    // Offset 3 skips the two-character prefix and its space, so only the number is
                    // coloured; for rcount 12 the text is "答对 12 道题" and the span covers 3 to 5.
                    ssbCorrect.setSpan(new ForegroundColorSpan(UniApplicationContext
                                    .getContext()
                                    .getResources()
                                    .getColor(R.color.arena_exam_statistic_item_orange_color)),
                            3,
                            3 + length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.setSsbText(R.id.arena_statistic_list_item_correct_tv, ssbCorrect);//答对xx道题

                    // Splits elapsed seconds into zero-padded minutes and seconds; 125 gives "02"
                    // and "05", so strTime is 02'05". Values of 6000 seconds or more give
                    // three-digit minutes, which are left unpadded.
                    String min = String.valueOf(item.elapsedTime / 60);
                    String sec = String.valueOf(item.elapsedTime % 60);
                    if (min.length() == 1) {
                        min = "0" + min;
                    }
                    if (sec.length() == 1) {
                        sec = "0" + sec;
                    }
                    String strTime = String.format("%s'%s\"", min, sec);
                    SpannableStringBuilder ssbTime = new SpannableStringBuilder("用时 " + strTime);
                    length = strTime.length();
                    // Again starts at 3 to skip the prefix and space, and spans the whole time
                    // string (6 characters in the example above).
                    ssbTime.setSpan(new ForegroundColorSpan(UniApplicationContext
                                    .getContext()
                                    .getResources()
                                    .getColor(R.color.arena_exam_statistic_item_orange_color)),
                            3,
                            3 + length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.setSsbText(R.id.arena_statistic_list_item_used_time_tv, ssbTime);//用时
                    ProgressBar progressBar = (ProgressBar) holder.getView(R.id.arena_statistic_list_item_progress);
                    // The bar is scaled so a full bar means every question in the match (qcount)
                    // was answered correctly.
                    progressBar.setMax(arenaDetailBean.qcount);
                    progressBar.setProgress(item.rcount);

                    CustomHeadView headView = (CustomHeadView) holder.getView(R.id.arena_statistic_list_item_user_head);
                    headView.setEdgingColor(getResources().getColor(R.color.arena_exam_statistic_item_orange_color));
                    if (item.userInfo != null) {
                        // Both branches set the background because a recycled row may still carry
                        // the other colour; the current user's row gets the highlight.
                        if (UserInfoUtil.userId == item.userInfo.uid) {
                            holder.getConvertView().setBackgroundResource(R.color.arena_exam_statistic_item_bg_color);
                        } else {
                            holder.getConvertView().setBackgroundResource(R.color.white);
                        }
                        // The winner's bar uses a different progress drawable from every other
                        // player's bar.
                        if (arenaDetailBean.winner == item.userInfo.uid) {
                            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.arena_statistic_progress_style));
                        } else {
                            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.arena_statistic_progress_style_other));
                        }
                        holder.setText(R.id.arena_statistic_list_item_user_name, item.userInfo.nick);//设置昵称
                        headView.setHeadUrl(item.userInfo.avatar);//设置头像
                    }
                }
            };
            mListView.setAdapter(mAdapter);
            // All three result panels start hidden until refreshViews decides between the waiting
            // state and the finished state.
            layoutFinished.setVisibility(View.GONE);
            tvResultWaiting.setVisibility(View.GONE);
            layoutAnalysis.setVisibility(View.GONE);

            compositeSubscription = new CompositeSubscription();
            mPresenter = new ArenaStatisticPresenterImpl(compositeSubscription, this);
        }
    }

    /**
     * Writes the bean under the same key as the arguments, so onRestoreState reads it back the
     * same way.
     */
    @Override
    protected void onSaveState(Bundle outState ) {
        if (outState == null) {
            outState = new Bundle();
        }
        outState.putSerializable("arena_info", arenaDetailBean);
        super.onSaveState(outState);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        if (savedInstanceState != null) {
            arenaDetailBean = (ArenaDetailBean) savedInstanceState.getSerializable("arena_info");
            refreshViews();
        }
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        mPresenter.getArenaDetailInfo(arenaDetailBean.arenaId);
    }

    @OnClick(R.id.arena_exam_statistic_title_back)
    public void onBack() {
        mActivity.finish();
    }

    /**
     * Starts another match: a bean of type 1 or a missing bean sends -1, and any other type sends
     * its moduleId. The hosting activity handles the rest.
     */
    @OnClick(R.id.arena_exam_statistic_continue_pk)
    public void onContinuePk() {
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

    /**
     * The first tap fetches share info and getShareInfoSucc then opens sharing; later taps use the
     * cached bean directly.
     */
    @OnClick(R.id.arena_exam_statistic_title_share)
    public void onShare() {
        if (shareBean != null) {
            ShareUtil.test(mActivity, shareBean.desc, shareBean.title, shareBean.url);
        } else {
            mPresenter.getArenaStatisticShareInfo(arenaDetailBean.arenaId);
        }
    }

    @Override
    public void getShareInfoSucc(Object bean) {
        shareBean = (ShareInfoBean) bean;
        ShareUtil.test(mActivity, shareBean.desc, shareBean.title, shareBean.url);
    }

    @Override
    public void getShareInfoFail() {
    }

    /**
     * Picks the practice whose answers are analysed. A positive practiceId wins. Otherwise the
     * current user's position in players is used as the index into practices, which are treated as
     * parallel lists. If the user is not found or the index is out of range, the bundle has no
     * practice_id.
     */
    private void openAnalysis(int clickId) {
        Bundle bundle = new Bundle();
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
        mActivity.onFragmentClickEvent(clickId, bundle);
    }

    @OnClick(R.id.arena_exam_statistic_analysis_wrong)
    public void onAnalysisWrong() {
        openAnalysis(R.id.arena_exam_statistic_analysis_wrong);
    }

    @OnClick(R.id.arena_exam_statistic_analysis_all)
    public void onAnalysisAll() {
        openAnalysis(R.id.arena_exam_statistic_analysis_all);
    }

    @OnClick(R.id.arena_exam_main_error_layout)
    public void onClickErrorLayout() {
        onLoadData();
    }

    /**
     * Unsubscribes every request the presenter added, so no callback reaches the fragment after it
     * is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
        }
    }

    /**
     * Forwards the result to the UMeng share API, which needs it to finish a share that went
     * through another app.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(mActivity).onActivityResult( requestCode, resultCode, data);
    }

    @Override
    public void showProgressBar() {
        mActivity.showProgress();
    }

    @Override
    public void dismissProgressBar() {
        mActivity.hideProgess();
    }

    /**
     * The response's arenaId and practiceId are overwritten with the values already held, so later
     * reloads and analysis keep using them.
     */
    @Override
    public void onSetData(Object respData) {
        layoutErrorView.setVisibility(View.GONE);
        ArenaDetailBean tmp = (ArenaDetailBean) respData;
        tmp.arenaId = arenaDetailBean.arenaId;
        tmp.practiceId = arenaDetailBean.practiceId;
        arenaDetailBean = tmp;
        refreshViews();
    }

    /**
     * Shows the practice type: the module name when present, else a fixed label for type 1, else a
     * label picked from a small table of moduleIds, with a catch-all label for any id not in it.
     */
    private void refreshViews() {
        if (arenaDetailBean != null) {
            if (!TextUtils.isEmpty(arenaDetailBean.module)) {
                tvType.setText("练习类型：" + arenaDetailBean.module);
            } else {
                if(arenaDetailBean.type == 1){
                    tvType.setText("练习类型：" + "智能推送");
                }else {
                    if (arenaDetailBean.moduleId == 392) {
                        tvType.setText("练习类型：" + "常识判断");
                    } else if (arenaDetailBean.moduleId == 435) {
                        tvType.setText("练习类型：" + "言语理解");
                    } else if (arenaDetailBean.moduleId == 482) {
                        tvType.setText("练习类型：" + "数量关系");
                    } else if (arenaDetailBean.moduleId == 754) {
                        tvType.setText("练习类型：" + "资料分析");
                    } else if (arenaDetailBean.moduleId == 642) {
                        tvType.setText("练习类型：" + "判断推理");
                    } else {
                        tvType.setText("练习类型：" + "指定知识点");
                    }
                }
            }
            // SimpleDateFormat.format needs createTime to be a Date or a number of milliseconds,
            // or it throws.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            tvUsedTime.setText("交卷时间：" + sdf.format(arenaDetailBean.createTime));
            if (arenaDetailBean.status == 2) {//等待结果
                tvResultWaiting.setVisibility(View.VISIBLE);
                layoutFinished.setVisibility(View.GONE);
                layoutAnalysis.setVisibility(View.GONE);
            } else {
                // Success means the winner uid equals the logged-in user's id; in every other
                // case, a tie included, the loss text, icon and colour are shown.
                if (arenaDetailBean.winner == UserInfoUtil.userId) {
                    tvResult.setText("挑战成功");
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_smile);
                    // setCompoundDrawables draws using the bounds it is given, so bounds are set
                    // to the drawable's minimum size first or the icon would not show.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvResult.setCompoundDrawables(null, null, drawable, null);
                    tvResult.setTextColor(getResources().getColor(R.color.arena_exam_statistic_success_text_color));
                } else {
                    tvResult.setText("挑战失败");
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_cry);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvResult.setCompoundDrawables(null, null, drawable, null);
                    tvResult.setTextColor(getResources().getColor(R.color.arena_exam_statistic_fail_text_color));
                }
                // The adapter gets the new results list, because onSetData may have swapped the
                // bean.
                mAdapter.setDataAndNotify(arenaDetailBean.results);
                tvResultWaiting.setVisibility(View.GONE);
                layoutFinished.setVisibility(View.VISIBLE);
                layoutAnalysis.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLoadDataFailed() {
        layoutErrorView.updateUI();
        layoutErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * The Bundle is expected to hold the ArenaDetailBean under "arena_info", which onInitView
     * reads back.
     */
    public static ArenaStatisticFragment newInstance(Bundle extra) {
        ArenaStatisticFragment fragment = new ArenaStatisticFragment();
        fragment.setArguments(extra);
        return fragment;
    }

}
