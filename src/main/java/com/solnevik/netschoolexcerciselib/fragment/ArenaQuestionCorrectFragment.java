/*
 * Collects a correction for one question: onInitView reads the id from the arguments and wires the
 * submit and back buttons, onConfirm validates the text and posts it through
 * ExerciseServiceProvider, and onClickBack hides the keyboard and pops the fragment. The request
 * is held in a CompositeSubscription that is unsubscribed in onDestroy.
 */
package com.solnevik.netschoolexcerciselib.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.solnevik.netschoolcommonlib.network.BaseResponseModel;
import com.solnevik.netschoolcommonlib.network.NetResponse;
import com.solnevik.netschoolcommonlib.ui.BaseFragment;
import com.solnevik.netschoolcommonlib.utils.Method;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;
import com.solnevik.netschoolexcerciselib.R;
import com.solnevik.netschoolexcerciselib.network.ExerciseServiceProvider;

import rx.subscriptions.CompositeSubscription;

/**
 * 题目纠错：填写错误描述（必填）和联系方式，提交到 POST q/v1/questions/{qid}/advice，
 * 请求体 {"content": 描述, "contacts": 联系方式}。题目 id 在参数 "practice_id" 里。成功后关闭。
 */
public class ArenaQuestionCorrectFragment extends BaseFragment {
    EditText et_error_description;
    EditText et_contact;

    private int questionId;
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    @Override
    public int onSetRootViewId() {
        return R.layout.fragment_arena_question_correct_layout;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        if (args != null) {
            // Without arguments, or without that key, questionId stays 0.
            questionId = args.getInt("practice_id");
        }
        et_error_description = (EditText) rootView.findViewById(R.id.et_error_description);
        et_contact = (EditText) rootView.findViewById(R.id.et_contact);
        rootView.findViewById(R.id.tv_commit_correct_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
        rootView.findViewById(R.id.arena_exam_correct_error_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBack();
            }
        });
    }

    public void onConfirm() {
        // Trimmed, so text made only of spaces counts as empty and is rejected.
        String content = et_error_description.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("请填写错误描述");
            return;
        }
        JsonObject advice = new JsonObject();
        advice.addProperty("content", content);
        // The contact field is optional; an empty string is still sent.
        advice.addProperty("contacts", et_contact.getText().toString().trim());
        showProgressBar();
        ExerciseServiceProvider.correctError(compositeSubscription, questionId, advice, new NetResponse() {
            @Override
            public void onError(int code) {
                dismissProgressBar();
                ToastUtils.showShort("提交失败，请您重试");
            }

            @Override
            public void onSuccess(BaseResponseModel model) {
                dismissProgressBar();
                ToastUtils.showShort("提交成功，感谢您的纠错");
                // The fragment closes only after a success, so a failed submit keeps what was
                // typed for another try.
                onClickBack();
            }
        });
    }

    public void onClickBack() {
        // The keyboard is hidden before popping, while the field is still attached and has a
        // window token.
        Method.hideKeyboard(et_error_description);
        mActivity.getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the subscriptions held in this set, including a pending submit request if it was
        // added there.
        compositeSubscription.unsubscribe();
    }

    public static ArenaQuestionCorrectFragment newInstance(Bundle bundle) {
        ArenaQuestionCorrectFragment fragment = new ArenaQuestionCorrectFragment();
        // The bundle should carry "practice_id", the question id read in onInitView.
        fragment.setArguments(bundle);
        return fragment;
    }
}
