/*
 * Shows the settings sheet for the arena exam screen, in one of two modes chosen by the click_id
 * extra: over a question, with a running timer and a correct-error row, or over an analysis page.
 * Font-size and day/night choices are saved through SpUtils and then coordinated with other
 * screens over the default EventBus. The sheet posts a type 101 request, answers a 102 reply by
 * masking itself with the static moreBg bitmap and posting the chosen action mode, and unlocks and
 * restyles itself on a type 100 event. Collection, correct-error and share taps post their own
 * event and close; tapping the root returns the elapsed seconds as the result.
 */
package com.melnono.zhuantiku.sydw.business.arena.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.base.BaseActivity;
import com.melnono.zhuantiku.sydw.event.ArenaExamMessageEvent;
import com.melnono.zhuantiku.sydw.utils.LogUtils;
import com.melnono.zhuantiku.sydw.utils.SpUtils;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ArenaSettingMoreActivity extends BaseActivity {
    @BindView(R.id.arena_setting_more_layout)
    LinearLayout arena_setting_more_layout;
    @BindView(R.id.arena_setting_title_layout)
    RelativeLayout arena_setting_title_layout;
    @BindView(R.id.arena_setting_more_font_small)
    TextView arena_setting_more_font_small;
    @BindView(R.id.arena_setting_more_font_medium)
    TextView arena_setting_more_font_medium;
    @BindView(R.id.arena_setting_more_font_large)
    TextView arena_setting_more_font_large;

    @BindView(R.id.arena_setting_more_night_layout)
    RelativeLayout arena_setting_more_night_layout;
    @BindView(R.id.arena_setting_more_night_iv)
    ImageView arena_setting_more_night_iv;
    @BindView(R.id.arena_setting_more_night_tv)
    TextView arena_setting_more_night_tv;
    @BindView(R.id.arena_setting_more_day_layout)
    RelativeLayout arena_setting_more_day_layout;
    @BindView(R.id.arena_setting_more_day_iv)
    ImageView arena_setting_more_day_iv;
    @BindView(R.id.arena_setting_more_day_tv)
    TextView arena_setting_more_day_tv;

    @BindView(R.id.arena_setting_more_collection_layout)
    RelativeLayout arena_setting_more_collection_layout;
    @BindView(R.id.arena_setting_more_collection_iv)
    ImageView arena_setting_more_collection_iv;
    @BindView(R.id.arena_setting_more_collection_tv)
    TextView arena_setting_more_collection_tv;
    @BindView(R.id.arena_setting_more_share_layout)
    RelativeLayout arena_setting_more_share_layout;

    @BindView(R.id.arena_setting_more_mask_img)
    ImageView imgMask;
    @BindView(R.id.arena_setting_more_exercise_title)
    LinearLayout layoutTimer;
    @BindView(R.id.arena_exam_question_main_title_timer)
    TextView tvTimer;

    @BindView(R.id.arena_setting_more_analysis_title)
    LinearLayout layoutAnalysis;

    /**
     * Id of the view that opened this sheet, from the click_id extra; it picks both the layout and
     * the mode, and any value other than the two known ids makes onInitView finish at once.
     */
    private int clickId;
    /**
     * Bundle from the extra_arg extra; it supplies the starting total_time and is attached to the
     * collection, correct-error, share and mode-change events.
     */
    private Bundle extraArgs;
    private boolean isCollection = false;
    /**
     * Elapsed seconds, starting from total_time and growing by one per timer tick.
     */
    private int totalTime = 0;
    private Subscription timerSubscription;
    /**
     * Only set in question mode, where onInitView looks it up directly.
     */
    RelativeLayout arena_setting_more_correct_error_layout;
    // 防止重复多次操作
    private boolean isOperation = false;
    // 作为上次操作时间
    private long lastTime = 0L;

    // 遮罩层使用的背景图
    public static Bitmap moreBg;

    /**
     * Reads the launch extras and picks the layout: the analysis trigger gets the no_correct
     * layout, and every other clickId gets the default one, even an id that onInitView then
     * rejects.
     */
    @Override
    protected int onSetRootViewId() {
        if (originIntent != null) {
            clickId = originIntent.getIntExtra("click_id", 0);
            isCollection = originIntent.getBooleanExtra("collection_flag", false);
            extraArgs = originIntent.getBundleExtra("extra_arg");
            if (extraArgs != null) {
                // getInt gives 0 when total_time is missing, so the timer then starts from 00:00.
                totalTime = extraArgs.getInt("total_time");
            }
        }
        return clickId == R.id.arena_exam_question_analysis_more ? R.layout.activity_layout_arena_setting_more_no_correct : R.layout.activity_layout_arena_setting_more;
    }

    /**
     * Sets up question or analysis mode from clickId; an unknown clickId finishes and returns
     * early, skipping the mask, the UI refresh and EventBus registration.
     */
    @Override
    protected void onInitView() {
        super.onInitView();
        // 判断显示的是主界面试题的设置，还是解析界面试题的设置
        if (clickId == R.id.arena_exam_question_main_title_more) {
            // Found with findViewById instead of the required-view binding, so a layout without
            // this view does not make binding throw.
            arena_setting_more_correct_error_layout = (RelativeLayout) rootView.findViewById(R.id.arena_setting_more_correct_error_layout);
            layoutTimer.setVisibility(View.VISIBLE);
            layoutAnalysis.setVisibility(View.GONE);
            // 开始定时器
            startTimer();
            // Draws the starting time at once, since the first tick only arrives a second later.
            setTimeText();
            arena_setting_more_correct_error_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 203 hands the launch bundle to subscribers just before the sheet
                    // closes.
                    ArenaExamMessageEvent messageEvent = new ArenaExamMessageEvent(203);
                    messageEvent.extraBundle = extraArgs;
                    EventBus.getDefault().post(messageEvent);
                    finish();
                }
            });
        } else if (clickId == R.id.arena_exam_question_analysis_more) {
            layoutTimer.setVisibility(View.GONE);
            layoutAnalysis.setVisibility(View.VISIBLE);
        } else {
            finish();
            return;
        }

        // The mask only covers the sheet while a mode change is applied, so it starts hidden.
        imgMask.setVisibility(View.GONE);
        updateLocalUI();
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Ticks every second and redraws on the main thread; the subscription is kept so onDestroy can
     * stop it. onBackpressureDrop discards ticks the main thread has not taken yet instead of
     * buffering them.
     */
    public void startTimer() {
        timerSubscription = Observable.interval(1, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Counts delivered ticks rather than wall-clock time, so each dropped tick
                        // leaves totalTime one second lower.
                        totalTime++;
                        setTimeText();
                    }
                });
    }

    /**
     * 设置主标题的时间显示
     */
    private void setTimeText() {
        // Formats totalTime as mm:ss with each part padded to two digits: 125 gives 2 and 5, shown
        // as 02:05. Minutes are not capped, so 6000 shows 100:00.
        String timeStrMin = String.valueOf(totalTime / 60);
        String timeStrSec = String.valueOf(totalTime % 60);
        if (timeStrMin.length() == 1)
            timeStrMin = "0" + timeStrMin;
        if (timeStrSec.length() == 1)
            timeStrSec = "0" + timeStrSec;

        tvTimer.setText(String.format("%s:%s", timeStrMin, timeStrSec));
    }

    /**
     * 这个返回，是返回到主界面
     */
    @OnClick(R.id.arena_setting_more_root_view)
    public void onBack() {
        // Hands the seconds counted so far back as current_time with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("current_time", totalTime);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Font modes here are 1 small, 0 medium and 2 large. The preference is written and a request
     * sent only when the mode changes, so tapping the current size does nothing.
     */
    @OnClick(R.id.arena_setting_more_font_small)
    public void onFontSmall() {
        int originFontMode = SpUtils.getFontSizeMode();
        if (originFontMode != 1) {
            SpUtils.setFontSizeMode(1);
            // 200 is the action mode sent by all three font buttons.
            sendCaptureUIEvent(200);
        }
    }

    @OnClick(R.id.arena_setting_more_font_medium)
    public void onFontNormal() {
        int originFontMode = SpUtils.getFontSizeMode();
        if (originFontMode != 0) {
            SpUtils.setFontSizeMode(0);
            sendCaptureUIEvent(200);
        }
    }

    @OnClick(R.id.arena_setting_more_font_large)
    public void onFontLarge() {
        int originFontMode = SpUtils.getFontSizeMode();
        if (originFontMode != 2) {
            SpUtils.setFontSizeMode(2);
            sendCaptureUIEvent(200);
        }
    }

    /**
     * Day/night modes are 0 day and 1 night; as with the fonts, only a real change saves and
     * sends, here with action mode 201.
     */
    @OnClick(R.id.arena_setting_more_night_layout)
    public void onModeNight() {
        int dayNightMode = SpUtils.getDayNightMode();
        if (dayNightMode != 1) {
            SpUtils.setDayNightMode(1);
            sendCaptureUIEvent(201);
        }
    }

    @OnClick(R.id.arena_setting_more_day_layout)
    public void onModeDay() {
        int dayNightMode = SpUtils.getDayNightMode();
        if (dayNightMode != 0) {
            SpUtils.setDayNightMode(0);
            sendCaptureUIEvent(201);
        }
    }

    @OnClick(R.id.arena_setting_more_collection_layout)
    public void onCollection() {
        // The sheet does not flip isCollection itself; it posts type 202 with the launch bundle
        // and closes.
        ArenaExamMessageEvent messageEvent = new ArenaExamMessageEvent(202);
        messageEvent.extraBundle = extraArgs;
        EventBus.getDefault().post(messageEvent);
        finish();
    }

    @OnClick(R.id.arena_setting_more_share_layout)
    public void onShare() {
        ArenaExamMessageEvent messageEvent = new ArenaExamMessageEvent(204);
        // share_type 1 is written into extraArgs itself before that bundle is posted as type 204.
        extraArgs.putInt("share_type", 1);
        messageEvent.extraBundle = extraArgs;
        EventBus.getDefault().post(messageEvent);
        finish();
    }

    /**
     * Recycles and clears the static moreBg, then leaves EventBus and stops the timer if it is
     * still running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (moreBg != null && !moreBg.isRecycled()) {
            moreBg.recycle();
            moreBg = null;
        }
        EventBus.getDefault().unregister(this);
        if (timerSubscription != null && !timerSubscription.isUnsubscribed())
            timerSubscription.unsubscribe();
    }

    /**
     * A request goes out only if no earlier one is still waiting for its type 100 event and at
     * least 1000 ms have passed since the last unlock. lastTime starts at 0, so the first request
     * always passes; a tap 600 ms after an unlock is dropped. The caller has already saved the
     * preference even when nothing is posted.
     */
    private void sendCaptureUIEvent(int actionMode) {
        LogUtils.i("System.currentTimeMillis() - lastTime = " + (System.currentTimeMillis() - lastTime));
        if (!isOperation && System.currentTimeMillis() - lastTime >= 1000) {
            // Set before posting; only the type 100 handler clears it.
            isOperation = true;
            ArenaExamMessageEvent messageEvent = new ArenaExamMessageEvent(101);
            messageEvent.extraBundle = new Bundle();
            messageEvent.extraBundle.putInt("action_mode", actionMode);
            EventBus.getDefault().post(messageEvent);
        }
    }

    /**
     * Runs on a type 102 reply: covers the sheet with moreBg when present and not recycled, then
     * posts an event whose type is the action_mode taken from that reply, with the launch bundle.
     */
    private void sendUpdateUIEvent(int actionMode) {
        // 设置page bg
        if (moreBg != null && !moreBg.isRecycled()) {
            imgMask.setImageBitmap(moreBg);
        }
        // Shown even without a bitmap; the type 100 handler hides it again.
        imgMask.setVisibility(View.VISIBLE);

        ArenaExamMessageEvent messageEvent = new ArenaExamMessageEvent(actionMode);
        messageEvent.extraBundle = extraArgs;
        EventBus.getDefault().post(messageEvent);

    }

    /**
     * Delivered on the main thread, so views, isOperation and lastTime are changed on the same
     * thread as the click handlers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainUpdated(final ArenaExamMessageEvent messageEvent) {
        if (messageEvent != null && messageEvent.type == 100) {
            LogUtils.i("ARENA_MESSAGE_TYPE_ARENA_MAIN_RECREATED");
            // 设置图片
            if (moreBg != null && !moreBg.isRecycled()) {
                imgMask.setImageBitmap(moreBg);
                // Redraws with the new bitmap before the delayed hide.
                imgMask.invalidate();
            }

            // After 50 ms the sheet unlocks, restarts the one-second gap from now, restyles from
            // the saved preferences and removes the mask.
            imgMask.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 解锁
                    isOperation = false;
                    lastTime = System.currentTimeMillis();
                    updateLocalUI();
                    imgMask.setVisibility(View.GONE);
                }
            }, 50);

        } else if (messageEvent != null && messageEvent.extraBundle != null && messageEvent.type == 102) {
            // getInt gives 0 if the reply has no action_mode, and that 0 then becomes the posted
            // event type.
            int actionMode = messageEvent.extraBundle.getInt("action_mode");
            sendUpdateUIEvent(actionMode);
        }
    }

    /**
     * Restyles from saved preferences: day mode 0 uses the day palette, any other value the night
     * one. Each branch paints all three font labels in the plain color first, then highlights one:
     * 1 small, 2 large, anything else medium. The collection row follows isCollection from the
     * launch intent.
     */
    private void updateLocalUI() {
        int dayNightMode = SpUtils.getDayNightMode();
        int fontSizeMode = SpUtils.getFontSizeMode();
        if (dayNightMode == 0) { // 日间模式
            arena_setting_title_layout.setBackgroundResource(R.color.bg_day_003);
            arena_setting_more_layout.setBackgroundResource(R.color.bg_day_003);
            arena_setting_more_font_small.setTextColor(getResources().getColor(R.color.text_day_002));
            arena_setting_more_font_medium.setTextColor(getResources().getColor(R.color.text_day_002));
            arena_setting_more_font_large.setTextColor(getResources().getColor(R.color.text_day_002));
            if (fontSizeMode == 1) {
                arena_setting_more_font_small.setTextColor(getResources().getColor(R.color.green_day_001));
            } else if (fontSizeMode == 2) {
                arena_setting_more_font_large.setTextColor(getResources().getColor(R.color.green_day_001));
            } else {
                arena_setting_more_font_medium.setTextColor(getResources().getColor(R.color.green_day_001));
            }

            arena_setting_more_night_iv.setImageResource(R.mipmap.night_mode_unselected);
            arena_setting_more_night_tv.setTextColor(getResources().getColor(R.color.gray006));
            arena_setting_more_day_iv.setImageResource(R.mipmap.day_mode_selected);
            arena_setting_more_day_tv.setTextColor(getResources().getColor(R.color.green001));
            layoutTimer.setBackgroundResource(R.color.bg_day_003);
            layoutAnalysis.setBackgroundResource(R.color.bg_day_003);
        } else { // 夜间模式
            arena_setting_title_layout.setBackgroundResource(R.color.bg_night_003);
            arena_setting_more_layout.setBackgroundResource(R.color.bg_night_003);
            arena_setting_more_font_small.setTextColor(getResources().getColor(R.color.text_night_002));
            arena_setting_more_font_medium.setTextColor(getResources().getColor(R.color.text_night_002));
            arena_setting_more_font_large.setTextColor(getResources().getColor(R.color.text_night_002));
            if (fontSizeMode == 1) {
                arena_setting_more_font_small.setTextColor(getResources().getColor(R.color.green_night_001));
            } else if (fontSizeMode == 2) {
                arena_setting_more_font_large.setTextColor(getResources().getColor(R.color.green_night_001));
            } else {
                arena_setting_more_font_medium.setTextColor(getResources().getColor(R.color.green_night_001));
            }
            arena_setting_more_night_iv.setImageResource(R.mipmap.night_mode_selected);
            arena_setting_more_night_tv.setTextColor(getResources().getColor(R.color.green001));
            arena_setting_more_day_iv.setImageResource(R.mipmap.day_mode_unselected);
            arena_setting_more_day_tv.setTextColor(getResources().getColor(R.color.gray006));
            layoutTimer.setBackgroundResource(R.color.bg_night_003);
            layoutAnalysis.setBackgroundResource(R.color.bg_night_003);
        }

        if (isCollection) {
            arena_setting_more_collection_iv.setImageResource(R.mipmap.icon_collected);
            arena_setting_more_collection_tv.setText("取消");
        } else {
            arena_setting_more_collection_iv.setImageResource(R.mipmap.icon_uncollected);
            arena_setting_more_collection_tv.setText("收藏");
        }
    }

    /**
     * This sheet hosts no fragments, so these BaseActivity hooks return false, 0 or null and
     * ignore their input.
     */
    @Override
    public boolean setSupportFragment() {
        return false;
    }

    @Override
    protected int getFragmentContainerId(int fromId) {
        return 0;
    }

    @Override
    public void onFragmentClickEvent(int fromId, Bundle bundle) {

    }

    @Override
    public Serializable getDataFromActivity(String tag) {
        return null;
    }

    @Override
    public void updateDataFromFragment(String tag, Serializable data) {

    }
}
