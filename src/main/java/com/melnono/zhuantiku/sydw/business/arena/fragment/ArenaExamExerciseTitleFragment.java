/*
 * Runs the title bar for exercise-mode questions, with a time display and back, draft, answer card
 * and more buttons. The request type chooses the timer mode. Types 3 and 9 count down from the
 * exam's remaining time, and other types count up from zero. A one-second Rx interval drives the
 * display. Starting and stopping are mirrored to the parent ArenaExamQuestionMainFragment. The
 * timer stops in onStop and restarts in onStart while time remains, and tapping the time pauses it
 * and opens a rest screen. Button clicks go to the host activity by view id, and a countdown that
 * reaches zero requests an auto-submit through the answer-card event.
 */
package com.melnono.zhuantiku.sydw.business.arena.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.base.BaseFragment;
import com.melnono.zhuantiku.sydw.business.arena.activity.ArenaRestActivity;
import com.melnono.zhuantiku.sydw.listener.ITimer;
import com.melnono.zhuantiku.sydw.mvpmodel.exercise.RealExamBeans;
import com.melnono.zhuantiku.sydw.utils.CommonUtils;
import com.melnono.zhuantiku.sydw.utils.DialogUtils;
import com.melnono.zhuantiku.sydw.view.CustomConfirmDialog;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ArenaExamExerciseTitleFragment extends BaseFragment implements ITimer {
    @BindView(R.id.arena_exam_question_main_title_timer)
    TextView tvTime;
    @BindView(R.id.arena_exam_question_main_title_back)
    ImageView btnBack;
    @BindView(R.id.arena_exam_question_main_title_draft)
    ImageView btnDraft;
    @BindView(R.id.arena_exam_question_main_title_answer_card)
    ImageView btnAnswerCard;
    @BindView(R.id.arena_exam_question_main_title_more)
    ImageView btnMore;

    private Subscription timerSubscription;
    private CustomConfirmDialog confirmDialog;
    /**
     * True while the interval subscription runs. startTimer checks it so only one interval exists,
     * and finishTimer clears it.
     */
    private boolean isTimerStart;
    /**
     * Holds the seconds left in countdown mode or the seconds elapsed in count-up mode.
     */
    private int totalTime = 0;
    private int requestType;
    /**
     * The nested bundle from newInstance. In countdown mode it supplies the exam bean.
     */
    private Bundle extraArgs;


    @Override
    public int onSetRootViewId() {
        return R.layout.layout_fragment_arena_exam_excercise_title;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        if (args != null) {
            requestType = args.getInt("request_type");
            extraArgs = args.getBundle("extra_args");
            // Only the countdown types read remainingTime. Count-up types start at 0.
            if (extraArgs != null && isCountDown()) {
                RealExamBeans.RealExamBean realExamBean = (RealExamBeans.RealExamBean)
                        extraArgs.getSerializable("exam_bean_data");
                if (realExamBean != null) {
                    totalTime = realExamBean.remainingTime;
                }
            }
        }
        // Only the text is drawn here, and onStart starts the timer.
        setTimeText();
    }

    // Request types 3 and 9 count down from the remaining time; others count up
    private boolean isCountDown() {
        return requestType == 3 || requestType == 9;
    }

    /**
     * The dialog is built once, and its listener is set again on every call. Confirming calls the
     * parent's saveAnswer.
     */
    @OnClick(R.id.arena_exam_question_main_title_back)
    public void onClickBack() {
        if (confirmDialog == null) {
            confirmDialog = DialogUtils.createExitConfirmDialog(mActivity, null, "是否保存本次练习并退出？", "取消", "确定");
        }
        confirmDialog.setPositiveButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ArenaExamQuestionMainFragment) getParentFragment()).saveAnswer();
            }
        });
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    @Override
    public boolean onBackPressed() {
        onClickBack();
        return true;
    }


    /**
     * Works as a toggle. While running, it stops the timer and opens ArenaRestActivity with a
     * fade. While stopped, it starts the timer again.
     */
    @OnClick(R.id.arena_exam_question_main_title_timer)
    public void onClickTimer() {
        if (isTimerStart) {
            finishTimer();
            Intent intent = new Intent(mActivity, ArenaRestActivity.class);
            mActivity.startActivity(intent);
            mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            startTimer();
        }
    }

    /**
     * Saves the current seconds and whether the timer was running.
     */
    @Override
    protected void onSaveState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }
        savedInstanceState.putInt("totalTime", totalTime);
        savedInstanceState.putBoolean("isTimerStart", isTimerStart);
        super.onSaveState(savedInstanceState);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        if (savedInstanceState != null) {
            totalTime = savedInstanceState.getInt("totalTime");
            isTimerStart = savedInstanceState.getBoolean("isTimerStart");
        }
        setTimeText();
        if (isTimerStart) {
            startTimer();
        }
    }

    /**
     * Stops counting whenever the fragment is no longer started, for example while
     * ArenaRestActivity covers it, so time spent away is not counted.
     */
    @Override
    public void onStop() {
        super.onStop();
        finishTimer();
    }

    /**
     * Count-up always resumes. A countdown resumes only while seconds remain, so a finished
     * countdown does not trigger another auto-submit on return.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!isCountDown() || totalTime > 0) {
            startTimer();
        }
    }

    /**
     * Request 1001 restarts the timer. Request 1002 with result -1 (RESULT_OK) replaces totalTime
     * with the "current_time" extra, and a missing or negative value is ignored. For example,
     * current_time 125 shows 02:05.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            startTimer();
        } else if (requestCode == 1002) {
            if (resultCode == -1 && data != null) {
                int time = data.getIntExtra("current_time", -1);
                if (time >= 0) {
                    totalTime = time;
                    setTimeText();
                }
            }
        }
    }

    @OnClick(R.id.arena_exam_question_main_title_answer_card)
    public void onClickAnswerCard() {
        mActivity.onFragmentClickEvent(R.id.arena_exam_question_main_title_answer_card, null);
    }

    @OnClick(R.id.arena_exam_question_main_title_draft)
    public void onClickDraft() {
        mActivity.onFragmentClickEvent(R.id.arena_exam_question_main_title_draft, null);
    }

    /**
     * Sends the current seconds and the parent's current question index along with the click.
     */
    @OnClick(R.id.arena_exam_question_main_title_more)
    public void onClickMore() {
        Bundle bundle = new Bundle();
        bundle.putInt("total_time", totalTime);
        bundle.putInt("current_item", ((ArenaExamQuestionMainFragment) getParentFragment()).getCurrentItemIndex());
        mActivity.onFragmentClickEvent(R.id.arena_exam_question_main_title_more, bundle);
    }

    /**
     * Shows seconds as zero-padded minutes and seconds. For example, 125 gives 02:05, and 3725
     * gives 62:05 because minutes are not capped at 60.
     */
    private void setTimeText() {
        String min = String.valueOf(totalTime / 60);
        String sec = String.valueOf(totalTime % 60);
        if (min.length() == 1) {
            min = "0" + min;
        }
        if (sec.length() == 1) {
            sec = "0" + sec;
        }
        tvTime.setText(String.format("%s:%s", min, sec));
    }

    /**
     * If the timer is already running, the call does nothing. Otherwise it also starts the
     * parent's timer. Each tick moves totalTime by one in the chosen direction. When a countdown
     * reaches 0, it shows a toast, stops, and sends the answer-card event with "auto_submit" true.
     */
    @Override
    public void startTimer() {
        if (!isTimerStart) {
            isTimerStart = true;
            ((ArenaExamQuestionMainFragment) getParentFragment()).startTimer();
            timerSubscription = Observable.interval(1, TimeUnit.SECONDS)
                    .onBackpressureDrop().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Long>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Long aLong) {
                            if (isCountDown()) {
                                totalTime--;
                                if (totalTime <= 0) {
                                    CommonUtils.showToast("时间到，交卷啦!");
                                    finishTimer();
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("auto_submit", true);
                                    mActivity.onFragmentClickEvent(R.id.arena_exam_question_main_title_answer_card, bundle);
                                }
                            } else {
                                totalTime++;
                            }
                            setTimeText();
                        }
                    });
        }
    }

    /**
     * Clears the flag and cancels the subscription if one is active. It also stops the parent's
     * timer on every call, even when this one was not running.
     */
    @Override
    public void finishTimer() {
        isTimerStart = false;
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
        ((ArenaExamQuestionMainFragment) getParentFragment()).finishTimer();
    }

    /**
     * Stops the timer, which also stops the parent's, and closes the dialog if it is still open.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        finishTimer();
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    /**
     * The request_type chooses the counting direction, and extraBundle is nested under
     * "extra_args" for onInitView to read.
     */
    public static ArenaExamExerciseTitleFragment newInstance(int requestType, Bundle extraBundle) {
        Bundle bundle = new Bundle();
        bundle.putInt("request_type", requestType);
        bundle.putBundle("extra_args", extraBundle);
        ArenaExamExerciseTitleFragment questionFragment = new ArenaExamExerciseTitleFragment();
        questionFragment.setArguments(bundle);
        return questionFragment;
    }
}
