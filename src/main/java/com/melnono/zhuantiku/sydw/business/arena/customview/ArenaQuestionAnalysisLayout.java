/*
 * A vertical analysis panel that inflates its own layout and binds its text views, which a
 * question page shows for review. updateViews reads an ArenaExamQuestionBean and fills in several
 * things: the correct answer as letters, the source, the knowledge points, the analysis HTML,
 * answer statistics from the bean's meta, and the time used. onMeasure lets the panel grow to the
 * full height of its content.
 */
package com.melnono.zhuantiku.sydw.business.arena.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.mvpmodel.arena.ArenaExamQuestionBean;
import com.melnono.zhuantiku.sydw.mvpmodel.exercise.ExerciseBeans;
import com.melnono.zhuantiku.sydw.view.custom.ExerciseTextView;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.List;

/**
 * Describe: 查看解析使用的解析布局
 */

public class ArenaQuestionAnalysisLayout extends PercentLinearLayout {
    /**
     * This layout resource is inflated into this view on construction, so it must contain every id
     * bound below.
     */
    private int resId = R.layout.arena_question_analysis_layout;
    @BindView(R.id.tv_correct_answer)
    TextView tv_correct_answer;//正确答案
    @BindView(R.id.tv_correct_answer1)
    TextView tv_correct_answer1;//作答用时
    @BindView(R.id.tv_exercise_source)
    TextView tv_exercise_source;
    @BindView(R.id.tv_exercise_source1)
    TextView tv_exercise_source1;
    @BindView(R.id.tv_exercise_source2)
    TextView tv_exercise_source2;
    @BindView(R.id.tv_exercise_source3)
    TextView tv_exercise_source3;
    @BindView(R.id.tv_exercise_source4)
    TextView tv_exercise_source4;
    @BindView(R.id.tv_exercise_points)
    TextView tv_exercise_points;
    @BindView(R.id.etv_exercise_analyze)
    ExerciseTextView etv_exercise_analyze;
    private View rootView;
    private Context mContext;

    public ArenaQuestionAnalysisLayout(Context context) {
        super(context, null);
        this.mContext = context;
        init();
    }

    public ArenaQuestionAnalysisLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
        rootView = LayoutInflater.from(mContext).inflate(resId, this, true);
        // When attachToRoot is true, inflate returns the root, so binding rootView binds this
        // view's own fields.
        ButterKnife.bind(this.rootView);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    public void updateViews(ArenaExamQuestionBean questionbean) {
        if (questionbean != null) {
            String answersStr = String.valueOf(questionbean.answer);
            String correctAnswerStr = "";
            if (answersStr.contains("1")) {
                correctAnswerStr = correctAnswerStr + "A";
            }

            if (answersStr.contains("2")) {
                correctAnswerStr = correctAnswerStr + "B";
            }

            if (answersStr.contains("3")) {
                correctAnswerStr = correctAnswerStr + "C";
            }
            if (answersStr.contains("4")) {
                correctAnswerStr = correctAnswerStr + "D";
            }
            if (answersStr.contains("5")) {
                correctAnswerStr = correctAnswerStr + "E";
            }
            if (answersStr.contains("6")) {
                correctAnswerStr = correctAnswerStr + "F";
            }
            if (answersStr.contains("7")) {
                correctAnswerStr = correctAnswerStr + "G";
            }
            if (answersStr.contains("8")) {
                correctAnswerStr = correctAnswerStr + "H";
            }
            if (answersStr.contains("9")) {
                correctAnswerStr = correctAnswerStr + "I";
            }
            //正确答案
            this.tv_correct_answer.setText(correctAnswerStr);
            //试题来源
            this.tv_exercise_source.setText(questionbean.from);
            //知识点
            if (questionbean != null) {
                // A null or empty list leaves whatever text tv_exercise_points already had.
                if (questionbean.knowledgePointsList != null && questionbean.knowledgePointsList.size() > 0) {
                    String point = "";
                    for (ArenaExamQuestionBean.KnowledgePoint pointlist : questionbean.knowledgePointsList) {
                        point += pointlist.name + ",";
                    }
                    // The trailing comma is dropped, so names X and Y become "X,Y". The list is
                    // known to be non-empty at this point, so the string has at least one
                    // character.
                    point = point.substring(0, point.length() - 1);
                    tv_exercise_points.setText(point);
                }
            }
            //解析
            etv_exercise_analyze.setHtmlSource(questionbean.analysis);

            //做题情况
            ExerciseBeans.Meta meta = questionbean.meta;
            String str1 = "";
            String str2 = "";
            if (meta != null) {
                // yc is turned into letters with the same digit rule as the correct answer, and
                // the result goes to tv_exercise_source4.
                int yc = meta.yc;

                String ycstr = String.valueOf(yc);
                if (ycstr.contains("1")) {
                    str1 = str1 + "A";
                }

                if (ycstr.contains("2")) {
                    str1 = str1 + "B";
                }

                if (ycstr.contains("3")) {
                    str1 = str1 + "C";
                }
                if (ycstr.contains("4")) {
                    str1 = str1 + "D";
                }
                if (ycstr.contains("5")) {
                    str1 = str1 + "E";
                }
                if (ycstr.contains("6")) {
                    str1 = str1 + "F";
                }
                if (ycstr.contains("7")) {
                    str1 = str1 + "G";
                }
                if (ycstr.contains("8")) {
                    str1 = str1 + "H";
                }
                if (ycstr.contains("9")) {
                    str1 = str1 + "I";
                }

                // rindex picks one entry of percents. For example, percents [10, 25, 65] with
                // rindex 1 gives "25%". If the list is too short, str2 stays "".
                int rindex = meta.rindex;

                List<Integer> data = meta.percents;

                if (data != null) {
                    if (data.size() > rindex) {
                        str2 = String.valueOf(data.get(rindex)) + "%";
                    }
                }
                // Both texts are set only when meta exists. With a null meta, the two views keep
                // their earlier content.
                this.tv_exercise_source1.setText(str2);
                this.tv_exercise_source4.setText(str1);
            }
            //作答用时
            tv_correct_answer1.setText("作答用时" + questionbean.usedTime + "秒");
            // The new text can change the content height, so the layout is measured again through
            // onMeasure below.
            requestLayout();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its mode in the top two bits, so MAX_VALUE >> 2 is the largest size
        // that fits. With AT_MOST, the panel takes its full content height and is not clipped by a
        // scrolling parent.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
