/*
 * A title bar for an arena match with a back button, a time text and up to four WaveView avatars.
 * Each avatar shows one player's answered and correct counts, and player i always maps to avatar
 * slot i. Player data comes only from the ArenaDetailBean constructor. init binds the views,
 * builds a broadcast receiver, hides unused slots and seeds each avatar with its maximum, head
 * image and any stored progress. While the view is attached, the receiver handles a JSON progress
 * message for any player and a plain count message for the current user.
 */
package com.solnevik.netschoolexcerciselib.customview;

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

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.solnevik.netschoolcommonlib.utils.LogUtils;
import com.solnevik.netschoolcommonlib.utils.UserInfoUtil;
import com.solnevik.netschoolexcerciselib.R;
import com.solnevik.netschoolexcerciselib.mvpmodel.ArenaDetailBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.ArenaProgressBean;
import com.solnevik.netschoolexcerciselib.view.WaveView;

public class ArenaAthleticTitleUserView extends RelativeLayout {

    private Context mContext;
    private int resId = R.layout.arena_athtic_title_user_view_layout;
    private View rootView;

    /**
     * Null unless the bean constructor is used. In that case playerSize stays 0, so updateUI and
     * both update methods change no avatar.
     */
    private ArenaDetailBean arenaDetailBean;
    ImageView btnBack;
    TextView tvTime;
    WaveView ivHeaderOne;
    WaveView ivHeaderTwo;
    WaveView ivHeaderThree;
    WaveView ivHeaderFour;
    /**
     * Four fixed avatar slots, indexed in the same order as arenaDetailBean.players.
     */
    private WaveView[] viewList = new WaveView[4];
    private AthleticTitleUserListener listener;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Number of players, set by setPlayers; slot updates at or beyond it are skipped.
     */
    private int playerSize;

    public ArenaAthleticTitleUserView(Context context) {
        super(context, null);
        mContext = context;
        init();
    }

    public ArenaAthleticTitleUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ArenaAthleticTitleUserView(Context context, ArenaDetailBean arenaDetailBean) {
        super(context, null);
        mContext = context;
        this.arenaDetailBean = arenaDetailBean;
        init();
    }

    private void init() {
        rootView = LayoutInflater.from(mContext).inflate(resId, this, true);
        btnBack = (ImageView) rootView.findViewById(R.id.arena_exam_arena_title_back);
        tvTime = (TextView) rootView.findViewById(R.id.arena_exam_arena_title_timer);
        ivHeaderOne = (WaveView) rootView.findViewById(R.id.arena_exam_arena_title_user_header_one);
        ivHeaderTwo = (WaveView) rootView.findViewById(R.id.arena_exam_arena_title_user_header_two);
        ivHeaderThree = (WaveView) rootView.findViewById(R.id.arena_exam_arena_title_user_header_three);
        ivHeaderFour = (WaveView) rootView.findViewById(R.id.arena_exam_arena_title_user_header_four);
        viewList[0] = ivHeaderOne;
        viewList[1] = ivHeaderTwo;
        viewList[2] = ivHeaderThree;
        viewList[3] = ivHeaderFour;

        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBack();
            }
        });
        // Receives progress updates of other players and of the current user
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    if ("com.athletic.progress".equals(intent.getAction())) {
                        // The "player" extra holds JSON for an ArenaProgressBean. Any parse
                        // failure is printed and leaves progressBean null, so the message is
                        // dropped.
                        String data = intent.getStringExtra("player");
                        if (!TextUtils.isEmpty(data)) {
                            LogUtils.i("ACTION_USER_PROGRESS_UPDATE start");
                            Gson gson = new Gson();
                            ArenaProgressBean.ArenaProgressDataBean progressBean = null;
                            try {
                                ArenaProgressBean response = gson.fromJson(data, new TypeToken<ArenaProgressBean>() {
                                }.getType());
                                if (response != null) {
                                    progressBean = response.data;
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            } catch (JsonParseException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Only progress for the same arena as the shown bean is applied.
                            if (progressBean != null && arenaDetailBean != null
                                    && progressBean.arenaId == arenaDetailBean.arenaId) {
                                // A message about the current user is stored on the first player
                                // entry, and the method returns before any avatar is changed.
                                if (progressBean.uid == UserInfoUtil.userId) {
                                    arenaDetailBean.players.get(0).progressDataBean = progressBean;
                                    LogUtils.i("progressBean is mine, setCorrectProgress:" + progressBean.rcount + ", setProgress:" + progressBean.acount);
                                    return;
                                }
                                // Other players are matched by uid. The first match stores the
                                // bean and sends rcount to the correct progress and acount to the
                                // answered progress of that slot.
                                for (int i = 0; i < arenaDetailBean.players.size(); i++) {
                                    if (progressBean.uid == arenaDetailBean.players.get(i).uid) {
                                        arenaDetailBean.players.get(i).progressDataBean = progressBean;
                                        updateCorrectProgress(i, progressBean.rcount);
                                        updateUserProgress(i, progressBean.acount);
                                        break;
                                    }
                                }
                            }

                            LogUtils.i("ACTION_USER_PROGRESS_UPDATE stop");
                        }
                    } else if ("com.athletic.progress.mine".equals(intent.getAction())) {
                        // Missing extras default to -1, and each count is applied only when above
                        // zero; for example, current_item 5 with correct_count 0 sets only the
                        // answered progress to 5.
                        int totalCount = intent.getIntExtra("current_item", -1);
                        int correctCount = intent.getIntExtra("correct_count", -1);
                        LogUtils.i("current_item:" + totalCount + ", correctCount:" + correctCount);
                        for (int i = 0; i < arenaDetailBean.players.size(); i++) {
                            if (UserInfoUtil.userId == arenaDetailBean.players.get(i).uid) {
                                if(correctCount > 0){
                                    updateCorrectProgress(i, correctCount);
                                }
                                if(totalCount > 0){
                                    updateUserProgress(i, totalCount);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        };

        // Slots are hidden before updateUI runs, and both depend on playerSize, which only
        // setPlayers sets.
        if (arenaDetailBean != null) {
            setPlayers();
        }
        updateUI();
    }

    /**
     * Hides the slots from playerSize up to the last one; for example, 2 players leave slots 2 and
     * 3 GONE. arenaDetailBean must be non-null here.
     */
    public void setPlayers() {
        playerSize = arenaDetailBean.players.size();
        for (int i = playerSize; i < viewList.length; i++) {
            viewList[i].setVisibility(GONE);
        }
    }

    /**
     * An index at or beyond playerSize changes no avatar, but a redraw is still requested.
     */
    public void updateUserProgress(int index, int progress) {
        if (index < playerSize) {
            viewList[index].setProgress(progress);
        }
        invalidate();
    }

    public void updateCorrectProgress(int index, int progress) {
        if (index < playerSize) {
            viewList[index].setCorrectProgress(progress);
        }
        invalidate();
    }

    /**
     * Each avatar's maximum is the arena's qcount, so progress is drawn relative to the question
     * count. Progress already stored on a player is then applied, so the avatars show it as soon
     * as the view is built.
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
     * The receiver is registered on attach and removed on detach, so it only gets broadcasts while
     * the view is in a window. From TIRAMISU on it is registered as not exported, so broadcasts
     * from other apps are not delivered.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.athletic.progress");
        filter.addAction("com.athletic.progress.mine");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.getContext().registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.getContext().registerReceiver(broadcastReceiver, filter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (broadcastReceiver != null) {
            this.getContext().unregisterReceiver(broadcastReceiver);
        }
    }

    public void onClickBack() {
        if (listener != null) {
            listener.onClickBack();
        }
    }

    /**
     * Splits a total number of seconds into minutes and seconds and zero-pads each to two digits;
     * for example, 125 gives "02:05", and minutes are not capped, so 3725 gives "62:05".
     */
    public void setTimerText(int totalTime) {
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
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setAthleticTitleUserListener(AthleticTitleUserListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for the back button, called by onClickBack only when a listener is set.
     */
    public interface AthleticTitleUserListener {
        void onClickBack();
    }
}
