/*
 * Collects feedback text and optional contact details, checks that the text is not blank and posts
 * both through the HTTP service while a progress dialog shows. onClick sends the back area to
 * finish and the submit button to submit. The dialog is created in submit and dismissed in both
 * result callbacks, so it does not stay up after the request ends. The screen closes only on a
 * 1000000 response code.
 */
package com.melnono.zhuantiku.sydw.business.me;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.base.MyBaseActivity;
import com.melnono.zhuantiku.sydw.mvpmodel.me.FeedbackBean;
import com.melnono.zhuantiku.sydw.mvpmodel.me.FeedbackResponseBean;
import com.melnono.zhuantiku.sydw.view.CustomDialog;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 意见反馈：内容必填，联系方式选填；提交成功后关闭。
 */
public class FeedbackActivity extends MyBaseActivity implements View.OnClickListener {
    private EditText et_feedback_content;
    private EditText et_feedback_contact;
    /**
     * Replaced on every submit; the callbacks dismiss whichever dialog the field holds when they
     * run.
     */
    private CustomDialog customDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title_titlebar)).setText("意见反馈");
        et_feedback_content = (EditText) findViewById(R.id.et_feedback_content);
        et_feedback_contact = (EditText) findViewById(R.id.et_feedback_contact);
        findViewById(R.id.rl_left_topbar).setOnClickListener(this);
        findViewById(R.id.tv_feedback_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_left_topbar) {
            finish();
        } else if (v.getId() == R.id.tv_feedback_submit) {
            submit();
        }
    }

    private void submit() {
        FeedbackBean bean = new FeedbackBean();
        // Both inputs are trimmed, so content made only of spaces counts as empty and is rejected.
        bean.content = et_feedback_content.getText().toString().trim();
        bean.contacts = et_feedback_contact.getText().toString().trim();
        if (TextUtils.isEmpty(bean.content)) {
            ToastUtils.showShort("请输入反馈内容");
            return;
        }
        // The dialog appears only after validation passes, so rejected input never shows it.
        customDialog = new CustomDialog(this, R.layout.dialog_feedback_commit);
        ((TextView) customDialog.mContentView.findViewById(R.id.tv_notify_message)).setText("提交中...");
        customDialog.show();
        mCompositeSubscription.add(mHttpService.sendFeedback(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FeedbackResponseBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network failure the dialog closes and the typed text stays for
                        // another try.
                        customDialog.dismiss();
                        ToastUtils.showShort("提交失败，请检查网络");
                    }

                    @Override
                    public void onNext(FeedbackResponseBean result) {
                        customDialog.dismiss();
                        // For any other code the server message is toasted and the screen stays
                        // open with the text kept.
                        if (result.code == 1000000) {
                            ToastUtils.showShort("感谢您的反馈");
                            finish();
                        } else {
                            ToastUtils.showShort(result.message);
                        }
                    }
                }));
    }

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }
}
