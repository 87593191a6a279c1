/*
 * Shows one arena exam question by inflating a layout into itself and filling it from an
 * ArenaExamQuestionBean. It shows the subject name, a "current/total" counter, the stem with a
 * type label, the options through a RecyclerView adapter, an optional resizable material panel, an
 * analysis block and a subjective-answer note. The full constructor sets the fragment, bean,
 * request type, count and index before init, because init builds the adapter and calls updateViews
 * from those fields. The other constructors leave them at their defaults. setQuestionBean swaps
 * the bean and refreshes, and the submit button forwards to the host fragment's saveAnswer.
 */
package com.solnevik.netschoolexcerciselib.customview;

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

import com.solnevik.netschoolcommonlib.customview.RecyclerViewForScroll;
import com.solnevik.netschoolcommonlib.utils.LogUtils;
import com.solnevik.netschoolcommonlib.utils.Method;
import com.solnevik.netschoolexcerciselib.R;
import com.solnevik.netschoolexcerciselib.adapter.ArenaExamQuestionAdapter;
import com.solnevik.netschoolexcerciselib.fragment.ArenaExamQuestionMainFragment;
import com.solnevik.netschoolexcerciselib.mvpmodel.ArenaExamQuestionBean;
import com.solnevik.netschoolexcerciselib.view.ExerciseTextView;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class ArenaQuestionView extends PercentRelativeLayout {
    private Context mContext;

    private int resId = R.layout.fragment_arena_exam_question_layout;
    private View rootView;

    /**
     * Zero-based position of this question. The counter shows it plus one, and it is compared with
     * totalCount - 1 to detect the last question.
     */
    private int currentIndex = 0;
    private int totalCount = 0;

    TextView tvSubjectName;
    TextView tvQuestionNumber;
    ExerciseTextView tvQuestionDescribe;
    RecyclerViewForScroll rvQuestion;

    RelativeLayout layoutMaterial;
    ImageView ivSlideMaterial;
    LinearLayout layoutSlide;

    ExerciseTextView etvMaterial;
    ExerciseTextView etvMaterialRequirement;

    ArenaAnalysisQuestionLayout layoutAnalysis;

    View layoutSubjectiveDes;
    TextView tvSubjectiveDes;

    TextView btnSubmit;

    private ArenaExamQuestionAdapter mAdapter;
    private ArenaExamQuestionBean questionBean;

    /**
     * Request type 20 shows the submit button for questions that are not single choice. Below 100
     * the analysis block is hidden, and at 100 or above it is shown.
     */
    private int requestType;

    private ArenaExamQuestionMainFragment mainFragment;

    public ArenaQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ArenaQuestionView(Context context) {
        super(context);
        init(context);
    }

    public ArenaQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    /**
     * The fields are assigned before init because init reads them straight away. The cast throws
     * ClassCastException if the fragment is not an ArenaExamQuestionMainFragment.
     */
    public ArenaQuestionView(Context context, Fragment fragment, ArenaExamQuestionBean bean, int type,int count,int current){
        super(context);
        mainFragment = (ArenaExamQuestionMainFragment) fragment;
        questionBean = bean;
        totalCount = count;
        currentIndex = current;
        requestType = type;

        init(context);
    }

    private void init(Context ctx) {
        mContext = ctx;
        // With attachToRoot set to true, inflate adds the layout under this view and returns this
        // view, so rootView is the view itself.
        rootView = LayoutInflater.from(mContext).inflate(resId, this,true);

        tvSubjectName = (TextView) rootView.findViewById(R.id.arena_exam_question_subject_name);
        tvQuestionNumber = (TextView) rootView.findViewById(R.id.arena_exam_question_subject_number);

        tvQuestionDescribe = (ExerciseTextView) rootView.findViewById(R.id.arena_exam_question_desc);

        rvQuestion = (RecyclerViewForScroll) rootView.findViewById(R.id.arena_exam_question_rv);
        layoutMaterial = (RelativeLayout) rootView.findViewById(R.id.arena_exam_question_material);
        ivSlideMaterial = (ImageView) rootView.findViewById(R.id.arena_exam_question_slide_material);
        layoutSlide = (LinearLayout) rootView.findViewById(R.id.arena_exam_question_slide);

        etvMaterial = (ExerciseTextView) rootView.findViewById(R.id.arena_exam_question_material_etv);
        etvMaterialRequirement = (ExerciseTextView) rootView.findViewById(R.id.arena_exam_question_material_requirement_etv);

        layoutAnalysis = (ArenaAnalysisQuestionLayout) rootView.findViewById(R.id.arena_exam_question_analysis_layout);

        layoutSubjectiveDes = rootView.findViewById(R.id.arena_exam_question_subjective_des_layout);
        tvSubjectiveDes = (TextView) rootView.findViewById(R.id.arena_exam_question_subjective_des_tv);

        btnSubmit = (TextView) rootView.findViewById(R.id.arena_question_submit_btn);
        btnSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitAnswer();
            }
        });

        layoutSlide.setOnTouchListener(new MaterialTouch());
        // The adapter must exist before updateViews, because updateOptionViews calls
        // notifyDataSetChanged on it.
        addOptionLayout();
        // The submit button is hidden by default. updateViews shows it again only for request type
        // 20 with a question that is not single choice.
        btnSubmit.setVisibility(View.GONE);
        updateViews();

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    /**
     * Each call creates a new adapter bound to the current bean, request type and index, replacing
     * the previous one on the RecyclerView.
     */
    private void addOptionLayout() {
        mAdapter = new ArenaExamQuestionAdapter(questionBean, requestType, currentIndex);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rvQuestion.setLayoutManager(linearLayoutManager);
        rvQuestion.setAdapter(mAdapter);
    }

    /**
     * A null bean keeps the old adapter, and updateViews then logs and returns, so the view keeps
     * its previous content.
     */
    public void setQuestionBean(ArenaExamQuestionBean bean){
        questionBean = bean;
        if (bean != null) {
            addOptionLayout();
        }
        updateViews();
    }

    private void updateViews(){
        if(questionBean == null){
            LogUtils.i("updateViews direct return because questionBean is null");
            return;
        }
        //submit button
        if(requestType == 20 && !questionBean.isSingleChoice){
            // For example, with totalCount 10 the last question is index 9, which gets the green
            // background and white text. Every earlier index gets the grey style.
            if(currentIndex == totalCount - 1){
                btnSubmit.setBackgroundResource(R.drawable.arena_question_submit_round_green_bg);
                btnSubmit.setText("提交");
                btnSubmit.setTextColor(getResources().getColor(R.color.white));
            }else {
                btnSubmit.setText("下一题");
                btnSubmit.setBackgroundResource(R.drawable.arena_question_submit_round_bg);
                btnSubmit.setTextColor(Color.parseColor("#666666"));
            }
            btnSubmit.setVisibility(View.VISIBLE);
        }else{
            btnSubmit.setVisibility(View.GONE);
        }

        //name
        tvSubjectName.setText(questionBean.name);

        //No.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The index is one-based for display. For example, currentIndex 2 with totalCount 10 shows
        // "3/10", with only the "3" colored green by the span.
        String currentCount = String.valueOf(currentIndex + 1);
        SpannableString spanText = new SpannableString(currentCount);
        spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.arena_exam_common_green_text)), 0, currentCount.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(spanText);
        ssb.append("/"+totalCount);
        tvQuestionNumber.setText(ssb, TextView.BufferType.SPANNABLE);

        // Request types below 100 hide the analysis block. Otherwise it is shown and given the
        // current bean to render.
        if(requestType < 100){
            layoutAnalysis.setVisibility(GONE);
        }else{
            layoutAnalysis.setVisibility(VISIBLE);
            layoutAnalysis.updateViews(questionBean);
        }

        // 106: subjective question
        if(questionBean.type == 106){
            // Question type 106 always shows the description container. Its text is shown only
            // when the request type is below 100.
            if(requestType < 100){
                layoutSubjectiveDes.setVisibility(VISIBLE);
                tvSubjectiveDes.setVisibility(VISIBLE);
            }else{
                layoutSubjectiveDes.setVisibility(VISIBLE);
                tvSubjectiveDes.setVisibility(GONE);
            }
        }else{
            layoutSubjectiveDes.setVisibility(GONE);
        }

        updateOptionViews();

        updateMaterialViews();
    }

    private void updateMaterialViews() {
        //material
        if (!TextUtils.isEmpty(questionBean.material) || !Method.isListEmpty(questionBean.materials) || !TextUtils.isEmpty(questionBean.require)) {
            layoutMaterial.setVisibility(View.VISIBLE);
        } else {
            layoutMaterial.setVisibility(View.GONE);
        }

        etvMaterial.setVisibility(View.VISIBLE);
        // The materials list takes precedence over the single material string. Its entries are
        // joined with <br>, so ["a","b"] becomes "a<br>b" after the green label.
        if (questionBean != null && !Method.isListEmpty(questionBean.materials)) {
            String name = "<font color=\"#438c44\">(资料)</font>";
            String material = "";
            for (int i = 0; i < questionBean.materials.size(); i++) {
                material += questionBean.materials.get(i);
                if (i != questionBean.materials.size() - 1) {
                    material += "<br>";
                }
            }
            etvMaterial.setHtmlSource(name + material);
        } else if (questionBean != null && !TextUtils.isEmpty(questionBean.material)) {
            String name = "<font color=\"#438c44\">(资料)</font>";
            etvMaterial.setHtmlSource(name + questionBean.material);
        } else {
            etvMaterial.setVisibility(View.GONE);
        }

        // The requirement text is set only when require is non-empty.
        if (questionBean != null && !TextUtils.isEmpty(questionBean.require)) {
            String name = "<font color=\"#438c44\">(注意事项/要求)</font>";
            etvMaterialRequirement.setHtmlSource(name + questionBean.require);
        }
    }

    private void updateOptionViews(){
        // With an empty stem the description text is left as it was, but the options are still
        // refreshed below.
        if(!TextUtils.isEmpty(questionBean.stem)){
            String extra;
            // Known type codes map to a green label prefixed to the stem, and any other code falls
            // back to the same label as 99. Type 106 shows teachType in brackets when it is
            // non-empty.
            switch (questionBean.type) {
                case 99:
                    extra = "<font color=\"#438c44\">(单选题)</font>";
                    break;
                case 100:
                    extra = "<font color=\"#438c44\">(多选题)</font>";
                    break;
                case 109:
                    extra = "<font color=\"#438c44\">(判断题)</font>";
                    break;
                case 105:
                    extra = "<font color=\"#438c44\">(复合题)</font>";
                    break;
                case 101:
                    extra = "<font color=\"#438c44\">(不定项选择)</font>";
                    break;
                case 106:
                    if(TextUtils.isEmpty(questionBean.teachType)){
                        extra = "<font color=\"#438c44\">(主观题)</font>";
                    }else{
                        extra = "<font color=\"#438c44\">(" + questionBean.teachType + ")</font>";
                    }
                    break;
                default:
                    extra = "<font color=\"#438c44\">(单选题)</font>";
                    break;
            }
            tvQuestionDescribe.setHtmlSource(extra + questionBean.stem);
        }

        // The adapter is told to rebind, but it keeps the bean, request type and index it was
        // built with.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing when the view was built without a host fragment.
     */
    public void onSubmitAnswer(){
        if(mainFragment != null){
            mainFragment.saveAnswer();
        }
    }

    /**
     * Lets the user drag the slide handle to resize the material panel. lastY holds the raw Y of
     * the previous touch event.
     */
    private class MaterialTouch implements OnTouchListener {

        int lastY;
        int lastHeight;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = (int) event.getRawY();//获取触摸事件触摸位置的原始Y坐标
                    break;
                case MotionEvent.ACTION_MOVE:
                    lastHeight = layoutMaterial.getHeight();//获取当前RelativeLayout的实际高度
                    // Raw screen coordinates keep dy steady while the panel itself resizes. Moving
                    // down gives a positive dy and shrinks the panel, so a height of 400 dragged
                    // down 30 pixels becomes 370.
                    int dy = (int) event.getRawY() - lastY;//移动的距离
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutMaterial.getLayoutParams();
                    layoutParams.height = lastHeight - dy;
                    //对控件最小高度进行限制
                    if (layoutParams.height < ivSlideMaterial.getHeight()) {
                        layoutParams.height = ivSlideMaterial.getHeight();
                    }
                    layoutMaterial.setLayoutParams(layoutParams);

                    // lastY is reset on every move, so each dy is the step since the previous
                    // event rather than since the touch began.
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
            // Returning true for every action, including ACTION_DOWN, keeps the later MOVE events
            // coming to this listener.
            return true;
        }
    }
}
