/*
 * Plays a downloaded lesson from a local path with the Gensee VODPlayer, shown either as video or
 * as document pages, and handles scrubbing, speed changes, switching lessons and rotating to full
 * screen. Player callbacks arrive through the OnVodPlayListener methods, which only post MSG codes
 * to myHandler, and handleMessage then updates the seek bar, time labels and chat lists on the
 * main thread. Lesson data comes from SQLiteHelper: onCreate loads the course by courseID and
 * fills the introduce and schedule pages. The schedule list and the catalog overlay share
 * offlineLists, so a row click in either can save the current position, release the player and
 * start the chosen lesson. The playback position is written back through upDatePlayProgress on
 * back, on the stop button in portrait and before each lesson switch.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.media.PlaySpeed;
import com.gensee.media.VODPlayer;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.event.VideoCloseEvent;
import com.melnono.zhuantiku.sydw.utils.SmileUtils;
import com.melnono.zhuantiku.sydw.utils.SydwSpUtils;
import com.solnevik.netschoolcommonlib.utils.DisplayUtil;
import com.solnevik.netschoolcommonlib.utils.SpUtils;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OfflinePlayActivity extends Activity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, VODPlayer.OnVodPlayListener {

    /**
     * Assigned this at the end of onCreate; showMsg walks it up to the outermost parent activity
     * and leaves that parent in the field.
     */
    private Activity activity;
    private GSDocViewGx mDocView;
    private GSVideoView mGSVideoView;
    private WebView textview_course_content;
    private String userid;
    private String username;
    /**
     * True from onStartTrackingTouch until the next MSG_ON_SEEK. While it is set, MSG_ON_POSITION
     * updates are dropped so playback reports do not pull the seek bar thumb away from the user's
     * finger.
     */
    private boolean isTouch = false;
    private VODPlayer mGSOLPlayer;
    /**
     * 0 while playing, 1 while paused. Only the MSG_ON_PAUSE and MSG_ON_RESUME cases write it; the
     * play button, onPause, onResume and the Touch listener read it to choose between pause and
     * resume.
     */
    private int VIEDOPAUSEPALY = 0; // 暂停还是播放按钮
    /**
     * Toggled between "PPT" and "视频" by the video_ppt button. Starting at "PPT", the first tap
     * hides the document view and shows the video view.
     */
    private String flag = "PPT";   //"视频"
    private FrameLayout mOffline_fl_video;
    private SeekBar mSeekBarPlayViedo;
    private ImageView stopVeidoPlay, kuaijinImg, image_vod_detail;
    private TextView textview_subject, textview_theme, textview_lecturer, textview_class, textview_methods, record_progress, newtime, totaltime;
    private TextView mNowTimeTextview;
    private TextView mAllTimeTextView;
    private ImageButton mPauseScreenplay,image_change_screen;
    private ImageView video_ppt;
    private TextView textView_TitleBar_Info;
    /**
     * Whether the title bar and the control bar are shown; taps on the video area flip it and pass
     * it to resetViews.
     */
    private boolean isBarVisible = true;
    private LinearLayout video_ll,ll_playquick,ll_playquick2;
    private RelativeLayout rl_vod_play, rl_video_pro, rl_progress, rl_hp_hd, imageview_download, rl_speed, rl_kuaijin, imageview_ml;
    private LinearLayout ll_title, ll_hd_other, ll_tab_content, ll_hp_hd;

    private RelativeLayout rl_tab_info;

    private TextView textview_introduce, textview_schedule, textview_interactive;
    private TextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10;
    private ImageView image_ml, imageview_tab_line;
    /**
     * Tracks the state picked by the full-screen button; the stop button and the back key in
     * landscape reset it to false before rotating back.
     */
    private boolean isFullScreen = false;
    private ViewPager viewpager_tab_info;
    private List<View> viewpager_views;
    private TabViewPagerAdapter tabViewPagerAdapter;
    /**
     * Pixel width of one tab slot, the screen width divided by the number of pager pages; a page
     * index times this value places the underline indicator.
     */
    private int tabLineWidth;
    private View introduceview, scheduleview, interactiveview;
    private TextView textview_vod, textview_interactive_sug, text_speed;


    private View schedule_list_footer_view, view_hd;
    private ListView listview_schedule_content, listview_interactive_content, listview_ml, listview_hd;
    private VodScheduleAdapter vodScheduleAdapter;

    private InteractiveAdapter interactiveAdapter;
    private HpHdAdapter hpHdAdapter;
    private HpMlAdapte hpMlAdapte;
    /**
     * Milliseconds. Comes from the playDuration extra (default 0) or from the chosen lesson;
     * MSG_ON_INIT starts from 0 when it is 0 and asks whether to resume when it is positive.
     */
    private int lastPlayDuration;//上次播放的位置
    /**
     * Intent extras. download_ID selects the progress row written by upDatePlayProgress and is
     * replaced whenever another lesson is chosen, so the save must run before the replacement.
     */
    private String offlinePlayPath,courseID,download_ID;
    private DownLoadCourse course;
    private TextView texview_course_title;
    /**
     * Both in milliseconds. totalTime comes from the init duration; currentTime follows playback
     * messages and is shifted by horizontal drags on the video, clamped to 0..totalTime.
     */
    private int currentTime = 0, totalTime;
    /**
     * A single list instance handed to both chat adapters, so an append in MAG_ON_CHAT or a clear
     * on lesson switch reaches both lists after notifyDataSetChanged.
     */
    private List<ChatMsg> vodMsgs = new ArrayList<>();
    private TextView text_hd_close, text_hd_send;
    private ImageView image_hp_suggest;
    /**
     * Compared with each courseware's subject ID to highlight the current row in both lesson lists
     * and to find its index in getShowItem.
     */
    private String subjectId;//存储正在播放的id
    /**
     * Updated in milliseconds by every position or seek message; this is the value saved when the
     * screen closes or the lesson changes.
     */
    private int offlineVideo_position=0;//保存视频当前播放的位置，更新数据库
    /**
     * Portrait size of rl_vod_play, captured just before it is stretched for landscape and put
     * back when the device returns to portrait.
     */
    private int docWidth, dochHeight;//布局宽高

    private String title;
    private View line;

    private static final String TAG = "VideoRecordActivity";
    private static final String DURATION = "DURATION";
    /**
     * Keeps the screen bright during playback; acquired in onCreate and onResume, released in
     * onPause.
     */
    private PowerManager.WakeLock m_wakeLock;


    /**
     * Labels indexed in step with playSpeedLists; changeSpeed uses one index for both, so the two
     * must keep the same length and order.
     */
    private static String[] speedStr = new String[]{"1.0x", "1.25x", "1.5x", "2.0x"};

    /**
     * Splits a count of seconds into two-digit hours, minutes and seconds. Hours are not wrapped
     * at 24, so 90061 gives "25:01:01". The chat adapters call this overload with a long.
     */
    private String getTime(long time) {
        return String.format("%02d", time / 3600)
                + ":" + String.format("%02d", time % 3600 / 60)
                + ":" + String.format("%02d", time % 3600 % 60);
    }

    /**
     * Shows a modal notice with a single confirm button. It is used for the end-of-playback
     * message.
     */
    private void showMsg(String sMsg) {
        // 取最顶层的父Activity
        while (activity != null && activity.getParent() != null) {
            activity = activity.getParent();
        }
        // Any exception while building or showing the dialog is printed and logged instead of
        // being thrown.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("提示");
            builder.setMessage(sMsg);
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("AlertDialog  Exception:", "" + e.getMessage());
        }
    }

    /**
     * Built along with the activity, so it handles messages on the main thread. Each
     * OnVodPlayListener callback below only posts a message here, and all view updates from the
     * player happen in this switch.
     */
    protected Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG.MSG_ON_INIT:
                    // The duration is in milliseconds: it becomes the seek bar maximum and
                    // totalTime, and is divided by 1000 for the labels. For example, 3723000
                    // becomes 3723 s and displays as "01:02:03".
                    int duration = msg.getData().getInt(DURATION);
                    mSeekBarPlayViedo.setMax(duration);
                    totalTime = duration;
                    duration = duration / 1000;
                    totaltime.setText("/" + getTime(duration));
                    mAllTimeTextView.setText(getTime(duration));
                    // The speed button appears only once the file has opened, so changeSpeed is
                    // not reachable before a player exists.
                    rl_speed.setVisibility(View.VISIBLE);
                    textView_TitleBar_Info.setText("");//设置标题
                    // 0 starts from the beginning. A positive value asks the user first. A
                    // negative value matches neither branch and leaves the player where it opened.
                    if (lastPlayDuration == 0) {
                        mGSOLPlayer.seekTo(0);
                        currentTime = 0;
                        mPauseScreenplay.setImageResource(R.drawable.vod_video_pause);
                    } else if (lastPlayDuration > 0) {
                        // Cancel seeks to 0 and Continue seeks to the saved millisecond position;
                        // either choice sets the button to its pause icon.
                        AlertDialog.Builder builder = new AlertDialog.Builder(OfflinePlayActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                        builder.setMessage("是否继续上次观看").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mGSOLPlayer.seekTo(0);
                                mPauseScreenplay.setImageResource(R.drawable.vod_video_pause);
                            }
                        }).setPositiveButton("继续", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mGSOLPlayer.seekTo(lastPlayDuration);
                                mPauseScreenplay.setImageResource(R.drawable.vod_video_pause);
                            }
                        }).show();
                    }
                    record_progress.setVisibility(View.GONE);
                    break;
                // While the user drags the seek bar, the return skips the update. Otherwise the
                // case falls through into MSG_ON_SEEK, so periodic positions and seek results
                // share one update path.
                case MSG.MSG_ON_POSITION:
                    if (isTouch) {
                        return;
                    }
                    // 不拖动时与跳转结果一样更新进度
                case MSG.MSG_ON_SEEK:
                    // Clearing isTouch here ends the drag guard once the player reports the seek
                    // that onStopTrackingTouch started, and the buffering layout is hidden.
                    isTouch = false;
                    rl_video_pro.setVisibility(View.GONE);
                    // The position is in milliseconds; 65000 sets the seek bar to 65000 and the
                    // label to "00:01:05".
                    int position = (int) msg.obj;
                    Log.e(TAG, "handleMessage: " + position);
                    offlineVideo_position = position;
                    currentTime = position;
                    mSeekBarPlayViedo.setProgress(position);
                    position = position / 1000;
                    mNowTimeTextview.setText(getTime(position));

                    break;
                // End of playback only shows the notice; the player is not released here.
                case MSG.MSG_ON_STOP:
                    showMsg("视频播放已经结束，谢谢观看~");
                    break;
                case MSG.MSG_ON_PAUSE:
                    VIEDOPAUSEPALY = 1;
                    mPauseScreenplay.setImageResource(R.drawable.vod_video_start);
                    break;
                case MSG.MSG_ON_RESUME:
                    VIEDOPAUSEPALY = 0;
                    mPauseScreenplay.setImageResource(R.drawable.vod_video_pause);
                    break;
                // The case name is MAG_ON_CHAT, which is the constant that onChat sends.
                case MSG.MAG_ON_CHAT:
                    List<ChatMsg> chatMsgs = (List<ChatMsg>) msg.obj;
                    // Null batches are skipped. Both adapters are pointed at the same vodMsgs list
                    // again before they refresh.
                    if (chatMsgs != null) vodMsgs.addAll(chatMsgs);
                    interactiveAdapter.setChatMsgs(vodMsgs);
                    interactiveAdapter.notifyDataSetChanged();
                    hpHdAdapter.setChatMsgs(vodMsgs);
                    hpHdAdapter.notifyDataSetChanged();
                    break;
                case MSG.MSG_ON_ERROR:
                    // Only codes 1, 4 and 5 show a toast; any other code passes without effect.
                    int errorCode = (int) msg.obj;
                    switch (errorCode) {
                        case 1:
                            Toast.makeText(getApplicationContext(), "播放失败", Toast.LENGTH_SHORT).show();
                            break;
                        case 4:
                            Toast.makeText(getApplicationContext(), "停止失败", Toast.LENGTH_SHORT).show();
                            break;
                        case 5:
                            Toast.makeText(getApplicationContext(), "进度变化失败", Toast.LENGTH_SHORT).show();
                            break;
                    }
                    break;
                // Sent from onProgressChanged both for user drags and for the setProgress call
                // above, so the overlay time in newtime follows both scrubbing and playback.
                case MSG.MSG_ON_KUAIJIN:
                    int pos = (int) msg.obj;
                    newtime.setText(getTime(pos / 1000));
                    break;
                // Sent by Touch when a horizontal drag on the video ends. It seeks to the
                // currentTime built up by the drag and resumes.
                case 1111:
                    if(mGSOLPlayer!=null){
                        mGSOLPlayer.seekTo(currentTime);
                        mGSOLPlayer.resume();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Same hh:mm:ss formatting for int seconds, used by the handler and by Touch. For example,
     * 3723 gives "01:02:03", and 59 gives "00:00:59".
     */
    private String getTime(int time) {
        return String.format("%02d", time / 3600)
                + ":" + String.format("%02d", time % 3600 / 60)
                + ":" + String.format("%02d", time % 3600 % 60);
    }

    /**
     * Shared by the schedule list and the catalog overlay. initSchedule refills it in place so
     * both adapters keep the same reference.
     */
    private List<DownLoadCourseware> offlineLists = new ArrayList<>();
    /**
     * Filled in setData in the order SPEED_NORMAL, 125, 150, 200, matching speedStr.
     */
    private List<PlaySpeed>          playSpeedLists  = new ArrayList<>();
    /**
     * speedInt counts taps on the speed button since the last reset; showItenPos is the catalog
     * row of the current lesson, as found by getShowItem.
     */
    private int speedInt=0,showItenPos=0;
    /**
     * True while the catalog overlay list is closed. The catalog button opens the list when this
     * is true and closes it when false.
     */
    private boolean mlShowFlag = true;
    /**
     * 1 in portrait and 2 in landscape, set by hideHpView and showHpView. resetViews shows the
     * chat button only when this is 2.
     */
    private int hpFlag = 1;
    /**
     * Order matters here. initView must create the views and adapters before loadData starts the
     * player into mGSVideoView and mDocView, and before setData fills the adapters. playSpeedLists
     * is filled in setData, and that finishes before any click can reach changeSpeed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_offline_play);
        /*
		 * 防锁屏使用
		 */
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE); // 电源管理
        // A screen-bright wake lock keeps the display on while the lesson plays.
        m_wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "cn");
        // Without reference counting, the acquire here and the one in onResume count as one hold,
        // so the single release in onPause frees it.
        m_wakeLock.setReferenceCounted(false);
        m_wakeLock.acquire();

        offlinePlayPath = getIntent().getStringExtra("play_path");
        courseID         = getIntent().getStringExtra("courseID");
        subjectId       = getIntent().getStringExtra("subjectId");
        download_ID     = getIntent().getStringExtra("downLoadID");
        // Defaults to 0 when the extra is absent, which means start from the beginning.
        lastPlayDuration = getIntent().getIntExtra("playDuration",0);
        Log.e("lastPlayDuration",""+lastPlayDuration);
        // With no courseID, course stays null: setData then shows the failure toast and the lesson
        // lists stay empty.
        if(!TextUtils.isEmpty(courseID)){
            course=SQLiteHelper.getInstance().getCourse(courseID);

        }


        username = SpUtils.getUname();
        userid = String.valueOf(SpUtils.getUid());
        initView();
        loadData(offlinePlayPath);
        setListener();
        setData();
        // showMsg uses this field.
        activity = this;
        // Drag-to-seek on the video area. The click listener that setListener adds to the same
        // view still receives taps because the Touch listener returns false.
        mOffline_fl_video.setOnTouchListener(new Touch());
        // Posts a VideoCloseEvent carrying "close" on the default EventBus each time this screen
        // is created.
        EventBus.getDefault().post(new VideoCloseEvent("close"));
    }

    /**
     * Fills the introduce page and the lesson lists from course, then the speed table that
     * changeSpeed indexes.
     */
    private void setData() {
        initIntroduceInfo(course);
        initSchedule(course);
        // The order must match speedStr, because changeSpeed picks both entries with the same
        // index.
        playSpeedLists.add(PlaySpeed.SPEED_NORMAL);
        playSpeedLists.add(PlaySpeed.SPEED_125);
        playSpeedLists.add(PlaySpeed.SPEED_150);
        playSpeedLists.add(PlaySpeed.SPEED_200);

    }

    /**
     * Starts playback of one lesson file. It is used at creation and again after each lesson
     * switch.
     */
    private void loadData(String playPath) {
        // Moves the pager to the third page, so a newly loaded lesson opens on that tab.
        changeTabShowPosition(2);
        if (!TextUtils.isEmpty(playPath)) {
            // A non-empty path hides both progress views before the player starts. An empty path
            // leaves rl_progress visible and shows a toast.
            rl_progress.setVisibility(View.GONE);
            record_progress.setVisibility(View.GONE);
            initPlayer(playPath);
        } else {
            Toast.makeText(getApplicationContext(), "获取播放路径失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates a player only when none exists, so a lesson switch must release the old player and
     * set mGSOLPlayer to null first, as both lesson adapters do.
     */
    private void initPlayer(String path) {
        if (path == null) {
            Toast.makeText(getApplicationContext(), "路径不对", Toast.LENGTH_SHORT).show();
        } else {
            if(mGSOLPlayer==null){
                mGSOLPlayer = new VODPlayer();
                mGSOLPlayer.setGSVideoView(mGSVideoView);
                mGSOLPlayer.setGSDocViewGx(mDocView);
                // Registers this activity as the OnVodPlayListener, so every player event comes
                // back through the callback methods below.
                mGSOLPlayer.play(path, this ,"",false);
            }

        }
    }

    /**
     * Looks up every view, inflates the three pager pages and wires the adapters to the shared
     * lists. The pager pages must be inflated before setTabLineWidth divides by their count.
     */
    private void initView() {
        imageview_ml = (RelativeLayout) findViewById(R.id.imageview_ml);
        rl_hp_hd = (RelativeLayout) findViewById(R.id.rl_hp_hd);
        listview_ml = (ListView) findViewById(R.id.listview_ml);
        ll_hp_hd = (LinearLayout) findViewById(R.id.ll_hp_hd);
        listview_hd = (ListView) findViewById(R.id.listview_hd);
        ll_hd_other = (LinearLayout) findViewById(R.id.ll_hd_other);
        ll_hd_other.setVisibility(View.GONE);
        text_hd_close = (TextView) findViewById(R.id.text_hd_close);
        text_hd_send = (TextView) findViewById(R.id.text_hd_send);
        text_hd_send.setVisibility(View.GONE);
        view_hd = findViewById(R.id.view_hd);
        view_hd.setVisibility(View.VISIBLE);
        imageview_ml.setVisibility(View.GONE);
        rl_hp_hd.setVisibility(View.GONE);
        listview_ml.setVisibility(View.GONE);
        ll_hp_hd.setVisibility(View.GONE);
        image_hp_suggest = (ImageView) findViewById(R.id.image_hp_suggest);
        image_hp_suggest.setVisibility(View.GONE);
        rl_kuaijin = (RelativeLayout) findViewById(R.id.rl_kuaijin);
        newtime = (TextView) findViewById(R.id.newtime);
        totaltime = (TextView) findViewById(R.id.totaltime);
        kuaijinImg = (ImageView) findViewById(R.id.kuaijinImg);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        text4 = (TextView) findViewById(R.id.text4);
        text6 = (TextView) findViewById(R.id.text6);
        text5 = (TextView) findViewById(R.id.text5);
        text7 = (TextView) findViewById(R.id.text7);
        text8 = (TextView) findViewById(R.id.text8);
        text9 = (TextView) findViewById(R.id.text9);
        text10 = (TextView) findViewById(R.id.text10);
        mOffline_fl_video = (FrameLayout) findViewById(R.id.offline_fl_video);
        ll_playquick  = (LinearLayout) findViewById(R.id.ll_playquick);
        ll_playquick2 = (LinearLayout) findViewById(R.id.ll_playquick2);
        //内容详情
        introduceview = LayoutInflater.from(getApplicationContext()).inflate(R.layout.viewpager_video_introduce, null);
        scheduleview = LayoutInflater.from(getApplicationContext()).inflate(R.layout.viewpager_video_schedule, null);
        interactiveview = LayoutInflater.from(getApplicationContext()).inflate(R.layout.viewpager_video_interactive, null);

        // Page order is tab order: 0 introduce, 1 schedule, 2 interactive. setTabColor, onClick
        // and changeTabShowPosition all rely on these indices.
        viewpager_views = new ArrayList<>();
        viewpager_views.add(introduceview);
        viewpager_views.add(scheduleview);
        viewpager_views.add(interactiveview);


        textview_subject = (TextView) introduceview.findViewById(R.id.textview_subject);
        textview_theme = (TextView) introduceview.findViewById(R.id.textview_theme);
        textview_lecturer = (TextView) introduceview.findViewById(R.id.textview_lecturer);
        textview_class = (TextView) introduceview.findViewById(R.id.textview_class);
        textview_methods = (TextView) introduceview.findViewById(R.id.textview_methods);
        textview_course_content = (WebView) introduceview.findViewById(R.id.textview_course_content);
        texview_course_title = (TextView) introduceview.findViewById(R.id.texview_course_title);
        // The divider inside the introduce page is hidden here. The field is reassigned later to a
        // view from the activity layout.
        line = (View) introduceview.findViewById(R.id.view_line);
        textview_course_content.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        texview_course_title.setVisibility(View.GONE);
        schedule_list_footer_view = View.inflate(getApplicationContext(), R.layout.item_schedule_list_footer, null);
        textview_vod = (TextView) schedule_list_footer_view.findViewById(R.id.textview_vod);
        textview_vod.setText("录播课程缓存后没网也能看");
        listview_schedule_content = (ListView) scheduleview.findViewById(R.id.listview_schedule_content);
        // The footer is added before setAdapter, which older ListView versions require.
        listview_schedule_content.addFooterView(schedule_list_footer_view);
        // The adapter holds offlineLists itself, so refilling that list and notifying is enough to
        // update the rows.
        vodScheduleAdapter = new VodScheduleAdapter(offlineLists);
        listview_schedule_content.setAdapter(vodScheduleAdapter);
        //互动
        listview_interactive_content = (ListView) interactiveview.findViewById(R.id.listview_interactive_content);
        textview_interactive_sug = (TextView) interactiveview.findViewById(R.id.textview_interactive_off);
        // The chat list stays hidden behind a placeholder text until onChat receives messages.
        listview_interactive_content.setVisibility(View.GONE);
        textview_interactive_sug.setVisibility(View.VISIBLE);
        textview_interactive_sug.setText("缓存视频暂不支持观看互动内容");
        imageview_download = (RelativeLayout) findViewById(R.id.imageview_download);
        imageview_download.setVisibility(View.GONE);
        rl_video_pro = (RelativeLayout) findViewById(R.id.rl_video_pro);
        rl_progress = (RelativeLayout) findViewById(R.id.rl_progress);
        // Stays visible until loadData receives a usable path.
        rl_progress.setVisibility(View.VISIBLE);
        image_vod_detail = (ImageView) findViewById(R.id.image_vod_detail);
        mGSVideoView = (GSVideoView) findViewById(R.id.gsvideoview);
        mDocView = (GSDocViewGx) findViewById(R.id.palydoc);
        mDocView.showAdaptViewWidth();
        // Zoom gestures are turned off on the document view.
        mDocView.forbidZoomGestrue(true);
        mSeekBarPlayViedo = (SeekBar) findViewById(R.id.seekbarpalyviedo);
        stopVeidoPlay = (ImageView) findViewById(R.id.stopveidoplay);
        record_progress = (TextView) findViewById(R.id.record_progress);
        mPauseScreenplay = (ImageButton) findViewById(R.id.pauseresumeplay);
        mNowTimeTextview = (TextView) findViewById(R.id.palynowtime);
        mAllTimeTextView = (TextView) findViewById(R.id.palyalltime);
        video_ppt = (ImageView) findViewById(R.id.video_ppt);
        video_ll = (LinearLayout) findViewById(R.id.video_ll);
        textView_TitleBar_Info=(TextView) findViewById(R.id.textView_TitleBar_Info);
        rl_vod_play=(RelativeLayout) findViewById(R.id.rl_vod_play);
        image_change_screen=(ImageButton) findViewById(R.id.image_change_screen);
        ll_title=(LinearLayout) findViewById(R.id.ll_title);

        rl_tab_info = (RelativeLayout) findViewById(R.id.rl_tab_info);
        ll_tab_content = (LinearLayout) findViewById(R.id.ll_tab_content);
        textview_introduce = (TextView) findViewById(R.id.textview_introduce);
        textview_schedule = (TextView) findViewById(R.id.textview_schedule);
        textview_interactive = (TextView) findViewById(R.id.textview_interactive);
        imageview_tab_line = (ImageView) findViewById(R.id.imageview_tab_line);
        rl_speed = (RelativeLayout) findViewById(R.id.rl_speed);
        // Hidden until MSG_ON_INIT reports that the file has opened.
        rl_speed.setVisibility(View.GONE);
        text_speed = (TextView) findViewById(R.id.text_speed);

        image_ml = (ImageView) findViewById(R.id.image_ml);

        // Must run after viewpager_views holds its pages, since it divides the screen width by
        // their count.
        setTabLineWidth();

        // From here on, line refers to this view in the activity layout, not the introduce-page
        // divider above.
        line = findViewById(R.id.line);
        viewpager_tab_info = (ViewPager) findViewById(R.id.viewpager_tab_info);
        // A limit of 3 keeps the neighbours of every page attached, so the three pre-inflated
        // pages are not torn down on swipes.
        viewpager_tab_info.setOffscreenPageLimit(3);
        tabViewPagerAdapter = new TabViewPagerAdapter(viewpager_views);
        viewpager_tab_info.setAdapter(tabViewPagerAdapter);
        setTabColor();

        // Both chat adapters receive vodMsgs, and the catalog adapter below receives offlineLists,
        // so each pair of lists shares its data.
        interactiveAdapter = new InteractiveAdapter();
        interactiveAdapter.setChatMsgs(vodMsgs);
        listview_interactive_content.setAdapter(interactiveAdapter);
        hpHdAdapter = new HpHdAdapter();
        hpHdAdapter.setChatMsgs(vodMsgs);
        listview_hd.setAdapter(hpHdAdapter);

        hpMlAdapte = new HpMlAdapte();
        hpMlAdapte.setVodLists(offlineLists);
        listview_ml.setAdapter(hpMlAdapte);
        // Opens on the schedule tab; loadData, which runs right after, then moves to the third
        // page.
        changeTabShowPosition(1);
    }


    /**
     * Replaces offlineLists only when the course has at least one courseware. A null course, or an
     * empty or null list, keeps the current rows.
     */
    private void initSchedule(DownLoadCourse course) {
        if (course != null) {
            List<DownLoadCourseware> lists = course.getLists();
            if (lists != null && lists.size() > 0) {
                // Clearing and refilling the same instance keeps both adapters pointed at the list
                // they already hold.
                offlineLists.clear();
                offlineLists.addAll(lists);
                vodScheduleAdapter.setVodLists(offlineLists);
                vodScheduleAdapter.notifyDataSetChanged();
                hpMlAdapte.setVodLists(offlineLists);
                hpMlAdapte.notifyDataSetChanged();
            }
        }
    }

    /**
     * Fills the title bar and the introduce page, falling back to "未知" for each missing field. A
     * null course only shows a toast.
     */
    private void initIntroduceInfo(DownLoadCourse course) {
        if (course != null) {
            // Kept in a field because the landscape title bar shows it again after rotation.
            title = course.getCourse_name();
            if (!TextUtils.isEmpty(title)) {
                textView_TitleBar_Info.setText(title);
            } else {
                textView_TitleBar_Info.setText(" ");
            }
            String subjectName = course.getCourse_type();
            if (!TextUtils.isEmpty(subjectName)) {
                textview_subject.setText(subjectName);
            } else {
                textview_subject.setText("未知");
            }
            String typeName = course.getCourse_name();
            if (!TextUtils.isEmpty(typeName)) {
                textview_theme.setText(typeName);
            } else {
                textview_theme.setText("未知");
            }
            String teacherDesc = course.getTeacher();
            if (!TextUtils.isEmpty(teacherDesc)) {
                textview_lecturer.setText(teacherDesc);
            } else {
                textview_lecturer.setText("未知");
            }
            // Only a positive count is shown; 0 or a negative count shows the fallback text.
            int timeLength = course.getTotalNum();
            if (timeLength > 0) {
                textview_class.setText("" + timeLength);
            } else {
                textview_class.setText("未知");
            }

        } else {
            Toast.makeText(getApplicationContext(), "获取课程简介信息失败~", Toast.LENGTH_SHORT).show();
        }
    }





    /**
     * Moves the pager, recolors the tab labels and places the underline. With a tabLineWidth of
     * 360, position 2 puts the underline at x = 720.
     */
    private void changeTabShowPosition(int position) {
        viewpager_tab_info.setCurrentItem(position);
        setTabColor();
        ViewHelper.setTranslationX(imageview_tab_line, position * tabLineWidth);
    }

    /**
     * The slot width is the screen width divided by the page count. The indicator is narrower by
     * 13.88% of the width. On a 1080 px screen the slot is 360 and the indicator is 360 -
     * (int)149.9 = 211 px.
     */
    private void setTabLineWidth() {
        int width = getWindowManager().getDefaultDisplay().getWidth();
        tabLineWidth = width / viewpager_views.size();
        imageview_tab_line.getLayoutParams().width = tabLineWidth - (int) ((float) (width * 2 * 6.94) / 100);
        imageview_tab_line.requestLayout();
    }

    /**
     * Routes most buttons to onClick and attaches the dedicated listeners for the pager, the seek
     * bar and the ten speed items.
     */
    private void setListener() {
        stopVeidoPlay.setOnClickListener(this);
        mSeekBarPlayViedo.setOnSeekBarChangeListener(this);
        mPauseScreenplay.setOnClickListener(this);
        video_ppt.setOnClickListener(this);
        mOffline_fl_video.setOnClickListener(this);
        image_change_screen.setOnClickListener(this);
        textview_introduce.setOnClickListener(this);
        textview_schedule.setOnClickListener(this);
        textview_interactive.setOnClickListener(this);
        rl_hp_hd.setOnClickListener(this);
        imageview_ml.setOnClickListener(this);
        ll_hd_other.setOnClickListener(this);
        textView_TitleBar_Info.setOnClickListener(this);
        image_hp_suggest.setOnClickListener(this);
        rl_speed.setOnClickListener(this);

        // Keeps the tab colors and the underline in step with swipes as well as with tab taps.
        viewpager_tab_info.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTabColor();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The page offset is divided by the number of pages, so the underline moves one
                // slot per full page. For example, page 0 scrolled by 540 px puts it at 180.
                int len = (int) (position * tabLineWidth + positionOffsetPixels / viewpager_views.size());
                ViewHelper.setTranslationX(imageview_tab_line, len);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Only picks the forward or backward icon in the overlay from the drag direction; seeking
        // itself is left to the SeekBar listener.
        mSeekBarPlayViedo.setOnTouchListener(new View.OnTouchListener() {
            //记录x坐标
            private int x1;
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN://按下
                        //记录滑动一开始的x坐标
                        x1 = (int) motionEvent.getX();
                        break;
                    case MotionEvent.ACTION_MOVE://移动
                        int x2 = (int) motionEvent.getX();
                        // x1 is kept from the press, so the direction is measured relative to
                        // where the finger went down, not relative to the previous move.
                        if (x2 - x1 > 0) {
                            //这里代表屏幕上的点从左->右移动
                            Log.e("右移", "右移");
                            kuaijinImg.setBackground(ContextCompat.getDrawable(OfflinePlayActivity.this, R.drawable.kuaijin2));
                        } else {
                            Log.e("左移", "左移");
                            kuaijinImg.setBackground(ContextCompat.getDrawable(OfflinePlayActivity.this, R.drawable.houtui2));
                        }
                        break;
                    case MotionEvent.ACTION_UP://离开
                        break;
                }

                // Returning false lets the SeekBar process the touch itself, so its progress and
                // tracking callbacks still fire.
                return false;
            }
        });
        // text1–text5 hide ll_playquick and text6–text10 hide ll_playquick2; matching items in the
        // two groups set the same speed. None of them change text_speed or speedInt.
        text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGSOLPlayer != null) {
                    mGSOLPlayer.setSpeed(PlaySpeed.SPEED_NORMAL, null);
                }
                ll_playquick.setVisibility(View.INVISIBLE);
            }
        });
        text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGSOLPlayer != null) {
                    mGSOLPlayer.setSpeed(PlaySpeed.SPEED_125, null);
                }
                ll_playquick.setVisibility(View.INVISIBLE);
            }
        });
        text3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGSOLPlayer != null) {
                    mGSOLPlayer.setSpeed(PlaySpeed.SPEED_150, null);
                }
                ll_playquick.setVisibility(View.INVISIBLE);
            }
        });
        // text4 and text9 set SPEED_175, a rate that the changeSpeed cycle does not include.
        text4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGSOLPlayer != null) {
                    mGSOLPlayer.setSpeed(PlaySpeed.SPEED_175, null);
                }
                ll_playquick.setVisibility(View.INVISIBLE);
            }
        });
        text5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGSOLPlayer != null) {
                    mGSOLPlayer.setSpeed(PlaySpeed.SPEED_200, null);
                }
                ll_playquick.setVisibility(View.INVISIBLE);
            }
        });
        text6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGSOLPlayer != null) {
                    mGSOLPlayer.setSpeed(PlaySpeed.SPEED_NORMAL, null);
                }
                ll_playquick2.setVisibility(View.INVISIBLE);
            }
        });
        text7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGSOLPlayer != null) {
                    mGSOLPlayer.setSpeed(PlaySpeed.SPEED_125, null);
                }
                ll_playquick2.setVisibility(View.INVISIBLE);
            }
        });
        text8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGSOLPlayer != null) {
                    mGSOLPlayer.setSpeed(PlaySpeed.SPEED_150, null);
                }
                ll_playquick2.setVisibility(View.INVISIBLE);
            }
        });
        text9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGSOLPlayer != null) {
                    mGSOLPlayer.setSpeed(PlaySpeed.SPEED_175, null);
                }
                ll_playquick2.setVisibility(View.INVISIBLE);
            }
        });
        text10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGSOLPlayer != null) {
                    mGSOLPlayer.setSpeed(PlaySpeed.SPEED_200, null);
                }
                ll_playquick2.setVisibility(View.INVISIBLE);
            }
        });


    }

    /**
     * The current page's label is colored new_bc_green and the other two supper_result_text_color,
     * using the page indices from initView.
     */
    private void setTabColor() {
        int currentItem = viewpager_tab_info.getCurrentItem();
        textview_introduce.setTextColor(currentItem == 0 ? getResources().getColor(R.color.new_bc_green) : getResources().getColor(R.color.supper_result_text_color));
        textview_schedule.setTextColor(currentItem == 1 ? getResources().getColor(R.color.new_bc_green) : getResources().getColor(R.color.supper_result_text_color));
        textview_interactive.setTextColor(currentItem == 2 ? getResources().getColor(R.color.new_bc_green) : getResources().getColor(R.color.supper_result_text_color));
    }

    /**
     * The video/PPT toggle is shown only when the file has video, and runOnUiThread applies that
     * change. The duration travels in a Bundle to MSG_ON_INIT, where the seek bar and labels are
     * set up.
     */
    @Override
    public void onInit(int result, final boolean haveVideo, int duration, List<DocInfo> docInfos) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (haveVideo) {
                    video_ppt.setVisibility(View.VISIBLE);
                } else {
                    video_ppt.setVisibility(View.GONE);
                }
            }
        });
        Message message = new Message();
        message.what = MSG.MSG_ON_INIT;
        message.obj = docInfos;
        Bundle bundle = new Bundle();
        bundle.putInt(DURATION, duration);
        message.setData(bundle);
        myHandler.sendMessage(message);
    }

    /**
     * After onPause has paused playback, the pause callback sets the flag to 1, so the player
     * resumes here; the flag does not record who paused it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (VIEDOPAUSEPALY == 1) {
            if (mGSOLPlayer != null) {
                mGSOLPlayer.resume();
            }
        }
        m_wakeLock.acquire();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    /**
     * Pauses only if playing, so resuming later depends on the MSG_ON_PAUSE callback setting the
     * flag. The wake lock is released while the screen is in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (VIEDOPAUSEPALY == 0) {
            if (mGSOLPlayer != null) {
                mGSOLPlayer.pause();
            }
        }
        m_wakeLock.release();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    /**
     * Periodic playback position in milliseconds, handled in the MSG_ON_POSITION case.
     */
    @Override
    public void onPosition(int position) {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_POSITION, position));
    }

    @Override
    public void onPageSize(int i, int i1, int i2) {
    }

    @Override
    public void onVideoSize(int i, int i1, int i2) {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_VIDEOSIZE, 0));
    }

    /**
     * Handled by showing the end-of-playback notice.
     */
    @Override
    public void onPlayStop() {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_STOP, 0));
    }

    @Override
    public void onPlayPause() {       //暂停播放
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_PAUSE, 0));
    }

    @Override
    public void onPlayResume() {     //开始播放
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_RESUME, 0));
    }

    @Override
    public void onCaching(boolean b) {

    }

    @Override
    public void onDocInfo(List<DocInfo> list) {
    }

    @Override
    public void onVideoStart() {
    }

    /**
     * The first chat batch replaces the placeholder text with the list. The messages themselves
     * are appended in the handler.
     */
    @Override
    public void onChat(List<ChatMsg> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listview_interactive_content.setVisibility(View.VISIBLE);
                textview_interactive_sug.setVisibility(View.GONE);

            }
        });
        Message msg = myHandler.obtainMessage();
        msg.what = MSG.MAG_ON_CHAT;
        msg.obj = list;
        myHandler.sendMessage(msg);
    }

    /**
     * Fires for user drags and for programmatic setProgress calls alike. The value is stored in
     * pos and sent to the overlay time label.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        pos = seekBar.getProgress();
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_KUAIJIN, pos));
    }

    /**
     * The player confirms a seek; the MSG_ON_SEEK case refreshes progress and clears isTouch.
     */
    @Override
    public void onSeek(int i) {
        Log.i(TAG, "onSeek: "+i);
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_SEEK, i));
    }

    @Override
    public void onAudioLevel(int i) {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_AUDIOLEVEL, i));
    }

    /**
     * The error code is passed as obj and mapped to a toast in MSG_ON_ERROR.
     */
    @Override
    public void onError(int i) {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_ERROR, i));
    }

    /**
     * Sets the guard that drops position updates and shows the seek overlay.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isTouch = true;
        rl_kuaijin.setVisibility(View.VISIBLE);
    }

    /**
     * Seeks to the released thumb position and hides the overlay one second later through the
     * handler, so onDestroy's removeCallbacksAndMessages also cancels that hide.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mGSOLPlayer != null) {
            int lastposition = seekBar.getProgress();
            mGSOLPlayer.seekTo(lastposition);
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rl_kuaijin.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }

    /**
     * Last seek bar progress seen by onProgressChanged.
     */
    private int pos;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.offline_fl_video) {//点击视频，显示或隐藏工具条
            // When the title bar is visible, an open catalog list is closed first and the chat
            // button brought back; only without an open list do the bars toggle.
            if (ll_title.getVisibility() == View.VISIBLE) {
                if(listview_ml.getVisibility()==View.VISIBLE){
                    mlShowFlag=true;
                    listview_ml.setVisibility(View.GONE);
                    rl_hp_hd.setVisibility(View.VISIBLE);
                }else{
                    if (isBarVisible) {
                        isBarVisible = false;
                    } else {
                        isBarVisible = true;
                    }
                    resetViews(isBarVisible);
                }
            } else {
                // When the bars are hidden, an open chat panel is closed first; otherwise the bars
                // toggle.
                if (ll_hp_hd.getVisibility() == View.VISIBLE) {
                    ll_hp_hd.setVisibility(View.GONE);
                } else {
                    if (isBarVisible) {
                        isBarVisible = false;
                        resetViews(isBarVisible);
                    } else {
                        isBarVisible = true;
                        resetViews(isBarVisible);
                    }
                }
            }
        } else if (v.getId() == R.id.stopveidoplay) {  //停止播放
            // In landscape the stop button only returns to portrait. In portrait it saves the
            // position and finishes, and onDestroy releases the player.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isFullScreen = false;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                SQLiteHelper.getInstance().upDatePlayProgress(download_ID,offlineVideo_position);
                setResult(0);
                finish();
                mSeekBarPlayViedo.setMax(0);
            }
        } else if (v.getId() == R.id.pauseresumeplay) { // 暂停或重播
            // Only sends pause or resume. The button icon and the flag change when the player's
            // callback arrives.
            if (VIEDOPAUSEPALY == 0) {             // 暂停
                if (mGSOLPlayer != null) {
                    mGSOLPlayer.pause();
                }
            } else if (VIEDOPAUSEPALY == 1) {
                if (mGSOLPlayer != null) {
                    mGSOLPlayer.resume();
                }
            }
        } else if (v.getId() == R.id.video_ppt) { //视频与PPT切换
            // Swaps which of the two views is visible and sets the button icon to the other mode.
            if ("视频".equals(flag)) {
                flag = "PPT";
                video_ppt.setImageResource(R.drawable.vod_change_style_video);
                mDocView.setVisibility(View.VISIBLE);
                mGSVideoView.setVisibility(View.GONE);
            } else if ("PPT".equals(flag)) {
                flag = "视频";
                video_ppt.setImageResource(R.drawable.vod_change_style_ppt);
                mDocView.setVisibility(View.GONE);
                mGSVideoView.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.image_change_screen) {//全屏
            // Only requests the orientation and hides the speed menu that belongs to the side
            // being left. The layout changes themselves happen in onConfigurationChanged.
            if(isFullScreen){
                isFullScreen=false;
                image_change_screen.setImageResource(R.drawable.vod_change_screen_bkg);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ll_playquick2.setVisibility(View.INVISIBLE);
            }else{
                isFullScreen=true;
                image_change_screen.setImageResource(R.drawable.vod_change_screen_small);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                ll_playquick.setVisibility(View.INVISIBLE);
            }
        } else if (v.getId() == R.id.textview_introduce) {
            viewpager_tab_info.setCurrentItem(0);
        } else if (v.getId() == R.id.textview_schedule) {
            viewpager_tab_info.setCurrentItem(1);
        } else if (v.getId() == R.id.textview_interactive) {
            viewpager_tab_info.setCurrentItem(2);
        } else if(v.getId()==R.id.rl_hp_hd){
            isBarVisible = false;
            resetViews(isBarVisible);
            ll_hd_other.setVisibility(View.VISIBLE);
            rl_hp_hd.setVisibility(View.GONE);
            ll_hp_hd.setVisibility(View.VISIBLE);
            int count = hpHdAdapter.getCount();
            if(count>0){
                listview_hd.smoothScrollToPosition(count-1);
            }
        }else if(v.getId()==R.id.imageview_ml){
            ll_playquick2.setVisibility(View.INVISIBLE);
            if(mlShowFlag){
                getShowItem();
                listview_ml.setSelection(showItenPos);
                mlShowFlag = false;
                rl_hp_hd.setVisibility(View.GONE);
                ll_hp_hd.setVisibility(View.GONE);
                listview_ml.setVisibility(View.VISIBLE);
            }else{
                mlShowFlag = true;
                rl_hp_hd.setVisibility(View.VISIBLE);
                ll_hp_hd.setVisibility(View.GONE);
                listview_ml.setVisibility(View.GONE);
            }
        }else if(v.getId()==R.id.ll_hd_other){
            ll_hp_hd.setVisibility(View.GONE);
        }else if(v.getId()==R.id.textView_TitleBar_Info){


        }else if(v.getId()==R.id.image_hp_suggest){
            suggestClick();
        }else if (v.getId()==R.id.rl_speed){
            changeSpeed();
        }
    }

    /**
     * Advances speedInt and wraps it by the table length. From 0, the first tap gives index 1,
     * "1.25x" and SPEED_125; the fourth tap gives 4 % 4 = 0 and returns to "1.0x".
     */
    private void changeSpeed() {
        if(mGSOLPlayer!=null){
            speedInt++;
            int speed = speedInt%speedStr.length;
            String currSpeed = speedStr[speed];
            PlaySpeed playSpeed = playSpeedLists.get(speed);
            text_speed.setText(currSpeed);
            mGSOLPlayer.setSpeed(playSpeed,null);
        }
    }
    /**
     * Resets the counter and label to the first entry after a lesson switch. The new player is not
     * sent a speed here.
     */
    private void initTextSpeed(){
        speedInt=0;
        String sp = speedStr[speedInt];
        text_speed.setText(sp);
    }
    /**
     * Clears the stored hints one at a time. If the catalog hint is pending, the first tap clears
     * it and either switches the image to the chat hint or hides it; the next tap clears the chat
     * hint.
     */
    private void suggestClick() {
        boolean suggestHpML = SydwSpUtils.getSuggestHpML();
        boolean suggestHpHD = SydwSpUtils.getSuggestHpHD();
        if(suggestHpML){//横屏目录建议
            SydwSpUtils.setSuggestHpMl(false);
            if(suggestHpHD){
                image_hp_suggest.setBackgroundResource(R.mipmap.image_hd_sug);
            }else{
                image_hp_suggest.setVisibility(View.GONE);
            }
        }else if(suggestHpHD){//横屏互动建议
            SydwSpUtils.setSuggestHpHD(false);
            image_hp_suggest.setVisibility(View.GONE);
        }
    }
    /**
     * Stores the index of the first courseware whose subject ID equals subjectId. When nothing
     * matches, showItenPos keeps its previous value, which starts at 0.
     */
    private void getShowItem() {
        if(offlineLists!=null){
            for (int i = 0; i <offlineLists.size() ; i++) {
                DownLoadCourseware downLoadCourseware = offlineLists.get(i);
                String course_ID = downLoadCourseware.getSubject_ID();
                if(!TextUtils.isEmpty(course_ID)){
                    if(subjectId.equals(course_ID)){
                        showItenPos=i;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the layout for the new orientation. Landscape stretches the player and shows the
     * overlays, while portrait restores the saved size and the tab pages.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The current size is read before the params are replaced, so the portrait size can be
            // restored later.
            docWidth = rl_vod_play.getWidth();
            dochHeight = rl_vod_play.getHeight();
            rl_vod_play.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            mDocView.showAdaptViewWidth();
            image_change_screen.setImageResource(R.drawable.vod_change_screen_small);
            rl_tab_info.setVisibility(View.GONE);
            viewpager_tab_info.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(title)) {
                textView_TitleBar_Info.setText(title);
            }
            showHpView();
            showHPSuggest();
            // Right margins: 23 dp in landscape and 13 dp in portrait for the speed label and the
            // catalog icon.
            changeMargin(DisplayUtil.dp2px(23),text_speed);
            changeMargin(DisplayUtil.dp2px(23),image_ml);


        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Puts back the size captured on the last switch to landscape.
            ViewGroup.LayoutParams params = rl_vod_play.getLayoutParams();
            params.width = docWidth;
            params.height = dochHeight;
            rl_vod_play.setLayoutParams(params);
            mDocView.showAdaptViewWidth();
            image_change_screen.setImageResource(R.drawable.vod_change_screen_bkg);
            rl_tab_info.setVisibility(View.VISIBLE);
            viewpager_tab_info.setVisibility(View.VISIBLE);
            textView_TitleBar_Info.setText("");
            hideHpView();
            changeMargin(DisplayUtil.dp2px(13),text_speed);
            changeMargin(DisplayUtil.dp2px(13),image_ml);
        }
    }
    /**
     * Sets the right margin to len pixels and keeps the other three margins.
     */
    private void changeMargin(int len,View view){
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int leftMargin = layoutParams.leftMargin;
        int topMargin = layoutParams.topMargin;
        int rightMargin = layoutParams.rightMargin;
        int bottomMargin = layoutParams.bottomMargin;
        // Fresh RelativeLayout params are wrap_content and carry no layout rules, so only the four
        // margins are carried over from the old params.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(leftMargin,topMargin,len,bottomMargin);
        view.setLayoutParams(layoutParams1);
    }
    /**
     * Shows the hint image if either stored hint is pending, preferring the catalog hint; with
     * neither pending, it hides the image.
     */
    private void showHPSuggest() {
        boolean suggestHpML = SydwSpUtils.getSuggestHpML();
        boolean suggestHpHD = SydwSpUtils.getSuggestHpHD();
        if(suggestHpML||suggestHpHD){
            image_hp_suggest.setVisibility(View.VISIBLE);
            if(suggestHpML){
                image_hp_suggest.setBackgroundResource(R.mipmap.image_ml_sug);
            }else{
                image_hp_suggest.setBackgroundResource(R.mipmap.image_hd_sug);
            }
        }else{
            image_hp_suggest.setVisibility(View.GONE);
        }
    }

    /**
     * Switches to landscape overlays: hpFlag 2, the catalog button visible, and the chat button
     * shown only if the bars are visible. Both panels start closed.
     */
    private void showHpView() {
        hpFlag =2;
        mlShowFlag=true;
        imageview_ml.setVisibility(View.VISIBLE);
        if(isBarVisible){
            rl_hp_hd.setVisibility(View.VISIBLE);
        }else{
            rl_hp_hd.setVisibility(View.GONE);
        }
        ll_hp_hd.setVisibility(View.GONE);
        listview_ml.setVisibility(View.GONE);
    }

    /**
     * Switches to portrait: hpFlag 1 and every landscape overlay hidden, including the hint image.
     */
    private void hideHpView() {
        hpFlag =1;
        imageview_ml.setVisibility(View.GONE);
        rl_hp_hd.setVisibility(View.GONE);
        ll_hp_hd.setVisibility(View.GONE);
        listview_ml.setVisibility(View.GONE);
        image_hp_suggest.setVisibility(View.GONE);
    }

    private void stopPlay() {
        if (mGSOLPlayer != null) {
            mGSOLPlayer.stop();
        }
    }

    /**
     * Stops and then releases the current player. Callers that switch lessons also set mGSOLPlayer
     * to null afterwards so that initPlayer builds a new one.
     */
    private void release() {
        stopPlay();
        if (mGSOLPlayer != null) {
            mGSOLPlayer.release();
        }
    }

    /**
     * Releases the player, closes and destroys the document view, and clears every queued message
     * and delayed runnable, so none runs after teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        release();
        if (mDocView != null) {
            mDocView.closeDoc();
            mDocView.destroy();
        }
        mGSVideoView = null;
        mDocView = null;
        myHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    /**
     * Saves the position under the current download_ID and releases the player before the default
     * back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        SQLiteHelper.getInstance().upDatePlayProgress(download_ID,offlineVideo_position);
        setResult(0);
        release();
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 横屏时返回键先切回竖屏
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isFullScreen = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ll_playquick2.setVisibility(View.INVISIBLE);
            // Returning true consumes the key, so in landscape the back key only rotates the
            // screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * true shows the bars and re-enables their controls, showing the chat button only when hpFlag
     * is 2. false hides and disables them and closes both speed menus and the chat button.
     */
    private void resetViews(boolean isCheck) {
        if (isCheck) {
            stopVeidoPlay.setClickable(true);
            video_ppt.setClickable(true);
            video_ll.setVisibility(View.VISIBLE);
            mPauseScreenplay.setClickable(true);
            mSeekBarPlayViedo.setClickable(true);
            ll_title.setVisibility(View.VISIBLE);
            if(hpFlag==2){
                rl_hp_hd.setVisibility(View.VISIBLE);
            }else{
                rl_hp_hd.setVisibility(View.GONE);
            }
        } else {
            stopVeidoPlay.setClickable(false);
            video_ppt.setClickable(false);
            video_ll.setVisibility(View.INVISIBLE);
            mPauseScreenplay.setClickable(false);
            mSeekBarPlayViedo.setClickable(false);
            ll_title.setVisibility(View.INVISIBLE);
            ll_playquick.setVisibility(View.INVISIBLE);
            ll_playquick2.setVisibility(View.INVISIBLE);
            rl_hp_hd.setVisibility(View.GONE);
        }
    }


    /**
     * Serves the three views inflated in initView. Each view is added to the pager when shown and
     * removed when dropped, and is never re-inflated.
     */
    private class TabViewPagerAdapter extends PagerAdapter {

        private List<View> viewpager_views;

        public TabViewPagerAdapter(List<View> viewpager_views) {
            this.viewpager_views = viewpager_views;
        }

        @Override
        public int getCount() {
            return (viewpager_views != null && viewpager_views.size() > 0) ? viewpager_views.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is enough here.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewpager_views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = viewpager_views.get(position);
            container.addView(view);
            return view;
        }
    }

    /**
     * Lesson rows on the schedule page. A tap on a row switches playback to that lesson.
     */
    private class VodScheduleAdapter extends BaseAdapter {

        private List<DownLoadCourseware> vodLists;

        public VodScheduleAdapter(List<DownLoadCourseware> vodLists) {
            this.vodLists = vodLists;
        }

        public void setVodLists(List<DownLoadCourseware> vodLists) {
            this.vodLists = vodLists;
        }

        @Override
        public int getCount() {
            return (vodLists != null && vodLists.size() > 0) ? vodLists.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return vodLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses rows through ScheduleHolder. Each row is numbered from getCourseNum, and the
         * current subject is drawn in green.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ScheduleHolder holder;
            if (convertView == null) {
                holder = new ScheduleHolder();
                convertView = View.inflate(getApplicationContext(), R.layout.item_list_sche, null);
                holder.textview_num = (TextView) convertView.findViewById(R.id.textview_num);
                holder.textview_class_time = (TextView) convertView.findViewById(R.id.textview_class_time);
                holder.imageview_line_top = (ImageView) convertView.findViewById(R.id.imageview_line_top);
                holder.imageview_line_bottom = (ImageView) convertView.findViewById(R.id.imageview_line_bottom);
                holder.image_sign = (ImageView) convertView.findViewById(R.id.image_sign);
                holder.textview_class_name = (TextView) convertView.findViewById(R.id.textview_class_name);
                convertView.setTag(holder);
            } else {
                holder = (ScheduleHolder) convertView.getTag();
            }
            final DownLoadCourseware recordDetailInfo = vodLists.get(position);
            holder.textview_class_time.setVisibility(View.GONE);
            // Connector lines: with 3 rows, row 0 hides its top line, row 2 hides its bottom line,
            // and row 1 shows both; a single row hides both.
            if (position == (vodLists.size() - 1)) {
                holder.imageview_line_bottom.setVisibility(View.INVISIBLE);
            } else {
                holder.imageview_line_bottom.setVisibility(View.VISIBLE);
            }
            if (position == 0) {
                holder.imageview_line_top.setVisibility(View.INVISIBLE);
            } else {
                holder.imageview_line_top.setVisibility(View.VISIBLE);
            }
            int lesson = recordDetailInfo.getCourseNum();
            holder.textview_num.setText("第" + lesson + "讲");
            String subject_name = recordDetailInfo.getSubject_name();
            holder.textview_class_name.setText(subject_name);
            String course_ID = recordDetailInfo.getSubject_ID();
            if(!TextUtils.isEmpty(course_ID)){
                if(subjectId.equals(course_ID)){
                    holder.image_sign.setBackgroundResource(R.drawable.video_cache_finish);
                    holder.textview_class_name.setTextColor(getResources().getColor(R.color.new_bc_green));
                    holder.textview_num.setTextColor(getResources().getColor(R.color.new_bc_green));
                }else{
                    holder.image_sign.setBackgroundResource(R.drawable.video_cache_finish);
                    holder.textview_class_name.setTextColor(getResources().getColor(R.color.supper_result_text_color));
                    holder.textview_num.setTextColor(getResources().getColor(R.color.new_tv_night_font));
                }
            }else{
                holder.image_sign.setBackgroundResource(R.drawable.video_cache_finish);
                holder.textview_class_name.setTextColor(getResources().getColor(R.color.supper_result_text_color));
                holder.textview_num.setTextColor(getResources().getColor(R.color.new_tv_night_font));
            }

            // Switches lessons; the order of steps matters, and HpMlAdapte repeats it.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves progress while download_ID still names the lesson being left.
                    SQLiteHelper.getInstance().upDatePlayProgress(download_ID,offlineVideo_position);
                    // Reloads the course so the lists reflect the progress that was just saved.
                    course=SQLiteHelper.getInstance().getCourse(courseID);
                    initSchedule(course);
                    vodScheduleAdapter.notifyDataSetChanged();
                    // The new lesson's saved position, ID and subject come from the item captured
                    // when this row was bound.
                    lastPlayDuration = recordDetailInfo.getPlay_duration();
                    download_ID = recordDetailInfo.getDownload_ID();
                    subjectId     = recordDetailInfo.getSubject_ID();
                    rl_video_pro.setVisibility(View.VISIBLE);
                    vodMsgs.clear();
                    interactiveAdapter.notifyDataSetChanged();
                    hpHdAdapter.notifyDataSetChanged();
                    // Releasing and setting the player to null lets initPlayer create a fresh one.
                    // Removing queued messages keeps callbacks from the old player from updating
                    // the new lesson's views.
                    release();
                    mGSOLPlayer=null;
                    myHandler.removeCallbacksAndMessages(null);
                    listview_interactive_content.setVisibility(View.GONE);
                    textview_interactive_sug.setVisibility(View.VISIBLE);
                    textview_interactive_sug.setText("缓存视频暂不支持观看互动内容");
                    // Starts the new path, which triggers a new MSG_ON_INIT and possibly the
                    // resume prompt, and then resets the speed label.
                    loadData(recordDetailInfo.getPlay_path());
                    initTextSpeed();
                }
            });

            return convertView;
        }
    }

    /**
     * Caches the row views of one schedule item so getView does not look them up again.
     */
    private class ScheduleHolder {

        ImageView image_sign;
        TextView textview_num;
        TextView textview_class_name;
        TextView textview_class_time;
        ImageView imageview_line_top;
        ImageView imageview_line_bottom;
    }

    /**
     * Rows of the chat list on the interactive page, read from the shared vodMsgs.
     */
    private class InteractiveAdapter extends BaseAdapter {

        private List<ChatMsg> chatMsgs;

        public void setChatMsgs(List<ChatMsg> chatMsgs) {
            this.chatMsgs = chatMsgs;
        }

        @Override
        public int getCount() {
            return (chatMsgs != null && chatMsgs.size() > 0) ? chatMsgs.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return chatMsgs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            InteractiveHolder mHolder;
            if (convertView == null) {
                mHolder = new InteractiveHolder();
                LayoutInflater laytout = getLayoutInflater();
                convertView = laytout.from(getApplicationContext()).inflate(R.layout.item_interactive_content, null);
                mHolder.chatnametext = (TextView) convertView.findViewById(R.id.chatnametext);
                mHolder.chattimetext = (TextView) convertView.findViewById(R.id.chattimetext);
                mHolder.chatcontexttextview = (TextView) convertView.findViewById(R.id.chatcontexttextview);
                convertView.setTag(mHolder);
            } else {
                mHolder = (InteractiveHolder) convertView.getTag();
            }
            ChatMsg chatMsg = chatMsgs.get(position);
            String sender = chatMsg.getSender();

            if (!TextUtils.isEmpty(sender)) {
                mHolder.chatnametext.setText(sender);
            } else {
                mHolder.chatnametext.setText("未知");
            }
            // The timestamp is divided by 1000 and shown with the same hh:mm:ss arithmetic as the
            // duration labels.
            long timeStamp = chatMsg.getTimeStamp() / 1000;
            String time = getTime(timeStamp);
            if (!TextUtils.isEmpty(time)) {
                mHolder.chattimetext.setText(time);
            } else {
                mHolder.chattimetext.setText("未知");
            }
            String richText = chatMsg.getContent();
            if (!TextUtils.isEmpty(richText)) {
                // The text goes through SmileUtils and is set as a Spannable.
                Spannable span = SmileUtils.getSmiledText(getApplicationContext(), richText);
                mHolder.chatcontexttextview.setText(span, TextView.BufferType.SPANNABLE);
            } else {
                mHolder.chatcontexttextview.setText("");
            }
            return convertView;
        }
    }

    private class InteractiveHolder {

        TextView chatnametext;
        TextView chattimetext;
        TextView chatcontexttextview;
    }

    /**
     * Same rows as InteractiveAdapter, but for the landscape chat panel and inflated with the
     * item_hp_hd layout.
     */
    private class HpHdAdapter extends BaseAdapter {
        private List<ChatMsg> chatMsgs;

        public void setChatMsgs(List<ChatMsg> chatMsgs) {
            this.chatMsgs = chatMsgs;
        }

        @Override
        public int getCount() {
            return (chatMsgs != null && chatMsgs.size() > 0) ? chatMsgs.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return chatMsgs.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            HpHdHolder mHolder;
            if (view == null) {
                mHolder = new HpHdHolder();
                view = LayoutInflater.from(OfflinePlayActivity.this).inflate(R.layout.item_hp_hd, null);
                mHolder.text_name = (TextView) view.findViewById(R.id.text_name);
                mHolder.text_time = (TextView) view.findViewById(R.id.text_time);
                mHolder.text_con = (TextView) view.findViewById(R.id.text_con);
                view.setTag(mHolder);
            } else {
                mHolder = (HpHdHolder) view.getTag();
            }
            ChatMsg chatMsg = chatMsgs.get(i);
            String sender = chatMsg.getSender();

            if (!TextUtils.isEmpty(sender)) {
                mHolder.text_name.setText(sender);
            } else {
                mHolder.text_name.setText("未知");
            }
            long timeStamp = chatMsg.getTimeStamp() / 1000;
            String time = getTime(timeStamp);
            if (!TextUtils.isEmpty(time)) {
                mHolder.text_time.setText(time);
            } else {
                mHolder.text_time.setText("未知");
            }
            String richText = chatMsg.getContent();
            if (!TextUtils.isEmpty(richText)) {
                Spannable span = SmileUtils.getSmiledText(getApplicationContext(), richText);
                mHolder.text_con.setText(span, TextView.BufferType.SPANNABLE);
            } else {
                mHolder.text_con.setText("");
            }
            return view;
        }
    }

    private class HpHdHolder {

        TextView text_name;
        TextView text_time;
        TextView text_con;
    }

    /**
     * Rows of the landscape catalog overlay: the current lesson is green and the others white. A
     * tap switches lessons with the same steps as the schedule list.
     */
    private class HpMlAdapte extends BaseAdapter {
        private List<DownLoadCourseware> downLoadCourseList;
        public void setVodLists(List<DownLoadCourseware> downLoadCourseList) {
            this.downLoadCourseList = downLoadCourseList;
        }

        @Override
        public int getCount() {
            return (downLoadCourseList != null && downLoadCourseList.size() > 0) ? downLoadCourseList.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return downLoadCourseList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            HpMlHolder mlHolder;
            if (view == null) {
                mlHolder = new HpMlHolder();
                view = LayoutInflater.from(OfflinePlayActivity.this).inflate(R.layout.item_hp_ml, null);
                mlHolder.text_item = (TextView) view.findViewById(R.id.text_item);
                view.setTag(mlHolder);
            } else {
                mlHolder = (HpMlHolder) view.getTag();
            }
            final DownLoadCourseware downLoadCourse = downLoadCourseList.get(position);
            String subject_name = downLoadCourse.getSubject_name();
            mlHolder.text_item.setText(subject_name);
            String course_ID = downLoadCourse.getSubject_ID();
            if(!TextUtils.isEmpty(course_ID)){
                if(subjectId.equals(course_ID)){
                    mlHolder.text_item.setTextColor(getResources().getColor(R.color.green001));
                }else{
                    mlHolder.text_item.setTextColor(getResources().getColor(R.color.white));
                }
            }else{
                mlHolder.text_item.setTextColor(getResources().getColor(R.color.white));
            }
            // Matches the schedule list's switch sequence. It also refreshes this list so the
            // highlight moves, and closes the catalog overlay.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SQLiteHelper.getInstance().upDatePlayProgress(download_ID,offlineVideo_position);
                    course=SQLiteHelper.getInstance().getCourse(courseID);
                    initSchedule(course);
                    vodScheduleAdapter.notifyDataSetChanged();
                    lastPlayDuration = downLoadCourse.getPlay_duration();
                    download_ID = downLoadCourse.getDownload_ID();
                    subjectId     = downLoadCourse.getSubject_ID();
                    rl_video_pro.setVisibility(View.VISIBLE);
                    vodMsgs.clear();
                    interactiveAdapter.notifyDataSetChanged();
                    hpHdAdapter.notifyDataSetChanged();
                    hpMlAdapte.notifyDataSetChanged();
                    release();
                    mGSOLPlayer=null;
                    myHandler.removeCallbacksAndMessages(null);
                    // Resets the overlay to its closed state and brings back the chat button.
                    mlShowFlag=true;
                    listview_ml.setVisibility(View.GONE);
                    rl_hp_hd.setVisibility(View.VISIBLE);
                    listview_interactive_content.setVisibility(View.GONE);
                    textview_interactive_sug.setVisibility(View.VISIBLE);
                    textview_interactive_sug.setText("缓存视频暂不支持观看互动内容");
                    loadData(downLoadCourse.getPlay_path());
                    initTextSpeed();
                }
            });
            return view;
        }
    }

    private class HpMlHolder {
        TextView text_item;
    }

    /**
     * what codes that the player callbacks and Touch post to myHandler. Touch uses the literal
     * 1111, which is not listed here.
     */
    interface MSG {
        int MSG_ON_INIT = 1;
        int MSG_ON_STOP = 2;
        /**
         * Shares its handling with MSG_ON_SEEK by falling through in the switch.
         */
        int MSG_ON_POSITION = 3;
        int MSG_ON_VIDEOSIZE = 4;
        int MSG_ON_PAGE = 5;
        int MSG_ON_SEEK = 6;
        int MSG_ON_AUDIOLEVEL = 7;
        int MSG_ON_ERROR = 8;
        int MSG_ON_PAUSE = 9;
        int MSG_ON_RESUME = 10;
        int MAG_ON_CHAT = 11;
        /**
         * Overlay time updates sent from onProgressChanged.
         */
        int MSG_ON_KUAIJIN = 16;
    }

    /**
     * Horizontal drag on the video area to seek. Playback is paused while a finger is down and
     * resumed on release if it was playing, and a drag that counts as a move seeks on release.
     */
    private class Touch implements View.OnTouchListener {
        private int lastX;
        private boolean wasPlaying;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Records whether the video was playing before this touch, so only playback
                    // this touch paused is resumed.
                    wasPlaying = VIEDOPAUSEPALY == 0;
                    if(mGSOLPlayer!=null) {
                        mGSOLPlayer.pause();
                    }
                    lastX = (int) event.getRawX();
                    break;
                case MotionEvent.ACTION_UP:
                    if(mGSOLPlayer!=null && wasPlaying) {
                        mGSOLPlayer.resume();
                    }
                    // Only a release after a move of more than 10 px seeks, through message 1111,
                    // and hides the overlay.
                    if (isMove) {
                        myHandler.sendEmptyMessage(1111);
                        rl_kuaijin.setVisibility(View.GONE);
                        isMove = false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The change in raw x since the last move event. A change of more than 10 px
                    // either way sets isMove and shows the matching icon.
                    int dx = (int) (event.getRawX() - lastX);
                    if (dx > 10) {
                        rl_kuaijin.setVisibility(View.VISIBLE);
                        kuaijinImg.setBackground(ContextCompat.getDrawable(OfflinePlayActivity.this, R.drawable.kuaijin2));
                        isMove = true;
                    } else if (dx < -10) {
                        rl_kuaijin.setVisibility(View.VISIBLE);
                        kuaijinImg.setBackground(ContextCompat.getDrawable(OfflinePlayActivity.this, R.drawable.houtui2));
                        isMove = true;
                    }
                    // Each pixel moves one second. For example, a 25 px move from 60000 ms gives
                    // 85000 ms, which is clamped to 0..totalTime. Moves of 10 px or less still
                    // shift currentTime but do not set isMove.
                    currentTime = currentTime + dx * 1000;
                    if (currentTime < 0) {
                        currentTime = 0;
                    }
                    if (currentTime > totalTime) {
                        currentTime = totalTime;
                    }
                    newtime.setText(getTime(currentTime / 1000));
                    Log.i(TAG, "onTouch: "+currentTime);
                    // Resetting lastX makes each move event add only its own increment.
                    lastX = (int) event.getRawX();
                    break;
            }
            // Returning false lets the view's own handling continue, so taps still reach onClick.
            return false;
        }
    }

    /**
     * Set by Touch when a move exceeds 10 px and cleared once the seek is sent on release.
     */
    private boolean isMove = false;//是否是滑动状态
}
