/*
 * Runs the title bar of an arena exercise: back, timer, answer card, draft and more buttons, plus
 * a one-second timer that counts down for request types 3 and 9 and counts up otherwise. Each
 * timer start and stop is mirrored to the parent ArenaExamQuestionMainFragment, and isTimerStart
 * keeps one subscription at a time. onStart starts the timer and onStop stops it; tapping the time
 * pauses it and opens ArenaRestActivity. Timer state survives recreation as JSON stored through
 * SpUtils, read once in onRestoreState and then cleared.
 */
package com.solnevik.netschoolexcerciselib.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solnevik.netschoolcommonlib.customview.CustomConfirmDialog;
import com.solnevik.netschoolcommonlib.listener.ITimer;
import com.solnevik.netschoolcommonlib.ui.BaseFragment;
import com.solnevik.netschoolcommonlib.utils.DialogUtils;
import com.solnevik.netschoolcommonlib.utils.SpUtils;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;
import com.solnevik.netschoolexcerciselib.R;
import com.solnevik.netschoolexcerciselib.activity.ArenaRestActivity;
import com.solnevik.netschoolexcerciselib.mvpmodel.ExamExerciseTitleFrgSavedState;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ArenaExamExerciseTitleFragment extends BaseFragment implements ITimer {

    ImageView btnBack;
    TextView tvTime;
    ImageView btnAnswerCard;
    ImageView btnDraft;
    ImageView btnMore;

    /**
     * Seconds shown: remaining time in countdown mode, elapsed time otherwise.
     */
    private int totalTime = 0;
    private int requestType;
    private Bundle extraArgs;
    /**
     * True while a timer subscription is live; startTimer checks it so a second call does not add
     * another interval.
     */
    private boolean isTimerStart;
    private Subscription timerSubscription;
    private CustomConfirmDialog confirmDialog;

    private Gson mGson;

    @Override
    public int onSetRootViewId() {
        return R.layout.fragment_arena_exam_excercise_title_layout;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        btnBack = (ImageView) rootView.findViewById(R.id.arena_exam_question_main_title_back);
        tvTime = (TextView) rootView.findViewById(R.id.arena_exam_question_main_title_timer);
        btnAnswerCard = (ImageView) rootView.findViewById(R.id.arena_exam_question_main_title_answer_card);
        btnDraft = (ImageView) rootView.findViewById(R.id.arena_exam_question_main_title_draft);
        btnMore = (ImageView) rootView.findViewById(R.id.arena_exam_question_main_title_more);
        // Only countdown mode reads remained_time; count-up mode starts from 0.
        if (args != null) {
            requestType = args.getInt("request_type");
            extraArgs = args.getBundle("extra_args");
            if (extraArgs != null) {
                if (isCountDown()) {
                    totalTime = extraArgs.getInt("remained_time");
                }
            }
        }
        setTimeText();
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBack();
            }
        });
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickTimer();
            }
        });
        btnAnswerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAnswerCard();
            }
        });
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMore();
            }
        });
        btnDraft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickDraft();
            }
        });
    }

    /**
     * Chooses the timer direction, the auto-submit at zero, the count_down flag sent by
     * onClickMore and whether onStart restarts the timer.
     */
    private boolean isCountDown() {
        return requestType == 3 || requestType == 9;
    }

    /**
     * On confirm, the parent records the used time first and then saves the answers.
     */
    public void onClickBack() {
        if (confirmDialog == null) {
            confirmDialog = DialogUtils.createExitConfirmDialog(mActivity, null, "是否保存本次练习并退出？", "取消", "确定");
        }

        confirmDialog.setPositiveButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ArenaExamQuestionMainFragment) getParentFragment()).updateUsedTime();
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
     * Toggles the timer: while running it stops here and in the parent, then opens
     * ArenaRestActivity with a fade; while stopped it starts again.
     */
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
     * Timer state is written to SpUtils as JSON of ExamExerciseTitleFrgSavedState rather than into
     * the bundle.
     */
    @Override
    protected void onSaveState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }
        if(mGson == null){
            mGson = new Gson();
        }
        ExamExerciseTitleFrgSavedState state = new ExamExerciseTitleFrgSavedState();
        state.isTimerStart = isTimerStart;
        state.totalTime = totalTime;
        String strState = mGson.toJson(state);
        SpUtils.setArenaExamExerciseTitleFrgBundle(strState);
        super.onSaveState(savedInstanceState);
    }

    /**
     * Reads the saved state once and clears it so a later restore cannot pick up stale values.
     * isTimerStart is reset to false before startTimer, because its guard would otherwise skip
     * subscribing.
     */
    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        String strExamBean =  SpUtils.getArenaExamExerciseTitleFrgBundle();
        if(!TextUtils.isEmpty(strExamBean)){
            if(mGson == null){
                mGson = new Gson();
            }
            ExamExerciseTitleFrgSavedState state = mGson.fromJson(strExamBean,ExamExerciseTitleFrgSavedState.class);
            if(state != null){
                totalTime = state.totalTime;
                isTimerStart = state.isTimerStart;
            }
        }
        SpUtils.clearArenaExamExerciseTitleFrgBundle();
        setTimeText();
        if (isTimerStart) {
            isTimerStart = false;
            startTimer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        finishTimer();
    }

    /**
     * A countdown that has reached 0 is not restarted; a count-up timer always resumes.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!isCountDown() || totalTime > 0) {
            startTimer();
        }
    }

    /**
     * Request 1001 resumes the timer. Request 1002 with RESULT_OK takes current_time as the new
     * time; the default -1 marks a missing extra and is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            startTimer();
        } else if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK) {
                if(data != null){
                    int time = data.getIntExtra("current_time", -1);
                    if (time >= 0) {
                        totalTime = time;
                        setTimeText();
                    }
                }
            }
        }
    }

    public void onClickAnswerCard() {
        ((ArenaExamQuestionMainFragment) getParentFragment()).updateUsedTime();
        mActivity.onFragmentClickEvent(R.id.arena_exam_question_main_title_answer_card, null);
    }

    public void onClickDraft() {
        mActivity.onFragmentClickEvent(R.id.arena_exam_question_main_title_draft, null);
    }

    public void onClickMore() {
        Bundle bundle = new Bundle();
        bundle.putInt("total_time", totalTime);
        bundle.putBoolean("count_down", isCountDown());
        bundle.putInt("current_item", ((ArenaExamQuestionMainFragment) getParentFragment()).getCurrentItemIndex());
        mActivity.onFragmentClickEvent(R.id.arena_exam_question_main_title_more, bundle);
    }

    /**
     * Formats as mm:ss with zero padding. Example: 125 gives min 2 and sec 5, shown as 02:05; 6000
     * shows 100:00, since minutes are not capped.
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
        tvTime.setText(String.format("%s:%s",min,sec));
    }

    /**
     * Countdown example: totalTime 2 shows 00:01 then 00:00, and at 0 the toast appears, the timer
     * stops and the activity gets an answer card click with auto_submit true. Count-up adds one
     * per tick.
     */
    @Override
    public void startTimer() {
        if (!isTimerStart) {
            isTimerStart = true;
            ((ArenaExamQuestionMainFragment) getParentFragment()).startTimer();
            timerSubscription = Observable.interval(1, TimeUnit.SECONDS).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {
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
                            ToastUtils.showShort("时间到，交卷啦!");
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
     * Clears the flag first so a later startTimer can subscribe again, and tells the parent to
     * stop even when no subscription exists.
     */
    @Override
    public void finishTimer() {
        isTimerStart = false;
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
        ((ArenaExamQuestionMainFragment) getParentFragment()).finishTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finishTimer();
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    /**
     * Wraps type and args under request_type and extra_args, the keys onInitView reads back.
     */
    public static ArenaExamExerciseTitleFragment newInstance(int type, Bundle args) {
        Bundle bundle = new Bundle();
        bundle.putInt("request_type", type);
        bundle.putBundle("extra_args", args);
        ArenaExamExerciseTitleFragment questionFragment = new ArenaExamExerciseTitleFragment();
        questionFragment.setArguments(bundle);
        return questionFragment;
    }
}
