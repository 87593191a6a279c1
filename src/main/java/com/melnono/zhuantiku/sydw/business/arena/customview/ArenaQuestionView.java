/*
 * Shows one arena question on its own page: the subject name, the question number out of the
 * total, the stem with a type label, a list of answer options, an optional material panel and an
 * analysis panel. init inflates and binds the layout, builds the option adapter from the current
 * bean, type and index, and then calls updateViews to fill everything in. requestType decides
 * whether the submit button and the analysis panel appear. A drag on the slide bar resizes the
 * material panel, and the submit button asks the owning fragment to save the answer.
 */
package com.melnono.zhuantiku.sydw.business.arena.customview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.arena.adapter.ArenaExamQuestionAdapter;
import com.melnono.zhuantiku.sydw.business.arena.fragment.ArenaExamQuestionMainFragment;
import com.melnono.zhuantiku.sydw.mvpmodel.arena.ArenaExamQuestionBean;
import com.melnono.zhuantiku.sydw.utils.LogUtils;
import com.melnono.zhuantiku.sydw.view.RecyclerViewForScroll;
import com.melnono.zhuantiku.sydw.view.custom.ExerciseTextView;
import com.zhy.android.percent.support.PercentRelativeLayout;

/**
 * desc: 竞技场试题作答view
 */

public class ArenaQuestionView extends PercentRelativeLayout {
    private int resId = R.layout.layout_fragment_arena_exam_question;
    @BindView(R.id.arena_exam_question_subject_name)
    TextView tvSubjectName;

    @BindView(R.id.arena_exam_question_subject_number)
    TextView tvQuestionNumber;

    @BindView(R.id.arena_exam_question_desc)
    ExerciseTextView tvQuestionDescribe;

    @BindView(R.id.arena_exam_question_rv)
    RecyclerViewForScroll rvQuestion;

    @BindView(R.id.arena_exam_question_material)
    RelativeLayout layoutMaterial;

    @BindView(R.id.arena_exam_question_slide_material)
    ImageView ivSlideMaterial;

    @BindView(R.id.arena_exam_question_slide)
    LinearLayout layoutSlide;

    @BindView(R.id.arena_exam_question_material_etv)
    ExerciseTextView etvMaterial;

    @BindView(R.id.arena_exam_qustion_analysis_layout)
    ArenaQuestionAnalysisLayout layoutAnalysis;

    @BindView(R.id.arena_question_submit_btn)
    TextView btnSubmit;

    private View rootView;
    private Context mContext;
    /**
     * This index starts at 0. It is compared with totalCount to recognise the last question, and
     * it is shown as a number starting at 1.
     */
    private int currentIndex = 0;
    private int totalCount = 0;
    private ArenaExamQuestionBean questionBean;
    /**
     * 20 selects the submit-button mode for multiple choice, and values of 100 or more show the
     * analysis panel.
     */
    private int requestType;
    private ArenaExamQuestionAdapter mAdapter;
    private ArenaExamQuestionMainFragment mainFragment;

    public ArenaQuestionView(Context context) {
        super(context);
        // Without a question bean, init hides the material panel and updateViews returns early, so
        // only the empty layout shows until setQuestionBean is called.
        init(context);
    }

    public ArenaQuestionView(Context context, Fragment fragment, ArenaExamQuestionBean questionBean, int requestType, int totalCount, int currentIndex) {
        super(context);
        // A fragment of any other type throws ClassCastException. Passing null leaves mainFragment
        // null, and then onSubmitAnswer does nothing.
        this.mainFragment = (ArenaExamQuestionMainFragment) fragment;
        this.questionBean = questionBean;
        this.totalCount = totalCount;
        this.currentIndex = currentIndex;
        this.requestType = requestType;
        // The fields are assigned before init because init reads them to build the adapter and
        // fill the views.
        init(context);
    }

    public ArenaQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ArenaQuestionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context ctx) {
        mContext = ctx;
        rootView = LayoutInflater.from(mContext).inflate(resId, this, true);
        ButterKnife.bind(this.rootView);
        // The drag handler resizes the material panel, which is attached to the slide bar inside
        // it.
        layoutSlide.setOnTouchListener(new MaterialTouch());
        addOptionLayout();
        if (questionBean == null || TextUtils.isEmpty(questionBean.material)) {
            layoutMaterial.setVisibility(View.GONE);
        } else {
            layoutMaterial.setVisibility(View.VISIBLE);
        }
        // The button starts hidden, and updateViews shows it only in submit mode.
        btnSubmit.setVisibility(GONE);
        updateViews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    private void addOptionLayout() {
        // The adapter is built with the current bean, type and index.
        mAdapter = new ArenaExamQuestionAdapter(questionBean, requestType, currentIndex);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rvQuestion.setLayoutManager(linearLayoutManager);
        rvQuestion.setAdapter(mAdapter);

    }

    /**
     * A new adapter replaces the old one for the new bean, and the material panel's visibility
     * follows whether the new bean has material.
     */
    public void setQuestionBean(ArenaExamQuestionBean questionBean) {
        this.questionBean = questionBean;
        addOptionLayout();
        layoutMaterial.setVisibility(questionBean == null || TextUtils.isEmpty(questionBean.material) ? View.GONE : View.VISIBLE);
        updateViews();
    }

    private void updateViews() {
        if (questionBean == null) {
            LogUtils.i("updateViews direct return because questionBean is null");
            return;
        }
        // Only multiple-choice questions in mode 20 get the button. On the last question, for
        // example index 4 of 5, it reads 提交 on a green background. On earlier questions it reads
        // 下一题 in grey.
        if (requestType == 20 && !questionBean.isSingleChoice) {
            //竞技场做题,提交模式(默认多选题)
            if (currentIndex == totalCount - 1) {
                btnSubmit.setBackgroundResource(R.drawable.arena_question_submit_round_green_bg);
                btnSubmit.setText("提交");
                btnSubmit.setTextColor(getResources().getColor(R.color.white));
            } else {
                btnSubmit.setText("下一题");
                btnSubmit.setBackgroundResource(R.drawable.arena_question_submit_round_bg);
                btnSubmit.setTextColor(Color.parseColor("#666666"));
            }
            btnSubmit.setVisibility(VISIBLE);
        } else {
            btnSubmit.setVisibility(GONE);
        }
        tvSubjectName.setText(questionBean.name);//科目
        //试题序号
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Index 2 of 10 shows "3/10", and only the "3" is coloured green.
        String currentCount = String.valueOf(currentIndex + 1);
        SpannableString spanText = new SpannableString(currentCount);

        spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.arena_exam_common_green_text)),
                0, currentCount.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(spanText);
        ssb.append("/" + totalCount);
        tvQuestionNumber.setText(ssb, TextView.BufferType.SPANNABLE);

        // Values below 100 hide the analysis panel. At 100 or above, the panel is filled from the
        // bean and then shown.
        if (requestType < 100) {
            //如果不是回顾和查看解析,则隐藏解析布局
            layoutAnalysis.setVisibility(GONE);
        } else {
            layoutAnalysis.updateViews(questionBean);
            layoutAnalysis.setVisibility(VISIBLE);
        }
        updateOptionViews();

        if (questionBean != null) {
            if (!TextUtils.isEmpty(questionBean.material)) {
                // Empty material leaves etvMaterial with its previous content, but in that case
                // the material panel is hidden.
                etvMaterial.setHtmlSource(questionBean.material);
            }
        }
    }

    private void updateOptionViews() {
        // An empty stem leaves the description untouched, but the option list is still refreshed
        // below.
        if (!TextUtils.isEmpty(questionBean.stem)) {
            String questionType = "";
            String questionStem = questionBean.stem;

            // the question type label goes right after the first <p>, or in front of the stem
            int indexp = questionStem.indexOf("<p>");

            // Type codes 99, 100, 101, 105 and 109 each get their own label, and any other code
            // falls back to the single-choice label.
            switch (questionBean.type) {
                case 99://单选
                    questionType = "<font color=\"#438c44\">(单选题)</font>";
                    break;
                case 100://多选
                    questionType = "<font color=\"#438c44\">(多选题)</font>";
                    break;
                case 101://不定
                    questionType = "<font color=\"#438c44\">(不定项选择)</font>";
                    break;
                case 105://复合
                    questionType = "<font color=\"#438c44\">(复合题)</font>";
                    break;
                case 109://判断题
                    questionType = "<font color=\"#438c44\">(判断题)</font>";
                    break;
                default:
                    questionType = "<font color=\"#438c44\">(单选题)</font>";
                    break;
            }

            String stemTah;
            // The number 3 is the length of "<p>", so the label goes just inside the first
            // paragraph. For example, "<p>Q</p>" becomes "<p><font…>(单选题)</font>Q</p>". Without a
            // "<p>", the label is put in front of the stem.
            if (indexp != -1) {
                stemTah = questionStem.substring(0, indexp + 3) + questionType +
                        questionStem.substring(indexp + 3, questionStem.length());
            } else {
                stemTah = questionType + questionStem;
            }

            tvQuestionDescribe.setHtmlSource(stemTah);//问题描述
        }
        // The adapter holds the bean it was built with, so this refresh redraws the options from
        // that bean.
        mAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.arena_question_submit_btn)
    public void onSubmitAnswer() {
        // Views built without a fragment, through the plain constructors, ignore the click.
        if (mainFragment != null) {
            mainFragment.saveAnswer();
        }
    }

    /**
     * The panel height is recomputed on every move from its current height minus the finger's
     * vertical offset. Dragging up grows the panel: with a height of 300 and a move from y 500 to
     * y 480, dy is -20 and the new height is 320. The height never goes below the slide icon's
     * height.
     */
    private class MaterialTouch implements OnTouchListener {
        int lastY;
        int lastHeight;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    lastHeight = layoutMaterial.getHeight();
                    int y = (int) event.getRawY();
                    int dy = y - lastY;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutMaterial.getLayoutParams();
                    layoutParams.height = lastHeight - dy;
                    if (layoutParams.height < ivSlideMaterial.getHeight()) {
                        layoutParams.height = ivSlideMaterial.getHeight();
                    }
                    layoutMaterial.setLayoutParams(layoutParams);
                    // lastY is reset on every move, so each dy covers only the step since the
                    // previous event rather than the whole drag.
                    lastY = (int) event.getRawY();
                    break;
            }
            // Consuming every event, including ACTION_DOWN, keeps the following MOVE events coming
            // to this listener.
            return true;
        }
    }
}
