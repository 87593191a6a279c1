/*
 * A title bar for the question-analysis screen, hosted inside an ArenaExamQuestionMainFragment.
 * Its buttons forward clicks to the host activity through onFragmentClickEvent with the button's
 * own id. The correct, delete and more actions pass the parent's current item index in a bundle
 * under "current_item". The "from_error_activity" argument decides whether the delete button or
 * the draft button is shown.
 */
package com.melnono.zhuantiku.sydw.business.arena.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.base.BaseFragment;

public class ArenaExamAnalysisTitleFragment extends BaseFragment {

    @BindView(R.id.arena_exam_question_analysis_title_back)
    ImageView btnBack;

    @BindView(R.id.arena_exam_question_analysis_answer_card)
    ImageView btnAnswerCard;

    @BindView(R.id.arena_exam_question_analysis_correct)
    ImageView btnCorrectQuestion;

    @BindView(R.id.arena_exam_question_analysis_delete_wrong)
    ImageView btnDetelte;

    @BindView(R.id.arena_exam_question_analysis_draft)
    ImageView btnDraft;

    @BindView(R.id.arena_exam_question_analysis_more)
    ImageView btnMore;

    /**
     * Stays false when there are no arguments, which shows draft and hides delete.
     */
    private boolean isErrorEnter = false;


    @Override
    public int onSetRootViewId() {
        return R.layout.layout_fragment_arena_exam_analysis_title;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        if (null != args) {
            isErrorEnter = args.getBoolean("from_error_activity");
        }

        // Exactly one of the two buttons is visible: delete for entry from the error list, and
        // draft otherwise.
        if (isErrorEnter) {
            btnDetelte.setVisibility(View.VISIBLE);
            btnDraft.setVisibility(View.GONE);
        } else {
            btnDetelte.setVisibility(View.GONE);
            btnDraft.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick(R.id.arena_exam_question_analysis_title_back)
    public void onClickBack() {
        mActivity.onBackPressed();
    }

    @OnClick(R.id.arena_exam_question_analysis_answer_card)
    public void onClickAnswerCard() {
        // Passes no bundle, so the activity receives null for this id and for the draft id.
        mActivity.onFragmentClickEvent(R.id.arena_exam_question_analysis_answer_card, null);
    }

    @OnClick(R.id.arena_exam_question_analysis_correct)
    public void onClickCorrect() {
        // The cast requires the parent fragment to be an ArenaExamQuestionMainFragment; with any
        // other parent this throws ClassCastException.
        int currentItem = ((ArenaExamQuestionMainFragment) this.getParentFragment()).getCurrentItemIndex();
        Bundle bundle = new Bundle();
        bundle.putInt("current_item", currentItem);
        mActivity.onFragmentClickEvent(R.id.arena_exam_question_analysis_correct, bundle);
    }

    @OnClick(R.id.arena_exam_question_analysis_delete_wrong)
    public void onClickDeleteWrong() {
        int currentItem = ((ArenaExamQuestionMainFragment) this.getParentFragment()).getCurrentItemIndex();
        Bundle bundle = new Bundle();
        bundle.putInt("current_item", currentItem);
        mActivity.onFragmentClickEvent(R.id.arena_exam_question_analysis_delete_wrong, bundle);
    }

    @OnClick(R.id.arena_exam_question_analysis_draft)
    public void onClickDraft() {
        mActivity.onFragmentClickEvent(R.id.arena_exam_question_analysis_draft, null);
    }

    @OnClick(R.id.arena_exam_question_analysis_more)
    public void onClickMore() {
        Bundle bundle = new Bundle();
        int currentItem = ((ArenaExamQuestionMainFragment) this.getParentFragment()).getCurrentItemIndex();
        bundle.putInt("current_item", currentItem);

        mActivity.onFragmentClickEvent(R.id.arena_exam_question_analysis_more, bundle);
    }

    /**
     * Uses the caller's bundle directly as the arguments, so it must carry "from_error_activity"
     * if delete should appear.
     */
    public static ArenaExamAnalysisTitleFragment newInstance(Bundle extraBundle) {
        ArenaExamAnalysisTitleFragment questionFragment = new ArenaExamAnalysisTitleFragment();
        questionFragment.setArguments(extraBundle);
        return questionFragment;
    }

}
