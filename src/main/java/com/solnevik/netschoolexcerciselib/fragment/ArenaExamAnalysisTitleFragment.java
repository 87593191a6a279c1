/*
 * Builds the title bar above the question analysis screen and passes each button press to the host
 * activity as onFragmentClickEvent, using the button's view id. The from_error_activity argument
 * decides whether the delete-wrong button or the draft button is shown. The correct, delete and
 * more actions read the current question index from the parent fragment, so this fragment must be
 * a child of ArenaExamQuestionMainFragment.
 */
package com.solnevik.netschoolexcerciselib.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.solnevik.netschoolcommonlib.ui.BaseFragment;
import com.solnevik.netschoolexcerciselib.R;

/**
 * 试题分析标题
 */

public class ArenaExamAnalysisTitleFragment extends BaseFragment {
    ImageView btnBack;
    ImageView btnAnswerCard;
    ImageView btnCorrectQuestion;
    ImageView btnDraft;
    ImageView btnDetelte;
    ImageView btnMore;
    /**
     * Set from from_error_activity. True shows the delete-wrong button and false shows the draft
     * button, so exactly one of the two is visible.
     */
    private boolean isErrorEnter = false;

    @Override
    public int onSetRootViewId() {
        return R.layout.fragment_arena_exam_analysis_title_layout;
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        btnBack = (ImageView) rootView.findViewById(R.id.arena_exam_question_analysis_title_back);
        btnAnswerCard = (ImageView) rootView.findViewById(R.id.arena_exam_question_analysis_answer_card);
        btnCorrectQuestion = (ImageView) rootView.findViewById(R.id.arena_exam_question_analysis_correct);
        btnDraft = (ImageView) rootView.findViewById(R.id.arena_exam_question_analysis_draft);
        btnDetelte = (ImageView) rootView.findViewById(R.id.arena_exam_question_analysis_delete_wrong);
        btnMore = (ImageView) rootView.findViewById(R.id.arena_exam_question_analysis_more);

        // Without arguments the flag keeps its false default and the draft button is shown.
        if (args != null) {
            isErrorEnter = args.getBoolean("from_error_activity");
        }

        if (isErrorEnter) {
            btnDetelte.setVisibility(View.VISIBLE);
            btnDraft.setVisibility(View.GONE);
        } else {
            btnDetelte.setVisibility(View.GONE);
            btnDraft.setVisibility(View.VISIBLE);
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBack();
            }
        });

        // 答题卡
        btnAnswerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAnswerCard();
            }
        });

        // 题目订正
        btnCorrectQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCorrect();
            }
        });

        // 取消错题
        btnDetelte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickDeleteWrong();
            }
        });

        // 草稿
        btnDraft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickDraft();
            }
        });

        // 更多
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMore();
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void onClickBack() {
        // Hands back navigation to the activity instead of popping a fragment here.
        mActivity.onBackPressed();
    }

    public void onClickAnswerCard() {
        // Sends no bundle, because opening the answer card does not need the current question.
        mActivity.onFragmentClickEvent(R.id.arena_exam_question_analysis_answer_card, null);
    }

    public void onClickCorrect() {
        // The cast throws if the parent is not ArenaExamQuestionMainFragment. The index travels
        // under current_item so the activity knows which question is meant.
        int currentItem = ((ArenaExamQuestionMainFragment) getParentFragment()).getCurrentItemIndex();

        Bundle bundle = new Bundle();
        bundle.putInt("current_item", currentItem);

        mActivity.onFragmentClickEvent(R.id.arena_exam_question_analysis_correct, bundle);
    }

    public void onClickDeleteWrong() {
        // Builds the same current_item bundle as onClickCorrect but sends the delete-wrong id,
        // which lets the activity tell the two actions apart.
        int currentItem = ((ArenaExamQuestionMainFragment) getParentFragment()).getCurrentItemIndex();

        Bundle bundle = new Bundle();
        bundle.putInt("current_item", currentItem);

        mActivity.onFragmentClickEvent(R.id.arena_exam_question_analysis_delete_wrong, bundle);
    }

    public void onClickDraft() {
        mActivity.onFragmentClickEvent(R.id.arena_exam_question_analysis_draft, null);
    }

    public void onClickMore() {
        Bundle bundle = new Bundle();
        // Reads the index inline but otherwise builds the same current_item bundle as the correct
        // and delete actions.
        bundle.putInt("current_item", ((ArenaExamQuestionMainFragment) getParentFragment()).getCurrentItemIndex());

        mActivity.onFragmentClickEvent(R.id.arena_exam_question_analysis_more, bundle);
    }

    /**
     * The caller's bundle becomes the arguments directly, so from_error_activity must be set in it
     * before the fragment is shown.
     */
    public static ArenaExamAnalysisTitleFragment newInstance(Bundle extraBundle) {
        ArenaExamAnalysisTitleFragment questionFragment = new ArenaExamAnalysisTitleFragment();

        questionFragment.setArguments(extraBundle);

        return questionFragment;
    }
}
