/*
 * Shows the answer analysis for one arena exam question by inflating a layout with two panels and
 * showing only one of them. updateViews is the entry point. A non-null bean whose type is 106
 * fills the subjective panel, and any other type fills the objective panel. Each fill method then
 * shows its own panel and hides the other. Child views are looked up once in init, so the fill
 * methods depend on every id they use being present in the inflated layout.
 */
package com.solnevik.netschoolexcerciselib.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevik.netschoolexcerciselib.R;
import com.solnevik.netschoolexcerciselib.mvpmodel.ArenaExamQuestionBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.ExerciseMeta;
import com.solnevik.netschoolexcerciselib.view.ExerciseTextView;

import java.util.List;

public class ArenaAnalysisQuestionLayout extends FrameLayout {

    private Context mContext;
    /**
     * Layout inflated into this view by init; its ids must match the lookups below.
     */
    private int resId = R.layout.arena_question_analysis_layout;
    private View rootView;

    /**
     * Views of the objective panel, filled by setObjectiveView.
     */
    LinearLayout layoutObjective;
    TextView tv_correct_answer;
    TextView tv_correct_answer1;
    TextView tv_exercise_source;
    TextView tv_exercise_source1;
    TextView tv_exercise_source2;
    TextView tv_exercise_source3;
    TextView tv_exercise_source4;
    TextView tv_exercise_points;
    ExerciseTextView etv_exercise_analyze;

    /**
     * Views of the subjective panel, filled by setSubjectiveView.
     */
    LinearLayout layoutSubjective;
    ExerciseTextView etvSubjectiveAnswer;
    ExerciseTextView etvSubjectiveAnalysis;
    TextView tvSubAnakysisDes;

    public ArenaAnalysisQuestionLayout(Context context) {
        super(context, null);
        mContext = context;
        // Both constructors run init, so all child views exist before updateViews can be called.
        init();
    }

    public ArenaAnalysisQuestionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // With attachToRoot true, inflate returns this FrameLayout itself, so rootView is this
        // view and findViewById searches the newly added children.
        rootView = LayoutInflater.from(mContext).inflate(resId, this, true);
        layoutObjective = (LinearLayout) rootView.findViewById(R.id.question_analysis_objective_layout);
        tv_correct_answer = (TextView) rootView.findViewById(R.id.tv_correct_answer);
        tv_correct_answer = (TextView) rootView.findViewById(R.id.tv_correct_answer);
        tv_correct_answer1 = (TextView) rootView.findViewById(R.id.tv_correct_answer1);
        tv_exercise_source = (TextView) rootView.findViewById(R.id.tv_exercise_source);
        tv_exercise_source1 = (TextView) rootView.findViewById(R.id.tv_exercise_source1);
        tv_exercise_source2 = (TextView) rootView.findViewById(R.id.tv_exercise_source2);
        tv_exercise_source3 = (TextView) rootView.findViewById(R.id.tv_exercise_source3);
        tv_exercise_source4 = (TextView) rootView.findViewById(R.id.tv_exercise_source4);
        tv_exercise_points = (TextView) rootView.findViewById(R.id.tv_exercise_points);
        etv_exercise_analyze = (ExerciseTextView) rootView.findViewById(R.id.etv_exercise_analyze);

        layoutSubjective = (LinearLayout) rootView.findViewById(R.id.question_analysis_subjective_layout);
        etvSubjectiveAnswer = (ExerciseTextView) rootView.findViewById(R.id.question_analysis_subjective_answer);
        etvSubjectiveAnalysis = (ExerciseTextView) rootView.findViewById(R.id.question_analysis_subjective_analysis_etv);
        tvSubAnakysisDes = (TextView) rootView.findViewById(R.id.question_analysis_subjective_analysis_des);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * A null bean is ignored and every view keeps its current content.
     */
    public void updateViews(ArenaExamQuestionBean questionBean) {
        if (questionBean != null) {
            if (questionBean.type == 106) {
                setSubjectiveView(questionBean);
            } else {
                setObjectiveView(questionBean);
            }
            // New text can change the content height, so a layout pass is requested after either
            // panel is filled.
            requestLayout();
        }
    }

    /**
     * The reference analysis goes into the answer view as HTML, and the remaining fields are
     * merged into one analysis text.
     */
    private void setSubjectiveView(ArenaExamQuestionBean questionBean) {
        etvSubjectiveAnswer.setHtmlSource(questionBean.referAnalysis);
        // Up to four optional sections are appended in a fixed order, each as a heading line and
        // then its text line; for example, only answerRequire "X" and solvingIdea "Y" give the
        // first heading, "X", the fourth heading and "Y", each ending in a newline.
        String analysis = "";
        if (!TextUtils.isEmpty(questionBean.answerRequire)) {
            analysis += "答题要求:\n";
            analysis += (questionBean.answerRequire + "\n");
        }

        if (!TextUtils.isEmpty(questionBean.examPoint)) {
            analysis += "审题要求:\n";
            analysis += (questionBean.examPoint + "\n");
        }

        if (!TextUtils.isEmpty(questionBean.scoreExplain)) {
            analysis += "赋分说明:\n";
            analysis += (questionBean.scoreExplain + "\n");
        }

        if (!TextUtils.isEmpty(questionBean.solvingIdea)) {
            analysis += "解题思路:\n";
            analysis += (questionBean.solvingIdea + "\n");
        }

        // When all four fields are empty, the caption and the analysis view are both hidden, so no
        // empty heading is left on screen.
        if (TextUtils.isEmpty(analysis)) {
            tvSubAnakysisDes.setVisibility(GONE);
            etvSubjectiveAnalysis.setVisibility(GONE);
        } else {
            tvSubAnakysisDes.setVisibility(VISIBLE);
            etvSubjectiveAnalysis.setVisibility(VISIBLE);
            etvSubjectiveAnalysis.setHtmlSource(analysis);
        }


        // Both panels are set on every call, so a view that switches between question types shows
        // only the panel for the current one.
        layoutSubjective.setVisibility(VISIBLE);
        layoutObjective.setVisibility(GONE);
    }


    /**
     * Turns the numeric answer into option letters. Each digit 1 to 9 found in its decimal string
     * adds the letter A to I, always in alphabetical order; for example, 31 gives "AC". Repeated
     * digits add a letter once, and 0 adds nothing.
     */
    private void setObjectiveView(ArenaExamQuestionBean questionBean) {
        String correctAnswer = String.valueOf(questionBean.answer);
        String answerText = "";
        if (correctAnswer.contains("1")) {
            answerText += "A";
        }
        if (correctAnswer.contains("2")) {
            answerText += "B";
        }

        if (correctAnswer.contains("3")) {
            answerText += "C";
        }

        if (correctAnswer.contains("4")) {
            answerText += "D";
        }

        if (correctAnswer.contains("5")) {
            answerText += "E";
        }

        if (correctAnswer.contains("6")) {
            answerText += "F";
        }

        if (correctAnswer.contains("7")) {
            answerText += "G";
        }

        if (correctAnswer.contains("8")) {
            answerText += "H";
        }

        if (correctAnswer.contains("9")) {
            answerText += "I";
        }
        tv_correct_answer.setText(answerText);
        tv_exercise_source.setText(questionBean.from);
        // Knowledge point names are joined with commas. The trailing comma is removed, which is
        // only reached when the list has at least one entry; for example, "a" and "b" become
        // "a,b," and then "a,b".
        if (questionBean.knowledgePointsList != null && questionBean.knowledgePointsList.size() > 0) {
            String pointText = "";
            for (ArenaExamQuestionBean.KnowledgePoint point : questionBean.knowledgePointsList) {
                pointText += (point.name + ",");
            }
            pointText = pointText.substring(0, pointText.length() - 1);
            tv_exercise_points.setText(pointText);
        }

        etv_exercise_analyze.setHtmlSource(questionBean.analysis);
        String ycStr = "";
        String ycStr1 = "";
        ExerciseMeta meta = questionBean.meta;

        // Meta values are shown only when meta is present; otherwise source1 and source4 keep
        // their earlier text.
        if (meta != null) {
            // yc is mapped to letters with the same digit rule as the answer above.
            int yc = meta.yc;
            String ycstr2 = String.valueOf(yc);
            if (ycstr2.contains("1")) {
                ycStr += "A";
            }

            if (ycstr2.contains("2")) {
                ycStr += "B";
            }

            if (ycstr2.contains("3")) {
                ycStr += "C";
            }

            if (ycstr2.contains("4")) {
                ycStr += "D";
            }

            if (ycstr2.contains("5")) {
                ycStr += "E";
            }

            if (ycstr2.contains("6")) {
                ycStr += "F";
            }

            if (ycstr2.contains("7")) {
                ycStr += "G";
            }

            if (ycstr2.contains("8")) {
                ycStr += "H";
            }

            if (ycstr2.contains("9")) {
                ycStr += "I";
            }

            // The percentage at position rindex is shown with a "%" suffix; for example, rindex 2
            // and percents [10, 20, 35] give "35%". A null or too-short list leaves the text
            // empty.
            int rindex = meta.rindex;
            List<Integer> percents = meta.percents;
            if (percents != null && percents.size() > rindex) {
                ycStr1 = String.valueOf(percents.get(rindex)) + "%";
            }
            tv_exercise_source1.setText(ycStr1);
            tv_exercise_source4.setText(ycStr);
        }

        // usedTime is inserted as a number of seconds between two fixed label parts.
        tv_correct_answer1.setText("作答用时" + questionBean.usedTime + "秒");
        layoutSubjective.setVisibility(GONE);
        layoutObjective.setVisibility(VISIBLE);
    }


    /**
     * MeasureSpec keeps its mode in the top two bits of the int, so the size is shifted down by
     * two to fit in the remaining bits.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Allow an effectively unbounded height so the whole content is measured
        int expect = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expect);
    }
}
