/*
 * Shows a small settings panel for a question screen. From it the user changes font size and
 * day/night mode, collects or shares the question, or reports an error. Settings are saved through
 * SpUtils, and every other action leaves as an ArenaExamMessageEvent on EventBus. onSetRootViewId
 * reads the launching intent to pick the layout, and onInitView then binds views, picks the
 * header, starts the timer, registers for events and attaches listeners. A font or mode change
 * runs a handshake: this panel posts type 101, a type 102 reply is forwarded with a mask shown,
 * and a type 100 event hides the mask, restyles the panel and allows the next change.
 */
package com.solnevik.netschoolexcerciselib.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnevik.netschoolcommonlib.ui.BaseActivity;
import com.solnevik.netschoolcommonlib.utils.LogUtils;
import com.solnevik.netschoolcommonlib.utils.SpUtils;
import com.solnevik.netschoolexcerciselib.R;
import com.solnevik.netschoolexcerciselib.event.ArenaExamMessageEvent;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ArenaSettingMoreActivity extends BaseActivity {


    ImageView imgMask;
    RelativeLayout arena_setting_title_layout;
    LinearLayout arena_setting_more_layout;
    TextView arena_setting_more_font_small;
    TextView arena_setting_more_font_medium;
    TextView arena_setting_more_font_large;

    RelativeLayout arena_setting_more_night_layout;
    ImageView arena_setting_more_night_iv;
    TextView arena_setting_more_night_tv;

    RelativeLayout arena_setting_more_day_layout;
    ImageView arena_setting_more_day_iv;
    TextView arena_setting_more_day_tv;

    RelativeLayout arena_setting_more_collection_layout;
    ImageView arena_setting_more_collection_iv;
    TextView arena_setting_more_collection_tv;

    RelativeLayout arena_setting_more_share_layout;

    RelativeLayout arena_setting_more_correct_error_layout;

    TextView tvTimer;
    LinearLayout layoutTimer;
    LinearLayout layoutAnalysis;

    /**
     * Id of the view that opened the panel. It selects the layout and header, and any value other
     * than the two handled ids makes onInitView close the panel.
     */
    private int clickId;
    private Bundle extraArgs;
    /**
     * Read only by updateLocalUI to pick the collection icon and label. Nothing here changes it,
     * so the row keeps the state it had at launch.
     */
    private boolean isCollection = false;
    /**
     * Seconds shown in the timer, seeded from the total_time extra and 0 when there are no extras.
     */
    private int totalTime = 0;
    /** A timed paper's time left (count_down) goes down while the panel is open; other times go up. */
    private boolean countDown;
    /**
     * True from posting a capture request (type 101) until a type 100 event is handled. While it
     * is true, further font or mode taps post nothing.
     */
    private boolean isOperation = false;
    /**
     * Time of the last type 100 handling. It starts at 0, so the first tap always passes the
     * one-second gap check.
     */
    private long lastTime = 0;
    private Subscription timerSubscription;

    /**
     * Static bitmap drawn on the mask while the main screen is rebuilt. onDestroy recycles it and
     * sets it to null.
     */
    public static Bitmap moreBg;

    @Override
    protected int onSetRootViewId() {
        // When there is no intent, clickId stays 0, matches neither handled id, and onInitView
        // finishes the panel.
        if (originIntent != null) {
            clickId = originIntent.getIntExtra("click_id", 0);
            isCollection = originIntent.getBooleanExtra("collection_flag", false);
            extraArgs = originIntent.getBundleExtra("extra_arg");
            if (extraArgs != null) {
                totalTime = extraArgs.getInt("total_time");
                countDown = extraArgs.getBoolean("count_down");
            }

        }
        // The analysis entry gets the layout without the error-report row. Every other click id
        // gets the full layout, which is the only one onInitView searches for that row.
        return clickId == R.id.arena_exam_question_analysis_more ? R.layout.activity_layout_arena_setting_more_no_correct : R.layout.activity_layout_arena_setting_more;
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        arena_setting_title_layout = (RelativeLayout) rootView.findViewById(R.id.arena_setting_title_layout);
        arena_setting_more_layout = (LinearLayout) rootView.findViewById(R.id.arena_setting_more_layout);
        arena_setting_more_font_small = (TextView) rootView.findViewById(R.id.arena_setting_more_font_small);
        arena_setting_more_font_medium = (TextView) rootView.findViewById(R.id.arena_setting_more_font_medium);
        arena_setting_more_font_large = (TextView) rootView.findViewById(R.id.arena_setting_more_font_large);
        arena_setting_more_night_layout = (RelativeLayout) rootView.findViewById(R.id.arena_setting_more_night_layout);
        arena_setting_more_night_iv = (ImageView) rootView.findViewById(R.id.arena_setting_more_night_iv);
        arena_setting_more_night_tv = (TextView) rootView.findViewById(R.id.arena_setting_more_night_tv);

        arena_setting_more_day_layout = (RelativeLayout) rootView.findViewById(R.id.arena_setting_more_day_layout);
        arena_setting_more_day_iv = (ImageView) rootView.findViewById(R.id.arena_setting_more_day_iv);
        arena_setting_more_day_tv = (TextView) rootView.findViewById(R.id.arena_setting_more_day_tv);

        arena_setting_more_collection_layout = (RelativeLayout) rootView.findViewById(R.id.arena_setting_more_collection_layout);
        arena_setting_more_collection_iv = (ImageView) rootView.findViewById(R.id.arena_setting_more_collection_iv);
        arena_setting_more_collection_tv = (TextView) rootView.findViewById(R.id.arena_setting_more_collection_tv);

        arena_setting_more_share_layout = (RelativeLayout) rootView.findViewById(R.id.arena_setting_more_share_layout);

        imgMask = (ImageView) rootView.findViewById(R.id.arena_setting_more_mask_img);

        tvTimer = (TextView) rootView.findViewById(R.id.arena_exam_question_main_title_timer);
        layoutTimer = (LinearLayout) rootView.findViewById(R.id.arena_setting_more_exercise_title);
        layoutAnalysis = (LinearLayout) rootView.findViewById(R.id.arena_setting_more_analysis_title);

        // Only the exercise entry shows the timer header and wires up the error-report row.
        if (clickId == R.id.arena_exam_question_main_title_more) {
            arena_setting_more_correct_error_layout = (RelativeLayout) rootView.findViewById(R.id.arena_setting_more_correct_error_layout);

            layoutTimer.setVisibility(View.VISIBLE);
            layoutAnalysis.setVisibility(View.GONE);
            // setTimeText right after startTimer shows the starting value at once instead of one
            // tick later.
            startTimer();
            setTimeText();

            arena_setting_more_correct_error_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 203 carries the launch extras unchanged, and then the panel closes.
                    ArenaExamMessageEvent event = new ArenaExamMessageEvent(203);
                    event.extraBundle = extraArgs;
                    EventBus.getDefault().post(event);
                    finish();
                }
            });
        } else if (clickId == R.id.arena_exam_question_analysis_more) {
            layoutTimer.setVisibility(View.GONE);
            layoutAnalysis.setVisibility(View.VISIBLE);
        } else {
            // An unknown entry closes at once. The return skips EventBus registration and listener
            // setup.
            finish();
            return;
        }

        // The mask stays hidden until a font or mode change is in flight.
        imgMask.setVisibility(View.GONE);

        updateLocalUI();

        // The check avoids registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        initListener();
    }

    private void initListener() {
        // A tap that lands outside the rows with their own listeners reaches the root view and
        // closes the panel with a result.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });

        arena_setting_more_font_small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFontSmall();
            }
        });
        arena_setting_more_font_large.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFontLarge();
            }
        });
        arena_setting_more_font_medium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFontNormal();
            }
        });
        arena_setting_more_night_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onModeNight();
            }
        });
        arena_setting_more_day_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onModeDay();
            }
        });
        arena_setting_more_collection_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCollection();
            }
        });
        arena_setting_more_share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShare();
            }
        });
    }

    @Override
    public boolean setSupportFragment() {
        return false;
    }

    @Override
    protected int getFragmentContainerId(int clickId) {
        return 0;
    }

    @Override
    public void onFragmentClickEvent(int clickId, Bundle args) {

    }

    @Override
    public Object getDataFromActivity(String tag) {
        return null;
    }

    @Override
    public void updateDataFromFragment(String tag, Object object) {

    }

    public void startTimer() {
        // Ticks once a second on the main thread. onBackpressureDrop discards ticks that arrive
        // while the subscriber is still busy, and the subscription is kept so onDestroy can stop
        // it.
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
                        // A countdown stops at zero instead of going negative: from 2 it shows 1,
                        // then 0, and stays there. Counting up has no upper bound.
                        if (countDown && totalTime <= 0)
                            return;
                        totalTime += countDown ? -1 : 1;
                        setTimeText();
                    }
                });
    }

    private void setTimeText() {
        // Minutes are not wrapped into hours, so 125 gives "02:05" and 6000 gives "100:00". Only
        // single digits are padded.
        String mint = String.valueOf(totalTime / 60);
        String sec = String.valueOf(totalTime % 60);
        if (mint.length() == 1)
            mint = "0" + mint;
        if (sec.length() == 1)
            sec = "0" + sec;

        tvTimer.setText(String.format("%s:%s", mint, sec));
    }

    /**
     * Returns the seconds counted so far (or left, counting down), including those counted while
     * this panel was open, as "current_time".
     */
    public void onBack() {
        Intent intent = new Intent();
        intent.putExtra("current_time", totalTime);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void onFontSmall() {
        // Saved font codes are 1 for small, 0 for medium and 2 for large, matching the highlight
        // in updateLocalUI. The value is saved before sendCaptureUIEvent applies its gate, so it
        // is stored even when no event is posted.
        int mode = SpUtils.getFontSizeMode();
        if (mode != 1) {
            SpUtils.setFontSizeMode(1);
            sendCaptureUIEvent(200);
        }
    }

    public void onFontNormal() {
        int mode = SpUtils.getFontSizeMode();
        if (mode != 0) {
            SpUtils.setFontSizeMode(0);
            sendCaptureUIEvent(200);
        }
    }

    public void onFontLarge() {
        int mode = SpUtils.getFontSizeMode();
        if (mode != 2) {
            SpUtils.setFontSizeMode(2);
            sendCaptureUIEvent(200);
        }
    }

    public void onModeNight() {
        // Saved day/night codes are 0 for day and 1 for night. A change requests a capture with
        // action mode 201, while font changes use 200.
        int mode = SpUtils.getDayNightMode();
        if (mode != 1) {
            SpUtils.setDayNightMode(1);
            sendCaptureUIEvent(201);
        }
    }

    public void onModeDay() {
        int mode = SpUtils.getDayNightMode();
        if (mode != 0) {
            SpUtils.setDayNightMode(0);
            sendCaptureUIEvent(201);
        }
    }

    public void onCollection() {
        // Type 202 carries the launch extras, and the panel closes without touching isCollection.
        ArenaExamMessageEvent event = new ArenaExamMessageEvent(202);
        event.extraBundle = extraArgs;
        EventBus.getDefault().post(event);

        finish();
    }

    public void onShare() {
        ArenaExamMessageEvent event = new ArenaExamMessageEvent(204);
        // The extras are null when the launch carried no extra_arg. A new bundle is created here
        // so share_type can be added.
        if (extraArgs == null)
            extraArgs = new Bundle();
        extraArgs.putInt("share_type", 1);
        event.extraBundle = extraArgs;
        EventBus.getDefault().post(event);

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // moreBg is static, so recycling it here clears it for every user of the field. The null
        // check and isRecycled check keep a second recycle from happening.
        if (moreBg != null && !moreBg.isRecycled()) {
            moreBg.recycle();
            moreBg = null;
        }

        EventBus.getDefault().unregister(this);
        // Stopping the timer keeps ticks from updating tvTimer after the activity is destroyed.
        if (timerSubscription != null && !timerSubscription.isUnsubscribed())
            timerSubscription.unsubscribe();
    }

    private void sendCaptureUIEvent(int actionMode) {

        LogUtils.i("System.currentTimeMillis() - lastTime = " + (System.currentTimeMillis() - lastTime));
        // There are two gates: no request may still be pending, and at least 1000 ms must have
        // passed since the last type 100 handling. For example, with lastTime at 5000 ms, a tap at
        // 5600 ms is 600 ms later and is dropped.
        if (!isOperation && (System.currentTimeMillis() - lastTime >= 1000)) {
            isOperation = true;
            ArenaExamMessageEvent event = new ArenaExamMessageEvent(101);
            event.extraBundle = new Bundle();
            event.extraBundle.putInt("action_mode", actionMode);
            EventBus.getDefault().post(event);
        }
    }

    private void sendUpdateUIEvent(int actionMode) {
        // The mask covers the panel while the main screen changes. It shows moreBg when that
        // bitmap is usable and otherwise keeps whatever image it already had.
        if (moreBg != null && !moreBg.isRecycled()) {
            imgMask.setImageBitmap(moreBg);
        }
        imgMask.setVisibility(View.VISIBLE);

        // The action mode received in the 102 reply, 200 or 201, becomes the type of the event
        // posted here.
        ArenaExamMessageEvent event = new ArenaExamMessageEvent(actionMode);
        event.extraBundle = extraArgs;
        EventBus.getDefault().post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainUpdated(final ArenaExamMessageEvent event) {
        // Type 100 ends the handshake. The mask is first redrawn with the current moreBg.
        if (event != null && event.type == 100) {
            LogUtils.i("ARENA_MESSAGE_TYPE_ARENA_MAIN_RECREATED");

            if (moreBg != null && !moreBg.isRecycled()) {
                imgMask.setImageBitmap(moreBg);
                imgMask.invalidate();
            }

            // After 50 ms on the main thread, the gate is reopened, lastTime is restarted, the
            // panel is restyled from the saved settings and the mask is hidden.
            imgMask.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isOperation = false;
                    lastTime = System.currentTimeMillis();
                    updateLocalUI();
                    imgMask.setVisibility(View.GONE);
                }
            }, 50);

        } else if (event != null && event.extraBundle != null && event.type == 102) {
            // getInt returns 0 when action_mode is missing, and that 0 is then posted as the event
            // type.
            int mode = event.extraBundle.getInt("action_mode");
            sendUpdateUIEvent(mode);
        }
    }

    private void updateLocalUI() {
        // Both settings are read fresh from SpUtils on every call, so the panel follows changes
        // saved through either path.
        int dayNightMode = SpUtils.getDayNightMode();
        int fontSizeMode = SpUtils.getFontSizeMode();

        // Day mode is code 0 only, and any other value styles the panel for night.
        if (dayNightMode == 0) {
            arena_setting_title_layout.setBackgroundResource(R.color.bg_day_003);
            arena_setting_more_layout.setBackgroundResource(R.color.bg_day_003);
            // All three font labels get the base color first, so only the one chosen below is
            // highlighted.
            arena_setting_more_font_small.setTextColor(getResources().getColor(R.color.text_day_002));
            arena_setting_more_font_medium.setTextColor(getResources().getColor(R.color.text_day_002));
            arena_setting_more_font_large.setTextColor(getResources().getColor(R.color.text_day_002));

            // Code 1 highlights small and 2 highlights large. Any other code, including 0,
            // highlights medium.
            if (fontSizeMode == 1)
                arena_setting_more_font_small.setTextColor(getResources().getColor(R.color.green_day_001));
            else if (fontSizeMode == 2)
                arena_setting_more_font_large.setTextColor(getResources().getColor(R.color.green_day_001));
            else
                arena_setting_more_font_medium.setTextColor(getResources().getColor(R.color.green_day_001));

            arena_setting_more_night_iv.setImageResource(R.mipmap.night_mode_unselected);
            arena_setting_more_night_tv.setTextColor(getResources().getColor(R.color.gray006));
            arena_setting_more_day_iv.setImageResource(R.mipmap.day_mode_selected);
            arena_setting_more_day_tv.setTextColor(getResources().getColor(R.color.green001));

            layoutTimer.setBackgroundResource(R.color.bg_day_003);
            layoutAnalysis.setBackgroundResource(R.color.bg_day_003);

        } else {
            arena_setting_title_layout.setBackgroundResource(R.color.bg_night_003);
            arena_setting_more_layout.setBackgroundResource(R.color.bg_night_003);
            arena_setting_more_font_small.setTextColor(getResources().getColor(R.color.text_night_002));
            arena_setting_more_font_medium.setTextColor(getResources().getColor(R.color.text_night_002));
            arena_setting_more_font_large.setTextColor(getResources().getColor(R.color.text_night_002));

            if (fontSizeMode == 1)
                arena_setting_more_font_small.setTextColor(getResources().getColor(R.color.green_night_001));
            else if (fontSizeMode == 2)
                arena_setting_more_font_large.setTextColor(getResources().getColor(R.color.green_night_001));
            else
                arena_setting_more_font_medium.setTextColor(getResources().getColor(R.color.green_night_001));

            arena_setting_more_night_iv.setImageResource(R.mipmap.night_mode_selected);
            arena_setting_more_night_tv.setTextColor(getResources().getColor(R.color.green001));
            arena_setting_more_day_iv.setImageResource(R.mipmap.day_mode_unselected);
            arena_setting_more_day_tv.setTextColor(getResources().getColor(R.color.gray006));

            layoutTimer.setBackgroundResource(R.color.bg_night_003);
            layoutAnalysis.setBackgroundResource(R.color.bg_night_003);
        }

        // The label text switches between the literal strings for a collected and an uncollected
        // question.
        if (isCollection) {
            arena_setting_more_collection_iv.setImageResource(R.mipmap.icon_collected);
            arena_setting_more_collection_tv.setText("取消");
        } else {
            arena_setting_more_collection_iv.setImageResource(R.mipmap.icon_uncollected);
            arena_setting_more_collection_tv.setText("收藏");
        }
    }

}
