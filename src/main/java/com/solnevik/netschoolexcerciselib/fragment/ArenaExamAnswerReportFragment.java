/*
 * Shows the result report for a finished exercise: submit time, time used, correct count or score,
 * comparison figures, knowledge points and a read-only answer card. Every figure comes from the
 * RealExamBean held by the host activity. initViewState loads that bean and rebuilds the views,
 * and it runs from onInitView, onLoadData and onRestoreState. The arguments supply the request
 * type, which picks the type label and whether retry is offered, and say whether the report is
 * ready yet. Button presses go back to the activity through onFragmentClickEvent, while sharing is
 * posted on EventBus.
 */
package com.solnevik.netschoolexcerciselib.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnevik.netschoolcommonlib.customview.CommonErrorView;
import com.solnevik.netschoolcommonlib.customview.ListViewForScroll;
import com.solnevik.netschoolcommonlib.customview.TopActionBar;
import com.solnevik.netschoolcommonlib.ui.BaseFragment;
import com.solnevik.netschoolcommonlib.utils.LogUtils;
import com.solnevik.netschoolcommonlib.utils.Method;
import com.solnevik.netschoolexcerciselib.R;
import com.solnevik.netschoolexcerciselib.adapter.ArenaPointTreeAdapter;
import com.solnevik.netschoolexcerciselib.customview.ArenaAnswerCardView;
import com.solnevik.netschoolexcerciselib.event.ArenaExamMessageEvent;
import com.solnevik.netschoolexcerciselib.mvpmodel.RealExamBean;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class ArenaExamAnswerReportFragment extends BaseFragment {
    TopActionBar topActionBar;

    TextView tvSubjectType;
    TextView tvCompleteTime;
    TextView tvUsedTime;
    TextView tvCorrectNumberDes;
    TextView tvCorrectNumber;
    TextView tvTotalNumber;

    LinearLayout layoutCompare; //模拟考试对比信息布局
    TextView tvScore;
    TextView tvScoreNumber;
    TextView tvAverageScore; //平均分
    TextView tvCompareNumber; //分数占比

    /**
     * Created again, with the bean's points, on every run of initViewState.
     */
    ArenaPointTreeAdapter pointTreeAdapter;
    TextView tvKnowledgeDes; //考察知识点描述
    ListViewForScroll lvKnowledge; //考察知识点

    ArenaAnswerCardView answerCardView;

    RelativeLayout layoutTryAgain;
    TextView btnTryAgain; //再次练习按钮

    LinearLayout layoutAnalysis;
    TextView btnAnalysisWrong; //错题分析
    TextView btnAnalysisAll; //全部分析

    /**
     * Taken from the request_type argument. It drives the type label and the retry button, while
     * the score layout checks the bean's own type field instead.
     */
    private int requestType;
    private RealExamBean realExamBean;

    /**
     * Stays true when the argument is missing; false makes the waiting error view visible.
     */
    private boolean isReportFinished = true;    // 报告是否已生成

    CommonErrorView layoutErrorView;


    @Override
    public int onSetRootViewId() {
        return R.layout.fragment_arena_answer_report_layout;
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        topActionBar = (TopActionBar) rootView.findViewById(R.id.arena_exam_answer_report_title_layout);

        topActionBar.setBackgroundResource(R.color.arena_exam_common_title_bg);

        topActionBar.setButtonClickListener(new TopActionBar.OnTopBarButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onClickBack();
            }

            @Override
            public void onRightButton2Click(View v) {

            }

            @Override
            public void onRightButtonClick(View v) {
                onClickShare();
            }
        });

        tvSubjectType = (TextView) rootView.findViewById(R.id.arena_exam_answer_report_type_tv);
        tvCompleteTime = (TextView) rootView.findViewById(R.id.arena_exam_answer_report_complete_time_tv);
        tvUsedTime = (TextView) rootView.findViewById(R.id.arena_exam_answer_report_used_time_tv);

        tvCorrectNumberDes = (TextView) rootView.findViewById(R.id.arena_exam_answer_report_correct_des);
        tvCorrectNumber = (TextView) rootView.findViewById(R.id.arena_exam_answer_report_correct_tv);
        tvTotalNumber = (TextView) rootView.findViewById(R.id.arena_exam_answer_report_total_tv);

        layoutCompare = (LinearLayout) rootView.findViewById(R.id.arena_exam_answer_report_compare_layout);
        tvScore = (TextView) rootView.findViewById(R.id.arena_exam_answer_report_score_tv);
        tvScoreNumber = (TextView) rootView.findViewById(R.id.arena_exam_answer_report_score_number_tv);
        tvAverageScore = (TextView) rootView.findViewById(R.id.arena_exam_answer_report_average_score);
        tvCompareNumber = (TextView) rootView.findViewById(R.id.arena_exam_answer_report_number_tv);

        tvKnowledgeDes = (TextView) rootView.findViewById(R.id.arena_exam_answer_report_knowledge_des_tv);
        lvKnowledge = (ListViewForScroll) rootView.findViewById(R.id.arena_exam_answer_report_knowledge_list_view);

        answerCardView = (ArenaAnswerCardView) rootView.findViewById(R.id.arena_exam_answer_report_answer_card_layout_id);

        layoutTryAgain = (RelativeLayout) rootView.findViewById(R.id.arena_exam_answer_report_try_again_layout);
        btnTryAgain = (TextView) rootView.findViewById(R.id.arena_exam_answer_report_practise_again_tv);

        layoutAnalysis = (LinearLayout) rootView.findViewById(R.id.arena_exam_answer_report_analysis_layout);
        btnAnalysisWrong = (TextView) rootView.findViewById(R.id.arena_exam_answer_report_analysis_wrong);
        btnAnalysisAll = (TextView) rootView.findViewById(R.id.arena_exam_answer_report_analysis_all);

        layoutErrorView = (CommonErrorView) rootView.findViewById(R.id.arena_exam_main_error_layout);

        if (args != null) {
            requestType = args.getInt("request_type");
            isReportFinished = args.getBoolean("is_report_finished", true);
        }

        // When the report is not ready, the error view with its waiting message is made visible;
        // the rest of setup still runs and fills the report views.
        if (isReportFinished) {
            layoutErrorView.setVisibility(View.GONE);
        } else {
            layoutErrorView.setVisibility(View.VISIBLE);
            layoutErrorView.setErrorImage(R.mipmap.report_wait);
            layoutErrorView.setErrorText("该考试时间未结束，暂无成绩统计。\n考试结束后再来查看吧。");
        }

        // Only type 2, labelled 专项练习 in the switch below, offers practising again.
        if (requestType == 2) {
            layoutTryAgain.setVisibility(View.VISIBLE);
        } else {
            layoutTryAgain.setVisibility(View.GONE);
        }

        // A type with no case here leaves tvSubjectType unchanged.
        switch (requestType) {
            case 2:
                tvSubjectType.setText("练习类型：专项练习");
                break;
            case 7:
                tvSubjectType.setText("练习类型：每日训练");
                break;
            case 9:
                tvSubjectType.setText("练习类型：模考估分");
                break;
            case 3:
                tvSubjectType.setText("练习类型：真题演练");
                break;
            case 6:
                tvSubjectType.setText("练习类型：错题训练");
                break;


        }
        // This call, the one in onLoadData and the one in onRestoreState each rebuild the same
        // views from the current bean, and each creates a fresh knowledge adapter.
        initViewState();

        // Hides the answer card's own title inside the report.
        answerCardView.setTitleVisible(View.GONE);
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();

        initViewState();
    }

    private void initViewState() {
        realExamBean = (RealExamBean) mActivity.getDataFromActivity("");

        // A missing bean or paper finishes the activity instead of drawing an empty report.
        if (realExamBean != null && realExamBean.paper != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
            // createTime is turned into a Long, which SimpleDateFormat.format reads as epoch
            // milliseconds, and is shown as yyyy/MM/dd HH:mm in the default locale.
            tvCompleteTime.setText("交卷时间：" + formatter.format(Long.valueOf(realExamBean.createTime)));

            // 耗时
            int usedTime = realExamBean.expendTime;
            // For types 3 and 9 the time used is the paper's time minus the remaining time, for
            // example 3600 − 1200 = 2400. A negative result falls back to expendTime, which the
            // other types always use.
            if (realExamBean.type == 3 || realExamBean.type == 9) {
                usedTime = realExamBean.paper.time - realExamBean.remainingTime;
                if (usedTime < 0) {
                    usedTime = realExamBean.expendTime;
                }
            }
            // Splits the value into minutes and seconds and pads the seconds to two digits. For
            // example, 2400 shows as 40′00″ and 65 as 1′05″, while 45 shows only 45″ because a
            // zero minute part is left out.
            int time = usedTime / 60;
            int second = usedTime % 60;
            String secondStr = String.valueOf(second);
            if (second < 10) {
                secondStr = "0" + second;
            }
            if (time > 0) {
                tvUsedTime.setText("答题用时：" + time + "′" + secondStr + "″");
            } else {
                tvUsedTime.setText("答题用时：" + secondStr + "″");
            }

            // 得分
            if ((realExamBean.type == 3 || realExamBean.type == 9) && realExamBean.cardUserMeta != null) {
                // The score layout needs type 3 or 9 and also cardUserMeta, because the comparison
                // row reads average and beatRate from it. Without cardUserMeta these types fall
                // back to the correct-count layout.
                tvCorrectNumberDes.setText("得分");
                // Rounds half up for non-negative scores, so 87.5 becomes 88 and 87.4 becomes 87.
                tvCorrectNumber.setText(String.valueOf((int)(realExamBean.score + 0.5)));
                tvTotalNumber.setText("分");
                tvTotalNumber.setGravity(Gravity.LEFT);

                // 模拟考试对比信息
                layoutCompare.setVisibility(View.VISIBLE);
                // In score mode the correct count moves into the comparison row as rcount over
                // qcount, for example 38 and /50道.
                tvScore.setText(String.valueOf(realExamBean.rcount));
                tvScoreNumber.setText("/" + realExamBean.paper.qcount + "道");
                tvAverageScore.setText(String.valueOf(realExamBean.cardUserMeta.average));
                tvCompareNumber.setText(realExamBean.cardUserMeta.beatRate + "%");
            } else {
                // 其他非模拟考试的得分
                layoutCompare.setVisibility(View.GONE);

                // Shows the correct count over the question count, for example rcount 7 and qcount
                // 10 give 7 and / 10道; tvCorrectNumberDes keeps its existing text on this path.
                tvCorrectNumber.setText(String.valueOf(realExamBean.rcount));
                tvTotalNumber.setText("/ " + realExamBean.paper.qcount + "道");
            }

            // 考察知识点
            if (Method.isListEmpty(realExamBean.points)) {
                // When Method.isListEmpty reports the points empty, both the heading and the list
                // are hidden.
                tvKnowledgeDes.setVisibility(View.GONE);
                lvKnowledge.setVisibility(View.GONE);
            } else {
                tvKnowledgeDes.setVisibility(View.VISIBLE);
                lvKnowledge.setVisibility(View.VISIBLE);

                pointTreeAdapter = new ArenaPointTreeAdapter(mActivity.getApplicationContext(), realExamBean.points);
                lvKnowledge.setAdapter(pointTreeAdapter);

            }

            // 答题卡
            answerCardView.setData(realExamBean, 100, "ArenaExamAnswerReportFragment");
        } else {
            LogUtils.e("realExamBean is null, close this page");

            mActivity.finish();
        }
    }

    @Override
    protected void onRestoreState(@Nullable Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);

        initViewState();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onInitListener() {
        super.onInitListener();

        // 再次练习
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAgain();
            }
        });

        // 全部解析
        btnAnalysisAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAnalysisAll();
            }
        });

        // 所有错题
        btnAnalysisWrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAnalysisWrong();
            }
        });
    }

    public void onClickBack() {
        // Hands back navigation to the activity instead of popping the back stack here.
        mActivity.onBackPressed();
    }

    public void onClickShare() {
        // Sharing goes through EventBus instead of the activity callback: event code 204 with
        // share_type 2 in its extra bundle, posted non-sticky so only subscribers registered at
        // that moment receive it.
        ArenaExamMessageEvent event = new ArenaExamMessageEvent(204);

        Bundle bundle = new Bundle();
        bundle.putInt("share_type", 2);
        event.extraBundle = bundle;

        EventBus.getDefault().post(event);
    }

    public void onClickAgain() {
        // Retry, analyse-all and analyse-wrong each send only their view id with no bundle, so the
        // activity acts on its own exam data.
        mActivity.onFragmentClickEvent(R.id.arena_exam_answer_report_practise_again_tv, null);
    }

    public void onClickAnalysisAll() {
        mActivity.onFragmentClickEvent(R.id.arena_exam_answer_report_analysis_all, null);
    }

    public void onClickAnalysisWrong() {
        mActivity.onFragmentClickEvent(R.id.arena_exam_answer_report_analysis_wrong, null);
    }

    /**
     * Both values become arguments read in onInitView; passing false for isReportFinished brings
     * up the waiting view.
     */
    public static ArenaExamAnswerReportFragment newInstance(int reqType, boolean isReportFinished) {
        Bundle bundle = new Bundle();
        bundle.putInt("request_type", reqType);
        bundle.putBoolean("is_report_finished", isReportFinished);

        ArenaExamAnswerReportFragment fragment = new ArenaExamAnswerReportFragment();
        fragment.setArguments(bundle);

        return fragment;
    }
}
