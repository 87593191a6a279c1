/*
 * Shows up to four player headers, a timer text and a back button for an arena match. Player data
 * comes from an ArenaDetailBean given at construction. A receiver built in init updates each
 * player's answered and correct counts from two app broadcasts, and it is registered only while
 * the view is attached to a window. One action carries a JSON progress record for any player; the
 * other carries the current user's own counts as int extras.
 */
package com.melnono.zhuantiku.sydw.business.arena.customview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.mvpmodel.arena.ArenaDetailBean;
import com.melnono.zhuantiku.sydw.mvpmodel.arena.ArenaProgressBean;
import com.melnono.zhuantiku.sydw.utils.LogUtils;
import com.melnono.zhuantiku.sydw.utils.UserInfoUtil;
import com.melnono.zhuantiku.sydw.view.custom.WaveView;

public class ArenaAthleticTitleUserView extends RelativeLayout {


    private int resId = R.layout.arena_athtic_title_user_view_layout;
    private Context mContext;
    private View rootView;
    private AthleticTitleUserListener listener;
    @BindView(R.id.arena_exam_arena_title_back)
    ImageView btnBack;

    @BindView(R.id.arena_exam_arena_title_timer)
    TextView tvTime;
    @BindView(R.id.arena_exam_arena_title_user_header_one)
    WaveView ivHeaderOne;
    @BindView(R.id.arena_exam_arena_title_user_header_two)
    WaveView ivHeaderTwo;
    @BindView(R.id.arena_exam_arena_title_user_header_three)
    WaveView ivHeaderThree;
    @BindView(R.id.arena_exam_arena_title_user_header_four)
    WaveView ivHeaderFour;
    /**
     * Zero until setPlayers runs, which keeps updateUI and the update methods from touching any
     * slot when no bean was given.
     */
    private int playerSize;
    /**
     * Slot i shows the player at index i of arenaDetailBean.players; slots past the player count
     * are hidden.
     */
    private WaveView[] viewList = new WaveView[4];
    private ArenaDetailBean arenaDetailBean;

    private BroadcastReceiver broadcastReceiver;

    public interface AthleticTitleUserListener {
        void onClickBack();
    }



    public ArenaAthleticTitleUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }


    public ArenaAthleticTitleUserView(Context context) {
        super(context, null);
        mContext = context;
        init();
    }


    public ArenaAthleticTitleUserView(Context context, ArenaDetailBean bean) {
        super(context, null);
        mContext = context;
        arenaDetailBean = bean;
        init();
    }

    /**
     * Binding must happen before viewList is filled, or the array would hold nulls.
     */
    private void init() {
        rootView = LayoutInflater.from(mContext).inflate(resId, this, true);
        ButterKnife.bind(rootView);
        viewList[0] = ivHeaderOne;
        viewList[1] = ivHeaderTwo;
        viewList[2] = ivHeaderThree;
        viewList[3] = ivHeaderFour;
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Progress for one player arrives as a JSON string in the player extra.
                if (intent != null && "com.athletic.progress".equals(intent.getAction())) {
                    String param = intent.getStringExtra("player");

                    // A null or empty payload is ignored before any parsing.
                    if (TextUtils.isEmpty(param)) return;
                    LogUtils.i("ACTION_USER_PROGRESS_UPDATE start");

                    Gson gson = new Gson();
                    ArenaProgressBean.ArenaProgressDataBean tmpProgressDataBean = null;
                    // Any parse failure is printed and leaves tmpProgressDataBean null, so the
                    // update below is skipped.
                    try {
                        ArenaProgressBean arenaProgressBean = gson.fromJson(param, new TypeToken<ArenaProgressBean>() {
                        }.getType());
                        if (arenaProgressBean != null) {
                            tmpProgressDataBean = arenaProgressBean.data;
                        }

                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Records for a different arenaId, or records that arrive when no bean was
                    // given, are dropped.
                    if (tmpProgressDataBean != null && arenaDetailBean != null && tmpProgressDataBean.arenaId == arenaDetailBean.arenaId) {
                        // The current user's record is stored in players slot 0 and the method
                        // returns without redrawing; the user's on-screen progress is moved by the
                        // mine action below.
                        if (tmpProgressDataBean.uid == UserInfoUtil.userId) {
                            arenaDetailBean.players.get(0).progressDataBean = tmpProgressDataBean;
                            LogUtils.i("progressBean is mine, setCorrectProgress:" + tmpProgressDataBean.rcount + ", setProgress:" + tmpProgressDataBean.acount);
                            return;
                        } else {
                            // For other players the first matching uid gets the record and both
                            // counts go to its slot, e.g. a record with rcount 3 and acount 5
                            // matching index 2 sets slot 2 to 3 correct and 5 answered.
                            for (int i = 0; i < arenaDetailBean.players.size(); i++) {
                                if (tmpProgressDataBean.uid == arenaDetailBean.players.get(i).uid) {
                                    arenaDetailBean.players.get(i).progressDataBean = tmpProgressDataBean;
                                    updateCorrectProgress(i, tmpProgressDataBean.rcount);
                                    updateUserProgress(i, tmpProgressDataBean.acount);
                                    break;
                                }
                            }

                        }
                    }

                    LogUtils.i("ACTION_USER_PROGRESS_UPDATE stop");

                } else if (intent != null && "com.athletic.progress.mine".equals(intent.getAction())) {
                    // Missing extras default to -1, and only positive values are applied below, so
                    // a zero count leaves the slot as it was.
                    int tmpCurrentProgress = intent.getIntExtra("current_item", -1);
                    int tmpCorrectProgress = intent.getIntExtra("correct_count", -1);
                    LogUtils.i("current_item:" + tmpCurrentProgress + ", correctCount:" + tmpCorrectProgress);
                    // Here the current user's slot is found by uid, not taken to be index 0.
                    for (int i = 0; i < arenaDetailBean.players.size(); i++) {
                        if (UserInfoUtil.userId == arenaDetailBean.players.get(i).uid) {
                            if (tmpCorrectProgress > 0) {
                                updateCorrectProgress(i, tmpCorrectProgress);
                            }
                            if (tmpCurrentProgress > 0) {
                                updateUserProgress(i, tmpCurrentProgress);
                            }
                            break;
                        }
                    }
                }
            }
        };
        // Without a bean playerSize stays 0, so updateUI below changes nothing.
        if (arenaDetailBean != null) {
            setPlayers();
        }
        updateUI();
    }

    /**
     * Tapping the back image only forwards to the listener, if one is set.
     */
    @OnClick(R.id.arena_exam_arena_title_back)
    public void onClickBack() {
        if (listener != null) {
            listener.onClickBack();
        }
    }

    /**
     * Needs arenaDetailBean set; with two players, slots 2 and 3 become GONE while slots 0 and 1
     * keep their visibility.
     */
    public void setPlayers() {
        playerSize = arenaDetailBean.players.size();
        for (int i = playerSize; i < viewList.length; i++) {
            viewList[i].setVisibility(GONE);
        }
    }

    /**
     * Positions at or past playerSize are ignored, but the view is invalidated either way.
     */
    public void updateUserProgress(int position, int currentProgress) {
        if (position < playerSize) {
            viewList[position].setProgress(currentProgress);
        }
        invalidate();
    }


    public void updateCorrectProgress(int position, int correctProgress) {
        if (position < playerSize) {
            viewList[position].setCorrectProgress(correctProgress);
        }
        invalidate();
    }

    /**
     * Sets each shown slot's maximum to the question count and its avatar, then restores any
     * progress already stored on the players, such as a record saved by the receiver.
     */
    public void updateUI() {
        for (int i = 0; i < playerSize; i++) {
            viewList[i].setMaxProgress(arenaDetailBean.qcount);
            viewList[i].setHeadUrl(arenaDetailBean.players.get(i).avatar);
        }

        for (int i = 0; i < playerSize; i++) {
            if (arenaDetailBean.players.get(i).progressDataBean != null) {
                viewList[i].setCorrectProgress(arenaDetailBean.players.get(i).progressDataBean.rcount);
                viewList[i].setProgress(arenaDetailBean.players.get(i).progressDataBean.acount);
                LogUtils.i("setCorrectProgress:" + arenaDetailBean.players.get(i).progressDataBean.rcount + ", setProgress:" + arenaDetailBean.players.get(i).progressDataBean.acount);
            }
        }
    }

    /**
     * Splits the value into quotient and remainder by 60 and pads each to two digits, e.g. 125
     * gives 02:05 and 5 gives 00:05; a quotient of 100 or more appears unpadded with three digits.
     */
    public void setTimerText(int timer) {
        String hour = String.valueOf(timer / 60);
        String min = String.valueOf(timer % 60);
        if (hour.length() == 1)
            hour = "0" + hour;
        if (min.length() == 1) {
            min = "0" + min;
        }
        tvTime.setText(String.format("%s:%s", hour, min));
    }

    public void setAthleticTitleUserListener(AthleticTitleUserListener l) {
        this.listener = l;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //注册监听
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.athletic.progress");
        intentFilter.addAction("com.athletic.progress.mine");
        // From Android 13 on, a runtime receiver declares whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
//      界面不可见时就注销掉广播接收器
        if (broadcastReceiver != null) {
            getContext().unregisterReceiver(broadcastReceiver);
        }
    }
}
