/*
 * Shows one arena exam question: newInstance packs the request type, index and an extra bundle
 * holding the total count and question bean, onInitView reads them, sets up a vertical list with
 * an adapter over the bean, and calls updateViews to render the stem and refresh the options.
 * onSaveState writes the same values under its own keys and onRestoreState reads them back before
 * redrawing. updateViews uses mAdapter and tvQuestionDescribe, so onInitView has to run before it.
 */
package com.melnono.zhuantiku.sydw.business.arena.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.base.BaseFragment;
import com.melnono.zhuantiku.sydw.business.arena.adapter.ArenaExamQuestionAdapter;
import com.melnono.zhuantiku.sydw.mvpmodel.arena.ArenaExamQuestionBean;
import com.melnono.zhuantiku.sydw.mvpmodel.exercise.RealExamBeans;
import com.melnono.zhuantiku.sydw.utils.LogUtils;
import com.melnono.zhuantiku.sydw.view.custom.ExerciseTextView;

public class ArenaExamQuestionOptionFragment extends BaseFragment {

    @BindView(R.id.arena_exam_question_desc)
    ExerciseTextView tvQuestionDescribe;
    @BindView(R.id.arena_exam_question_rv)
    RecyclerView rvQuestion;

    private int requestType;//请求方式
    private int currentIndex = 0;//当前试题下标
    private int totalCount = 0;//试题总数
    private ArenaExamQuestionBean questionBean;
    private ArenaExamQuestionAdapter mAdapter;


    @Override
    public int onSetRootViewId() {
        return R.layout.fragment_arena_question_option_layout;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        if (null != args) {
            requestType = args.getInt("request_type");
            currentIndex = args.getInt("current_index");
            Bundle bundle = args.getBundle("extra_args");
            // When extra_args is absent, questionBean stays null, the adapter is built with null
            // and updateViews draws nothing.
            if (null != bundle) {
                totalCount = bundle.getInt("total_count");
                questionBean = (ArenaExamQuestionBean) bundle.getSerializable("question_bean");
            }
            mAdapter = new ArenaExamQuestionAdapter(questionBean, requestType, currentIndex);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            rvQuestion.setLayoutManager(layoutManager);
            rvQuestion.setAdapter(mAdapter);
            updateViews();
        } else {
            // Missing arguments leave nothing to show, so the whole hosting activity is finished
            // rather than this fragment alone.
            LogUtils.e("ArenaExamQuestionOptionFragment getArguments is null, close fragment");
            mActivity.finish();
        }
    }

    @Override
    protected void onSaveState(Bundle bundle) {
        if (null == bundle) {
            bundle = new Bundle();
        }
        bundle.putInt("request_type", requestType);
        // Saved under request_index and totalCount, names that differ from the argument keys;
        // onRestoreState reads these same names back.
        bundle.putInt("request_index", currentIndex);
        bundle.putInt("totalCount", totalCount);
        bundle.putSerializable("ArenaExamQuestionBean", questionBean);
        super.onSaveState(bundle);
    }

    @Override
    protected void onRestoreState(Bundle saveBundle) {
        super.onRestoreState(saveBundle);
        if (null != saveBundle) {
            requestType = saveBundle.getInt("request_type");
            currentIndex = saveBundle.getInt("request_index");
            totalCount = saveBundle.getInt("totalCount");
            questionBean = (ArenaExamQuestionBean) saveBundle.getSerializable("ArenaExamQuestionBean");
        }
        // Runs even when saveBundle is null, redrawing from whatever the fields already hold.
        updateViews();
    }

    private boolean isDataInvalid(RealExamBeans.RealExamBean bean) {
        return null != bean
                && null != bean.paper
                && null != bean.paper.questionBeanList
                && bean.paper.questionBeanList.size() > 0;
    }

    private void updateViews() {
        if (null != questionBean) {
            // An empty stem skips the description, but the option list is still refreshed below.
            if (!TextUtils.isEmpty(questionBean.stem)) {
                String source = questionBean.stem;
                // 在<p>后面加上题型显示
                int pIndex = source.indexOf("<p>");
                String typeStr;
                // Maps the numeric question type to a green label; any type not listed falls back
                // to the same label as type 99.
                switch (questionBean.type) {
                    case 99:
                        typeStr = "<font color=\"#438c44\">(单选题)</font>";
                        break;
                    case 109:
                        typeStr = "<font color=\"#438c44\">(判断题)</font>";
                        break;
                    case 100:
                        typeStr = "<font color=\"#438c44\">(多选题)</font>";
                        break;
                    case 101:
                        typeStr = "<font color=\"#438c44\">(不定项选择)</font>";
                        break;
                    case 105:
                        typeStr = "<font color=\"#438c44\">(复合题)</font>";
                        break;
                    default:
                        typeStr = "<font color=\"#438c44\">(单选题)</font>";
                        break;
                }
                String desStr;
                // For a stem "<p>abc</p>", pIndex is 0, so splitting at index 3 gives "<p>" +
                // label + "abc</p>"; a stem with no <p> simply gets the label in front.
                if (pIndex != -1) {
                    desStr = source.substring(0, pIndex + 3) + typeStr
                            + source.substring(pIndex + 3, source.length());
                } else {
                    desStr = typeStr + source;
                }
                tvQuestionDescribe.setHtmlSource(desStr);
            }
            // Hands the bean to the adapter so the option rows match the question now shown.
            mAdapter.setDataAndNotify(questionBean);
        }
    }

    /**
     * Puts the type and index at the top level and the caller's bundle under extra_args, where
     * onInitView expects total_count and question_bean.
     */
    public static ArenaExamQuestionOptionFragment newInstance(int requestType, int currentIndex, Bundle args) {
        ArenaExamQuestionOptionFragment fragment = new ArenaExamQuestionOptionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("request_type", requestType);
        bundle.putInt("current_index", currentIndex);
        bundle.putBundle("extra_args", args);
        fragment.setArguments(bundle);
        return fragment;
    }


}
