/*
 * Shows the report page for a finished or still-running exam attempt. newInstance packs a request
 * type, a finished flag and the exam record into the arguments, and onInitView reads them back to
 * fill the header, the score block and the answer card. onResume reloads the knowledge-point tree
 * each time the page returns to the front. If the record or its paper is missing, onInitView
 * finishes the host activity and returns before the tree adapter is built, so onResume sees a null
 * adapter and does nothing. Share posts an event on the default EventBus, and retry and the two
 * analysis buttons pass their view id to the host activity.
 */
package com.melnono.zhuantiku.sydw.business.arena.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.adapter.MultilevelTreeAdapter;
import com.melnono.zhuantiku.sydw.base.BaseFragment;
import com.melnono.zhuantiku.sydw.business.arena.adapter.ArenaPointTreeAdapter;
import com.melnono.zhuantiku.sydw.business.arena.customview.ArenaAnswerCardView;
import com.melnono.zhuantiku.sydw.event.ArenaExamMessageEvent;
import com.melnono.zhuantiku.sydw.mvpmodel.MultilevelTreeBean;
import com.melnono.zhuantiku.sydw.mvpmodel.exercise.RealExamBeans;
import com.melnono.zhuantiku.sydw.utils.LogUtils;
import com.melnono.zhuantiku.sydw.view.CommonErrorView;
import com.melnono.zhuantiku.sydw.view.custom.CatchLinearLayoutManager;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 *　对战考试结果页
 */

public class ArenaExamAnswerReportFragment extends BaseFragment {
    /**
     * The three keys written here must match the keys onInitView reads, and isReportFinished is
     * read there with a default of true if the key is absent.
     */
    public static ArenaExamAnswerReportFragment newInstance(int requestType,
                                                            RealExamBeans.RealExamBean examBean,
                                                            boolean isReportFinished) {
        Bundle args = new Bundle();
        args.putInt("request_type", requestType);
        args.putBoolean("is_report_finished", isReportFinished);
        args.putSerializable("exam_bean_data", examBean);
        ArenaExamAnswerReportFragment fragment = new ArenaExamAnswerReportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.arena_exam_answer_report_title_back)
    ImageView btnBack;
    @BindView(R.id.arena_exam_answer_report_title_share)
    ImageView btnShare;
    @BindView(R.id.arena_exam_answer_report_type_tv)
    TextView tvSubjectType;
    @BindView(R.id.arena_exam_answer_report_complete_time_tv)
    TextView tvCompleteTime;
    @BindView(R.id.arena_exam_answer_report_used_time_tv)
    TextView tvUsedTime;

    @BindView(R.id.arena_exam_answer_report_correct_des)
    TextView tvCorrectNumberDes;
    @BindView(R.id.arena_exam_answer_report_correct_tv)
    TextView tvCorrectNumber;
    @BindView(R.id.arena_exam_answer_report_total_tv)
    TextView tvTotalNumber;

    @BindView(R.id.arena_exam_answer_report_compare_layout)
    LinearLayout layoutCompare;
    @BindView(R.id.arena_exam_answer_report_score_tv)
    TextView tvScore;
    @BindView(R.id.arena_exam_answer_report_score_number_tv)
    TextView tvScoreNumber;
    @BindView(R.id.arena_exam_answer_report_average_score)
    TextView tvAverageScore;
    @BindView(R.id.arena_exam_answer_report_number_tv)
    TextView tvCompareNumber;

    @BindView(R.id.rv_tree)
    RecyclerView rv_tree;

    @BindView(R.id.arena_exam_answer_report_answer_card_layout_id)
    ArenaAnswerCardView answerCardView;

    @BindView(R.id.arena_exam_answer_report_try_again_layout)
    RelativeLayout layoutTryAgain;
    @BindView(R.id.arena_exam_answer_report_practise_again_tv)
    TextView btnTryAgain;
    @BindView(R.id.arena_exam_answer_report_analysis_layout)
    LinearLayout layoutAnalysis;
    @BindView(R.id.arena_exam_answer_report_analysis_wrong)
    TextView btnAnalysisWrong;
    @BindView(R.id.arena_exam_answer_report_analysis_all)
    TextView btnAnalysisAll;

    @BindView(R.id.arena_exam_main_error_layout)
    CommonErrorView layoutErrorView;

    /**
     * Taken from the arguments and used twice: only value 2 shows the retry bar, and 2, 3, 6, 7
     * and 9 each set a practice-type label, while any other value leaves the label as laid out.
     */
    private int requestType;

    private RealExamBeans.RealExamBean realExamBean;
    MultilevelTreeAdapter multilevelTreeAdapter;
    ArenaPointTreeAdapter pointTreeAdapter;

    /**
     * Defaults to true and is also read with a default of true, so a missing flag hides the
     * waiting overlay.
     */
    private boolean isReportFinished = true;
    private SparseBooleanArray treeNodeSpare = new SparseBooleanArray();

    @Override
    public int onSetRootViewId() {
        return R.layout.fragment_arena_answer_report_layout;
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        // When args is null, every field keeps its default and realExamBean stays null, so the
        // check below closes the page.
        if (args != null) {
            requestType = args.getInt("request_type");
            isReportFinished = args.getBoolean("is_report_finished", true);
            realExamBean = (RealExamBeans.RealExamBean) args.getSerializable("exam_bean_data");
        }

        // Both the record and its paper are used below (paper.qcount), so the activity is finished
        // without them. Returning here leaves multilevelTreeAdapter null, which is what onResume
        // tests.
        if (realExamBean == null || realExamBean.paper == null) {
            LogUtils.e("realExamBean is null, close this page");
            mActivity.finish();
            return;
        }

        // An unfinished report only shows the error view with a waiting image and text; the score
        // fields below are still filled in either way.
        if (isReportFinished) {

            layoutErrorView.setVisibility(View.GONE);

        } else {

            layoutErrorView.setVisibility(View.VISIBLE);
            layoutErrorView.setErrorImage(R.mipmap.report_wait);
            layoutErrorView.setErrorText("该考试时间未结束，暂无成绩统计。\n考试结束后再来查看吧。");

        }

        //可重新生成一套试卷再考的结果页
        if (requestType == 2) {
            layoutTryAgain.setVisibility(View.VISIBLE);
        } else {
            layoutTryAgain.setVisibility(View.GONE);
        }

        // Only the label text changes here; the cases do not affect which score layout is used,
        // since that is chosen from realExamBean.type further down.
        switch (requestType) {

            case 2:
                tvSubjectType.setText("练习类型：专项练习");
                break;
            case 3:
                tvSubjectType.setText("练习类型：真题演练");
                break;
            case 6:
                tvSubjectType.setText("练习类型：错题训练");
                break;
            case 7:
                tvSubjectType.setText("练习类型：每日训练");
                break;
            case 9:
                tvSubjectType.setText("练习类型：模考估分");
                break;
            default:
                break;
        }

        // createTime becomes a Long and is formatted as epoch milliseconds in the device's default
        // locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        String completeTime = sdf.format(Long.valueOf(realExamBean.createTime));
        tvCompleteTime.setText(completeTime);

        // expendTime is treated as seconds and the seconds are not zero-padded: 125 gives minute 2
        // and second 5, shown as 2′5″, while 45 gives minute 0 and shows only 45″.
        int usedTime = realExamBean.expendTime;
        int minute = usedTime / 60;
        int second = usedTime % 60;

        if (minute > 0) {
            tvUsedTime.setText("答题用时：" + minute + "′" + second + "″");
        } else {
            tvUsedTime.setText("答题用时：" + second + "″");
        }

        // Record types 3 and 9 that carry cardUserMeta show a score instead of a correct count.
        // (int)(score + 0.5) rounds half up for non-negative scores, so 72.5 shows 73 and 72.4
        // shows 72.
        if ((realExamBean.type == 3 || realExamBean.type == 9)
            && realExamBean.cardUserMeta != null) {

            tvCorrectNumberDes.setText("得分");
            tvCorrectNumber.setText(String.valueOf((int) (realExamBean.score + 0.5)));
            tvTotalNumber.setText("分");
            tvTotalNumber.setGravity(Gravity.LEFT);

            // In score mode the comparison block takes the correct-over-total figure, so 18 right
            // out of 20 shows "18" and "/20道", followed by the average and the beat rate with a
            // percent sign appended.
            layoutCompare.setVisibility(View.VISIBLE);
            tvScore.setText(String.valueOf(realExamBean.rcount));
            tvScoreNumber.setText("/" + realExamBean.paper.qcount + "道");
            tvAverageScore.setText(String.valueOf(realExamBean.cardUserMeta.average));
            String score = realExamBean.cardUserMeta.beatRate + "%";
            tvCompareNumber.setText(score);

        } else {

            // Every other case hides the comparison block and shows correct over total in the main
            // figure. tvCorrectNumberDes is not set here and keeps its layout text.
            layoutCompare.setVisibility(View.GONE);
            tvCorrectNumber.setText(String.valueOf(realExamBean.rcount));
            tvTotalNumber.setText("/ " + realExamBean.paper.qcount + "道");

        }

        // Turns off the tree list's nested scrolling with its parent. The adapter starts empty and
        // gets its rows in onResume.
        rv_tree.setNestedScrollingEnabled(false);
        multilevelTreeAdapter = new MultilevelTreeAdapter(mActivity, 3, 0);

        CatchLinearLayoutManager catchLinearLayoutManager = new CatchLinearLayoutManager(mActivity);
        rv_tree.setLayoutManager(catchLinearLayoutManager);
        rv_tree.setAdapter(multilevelTreeAdapter);

        answerCardView.setData(realExamBean, 100, "ArenaExamAnswerReportFragment");
        answerCardView.setTitleVisible(View.GONE);
    }

    /**
     * Rebuilds the tree on every resume, then replays the saved expand flags from
     * realExamBean.points. Only the first two levels are replayed, and each parent is expanded
     * before its children are checked.
     */
    @Override
    public void onResume() {
        super.onResume();
        // page is closing because the exam data was missing
        if (multilevelTreeAdapter == null) {
            return;
        }
        // Removing every row first keeps a repeated resume from adding the tree on top of rows
        // already shown.
        multilevelTreeAdapter.removeAll(0, multilevelTreeAdapter.getItemCount());
        multilevelTreeAdapter.addAll(MultilevelTreeAdapter.resetTreeData(realExamBean.points), 0);

        //恢复展开
        for (MultilevelTreeBean.MultilevelTreeModel tempOne : realExamBean.points) {
            if (tempOne.expand) {
                multilevelTreeAdapter.itemClickListener.onExpand(tempOne);
                if (tempOne.children != null && tempOne.children.size() > 0) {
                    for (MultilevelTreeBean.MultilevelTreeModel tempTwo : tempOne.children) {
                        if (tempTwo.expand) {
                            multilevelTreeAdapter.itemClickListener.onExpand(tempTwo);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Back closes the whole host activity, not just this fragment.
     */
    @OnClick(R.id.arena_exam_answer_report_title_back)
    public void onClickBack() {
        mActivity.finish();
    }

    /**
     * Sends event code 204 with share_type 2 in its extra bundle. A subscriber to
     * ArenaExamMessageEvent on the default bus does the sharing.
     */
    @OnClick(R.id.arena_exam_answer_report_title_share)
    public void onClickShare() {
        ArenaExamMessageEvent messageEvent = new ArenaExamMessageEvent(204);
        Bundle bundle = new Bundle();
        bundle.putInt("share_type", 2);
        messageEvent.extraBundle = bundle;
        EventBus.getDefault().post(messageEvent);
    }

    /**
     * Retry and both analysis buttons pass only their view id and null data, so the host
     * activity's onFragmentClickEvent decides what each one does.
     */
    @OnClick(R.id.arena_exam_answer_report_practise_again_tv)
    public void onClickAgain() {
        mActivity.onFragmentClickEvent(R.id.arena_exam_answer_report_practise_again_tv, null);
    }

    @OnClick(R.id.arena_exam_answer_report_analysis_all)
    public void onClickAnalysisAll() {
        mActivity.onFragmentClickEvent(R.id.arena_exam_answer_report_analysis_all, null);
    }

    @OnClick(R.id.arena_exam_answer_report_analysis_wrong)
    public void onClickAnalysisWrong() {
        mActivity.onFragmentClickEvent(R.id.arena_exam_answer_report_analysis_wrong, null);
    }
}
