/*
 * Runs a course screen that plays recorded lessons (video plus slide documents) above three tabs:
 * course introduction, lesson schedule and chat replay. onInitView reads the intent extras, builds
 * the views and requests the course; dealWithData turns the reply into lesson lists on a worker
 * thread and posts MSG_BUY_INFO to myHandler, which fills the tabs and calls initRecord, whose
 * VodSite answer arrives in onVodObject and is handed to initPlayer to start a VODPlayer. Player
 * and VodSite callbacks are re-posted as messages to myHandler, so the seek bar, time labels and
 * chat lists change only in its handleMessage. The shared fields vod_play_show,
 * show_subject_list_flag, offline_play_path and vodNetClassId hold which lesson is chosen, whether
 * it should start by itself, whether it has a local file and under which key its position is
 * saved. In landscape, catalog and chat overlays appear, tracked by hpFlag and mlShowFlag.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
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

import com.gensee.common.ServiceType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.media.PlaySpeed;
import com.gensee.media.VODPlayer;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.gensee.vod.VodSite;
import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.lessonvideo.DownLoadListActivity;
import com.melnono.zhuantiku.sydw.event.VideoCloseEvent;
import cn.solnevik.bean.BuyDetailInfo;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.RecordDetailInfo;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.VideoBean;
import com.melnono.zhuantiku.sydw.network.ServiceProvider;
import com.solnevik.netschoolcommonlib.utils.DateUtils;
import com.melnono.zhuantiku.sydw.utils.RxUtils;
import com.melnono.zhuantiku.sydw.utils.SmileUtils;
import com.melnono.zhuantiku.sydw.utils.SydwSpUtils;
import com.solnevik.netschoolcommonlib.network.BaseResponseModel;
import com.solnevik.netschoolcommonlib.network.NetResponse;
import com.solnevik.netschoolcommonlib.ui.BaseActivity;
import com.solnevik.netschoolcommonlib.utils.DisplayUtil;
import com.solnevik.netschoolcommonlib.utils.ImageLoadUtils;
import com.solnevik.netschoolcommonlib.utils.SpUtils;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.subscriptions.CompositeSubscription;

public class VodPlayActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener,
        VODPlayer.OnVodPlayListener, VodSite.OnVodListener {

    private static final String DURATION = "DURATION";
    private static final int DURITME = 2000;
    private static final String TAG = "VideoRecordActivity";
    /**
     * rid and classId come from the intent extras "rid" and "NetClassId"; classId picks the course
     * for the network request and for the local courseware query, and both are passed on when a
     * live lesson opens LiveVideoActivity.
     */
    private String rid, classId;
    /**
     * Set true when a seek bar drag starts. While it is true, MSG_ON_POSITION updates are dropped
     * so the player's periodic position does not drag the thumb away from the finger; the next
     * MSG_ON_SEEK sets it back to false.
     */
    private boolean isTouch = false;//是否拖动进度条
    private TextView mNowTimeTextview;
    private TextView mAllTimeTextView;

    /**
     * 0 means playing (pause icon shown) and 1 means paused; it is changed by the pause button and
     * by the player's pause and resume callbacks, and onResume resumes the player only when it is
     * 1.
     */
    private int VIEDOPAUSEPALY = 0;
    private GSVideoView mGSVideoView;
    /**
     * Set to "PPT" whenever the document view is made visible and to the other value when the
     * video view is; the video_ppt button reads it to decide which view to show next.
     */
    private String flag = "PPT";
    /**
     * Whether the control bars are shown; each tap on the video area flips it and passes the new
     * value to resetViews.
     */
    private boolean isBarVisible = true;

    /**
     * Follows the orientation this activity last requested; image_change_screen toggles it, and
     * the stop button and the back key in landscape set it back to false.
     */
    private boolean isFullScreen = false;

    private ListView listview_interactive_content;
    private InteractiveAdapter interactiveAdapter;
    /**
     * One list shared by InteractiveAdapter and HpHdAdapter, which both hold this same object;
     * MAG_ON_CHAT appends to it and choosing another lesson clears it, so both chat views always
     * show the same messages.
     */
    private List<ChatMsg> vodMsgs = new ArrayList<>();

    private ListView listview_schedule_content;
    private ImageView imageview_tab_line;
    private ViewPager viewpager_tab_info;
    private TabViewPagerAdapter tabViewPagerAdapter;
    /**
     * Holds the introduction, schedule and chat pages in that order; the order is the page index
     * used by setCurrentItem and setTabColor, and its size divides the screen width in
     * setTabLineWidth.
     */
    private List<View> viewpager_views;
    private TextView textview_subject, textview_theme, textview_lecturer, textview_class, textview_methods;
    private TextView textview_introduce, textview_schedule, textview_interactive;
    private WebView textview_course_content;
    private LinearLayout ll_tab_content;
    /**
     * Width in pixels of one tab slot, screen width divided by the page count; the tab indicator
     * is moved by multiples of it.
     */
    private int tabLineWidth;

    private RelativeLayout rl_vod_play;

    private ImageView stopVeidoPlay;
    private SeekBar mSeekBarPlayViedo;
    private ImageView video_ppt;
    private ImageButton mPauseScreenplay;
    private LinearLayout video_ll;
    private RelativeLayout rl_video_pro;
    private TextView textView_TitleBar_Info;
    private RelativeLayout rl_speed;//倍速
    private RelativeLayout rl_note;//笔记
    private ImageView image_download;//缓存
    private ImageView image_ml;//目录
    private ImageView image_hp_suggest;
    private TextView text_speed;
    private ImageView image_note;

    private ImageButton image_change_screen;
    /**
     * Size of the player container saved just before it is stretched to full screen in landscape,
     * so that portrait can put it back.
     */
    private int docWidth, dochHeight;//文档的控件适配

    private TextView record_progress;
    /**
     * Course details from MSG_BUY_INFO; the download button reads its id, title, type, teacher and
     * image when building a download request.
     */
    private BuyDetailInfo buyDetailInfo;
    /**
     * All lessons, live ones first and recorded ones after them, as built in dealWithData;
     * vod_play_show indexes into it.
     */
    private List<RecordDetailInfo> lists;
    /**
     * Number of live lessons as a decimal string, which is also the index of the first recorded
     * lesson in lists.
     */
    private String liveVideoNum;
    /**
     * Only the recorded lessons; the download button builds one courseware entry per item.
     */
    private List<RecordDetailInfo> buyVodLists;

    private View schedule_list_footer_view;
    private ImageView image_vod_detail;
    private RelativeLayout rl_start_play_vod;
    /**
     * The rows shown by both the schedule adapter and the landscape catalog adapter; initSchedule
     * refills this same object rather than replacing it, so both adapters keep pointing at it.
     */
    private List<RecordDetailInfo> vodLists = new ArrayList<>();
    private VodScheduleAdapter vodScheduleAdapter;
    private RelativeLayout rl_progress;
    private VodSite vodSite;
    /**
     * Index in lists of the chosen lesson. It starts from the intent extra or from the live lesson
     * count, is changed by list taps, and decides which row is highlighted and which lesson
     * initVideoInfo loads.
     */
    private int vod_play_show = 0;

    private RelativeLayout imageview_download;//下载按钮
    /**
     * One toast reused by showCenterToast, so a new message replaces the old text instead of
     * queueing another toast.
     */
    private Toast mtoast = null;

    private HpMlAdapte hpMlAdapte;

    private RelativeLayout rl_hp_hd;//弹幕状态图标
    private RelativeLayout imageview_ml;
    private ListView listview_ml;

    private ListView listview_hd;
    private LinearLayout ll_hd_other;
    private TextView text_hd_close, text_hd_send;
    private LinearLayout ll_hp_hd;
    private HpHdAdapter hpHdAdapter;
    private View view_hd;

    /**
     * Play identifier delivered by VodSite through onVodObject; it is kept so that the start
     * button can begin playback later.
     */
    private String vod_video_play_path;
    private RelativeLayout rl_kuaijin;
    private TextView newtime;
    private TextView totaltime;
    private ImageView kuaijinImg;
    /**
     * Raw X of the previous touch event during a swipe on the video area; each move measures its
     * distance from here.
     */
    private int lastX;
    /**
     * text1 to text5 set speeds in the ll_playquick panel and text6 to text10 the same speeds in
     * ll_playquick2, each hiding its panel after the choice.
     */
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;

    private TextView text6;
    private TextView text5;
    private TextView text7;
    private TextView text8;
    private TextView text9;
    private TextView text10;


    private LinearLayout ll_playquick;
    private LinearLayout ll_playquick2;
    /**
     * Turned false by the pause button or a headset unplug and true by the pause button's resume;
     * onResume keeps the player paused while it is false.
     */
    private boolean VideoPlay = true;
    private FrameLayout mOffline_fl_video;
    private boolean playXian = false;
    /**
     * Playback position in milliseconds, updated by MSG_ON_SEEK and MSG_ON_POSITION and moved by
     * the swipe gesture; message 1111 seeks to it.
     */
    private int currentTime = 0;
    /**
     * Lesson duration in milliseconds from MSG_ON_INIT; the swipe gesture clamps currentTime to
     * it.
     */
    private int totalTime = 0;
    /**
     * Keeps the screen on while this screen is in the foreground; it is not reference counted, so
     * one release in onPause undoes any number of earlier acquire calls.
     */
    private PowerManager.WakeLock m_wakeLock;
    private CompositeSubscription mCompositeSubscription;

    //离线播放路径
    private String offline_play_path;
    private View line;
    /**
     * temp and pos both hold the last seek bar progress seen by onProgressChanged, in
     * milliseconds.
     */
    private int temp;
    private int pos;
    /**
     * Download records for this course from SQLiteHelper; an entry with status 2 whose subject id
     * equals a lesson's NetClassId marks that lesson as playable from its local path.
     */
    private List<DownLoadCourseware> coursewares;
    /**
     * Intent extra "vod_play_show"; when present it is parsed as the starting lesson index,
     * otherwise the first recorded lesson is used.
     */
    private String show_sel;
    private String userid;
    private VODPlayer mGSOLPlayer;
    private GSDocViewGx mDocView;
    private boolean hasVideo;
    private String username;
    private String title;
    /**
     * NetClassId of the lesson playing; it is the key under which onPosition stores the position
     * and MSG_ON_INIT reads it back.
     */
    private String vodNetClassId;

    /**
     * Becomes true once a swipe moves more than 10 pixels in one step; only then does lifting the
     * finger send the seek message.
     */
    private boolean isMove = false;
    /**
     * Seek target taken from the seek bar when a drag ends.
     */
    private int lastposition;
    /**
     * Pauses playback when a headset is unplugged; registered in onInitView and unregistered in
     * onDestroy.
     */
    HeadsetPlugReceiver headsetPlugReceiver;//监听耳机的插拔状态
    /**
     * Created with no looper, so it runs on the looper of the thread that constructs the activity,
     * the main thread. Every player callback, the VodSite result and the parsed course data pass
     * through here, which keeps all view changes on that thread.
     */
    protected Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            // The cases are the MSG codes below plus 1111, the swipe seek; codes with no case only
            // reach the superclass call at the end.
            switch (msg.what) {

                // The player is paused first so the saved-position check below decides where
                // playback starts.
                case MSG.MSG_ON_INIT:
                    if (mGSOLPlayer != null) {
                        mGSOLPlayer.pause();
                    }
                    // Duration in milliseconds; it becomes the seek bar maximum, so progress and
                    // seek positions share one unit. For example 5,400,000 ms gives a maximum of
                    // 5400000 and the labels show 01:30:00.
                    int totalTime = msg.getData().getInt("DURATION");
                    hasVideo = msg.getData().getBoolean("hasVideo");

                    mSeekBarPlayViedo.setMax(totalTime);
                    VodPlayActivity.this.totalTime = totalTime;

                    // The local copy is turned into seconds for the labels only; the field
                    // assigned above keeps milliseconds.
                    totalTime = totalTime / 1000;
                    mAllTimeTextView.setText(getTime(totalTime));
                    totaltime.setText("/" + getTime(totalTime));
                    mPauseScreenplay.setImageResource(R.drawable.vod_video_pause);

                    rl_speed.setVisibility(View.VISIBLE);
                    record_progress.setVisibility(View.GONE);
                    textView_TitleBar_Info.setText("");

                    //根据记录的播放时间来
                    SharedPreferences sp = getSharedPreferences(username, Context.MODE_PRIVATE);
                    // The position is read from a preferences file named after the user, under the
                    // lesson's NetClassId. 0, which also means nothing was saved, starts from the
                    // beginning; any positive value asks the user first.
                    final int lastposition = sp.getInt(vodNetClassId, 0);
                    if (lastposition == 0) {
                        mGSOLPlayer.seekTo(0);
                        mPauseScreenplay.setImageResource(R.drawable.vod_video_pause);
                    } else if (lastposition > 0) {
                        Activity activity = VodPlayActivity.this;
                        // The dialog is shown only while the activity is alive; isDestroyed exists
                        // from API 17 on, so older versions check isFinishing only.
                        if (activity != null && !activity.isFinishing()
                                && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !activity.isDestroyed()
                                || Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN)) {
                            // Neither button resumes the player; each one only seeks, to 0 or to
                            // the saved milliseconds, and resets the button icon.
                            new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
                                    .setMessage("是否继续上次观看")
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            mGSOLPlayer.seekTo(0);
                                            mPauseScreenplay.setImageResource(R.drawable.vod_video_pause);

                                        }
                                    }).setPositiveButton("继续", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mGSOLPlayer.seekTo(lastposition);
                                    mPauseScreenplay.setImageResource(R.drawable.vod_video_pause);
                                }
                            }).show();
                        }
                    }
                    break;
                // Playback reached its end; a modal notice thanks the user for watching.
                case MSG.MSG_ON_STOP:
                    showMsg("视频播放已经结束，谢谢观看~");
                    break;
                // No break when the user is not dragging: the case falls through into MSG_ON_SEEK
                // and updates the progress the same way.
                case MSG.MSG_ON_POSITION:
                    if (isTouch == true) {
                        return;
                    }
                    //不在拖动时与MSG_ON_SEEK一样更新进度
                case MSG.MSG_ON_SEEK:
                    // A seek has landed, so the drag guard is cleared and the loading overlay is
                    // hidden.
                    isTouch = false;
                    rl_video_pro.setVisibility(View.GONE);
                    int pos;
                    //做记录 pos
                    pos = (int) msg.obj;
                    // The position comes in milliseconds: 65000 sets the progress to 65000 and,
                    // after dividing by 1000, shows 00:01:05. Keeping currentTime in step lets a
                    // later swipe start from here.
                    currentTime = pos;
                    mSeekBarPlayViedo.setProgress(pos);

                    pos = pos / 1000;
                    mNowTimeTextview.setText(getTime(pos));
                    break;
                case MSG.MSG_ON_PAGE:

                    break;
                case MSG.MSG_ON_VIDEOSIZE:

                    break;

                case MSG.MSG_ON_AUDIOLEVEL:

                    break;

                case MSG.MSG_ON_ERROR:
                    // Each known error code shows its own short toast (play, resume, stop,
                    // progress change); any other code is ignored.
                    int errCode = (int) msg.obj;
                    switch (errCode) {
                        case 1:

                            Toast.makeText(getApplicationContext(), "播放失败", Toast.LENGTH_SHORT).show();
                            break;
                        case 3:

                            Toast.makeText(getApplicationContext(), "恢复失败", Toast.LENGTH_SHORT).show();
                            break;
                        case 4:

                            Toast.makeText(getApplicationContext(), "停止失败", Toast.LENGTH_SHORT).show();
                            break;
                        case 5:

                            Toast.makeText(getApplicationContext(), "进度变化失败", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }

                    break;

                // The player reports a pause; the state flag and the icon follow it, so a pause
                // not caused by the button still updates the button.
                case MSG.MSG_ON_PAUSE://暂停
                    VIEDOPAUSEPALY = 1;
                    mPauseScreenplay.setImageResource(R.drawable.vod_video_start);
                    break;
                case MSG.MSG_ON_RESUME:
                    VIEDOPAUSEPALY = 0;
                    mPauseScreenplay.setImageResource(R.drawable.vod_video_pause);
                    break;
                // The worker thread's bundle carries the course details, all lessons, the recorded
                // lessons and the live lesson count; these fields must be set before the init
                // calls below read them.
                case MSG.MSG_BUY_INFO:
                    Bundle data = (Bundle) msg.obj;
                    buyDetailInfo = (BuyDetailInfo) data.getSerializable("buyDetailInfo");
                    lists = (List<RecordDetailInfo>) data.getSerializable("lists");
                    buyVodLists = (List<RecordDetailInfo>) data.getSerializable("vodLists");
                    liveVideoNum = data.getString("liveCourseArray");
                    // Every download record is compared with every lesson. A lesson whose
                    // NetClassId equals a record's subject id and whose record has status 2 gets
                    // the record's play path and the offline flag.
                    if (coursewares != null && coursewares.size() > 0) {
                        for (int i = 0; i < coursewares.size(); i++) {
                            if (lists != null && lists.size() > 0) {
                                for (int j = 0; j < lists.size(); j++) {
                                    String subject_ID = coursewares.get(i).getSubject_ID();
                                    String netClassId = lists.get(j).getNetClassId();
                                    if (subject_ID.equals(netClassId) && coursewares.get(i).getDown_status() == 2) {
                                        lists.get(j).setOfflineflag(true);
                                        lists.get(j).setOffline_play_path(coursewares.get(i).getPlay_path());
                                    }
                                }
                            }
                        }
                    }
                    // The intent's index wins; otherwise the live lesson count is used, which is
                    // the index of the first recorded lesson because live lessons come first. With
                    // 3 live and 5 recorded lessons the start index is 3. Both values must be
                    // decimal strings for Integer.valueOf.
                    if (TextUtils.isEmpty(show_sel)) {
                        vod_play_show = Integer.valueOf(liveVideoNum);
                    } else {
                        vod_play_show = Integer.valueOf(show_sel);
                    }
                    // initVideoInfo reads vod_play_show and starts the VodSite lookup for that
                    // lesson, then the introduction and both lesson lists are filled.
                    initVideoInfo(lists, buyDetailInfo);
                    initIntroduceInfo(buyDetailInfo);
                    initSchedule(lists);
                    // The download button stays disabled until now because its handler reads
                    // buyDetailInfo and buyVodLists.
                    imageview_download.setEnabled(true);
                    break;

                // Only a false value does anything: it hides the spinner and shows a failure
                // toast.
                case MSG.MSG_BUY_INFO_FINISH:
                    boolean finish = (boolean) msg.obj;
                    if (!finish) {
                        rl_progress.setVisibility(View.GONE);
                        showCenterToast("获取数据失败");
                    }
                    break;
                case MSG.MSG_ON_VOD_OBJECT:
                    // Playback starts here only if a lesson was already chosen; otherwise the path
                    // waits for the start button.
                    vod_video_play_path = (String) msg.obj;
                    // The player only starts on its own once a lesson has been chosen, either
                    // through the intent flag or a list tap. Otherwise the path is kept until the
                    // start button in onClick uses it. A chosen lesson that was downloaded plays
                    // from its local file.
                    if (show_subject_list_flag) {
                        rl_video_pro.setVisibility(View.VISIBLE);
                        rl_start_play_vod.setVisibility(View.GONE);
                        image_vod_detail.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(offline_play_path)) {
                            initPlayer(offline_play_path);
                        } else {
                            initPlayer(vod_video_play_path);
                        }
                    }
                    break;
                // Messages arrive in batches and are appended; both chat adapters hold vodMsgs, so
                // one refresh of each shows the same content in portrait and landscape.
                case MSG.MAG_ON_CHAT:
                    List<ChatMsg> chatMsgs = (List<ChatMsg>) msg.obj;
                    if (chatMsgs != null) {
                        vodMsgs.addAll(chatMsgs);
                    }
                    interactiveAdapter.setChatMsgs(vodMsgs);
                    interactiveAdapter.notifyDataSetChanged();

                    hpHdAdapter.setChatMsgs(vodMsgs);
                    hpHdAdapter.notifyDataSetChanged();
                    break;
                // Sent by onProgressChanged; it updates the overlay's time label in seconds and
                // re-applies the progress, but does not move the player.
                case MSG.MSG_ON_KUAIJIN:
                    int position = (int) msg.obj;
                    mSeekBarPlayViedo.setProgress(position);
                    newtime.setText(getTime(position / 1000));
                    break;
                // Sent when a swipe ends; the player jumps to the position the swipe chose and
                // resumes.
                case 1111://手势滑动结束后跳转到滑动到的位置
                    if (mGSOLPlayer != null) {
                        mGSOLPlayer.seekTo(currentTime);
                        mGSOLPlayer.resume();
                    }
                    break;
            }
            // Called after every case except the position update skipped during a drag, which
            // returns early.
            super.handleMessage(msg);
        }

        ;
    };
    /**
     * True once a lesson has been chosen, through the intent flag, a list tap or the start button.
     * MSG_ON_VOD_OBJECT starts playback only when it is set, and the schedule adapter highlights
     * the current row only when it is set.
     */
    private boolean show_subject_list_flag = false;

    //播放倍速的集合
    private List<PlaySpeed> playSpeedLists = new ArrayList<>();

    /**
     * 播放速度说明数组
     */
    private static String[] speedStr = new String[]{
            "1.0x", "1.25x", "1.5x", "2.0x"
    };
    /**
     * Counts speed changes; changeSpeed takes it modulo the number of speeds, and initTextSpeed
     * resets it to 0.
     */
    private int speedInt = 0;//播放的倍速

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //隐藏App自身的标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title bar is removed before super.onCreate, since a window feature must be requested
        // before any content view is set.
        super.onCreate(savedInstanceState);
        // Registered so that a VideoCloseEvent sent from elsewhere can close this screen;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * 收关闭视频播放的消息
     *
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeVideoEventBus(VideoCloseEvent message) {
        // Only an event whose tag is exactly "close" finishes the activity; a null event or an
        // empty tag is ignored.
        if (message == null) {
            return;
        }
        String tag = message.tag;
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if ("close".equals(tag)) {
            finish();
        }
    }

    @Override
    protected int onSetRootViewId() {
        return R.layout.activity_vod_play;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        //保持屏幕常亮
        PowerManager mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The lock keeps the screen bright during playback; onPause releases it and onResume takes
        // it again.
        m_wakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "cn");
        m_wakeLock.setReferenceCounted(false);
        m_wakeLock.acquire();
        rid = getIntent().getStringExtra("rid");
        classId = getIntent().getStringExtra("NetClassId");
        show_sel = getIntent().getStringExtra("vod_play_show");
        // A true flag means the caller already chose a lesson, so it plays as soon as its path is
        // known instead of waiting for the start button.
        show_subject_list_flag = getIntent().getBooleanExtra("show_subject_list_flag", false);
        //注册耳机插拔的广播接收器
        registerHeadsetPlugReceiver();
        username = SpUtils.getUname();
        userid = SpUtils.getUid() + "";
        // Views are built before the request is sent because its callbacks and the handler use
        // them; listeners are attached last, once every view exists.
        initView();//视图层
        loadData();//数据层
        setListener();//事件层
    }

    @Override
    public boolean setSupportFragment() {
        // This screen hosts no fragments, so the base activity's fragment hooks return neutral
        // values and do nothing.
        return false;
    }

    @Override
    protected int getFragmentContainerId(int currentFragmentId) {
        return 0;
    }

    @Override
    public Serializable getDataFromActivity(String strFlag) {
        return null;
    }

    @Override
    public void updateDataFromFragment(String tempFlag, Object backValue) {

    }

    @Override
    public void onFragmentClickEvent(int clickFlag, Bundle backVaule) {

    }

    /**
     * Listens for the headset plug broadcast so that unplugging pauses the lesson.
     */
    private void registerHeadsetPlugReceiver() {
        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetPlugReceiver, intentFilter);
    }

    /**
     * 获取课程表的数据
     */
    private void loadData() {
        // Starts the only network request this screen makes; the reply comes back through
        // dealWithData and then MSG_BUY_INFO.
        loadByNewUrl();
        Log.i("classId", "Vod--" + classId);
    }

    /**
     * 获取课程表数据
     */
    private void loadByNewUrl() {

        // The request uses the inherited compositeSubscription. On success the body is cast to
        // VideoBean; on failure the spinner is hidden and a toast shown.
        ServiceProvider.getCourseInfo(compositeSubscription, classId, new NetResponse() {
            @Override
            public void onSuccess(BaseResponseModel model) {
                //处理服务器返回的数据
                dealWithData((VideoBean) model.data);
            }

            @Override
            public void onError(int e) {
                rl_progress.setVisibility(View.GONE);
                ToastUtils.showShort("获取数据失败");
            }
        });
    }

    /**
     * 处理Service层返回的数据
     *
     * @param videoBean
     */
    private void dealWithData(final VideoBean videoBean) {
        // The reply is turned into lesson objects on a plain worker thread, and the result goes
        // back to the main thread through myHandler, since views can't be touched here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // These local lists shadow the activity fields of the same names; they reach the
                // fields only through the bundle.
                List<RecordDetailInfo> lists = new ArrayList<>();
                List<RecordDetailInfo> vodLists = new ArrayList<>();
                RecordDetailInfo liveCourseInfo;
                RecordDetailInfo recordDetailInfo;
                int liveListlen = 0;
                //1.先处理直播课程
                List<VideoBean.LiveCourse> liveCourse = videoBean.LiveCourse;
                // Live lessons are added first and their count is kept, so the count later equals
                // the index of the first recorded lesson. Their last constructor argument, 0, is
                // the style that lesson taps treat as live.
                if (liveCourse != null) {
                    liveListlen = liveCourse.size();
                    for (VideoBean.LiveCourse bean : liveCourse) {
                        String beginTime = bean.BeginTime;
                        String endTime = bean.EndTime;
                        String joinCode = bean.JoinCode;
                        String JoinPassword = bean.JoinPassword;
                        String netClassId = bean.NetClassId;
                        int status = bean.Status;
                        String title = bean.Title;
                        String domainName = bean.domainName;
                        int id = bean.id;
                        String roomNo = bean.roomNo;
                        String webUrl = bean.webUrl;
                        // The integer status becomes a string; the lesson tap handlers compare it
                        // with "1" and "-1".
                        liveCourseInfo = new RecordDetailInfo(beginTime, endTime, joinCode, JoinPassword, netClassId, status + "", title, domainName, id + "", roomNo, webUrl, 0);
                        lists.add(liveCourseInfo);
                    }
                }
                //2.添加回播信息
                List<VideoBean.LiveCourse> recordCourse = videoBean.RecordCourse;
                // Recorded lessons get style 1 and go into both lists: lists for display and
                // vodLists for the download request.
                if (recordCourse != null) {
                    for (VideoBean.LiveCourse bean2 : recordCourse) {
                        String domainName = bean2.domainName;
                        String netClassId = bean2.NetClassId;
                        String title = bean2.Title;
                        String joinPassword = bean2.joinPassword;
                        String timeLength = bean2.timeLength;
                        String webUrl = bean2.webUrl;
                        String joinCode = bean2.JoinCode;
                        recordDetailInfo = new RecordDetailInfo(netClassId, title, joinPassword, timeLength, domainName, webUrl, joinCode, 1);
                        lists.add(recordDetailInfo);
                        vodLists.add(recordDetailInfo);
                    }
                }
                //3.添加课程详情信息
                VideoBean.CourseDetail CourseDetail = videoBean.CourseDetail;
                // CourseDetail is read without a null check, and its fields are copied into one
                // BuyDetailInfo for the introduction tab and the download request.
                String NetClassId = CourseDetail.NetClassId;
                String ClassNo = CourseDetail.ClassNo;
                String limitUserCount = CourseDetail.limitUserCount;
                String title = CourseDetail.title;
                int status = CourseDetail.Status;
                String TeacherDesc = CourseDetail.TeacherDesc;
                String SubjectName = CourseDetail.SubjectName;
                String ActualPrice = CourseDetail.ActualPrice;
                String TimeLength = CourseDetail.TimeLength;
                String TypeName = CourseDetail.TypeName;
                String Scaleimg = CourseDetail.scaleimg;
                String rid = CourseDetail.rid;
                String startDate = CourseDetail.startDate;
                String endDate = CourseDetail.endDate;
                String liveContent = CourseDetail.liveContent;
                String descriptions = CourseDetail.descriptions;
                int descriptionsType = CourseDetail.descriptionsType;
                BuyDetailInfo buyDetailInfo = new BuyDetailInfo(NetClassId, ClassNo, limitUserCount, title, status, TeacherDesc, SubjectName, TimeLength, TypeName, Scaleimg, startDate, endDate, descriptions, descriptionsType + "", rid, ActualPrice, liveContent);
                Bundle bundleInfo = new Bundle();
                bundleInfo.putSerializable("buyDetailInfo", buyDetailInfo);
                bundleInfo.putSerializable("lists", (Serializable) lists);
                bundleInfo.putSerializable("vodLists", (Serializable) vodLists);
                // The live count travels as a string and is parsed again by Integer.valueOf in the
                // handler.
                bundleInfo.putString("liveCourseArray", liveListlen + "");

                // obtainMessage reuses a pooled Message; sendMessage only queues it, so the
                // handler runs it later on the main thread.
                Message message = myHandler.obtainMessage();
                message.obj = bundleInfo;
                message.what = MSG.MSG_BUY_INFO;
                myHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        //初始化开启Rx订阅
        mCompositeSubscription = RxUtils.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);

        // The catalog button and the chat button below belong to the landscape overlay and are
        // hidden until showHpView runs.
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
        // The chat send field stays hidden, so the landscape chat panel is read-only.
        view_hd.setVisibility(View.VISIBLE);

        imageview_ml.setVisibility(View.GONE);
        rl_hp_hd.setVisibility(View.GONE);
        listview_ml.setVisibility(View.GONE);
        ll_hp_hd.setVisibility(View.GONE);

        image_hp_suggest = (ImageView) findViewById(R.id.image_hp_suggest);
        // The guide image appears only in landscape, chosen by showHPSuggest.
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

        ll_playquick = (LinearLayout) findViewById(R.id.ll_playquick);
        ll_playquick2 = (LinearLayout) findViewById(R.id.ll_playquick2);

        // Download records are read only when a course id arrived; without one coursewares stays
        // null and no lesson is marked offline.
        if (classId != null) {
            coursewares = SQLiteHelper.getInstance().getCoursewares(classId);
        }

        // The three tab pages are inflated without a parent; TabViewPagerAdapter adds and removes
        // them as the pager needs.
        introduceview = LayoutInflater.from(getApplicationContext()).inflate(R.layout.viewpager_video_introduce, null);
        scheduleview = LayoutInflater.from(getApplicationContext()).inflate(R.layout.viewpager_video_schedule, null);
        interactiveview = LayoutInflater.from(getApplicationContext()).inflate(R.layout.viewpager_video_interactive, null);

        viewpager_views = new ArrayList<>();
        viewpager_views.add(introduceview);
        viewpager_views.add(scheduleview);
        viewpager_views.add(interactiveview);

        textview_subject = (TextView) introduceview.findViewById(R.id.textview_subject);
        textview_theme = (TextView) introduceview.findViewById(R.id.textview_theme);
        textview_lecturer = (TextView) introduceview.findViewById(R.id.textview_lecturer);
        textview_class = (TextView) introduceview.findViewById(R.id.textview_class);
        textview_methods = (TextView) introduceview.findViewById(R.id.textview_methods);
        // The introduction WebView consumes every touch in the listener set below, so its page
        // never scrolls or zooms on its own.
        textview_course_content = (WebView) introduceview.findViewById(R.id.textview_course_content);
        /**
         * 拦截WebView的全部触摸事件
         */
        textview_course_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //消费所有触摸事件
                return true;
            }
        });

        //listview
        schedule_list_footer_view = View.inflate(getApplicationContext(), R.layout.item_schedule_list_footer, null);
        // The footer is added before setAdapter, as older Android versions of ListView require.
        listview_schedule_content = (ListView) scheduleview.findViewById(R.id.listview_schedule_content);
        listview_schedule_content.addFooterView(schedule_list_footer_view);
        // The adapter gets the vodLists field itself, so initSchedule only needs to refill that
        // list.
        vodScheduleAdapter = new VodScheduleAdapter(vodLists);
        listview_schedule_content.setAdapter(vodScheduleAdapter);

        //互动
        listview_interactive_content = (ListView) interactiveview.findViewById(R.id.listview_interactive_content);
        // The chat list stays hidden behind a placeholder until the first onChat callback.
        textview_interactive_off = (TextView) interactiveview.findViewById(R.id.textview_interactive_off);
        listview_interactive_content.setVisibility(View.GONE);
        textview_interactive_off.setVisibility(View.VISIBLE);
        textview_interactive_off.setText("直播开始后，大家可以在线讨论");

        //介绍，课程表，互动，Tab标签
        rl_progress = (RelativeLayout) findViewById(R.id.rl_progress);
        // The spinner shows until the course data arrives or the request fails.
        rl_progress.setVisibility(View.VISIBLE);
        image_vod_detail = (ImageView) findViewById(R.id.image_vod_detail);
        mGSVideoView = (GSVideoView) findViewById(R.id.gsvideoview);
        mDocView = (GSDocViewGx) findViewById(R.id.palydoc);
        mDocView.showAdaptViewWidth();
        mDocView.forbidZoomGestrue(true);//设置文档视图禁止手势
        rl_start_play_vod = (RelativeLayout) findViewById(R.id.rl_start_play_vod);
        mSeekBarPlayViedo = (SeekBar) findViewById(R.id.seekbarpalyviedo);
        //视频播放 停止
        stopVeidoPlay = (ImageView) findViewById(R.id.stopveidoplay);
        record_progress = (TextView) findViewById(R.id.record_progress);
        //视频的播放暂停
        mPauseScreenplay = (ImageButton) findViewById(R.id.pauseresumeplay);
        //视频播放的当前时间和总时长
        mNowTimeTextview = (TextView) findViewById(R.id.palynowtime);
        mAllTimeTextView = (TextView) findViewById(R.id.palyalltime);
        //视频切换
        video_ppt = (ImageView) findViewById(R.id.video_ppt);
        // The video/slides switch stays disabled until onInit shows that the player is ready.
        video_ppt.setEnabled(false);
        //视频的进度条布局
        video_ll = (LinearLayout) findViewById(R.id.video_ll);
        rl_video_pro = (RelativeLayout) findViewById(R.id.rl_video_pro);
        //标题
        textView_TitleBar_Info = (TextView) findViewById(R.id.textView_TitleBar_Info);
        imageview_download = (RelativeLayout) findViewById(R.id.imageview_download);
        // Disabled until MSG_BUY_INFO has set the data its click handler needs.
        imageview_download.setEnabled(false);

        //视频播放的界面
        rl_vod_play = (RelativeLayout) findViewById(R.id.rl_vod_play);
        //全屏显示的按钮
        image_change_screen = (ImageButton) findViewById(R.id.image_change_screen);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);

        rl_tab_info = (RelativeLayout) findViewById(R.id.rl_tab_info);
        ll_tab_content = (LinearLayout) findViewById(R.id.ll_tab_content);
        textview_introduce = (TextView) findViewById(R.id.textview_introduce);
        textview_schedule = (TextView) findViewById(R.id.textview_schedule);
        textview_interactive = (TextView) findViewById(R.id.textview_interactive);

        imageview_tab_line = (ImageView) findViewById(R.id.imageview_tab_line);

        rl_speed = (RelativeLayout) findViewById(R.id.rl_speed);
        rl_note = (RelativeLayout) findViewById(R.id.rl_note);
        rl_speed.setVisibility(View.GONE);

        text_speed = (TextView) findViewById(R.id.text_speed);
        image_note = (ImageView) findViewById(R.id.image_note);

        image_download = (ImageView) findViewById(R.id.image_download);
        image_ml = (ImageView) findViewById(R.id.image_ml);

        // Runs after viewpager_views is filled and the indicator is found, because it divides by
        // the page count and resizes the indicator.
        setTabLineWidth();

        line = findViewById(R.id.line);

        viewpager_tab_info = (ViewPager) findViewById(R.id.viewpager_tab_info);
        // A limit of 3 keeps all three pages attached, so switching tabs never recreates the chat
        // list or the WebView.
        viewpager_tab_info.setOffscreenPageLimit(3);
        tabViewPagerAdapter = new TabViewPagerAdapter(viewpager_views);
        viewpager_tab_info.setAdapter(tabViewPagerAdapter);

        //设置点击的tabLay的颜色
        setTabColor();

        // Both chat adapters and the catalog adapter are given the shared lists now, so the
        // handler only has to refill those lists and notify.
        interactiveAdapter = new InteractiveAdapter();
        interactiveAdapter.setChatMsgs(vodMsgs);
        listview_interactive_content.setAdapter(interactiveAdapter);

        //弹幕
        hpHdAdapter = new HpHdAdapter();
        hpHdAdapter.setChatMsgs(vodMsgs);
        listview_hd.setAdapter(hpHdAdapter);

        hpMlAdapte = new HpMlAdapte();
        hpMlAdapte.setVodLists(vodLists);
        listview_ml.setAdapter(hpMlAdapte);

        //手势左右滑动
        mOffline_fl_video.setOnTouchListener(new Touch());

        //默认显示课程表
        changeTabShowPosition(1);
        //只支持四种播放速度1.0,1.25,1.5,2.0
        playSpeedLists.add(PlaySpeed.SPEED_NORMAL);
        // The order must match speedStr, because changeSpeed uses one index for both.
        playSpeedLists.add(PlaySpeed.SPEED_125);
        playSpeedLists.add(PlaySpeed.SPEED_150);
        playSpeedLists.add(PlaySpeed.SPEED_200);
    }


    private void changeTabShowPosition(int position) {
        // Selects a page, recolors the tab titles and moves the indicator straight to that slot.
        // For a 1080-pixel screen the slot is 360, so page 2 puts the indicator at 720.
        viewpager_tab_info.setCurrentItem(position);
        setTabColor();
        ViewHelper.setTranslationX(imageview_tab_line, tabLineWidth * position);
    }

    private void showCenterToast(String toastString) {
        // The first call creates the toast and later calls reuse it with new text, so fast repeats
        // replace the message instead of stacking.
        if (mtoast == null) {
            mtoast = Toast.makeText(getApplicationContext(), toastString, Toast.LENGTH_SHORT);
        } else {
            mtoast.setText(toastString);
            mtoast.setDuration(Toast.LENGTH_SHORT);
        }
        mtoast.setGravity(Gravity.CENTER, 0, 0);
        mtoast.show();
    }

    /**
     * Swipe-to-seek on the video area: each pixel moved shifts the target by 160 ms, so a 50-pixel
     * drag right moves it 8000 ms forward. Returning false lets the view's click listener still
     * see the touch, so a tap still toggles the bars.
     */
    private class Touch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // The player is paused as the finger goes down and resumed as it lifts; the real seek
            // happens later through message 1111.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mGSOLPlayer != null) {
                        mGSOLPlayer.pause();//开始滑动就暂停播放
                    }
                    lastX = (int) event.getRawX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The distance is measured from the previous move event, not from where the
                    // finger went down, so each step adds only its own movement.
                    int dis = (int) (event.getRawX() - lastX);
                    // Only steps over 10 pixels in either direction show the overlay and set
                    // isMove, but every step, even a smaller one, changes currentTime.
                    if (dis > 10) {
                        //如果移动了就显示移动的布局
                        rl_kuaijin.setVisibility(View.VISIBLE);
                        kuaijinImg.setBackground(ContextCompat.getDrawable(VodPlayActivity.this, R.drawable.kuaijin2));
                        isMove = true;
                    } else if (dis < -10) {
                        rl_kuaijin.setVisibility(View.VISIBLE);
                        kuaijinImg.setBackground(ContextCompat.getDrawable(VodPlayActivity.this, R.drawable.houtui2));
                        isMove = true;
                    }
                    currentTime += dis * 160;

                    // The target is clamped to [0, totalTime]: from 2000 ms a 20-pixel drag left
                    // gives -1200, which becomes 0.
                    if (currentTime < 0) {
                        currentTime = 0;
                    }
                    if (currentTime > totalTime) {
                        currentTime = totalTime;
                    }
                    newtime.setText(getTime(currentTime / 1000));//设置当前拖动到的时间
                    lastX = (int) event.getRawX();
                    break;

                case MotionEvent.ACTION_UP://手指离开
                    if (mGSOLPlayer != null) {
                        mGSOLPlayer.resume();
                    }
                    // A plain tap never sets isMove, so it only resumes; a real swipe also sends
                    // 1111, which seeks to currentTime and resumes again.
                    if (isMove) {
                        //执行播放的操作
                        myHandler.sendEmptyMessage(1111);
                        rl_kuaijin.setVisibility(View.GONE);
                        isMove = false;
                    }
                    break;
            }

            return false;
        }
    }

    @Override
    public void onInit(int result, boolean video, int duration, List<DocInfo> docInfo) {
        // The switch button is enabled on the UI thread now, while duration and the has-video flag
        // go to MSG_ON_INIT in the message's data bundle.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                video_ppt.setEnabled(true);
            }
        });

        Message msg = new Message();
        msg.what = MSG.MSG_ON_INIT;
        msg.obj = docInfo;
        Bundle data = new Bundle();

        data.putInt("DURATION", duration);
        data.putBoolean("hasVideo", video);//是否有视频
        msg.setData(data);
        myHandler.sendMessage(msg);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("onRestart", "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("onResume", "onResume");
        // A lesson paused by the user or a headset unplug stays paused; otherwise the player is
        // resumed only if the pause state says it was paused.
        if (VideoPlay == false) {
            if (mGSOLPlayer != null) {
                mGSOLPlayer.pause();
            }
        } else if (VideoPlay == true) {
            if (VIEDOPAUSEPALY == 1 && mGSOLPlayer != null) {
                mGSOLPlayer.resume();
            }
        }
        // Taken again because onPause released it.
        m_wakeLock.acquire();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("onPause", "onPause");
        // Playback always pauses when the screen leaves the foreground, and the wake lock is let
        // go so the screen may turn off.
        if (mGSOLPlayer != null) {
            mGSOLPlayer.pause();
        }
        m_wakeLock.release();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onPlayStop() {//视频播放结束
        Message msg = myHandler.obtainMessage(MSG.MSG_ON_STOP, 0);
        myHandler.sendMessage(msg);
    }

    @Override
    public void onCaching(boolean isCaching) {
    }

    @Override
    public void onPosition(int pos) {//返回当前的播放位置
        Message msg = myHandler.obtainMessage(MSG.MSG_ON_POSITION, pos);
        myHandler.sendMessage(msg);
        Log.e("MSG_ON_POSITION", pos + "");
        SharedPreferences sp = getSharedPreferences(username, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(vodNetClassId, pos);
        editor.commit();
    }

    @Override
    public void onVideoSize(int position, int videoWidth, int videoHeight) {
        // Only posts a message; the handler's case for it does nothing.
        Message msg = myHandler.obtainMessage(MSG.MSG_ON_VIDEOSIZE, 0);
        myHandler.sendMessage(msg);
    }

    @Override
    public void onPageSize(int orgWidth, int orgHeight, int pageCount) {
    }

    @Override
    public void onSeek(int pos) {
        Message msg = myHandler.obtainMessage(MSG.MSG_ON_SEEK, pos);
        myHandler.sendMessage(msg);
    }

    @Override
    public void onAudioLevel(int ofl) {
        Message msg = myHandler.obtainMessage(MSG.MSG_ON_AUDIOLEVEL, ofl);
        myHandler.sendMessage(msg);
    }

    @Override
    public void onError(int errCode) {
        Message msg = myHandler.obtainMessage(MSG.MSG_ON_ERROR, errCode);
        myHandler.sendMessage(msg);
    }

    @Override
    public void onPlayPause() {
        Message msg = myHandler.obtainMessage(MSG.MSG_ON_PAUSE, 0);
        myHandler.sendMessage(msg);
    }

    @Override
    public void onPlayResume() {
        Message msg = myHandler.obtainMessage(MSG.MSG_ON_RESUME, 0);
        myHandler.sendMessage(msg);
    }

    @Override
    public void onVodObject(String vodFileName) {//获取VodObject对象后，会回调此函数
        // Receives the play identifier from VodSite after initRecord; MSG_ON_VOD_OBJECT decides
        // whether to start playing.
        Message msg = myHandler.obtainMessage(MSG.MSG_ON_VOD_OBJECT, vodFileName);
        myHandler.sendMessage(msg);
    }

    @Override
    public void onVodDetail(VodObject vodObject) {

    }

    @Override
    public void onVodErr(int errTag) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {//监听进度拖拽变化
        // Runs for user drags and for programmatic progress changes, so every position update also
        // sends MSG_ON_KUAIJIN to refresh the overlay time.
        pos = seekBar.getProgress();
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_KUAIJIN, pos));
        temp = pos;

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {//监听进度拖拽开始
        // Blocks player position updates and shows the overlay until the seek lands.
        isTouch = true;
        rl_kuaijin.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {//监听进度拖拽结束
        if (mGSOLPlayer != null) {
            // The player seeks to where the thumb was released; the overlay hides a second later,
            // and isTouch is cleared when the player's seek callback arrives.
            lastposition = seekBar.getProgress();
            Log.e("POS2", pos + "");
            mGSOLPlayer.seekTo(lastposition);
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rl_kuaijin.setVisibility(View.GONE);
                }
            }, 1000);

        }

    }

    @Override
    public void onClick(View v) {
        // A tap on the video area first closes whichever panel is open (the catalog while the
        // title bar shows, the chat panel while it doesn't), and only a tap with no panel open
        // toggles the control bars.
        if (v.getId() == R.id.offline_fl_video) {
            if (ll_title.getVisibility() == View.VISIBLE) {
                if (listview_ml.getVisibility() == View.VISIBLE) {
                    mlShowFlag = true;
                    listview_ml.setVisibility(View.GONE);
                    rl_hp_hd.setVisibility(View.VISIBLE);
                } else {
                    if (isBarVisible) {
                        isBarVisible = false;
                        resetViews(false);
                    } else {
                        isBarVisible = true;
                        resetViews(true);
                    }
                }
            } else {
                if (ll_hp_hd.getVisibility() == View.VISIBLE) {
                    ll_hp_hd.setVisibility(View.GONE);
                } else {
                    if (isBarVisible) {
                        isBarVisible = false;
                        resetViews(false);
                    } else {
                        isBarVisible = true;
                        resetViews(true);
                    }
                }
            }
        } else if (v.getId() == R.id.stopveidoplay) {
            // In landscape the stop button leaves full screen; in portrait it closes the screen.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isFullScreen = false;
                VodPlayActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//还原竖屏
                ll_playquick2.setVisibility(View.INVISIBLE);
            } else {
                finish();//关闭activity
                mSeekBarPlayViedo.setMax(0);
            }
        } else if (v.getId() == R.id.pauseresumeplay) {
            // The icon and state change even with no player; VideoPlay changes only when a player
            // exists.
            if (VIEDOPAUSEPALY == 0) {
                mPauseScreenplay.setImageResource(R.drawable.vod_video_start);
                if (mGSOLPlayer != null) {
                    mGSOLPlayer.pause();
                    VideoPlay = false;
                }
                VIEDOPAUSEPALY = 1;
            } else if (VIEDOPAUSEPALY == 1) {
                mPauseScreenplay.setImageResource(R.drawable.vod_video_pause);
                if (mGSOLPlayer != null) {
                    mGSOLPlayer.resume();
                    VideoPlay = true;
                }
                VIEDOPAUSEPALY = 0;
            }
        } else if (v.getId() == R.id.video_ppt) {
            // The video/slides switch works only when onInit said the lesson has video; otherwise
            // a toast says there is none.
            if (hasVideo) {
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
            } else {
                Toast.makeText(VodPlayActivity.this, "该课程暂时没有录播视频可以观看~", Toast.LENGTH_SHORT).show();
            }

        } else if (v.getId() == R.id.gsvideoview) {
            if (ll_title.getVisibility() == View.VISIBLE) {
                if (listview_ml.getVisibility() == View.VISIBLE) {
                    mlShowFlag = true;
                    listview_ml.setVisibility(View.GONE);
                    rl_hp_hd.setVisibility(View.VISIBLE);
                } else {
                    if (isBarVisible) {
                        isBarVisible = false;
                        resetViews(false);
                    } else {
                        isBarVisible = true;
                        resetViews(true);
                    }
                }
            } else {
                if (ll_hp_hd.getVisibility() == View.VISIBLE) {
                    ll_hp_hd.setVisibility(View.GONE);
                } else {
                    if (isBarVisible) {
                        isBarVisible = false;
                        resetViews(false);
                    } else {
                        isBarVisible = true;
                        resetViews(true);
                    }
                }
            }
        } else if (v.getId() == R.id.image_change_screen) {
            // Only the requested orientation and icon change here; onConfigurationChanged does the
            // layout work.
            if (isFullScreen == true) {
                isFullScreen = false;
                image_change_screen.setImageResource(R.drawable.vod_change_screen_bkg);
                VodPlayActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ll_playquick2.setVisibility(View.INVISIBLE);
            } else if (isFullScreen == false) {
                isFullScreen = true;
                image_change_screen.setImageResource(R.drawable.vod_change_screen_small);
                VodPlayActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                ll_playquick.setVisibility(View.INVISIBLE);
            }

        } else if (v.getId() == R.id.textview_introduce) {
            // Tab titles only change the page; the pager's listener recolors the titles and moves
            // the indicator.
            viewpager_tab_info.setCurrentItem(0);
        } else if (v.getId() == R.id.textview_schedule) {
            viewpager_tab_info.setCurrentItem(1);
        } else if (v.getId() == R.id.textview_interactive) {
            viewpager_tab_info.setCurrentItem(2);
        } else if (v.getId() == R.id.rl_start_play_vod) {
            // Starting needs at least one recorded lesson, which means lists is longer than the
            // live count: with 3 live lessons and 3 items the toast appears instead. A local path
            // wins over the VodSite path; if neither is known yet, initPlayer does nothing and the
            // flag set below lets MSG_ON_VOD_OBJECT start playback when the path arrives.
            if (lists != null && lists.size() > Integer.valueOf(liveVideoNum)) {
                rl_start_play_vod.setVisibility(View.GONE);
                rl_video_pro.setVisibility(View.VISIBLE);
                image_vod_detail.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(offline_play_path)) {
                    initPlayer(offline_play_path);
                } else {
                    initPlayer(vod_video_play_path);
                }

                show_subject_list_flag = true;
                vodScheduleAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(VodPlayActivity.this, "直播未开始~", Toast.LENGTH_SHORT).show();
            }

        } else if (v.getId() == R.id.imageview_download) {
            //缓存
            if (buyVodLists != null && buyVodLists.size() > 0) {
                // One download entry per recorded lesson is built, with the join code used as both
                // live id and download id and status 0; the download page is opened for a result
                // so that returning refreshes the offline marks.
                DownLoadCourse downLoadCourse = new DownLoadCourse();
                List<DownLoadCourseware> coursewares = new ArrayList<DownLoadCourseware>();
                for (int i = 0; i < buyVodLists.size(); i++) {
                    DownLoadCourseware downLoadCourseware = new DownLoadCourseware();
                    downLoadCourseware.setCourse_ID(buyDetailInfo.getNetClassId());//课程的id
                    downLoadCourseware.setSubject_ID(buyVodLists.get(i).getNetClassId());//子课程的ID
                    downLoadCourseware.setSubject_name(buyVodLists.get(i).getTitle());//子课程名称
                    downLoadCourseware.setDomain(buyVodLists.get(i).getDomainName());//域名
                    downLoadCourseware.setLiveID(buyVodLists.get(i).getJoinCode());//直播码
                    downLoadCourseware.setPassword(buyVodLists.get(i).getJoinPassword());//密码
                    downLoadCourseware.setCourseNum(buyVodLists.get(i).getCourseNum());
                    downLoadCourseware.setDownload_ID(buyVodLists.get(i).getJoinCode());//下载id
                    downLoadCourseware.setDown_status(0);
                    coursewares.add(downLoadCourseware);
                }
                downLoadCourse.setLists(coursewares);
                downLoadCourse.setTotalNum(coursewares.size());
                downLoadCourse.setCourse_ID(buyDetailInfo.getNetClassId());//课程的id
                downLoadCourse.setCourse_name(buyDetailInfo.getTitle());//课程名称
                downLoadCourse.setChangeStatus(0);
                downLoadCourse.setCourse_type(buyDetailInfo.getTypeName());//课程类型
                downLoadCourse.setTeacher(buyDetailInfo.getTeacherDesc());//老师
                downLoadCourse.setImageURL(buyDetailInfo.getScaleimg());//课程图片
                Intent intent = new Intent(VodPlayActivity.this, DownLoadListActivity.class);
                intent.putExtra("recordList", downLoadCourse);
                startActivityForResult(intent, 11111);
            } else {
                // With no recorded lessons nothing can be downloaded, so the overlays return to
                // their default state before the toast.
                ll_playquick2.setVisibility(View.INVISIBLE);
                mlShowFlag = true;
                if (hpFlag == 2) {
                    rl_hp_hd.setVisibility(View.VISIBLE);
                } else {
                    rl_hp_hd.setVisibility(View.GONE);
                }
                ll_hp_hd.setVisibility(View.GONE);
                listview_ml.setVisibility(View.GONE);
                showCenterToast("该课程暂时没有录播视频可以缓存~");
            }
        } else if (v.getId() == R.id.rl_hp_hd) {
            // Opening the chat panel hides the control bars and scrolls to the newest message if
            // there is one.
            isBarVisible = false;
            resetViews(false);
            rl_hp_hd.setVisibility(View.GONE);
            ll_hp_hd.setVisibility(View.VISIBLE);
            ll_hd_other.setVisibility(View.VISIBLE);
            int downcount = hpHdAdapter.getCount();
            if (downcount > 0) {
                listview_hd.smoothScrollToPosition(downcount - 1);
            }
        } else if (v.getId() == R.id.imageview_ml) {
            // mlShowFlag true means the catalog is closed, so the tap opens it scrolled to the
            // current lesson; otherwise the tap closes it and brings back the chat button.
            ll_playquick2.setVisibility(View.INVISIBLE);
            if (mlShowFlag == true) {
                mlShowFlag = false;
                rl_hp_hd.setVisibility(View.GONE);
                ll_hp_hd.setVisibility(View.GONE);
                listview_ml.setSelection(vod_play_show);//定位集数
                listview_ml.setVisibility(View.VISIBLE);
            } else {
                mlShowFlag = true;
                rl_hp_hd.setVisibility(View.VISIBLE);
                ll_hp_hd.setVisibility(View.GONE);
                listview_ml.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.ll_hd_other) {
            ll_hp_hd.setVisibility(View.GONE);
        } else if (v.getId() == R.id.textView_TitleBar_Info) {

        } else if (v.getId() == R.id.image_hp_suggest) {
            suggestClick();
        } else if (v.getId() == R.id.rl_speed) {
            // Steps through the four speeds.
            changeSpeed();
        } else if (v.getId() == R.id.rl_note) {
            // Opens the handout page for this course and puts the overlays back to their closed
            // state.
            HandoutActivity.newInstance(VodPlayActivity.this, classId);
            mlShowFlag = true;
            if (hpFlag == 2) {
                rl_hp_hd.setVisibility(View.VISIBLE);
            } else {
                rl_hp_hd.setVisibility(View.GONE);
            }
            ll_hp_hd.setVisibility(View.GONE);
            listview_ml.setVisibility(View.GONE);
        }
    }

    private void changeSpeed() {
        if (mGSOLPlayer != null) {
            speedInt++;
            // speedInt is raised before use, so from a fresh start the first tap gives index 1,
            // 1.25x; four taps go 1, 2, 3, 0 and come back to 1.0x. The label and the player use
            // the same index.
            int i = speedInt % speedStr.length;
            String sp = speedStr[i];
            PlaySpeed playSpeed = playSpeedLists.get(i);
            text_speed.setText(sp);
            mGSOLPlayer.setSpeed(playSpeed, null);
        }
    }

    /**
     * Called on every lesson choice so each new lesson starts at 1.0x and the label matches.
     */
    private void initTextSpeed() {
        speedInt = 0;
        String sp = speedStr[speedInt];
        text_speed.setText(sp);
        if (mGSOLPlayer != null) {
            mGSOLPlayer.setSpeed(playSpeedLists.get(speedInt), null);
        }
    }

    /**
     * The landscape guide shows the catalog hint first, then the chat hint: each tap clears one
     * stored flag, and the image hides once both are cleared.
     */
    private void suggestClick() {
        boolean Ml = SydwSpUtils.getSuggestHpML();
        boolean HD = SydwSpUtils.getSuggestHpHD();
        if (Ml) {
            SydwSpUtils.setSuggestHpMl(false);
            if (HD) {
                image_hp_suggest.setBackgroundResource(R.mipmap.image_hd_sug);
            } else {
                image_hp_suggest.setVisibility(View.GONE);
            }
        } else if (HD) {
            SydwSpUtils.setSuggestHpHD(false);
            image_hp_suggest.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the download page: the overlays are reset and every lesson's offline mark is
        // cleared, then rebuilt from a fresh query, so lessons whose downloads were removed lose
        // their local path.
        if (11111 == requestCode) {
            ll_playquick2.setVisibility(View.INVISIBLE);
            mlShowFlag = true;
            if (hpFlag == 2) {
                rl_hp_hd.setVisibility(View.VISIBLE);
            } else {
                rl_hp_hd.setVisibility(View.GONE);
            }
            ll_hp_hd.setVisibility(View.GONE);
            listview_ml.setVisibility(View.GONE);
            coursewares = SQLiteHelper.getInstance().getCoursewares(classId);
            //数据初始化
            if (lists != null) {
                for (int i = 0; i < lists.size(); i++) {
                    lists.get(i).setOffline_play_path("");
                    lists.get(i).setOfflineflag(false);
                }
            }
            if (coursewares != null) {
                for (int i = 0; i < coursewares.size(); i++) {
                    if (lists != null) {
                        for (int j = 0; j < lists.size(); j++) {
                            String subject_ID = coursewares.get(i).getSubject_ID();
                            String netClassId = lists.get(j).getNetClassId();
                            // Records or lessons with an empty id are skipped, so an empty subject
                            // id can never match.
                            if (!TextUtils.isEmpty(subject_ID) && !TextUtils.isEmpty(netClassId)) {
                                if (subject_ID.equals(netClassId) && coursewares.get(i).getDown_status() == 2) {
                                    lists.get(j).setOffline_play_path(coursewares.get(i).getPlay_path());
                                    lists.get(j).setOfflineflag(true);
                                }
                            }
                        }
                    }
                }
            }

            // Refreshes both lesson lists so the new offline marks show.
            initSchedule(lists);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This runs only when the activity handles orientation changes itself; the layout is then
        // switched by hand here.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The portrait size is saved before the container is stretched to fill the screen, and
            // the portrait branch puts it back.
            docWidth = rl_vod_play.getWidth();
            dochHeight = rl_vod_play.getHeight();
            rl_vod_play.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mDocView.showAdaptViewWidth();
            image_change_screen.setImageResource(R.drawable.vod_change_screen_small);
            rl_tab_info.setVisibility(View.GONE);
            viewpager_tab_info.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(title)) {
                textView_TitleBar_Info.setText(title);
            }
            rl_note.setVisibility(View.GONE);
            showHpView();
            showHPSuggest();
            // The right margin of the four control icons is 23dp in landscape and 13dp in
            // portrait.
            changeMargin(DisplayUtil.dp2px(23), text_speed);
            changeMargin(DisplayUtil.dp2px(23), image_note);
            changeMargin(DisplayUtil.dp2px(23), image_download);
            changeMargin(DisplayUtil.dp2px(23), image_ml);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewGroup.LayoutParams params = rl_vod_play.getLayoutParams();
            params.width = docWidth;
            params.height = dochHeight;
            rl_vod_play.setLayoutParams(params);
            mDocView.showAdaptViewWidth();
            image_change_screen.setImageResource(R.drawable.vod_change_screen_bkg);
            rl_tab_info.setVisibility(View.VISIBLE);
            viewpager_tab_info.setVisibility(View.VISIBLE);
            hideHpView();
            textView_TitleBar_Info.setText("");
            rl_note.setVisibility(View.VISIBLE);
            changeMargin(DisplayUtil.dp2px(13), text_speed);
            changeMargin(DisplayUtil.dp2px(13), image_note);
            changeMargin(DisplayUtil.dp2px(13), image_download);
            changeMargin(DisplayUtil.dp2px(13), image_ml);
        }
    }

    private void changeMargin(int right, View view) {
        // The view's params are replaced by new RelativeLayout params with WRAP_CONTENT size, the
        // old left, top and bottom margins and the new right margin; the old params must be
        // MarginLayoutParams for the cast to work.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int leftMargin = layoutParams.leftMargin;
        int topMargin = layoutParams.topMargin;
        int rightMargin = layoutParams.rightMargin;
        int bottomMargin = layoutParams.bottomMargin;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(leftMargin, topMargin, right, bottomMargin);
        view.setLayoutParams(params);
    }

    /**
     * 显示弹幕和目录的引导图
     */
    private void showHPSuggest() {
        // The catalog hint takes priority over the chat hint; with both flags cleared the guide
        // stays hidden.
        boolean Ml = SydwSpUtils.getSuggestHpML();
        boolean HD = SydwSpUtils.getSuggestHpHD();
        if (!Ml && !HD) {
            image_hp_suggest.setVisibility(View.GONE);
        } else {
            image_hp_suggest.setVisibility(View.VISIBLE);
            if (Ml) {
                image_hp_suggest.setBackgroundResource(R.mipmap.image_ml_sug);
            } else {
                image_hp_suggest.setBackgroundResource(R.mipmap.image_hd_sug);
            }
        }
    }

    /**
     * 横屏下设置目录和弹幕
     */
    private void showHpView() {
        // hpFlag 2 marks landscape and 1 portrait; resetViews and the close paths read it to
        // decide whether the chat button may show. The chat button appears only while the bars are
        // visible.
        hpFlag = 2;
        mlShowFlag = true;
        imageview_ml.setVisibility(View.VISIBLE);
        if (isBarVisible) {
            rl_hp_hd.setVisibility(View.VISIBLE);
        } else {
            rl_hp_hd.setVisibility(View.GONE);
        }
        ll_hp_hd.setVisibility(View.GONE);
        listview_ml.setVisibility(View.GONE);
    }

    /**
     * 竖屏下隐藏目录和弹幕
     */
    private void hideHpView() {
        // All landscape overlays and the guide image are hidden in portrait.
        hpFlag = 1;
        imageview_ml.setVisibility(View.GONE);
        rl_hp_hd.setVisibility(View.GONE);
        ll_hp_hd.setVisibility(View.GONE);
        listview_ml.setVisibility(View.GONE);
        image_hp_suggest.setVisibility(View.GONE);
    }

    /**
     * 初始化TabViewPager适配器
     */
    private class TabViewPagerAdapter extends PagerAdapter {

        /**
         * The pages themselves are the keys the pager tracks, so isViewFromObject only compares
         * identity.
         */
        private List<View> viewpager_views;

        public TabViewPagerAdapter(List<View> viewpager_views) {
            this.viewpager_views = viewpager_views;
        }

        @Override
        public int getCount() {
            return viewpager_views == null ? 0 : viewpager_views.size() > 0 ? viewpager_views.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is removed by position; with the offscreen limit of 3 this is unlikely to
            // run for three pages.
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
     * 设置底部滑动条的长度
     */
    private void setTabLineWidth() {
        // For a 1080-pixel screen the slot is 360, the padding is 1080 × 2 × 6.94 / 100 = 149.9,
        // truncated to 149, and the indicator is 211 pixels wide.
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();  // 获取屏幕宽度
        tabLineWidth = screenWidth / viewpager_views.size();    //指示器的宽度为1/3

        int padding = (int) ((float) (screenWidth * 2 * 6.94) / 100);  // 两侧各留6.94%
        imageview_tab_line.getLayoutParams().width = tabLineWidth - padding;   // 设置滚动条宽度
        imageview_tab_line.requestLayout();

    }

    /**
     * Formats seconds as HH:MM:SS: 3725 gives 01:02:05. Hours do not wrap at 24, so 90000 gives
     * 25:00:00.
     */
    private String getTime(int time) {
        String s = String.format("%02d", time / 3600) + ":" + String.format("%02d", (time % 3600) / 60) + ":"
                + String.format("%02d", (time % 3600) % 60);
        return s;
    }

    /**
     * Same formatting for long values; the chat adapters pass their timestamps divided by 1000.
     */
    private String getTime(long time) {
        String s = String.format("%02d", time / 3600L) + ":" + String.format("%02d", (time % 3600L) / 60L) + ":"
                + String.format("%02d", (time % 3600L) % 60L);
        return s;
    }

    /**
     * Every control shares the activity's onClick, which tells them apart by view id.
     */
    private void setListener() {
        stopVeidoPlay.setOnClickListener(this);
        mSeekBarPlayViedo.setOnSeekBarChangeListener(this);
        mPauseScreenplay.setOnClickListener(this);
        video_ppt.setOnClickListener(this);
        image_change_screen.setOnClickListener(this);
        textview_introduce.setOnClickListener(this);
        textview_schedule.setOnClickListener(this);
        textview_interactive.setOnClickListener(this);
        rl_start_play_vod.setOnClickListener(this);
        imageview_download.setOnClickListener(this);
        mOffline_fl_video.setOnClickListener(this);
        imageview_ml.setOnClickListener(this);
        rl_hp_hd.setOnClickListener(this);
        ll_hd_other.setOnClickListener(this);
        textView_TitleBar_Info.setOnClickListener(this);
        image_hp_suggest.setOnClickListener(this);
        rl_speed.setOnClickListener(this);
        rl_note.setOnClickListener(this);



        // This listener only flips the overlay icon between forward and back according to the drag
        // direction; returning false leaves the drag itself to the SeekBar.
        mSeekBarPlayViedo.setOnTouchListener(new View.OnTouchListener() {

            int x1, x2;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x1 = (int) event.getX();   //手指按下屏幕时获取x坐标
                        break;
                    case MotionEvent.ACTION_MOVE: //手指在屏幕上移动时调用
                        x2 = (int) event.getX();  //手指移动时获取x坐标作比较

                        if (x2 - x1 > 0) {
                            Log.e("右移", "右移");
                            kuaijinImg.setBackground(ContextCompat.getDrawable(VodPlayActivity.this, R.drawable.kuaijin2));
                        } else {
                            Log.e("左移", "左移");
                            kuaijinImg.setBackground(ContextCompat.getDrawable(VodPlayActivity.this, R.drawable.houtui2));
                        }

                        break;
                }
                return false;
            }
        });


        // The quick speed panels call the player directly without touching speedInt or text_speed,
        // so the rl_speed button keeps counting from its own index.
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


        // Scroll events move the indicator smoothly while swiping pages, and a new selected page
        // recolors the titles.
        viewpager_tab_info.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The slot offset plus the scrolled pixels divided by the page count: with
                // 360-pixel slots and a half swipe of 540 pixels from page 0 the indicator sits at
                // 180.
                int translationX = tabLineWidth * position + positionOffsetPixels / viewpager_views.size();
                ViewHelper.setTranslationX(imageview_tab_line, translationX);
            }

            @Override
            public void onPageSelected(int position) {
                setTabColor();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setTabColor() {
        // The selected title turns green and the other two use the plain text color.
        int position = viewpager_tab_info.getCurrentItem();
        textview_introduce.setTextColor(position == 0 ? getResources().getColor(R.color.new_bc_green) : getResources().getColor(R.color.supper_result_text_color));
        textview_schedule.setTextColor(position == 1 ? getResources().getColor(R.color.new_bc_green) : getResources().getColor(R.color.supper_result_text_color));
        textview_interactive.setTextColor(position == 2 ? getResources().getColor(R.color.new_bc_green) : getResources().getColor(R.color.supper_result_text_color));
    }

    //初始化播放器
    private void initPlayer(String vod_video_play_path) {
        // Starting a lesson always switches to the chat tab with a loading placeholder, even when
        // no path is known yet.
        textview_interactive_off.setText("互动内容加载中，请稍候...");
        changeTabShowPosition(2);
        if (vod_video_play_path != null) {
            // A player is created only when none exists; lesson taps release the old player and
            // set the field to null first so that this check passes.
            if (mGSOLPlayer == null) {
                // 获取VODPlayer实例
                mGSOLPlayer = new VODPlayer();
                mGSOLPlayer.setGSVideoView(mGSVideoView);
                mGSOLPlayer.setGSDocViewGx(mDocView);//设置文档视图

                // The activity is passed as the listener, so every playback event arrives in the
                // OnVodPlayListener methods above.
                mGSOLPlayer.play(vod_video_play_path, this, "", false);
            }
        }
    }

    public class HeadsetPlugReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // State 0 means unplugged: playback pauses and VideoPlay turns false so onResume won't
            // resume it; plugging a headset in does nothing.
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {//耳机没插上
                    //暂停播放

                    if (mGSOLPlayer != null) {
                        mGSOLPlayer.pause();
                    }
                    VideoPlay = false;
                    mPauseScreenplay.setImageResource(R.drawable.vod_video_start);

                } else if (intent.getIntExtra("state", 0) == 1) {//插上耳机
                }
            }
        }
    }

    /**
     * 初始化视频信息
     *
     * @param lists
     * @param buyDetailInfo
     */
    private void initVideoInfo(List<RecordDetailInfo> lists, BuyDetailInfo buyDetailInfo) {
        // With no lessons the introduction tab is shown and only the cover image remains;
        // otherwise the controls appear and the chosen lesson is prepared.
        if (lists == null || lists.size() == 0) {
            changeTabShowPosition(0);
        }
        rl_progress.setVisibility(View.GONE);
        if (lists != null && lists.size() > 0) {
            record_progress.setVisibility(View.GONE);
            video_ll.setVisibility(View.VISIBLE);
            // The cover and start button show only when no lesson was chosen yet; a chosen lesson
            // starts by itself once its path arrives.
            if (!show_subject_list_flag) {
                image_vod_detail.setVisibility(View.VISIBLE);
                rl_start_play_vod.setVisibility(View.VISIBLE);
            }
            if (buyDetailInfo != null) {
                ImageLoadUtils.load(this, buyDetailInfo.getScaleimg(), image_vod_detail);
            }
            // The index check guards against an intent index past the end of the list; no lesson
            // is prepared then.
            if (lists != null && lists.size() > vod_play_show) {
                RecordDetailInfo appInfo = lists.get(vod_play_show);
                // Its resume point is kept under its NetClassId, as for a lesson tapped in the list.
                vodNetClassId = appInfo.getNetClassId();
                offline_play_path = appInfo.getOffline_play_path();
                initRecord(appInfo.getDomainName(), appInfo.getJoinCode(), appInfo.getJoinPassword());
            }
        } else {
            record_progress.setVisibility(View.GONE);
            image_vod_detail.setVisibility(View.VISIBLE);
            video_ll.setVisibility(View.GONE);
            rl_start_play_vod.setVisibility(View.GONE);
            if (buyDetailInfo != null) {
                ImageLoadUtils.load(this, buyDetailInfo.getScaleimg(), image_vod_detail);
            }
        }
    }

    /**
     * 初始化课程表的数据
     *
     * @param lists
     */
    private void initSchedule(List<RecordDetailInfo> lists) {
        // The same vodLists object is refilled and handed again to both adapters, so both lists
        // show the new rows and offline marks.
        if (lists != null) {
            vodLists.clear();
            vodLists.addAll(lists);
            vodScheduleAdapter.setVodLists(vodLists);
            vodScheduleAdapter.notifyDataSetChanged();

            hpMlAdapte.setVodLists(vodLists);
            hpMlAdapte.notifyDataSetChanged();

        }
    }

    /**
     * 初始化介绍信息
     *
     * @param classInfo
     */
    private void initIntroduceInfo(BuyDetailInfo classInfo) {
        // Missing fields show a placeholder; a null course shows only a failure toast and leaves
        // the tab empty.
        if (classInfo != null) {
            //标题
            title = classInfo.getTitle();
            if (!TextUtils.isEmpty(title)) {
                textView_TitleBar_Info.setText(title);
            } else {
                textView_TitleBar_Info.setText(" ");
            }

            //科目
            String subjectName = classInfo.getSubjectName();
            if (!TextUtils.isEmpty(subjectName)) {
                textview_subject.setText(subjectName);
            } else {
                textview_subject.setText("未知");
            }

            // The theme row shows the course title too, the same value as the title bar.
            String typeName = classInfo.getTitle();
            if (!TextUtils.isEmpty(typeName)) {
                textview_theme.setText(typeName);
            } else {
                textview_theme.setText("未知");
            }

            //老师
            String teacherDesc = classInfo.getTeacherDesc();
            if (!TextUtils.isEmpty(teacherDesc)) {
                textview_lecturer.setText(teacherDesc);
            } else {
                textview_lecturer.setText("未知");
            }
            String timeLength = classInfo.getTimeLength();

            //课时
            if (!TextUtils.isEmpty(timeLength)) {
                textview_class.setText(timeLength);
            } else {
                textview_class.setText("未知");
            }
            // The descriptions field is loaded as a URL with JavaScript disabled; an empty one
            // shows a fixed HTML message instead.
            String liveContent = classInfo.getDescriptions();

            if (!TextUtils.isEmpty(liveContent)) {
                //webview
                textview_course_content.getSettings().setJavaScriptEnabled(false);
                // Network images are allowed, and from API 21 mixed HTTP and HTTPS content too, so
                // the page's images load.
                textview_course_content.getSettings().setBlockNetworkImage(false);
                if (Build.VERSION.SDK_INT >= 21) {
                    //允许加载混合内容
                    textview_course_content.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }
                textview_course_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

                textview_course_content.getSettings().setSupportZoom(true);//是否支持缩放
                textview_course_content.getSettings().setBuiltInZoomControls(true);//是否支持缩放
                textview_course_content.getSettings().setLoadWithOverviewMode(true);//是否使用概览模式打开
                textview_course_content.getSettings().setUseWideViewPort(true);//是否支持viewport属性

                textview_course_content.loadUrl(liveContent);
            } else {
                //webview
                textview_course_content.loadDataWithBaseURL(null, "暂无介绍", "text/html", "UTF-8", null);
            }

        } else {
            Toast.makeText(getApplicationContext(), "获取课程信息失败~", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 课程表的适配器
     */
    private class VodScheduleAdapter extends BaseAdapter {
        /**
         * Holds the list given by the activity; setVodLists only swaps the reference, and getCount
         * treats null as empty.
         */
        private List<RecordDetailInfo> vodLists;

        public VodScheduleAdapter(List<RecordDetailInfo> vodLists) {
            this.vodLists = vodLists;
        }

        public void setVodLists(List<RecordDetailInfo> vodLists) {
            this.vodLists = vodLists;
        }

        @Override
        public int getCount() {
            return vodLists == null ? 0 : vodLists.size() > 0 ? vodLists.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return vodLists.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Row views are recycled through a tag holder, so every branch below must set each
            // widget's state to avoid leftovers from an earlier row.
            ScheduleHolder scheduleHolder;
            if (view == null) {
                scheduleHolder = new ScheduleHolder();
                view = View.inflate(getApplicationContext(), R.layout.item_list_sche, null);
                //编号
                scheduleHolder.textview_num = (TextView) view.findViewById(R.id.textview_num);
                //时间
                scheduleHolder.textview_class_time = (TextView) view.findViewById(R.id.textview_class_time);
                //连接线(上)
                scheduleHolder.imageview_line_top = (ImageView) view.findViewById(R.id.imageview_line_top);
                //连接线(下)
                scheduleHolder.imageview_line_bottom = (ImageView) view.findViewById(R.id.imageview_line_bottom);
                //是否已缓存
                scheduleHolder.image_sign = (ImageView) view.findViewById(R.id.image_sign);
                scheduleHolder.textview_class_name = (TextView) view.findViewById(R.id.textview_class_name);
                view.setTag(scheduleHolder);
            } else {
                scheduleHolder = (ScheduleHolder) view.getTag();
            }

            // Lesson numbers count down from the top: with 5 rows, row 0 is lecture 5 and row 4 is
            // lecture 1.
            final RecordDetailInfo recordDetailInfo = vodLists.get(position);
            //集数
            String text = "第" + (vodScheduleAdapter.getCount() - position) + "讲";
            scheduleHolder.textview_num.setText(text);
            //课程开课时间
            String beginTime = recordDetailInfo.getBeginTime();
            String status = recordDetailInfo.getStatus();
            //哪一天的哪一节课
            String strTime = DateUtils.getStrTime(beginTime);
            // Rows with an empty status hide the time line; for the others the begin time is
            // formatted by DateUtils and an empty result shows as blank.
            if (TextUtils.isEmpty(status)) {
                scheduleHolder.textview_class_time.setVisibility(View.GONE);
            } else {
                scheduleHolder.textview_class_time.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(strTime)) {
                    scheduleHolder.textview_class_time.setText(strTime);
                } else {
                    scheduleHolder.textview_class_time.setText("");
                }
            }
            //课程名称
            String title = recordDetailInfo.getTitle();
            if (!TextUtils.isEmpty(title)) {
                scheduleHolder.textview_class_name.setText(title);
            } else {
                scheduleHolder.textview_class_name.setText("");
            }

            //第一条  顶部的图标
            if (position == 0) {
                // The first row hides its upper connector and the last row its lower one, so the
                // timeline has no loose ends.
                scheduleHolder.imageview_line_top.setVisibility(View.INVISIBLE);
            } else {
                scheduleHolder.imageview_line_top.setVisibility(View.VISIBLE);
            }

            // Until a lesson is chosen no row is highlighted; afterwards only the row at
            // vod_play_show turns green. The offline icon shows in every case.
            boolean offlineflag = recordDetailInfo.getOfflineflag();
            //是否已缓存以及当前播放项
            if (!show_subject_list_flag) {
                if (offlineflag == true) {
                    scheduleHolder.image_sign.setBackgroundResource(R.drawable.video_cache_finish);
                } else {
                    scheduleHolder.image_sign.setBackgroundResource(R.drawable.video_cache_no);
                }
                scheduleHolder.textview_class_name.setTextColor(getResources().getColor(R.color.supper_result_text_color));
                scheduleHolder.textview_num.setTextColor(getResources().getColor(R.color.new_tv_night_font));
            } else {
                if (vod_play_show == position) {
                    if (offlineflag == true) {
                        scheduleHolder.image_sign.setBackgroundResource(R.drawable.video_cache_finish);
                    } else {
                        scheduleHolder.image_sign.setBackgroundResource(R.drawable.video_cache_no);
                    }
                    scheduleHolder.textview_class_name.setTextColor(getResources().getColor(R.color.new_bc_green));
                    scheduleHolder.textview_num.setTextColor(getResources().getColor(R.color.new_bc_green));
                } else {
                    if (offlineflag == true) {
                        scheduleHolder.image_sign.setBackgroundResource(R.drawable.video_cache_finish);
                    } else {
                        scheduleHolder.image_sign.setBackgroundResource(R.drawable.video_cache_no);
                    }
                    scheduleHolder.textview_class_name.setTextColor(getResources().getColor(R.color.supper_result_text_color));
                    scheduleHolder.textview_num.setTextColor(getResources().getColor(R.color.new_tv_night_font));
                }
            }

            //最后一条   底部的图标
            if (position == vodLists.size() - 1) {
                scheduleHolder.imageview_line_bottom.setVisibility(View.INVISIBLE);
            } else {
                scheduleHolder.imageview_line_bottom.setVisibility(View.VISIBLE);
            }
            final String offLinePath = recordDetailInfo.getOffline_play_path();
            //点击事件
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Any tap resets the speed, marks a lesson as chosen and sets vodNetClassId
                    // before checking the lesson type, so even a live lesson that can't be opened
                    // changes the key used to save positions.
                    initTextSpeed();
                    show_subject_list_flag = true;
                    vodNetClassId = recordDetailInfo.getNetClassId();
                    //判断是否是直播，如果直播跳转到直播的界面
                    int style = recordDetailInfo.getStyle();
                    // Style 0 is a live lesson: status "1" opens the live screen at this index and
                    // closes this one, "-1" means the broadcast is over, and any other status
                    // means it has not started.
                    if (style == 0) {
                        String status = recordDetailInfo.getStatus();
                        if (!TextUtils.isEmpty(status) && "1".equals(status)) {
                            vod_play_show = position;
                            Intent intent = new Intent(getApplicationContext(), LiveVideoActivity.class);
                            intent.putExtra("rid", rid);
                            intent.putExtra("NetClassId", classId);
                            intent.putExtra("live_video_show", vod_play_show + "");
                            intent.putExtra("clickFlag", true);
                            startActivity(intent);
                            VodPlayActivity.this.finish();
                        } else if (!TextUtils.isEmpty(status) && "-1".equals(status)) {
                            showCenterToast("课程已结束，录播课会及时上传");
                        } else {
                            showCenterToast("直播未开始，请先观看录播~");
                        }
                    } else {
                        // For a recorded lesson the old player is released and queued handler
                        // messages dropped, so a late position or init message from the old lesson
                        // can't reach the new one. The view returns to slides, then plays the
                        // local file directly or asks VodSite for the online path.
                        vod_play_show = position;
                        if (!TextUtils.isEmpty(offLinePath)) {
                            rl_start_play_vod.setVisibility(View.GONE);
                            rl_video_pro.setVisibility(View.VISIBLE);
                            image_vod_detail.setVisibility(View.GONE);
                            vodMsgs.clear();
                            show_subject_list_flag = true;
                            rl_video_pro.setVisibility(View.VISIBLE);
                            interactiveAdapter.notifyDataSetChanged();
                            vodScheduleAdapter.notifyDataSetChanged();

                            // release stops and frees the player; setting the field to null lets
                            // initPlayer create a new one.
                            release();
                            mGSOLPlayer = null;
                            myHandler.removeCallbacksAndMessages(null);
                            //显示互动的问题
                            listview_interactive_content.setVisibility(View.GONE);
                            textview_interactive_off.setVisibility(View.VISIBLE);
                            textview_interactive_off.setText("互动内容加载中，请稍候...");

                            flag = "PPT";
                            video_ppt.setImageResource(R.drawable.vod_change_style_video);

                            mDocView.setVisibility(View.VISIBLE);
                            mGSVideoView.setVisibility(View.GONE);

                            initPlayer(offLinePath);
                        } else {
                            rl_start_play_vod.setVisibility(View.GONE);
                            rl_video_pro.setVisibility(View.VISIBLE);
                            image_vod_detail.setVisibility(View.GONE);
                            vodMsgs.clear();
                            show_subject_list_flag = true;
                            rl_video_pro.setVisibility(View.VISIBLE);
                            interactiveAdapter.notifyDataSetChanged();
                            vodScheduleAdapter.notifyDataSetChanged();
                            release();
                            mGSOLPlayer = null;
                            myHandler.removeCallbacksAndMessages(null);
                            //显示互动的问题
                            listview_interactive_content.setVisibility(View.GONE);
                            textview_interactive_off.setVisibility(View.VISIBLE);
                            textview_interactive_off.setText("互动内容加载中，请稍候...");

                            flag = "PPT";
                            video_ppt.setImageResource(R.drawable.vod_change_style_video);
                            mDocView.setVisibility(View.VISIBLE);
                            mGSVideoView.setVisibility(View.GONE);

                            // An online lesson first looks up its file through VodSite. Playback
                            // starts in MSG_ON_VOD_OBJECT, which now sees show_subject_list_flag
                            // set to true and no local path.
                            offline_play_path = offLinePath;
                            initRecord(recordDetailInfo.getDomainName(), recordDetailInfo.getJoinCode(), recordDetailInfo.getJoinPassword());
                        }
                    }
                }
            });
            return view;
        }
    }

    /**
     * 初始化VodSite
     *
     * @param strDomin       域名
     * @param strNumber      直播码
     * @param strVodPassword 点播密码
     */
    private void initRecord(String strDomin, String strNumber, String strVodPassword) {
        // Builds the lookup for one recorded lesson from its domain, join code and password, with
        // the user's name as nickname; the result comes back in onVodObject.
        InitParam initParam = new InitParam();
        initParam.setDomain(strDomin);
        initParam.setLiveId(strNumber);
        initParam.setLoginAccount("");
        initParam.setLoginPwd("");
        initParam.setVodPwd(strVodPassword);
        initParam.setNickName(SpUtils.getUname());//昵称
        initParam.setServiceType(ServiceType.ST_CASTLINE);
        // The old VodSite loses its listener before being replaced, so a lookup still running for
        // an earlier lesson can't call back into this screen.
        if (vodSite != null) {
            vodSite.setVodListener(null);
        }
        vodSite = new VodSite(VodPlayActivity.this);
        // 开启点播
        vodSite.setVodListener(VodPlayActivity.this);
        vodSite.getVodObject(initParam);
    }


    /**
     * Shows a notice that only its confirm button closes; a tap outside does not dismiss it.
     */
    private void showMsg(String str) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(str);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    //介绍、课程表、互动页
    private View introduceview, scheduleview, interactiveview;

    /**
     * 释放播放器
     */
    private void release() {
        // The player is stopped before release, and its document views are detached first so it no
        // longer draws into them.
        stopPlay();
        if (mGSOLPlayer != null) {
            mGSOLPlayer.setGSDocView(null);
            mGSOLPlayer.setGSDocViewGx(null);
            mGSOLPlayer.release();
        }
    }

    private void stopPlay() {
        if (mGSOLPlayer != null) {
            mGSOLPlayer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown: the WebView is removed from its parent before destroy, the player and VodSite
        // are released and detached, and the document view is closed.
        super.onDestroy();
        if (textview_course_content != null) {
            if (textview_course_content.getParent() != null) {
                ((ViewGroup) textview_course_content.getParent()).removeView(textview_course_content);
                textview_course_content.destroy();
                textview_course_content = null;
            }
        }
        release();
        if (vodSite != null) {
            vodSite.setVodListener(null);
            vodSite = null;
        }
        if (mDocView != null) {
            mDocView.closeDoc();
            mDocView.destroy();
        }

        mGSVideoView = null;
        mDocView = null;
        unregisterReceiver();
        // Queued messages are dropped, so a callback posted just before destroy can't touch the
        // views set to null above.
        myHandler.removeCallbacksAndMessages(null);
        //取消Rx订阅
        RxUtils.unsubscribeIfNotNull(mCompositeSubscription);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 取消注册广播
     */
    private void unregisterReceiver() {
        // Pairs with the register call in onInitView; called once, from onDestroy.
        unregisterReceiver(headsetPlugReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private LinearLayout ll_title;

    /**
     * Showing restores the controls and shows the chat button only in landscape (hpFlag 2); hiding
     * makes the controls unclickable and hides both speed panels and the chat button.
     */
    private void resetViews(boolean visibility) {
        if (visibility) {
            stopVeidoPlay.setClickable(true);
            video_ppt.setClickable(true);
            video_ll.setVisibility(View.VISIBLE);
            mPauseScreenplay.setClickable(true);
            mSeekBarPlayViedo.setClickable(true);
            ll_title.setVisibility(View.VISIBLE);

            if (hpFlag == 2) {
                rl_hp_hd.setVisibility(View.VISIBLE);
            } else {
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

    @Override
    public void onVideoStart() {
        Message msg = myHandler.obtainMessage();
        msg.what = MSG.MAG_VIDEO_START;
        myHandler.sendMessage(msg);
    }

    @Override
    public void onChat(List<ChatMsg> chatMsgs) {
        // The placeholder is swapped for the chat list on the UI thread, and the messages go to
        // MAG_ON_CHAT to be appended.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listview_interactive_content.setVisibility(View.VISIBLE);
                textview_interactive_off.setVisibility(View.GONE);
            }
        });
        Message msg = myHandler.obtainMessage();
        msg.what = MSG.MAG_ON_CHAT;
        msg.obj = chatMsgs;
        myHandler.sendMessage(msg);
    }

    @Override
    public void onQaHistory(String netchatID, List<QAMsg> arg0, int arg1, boolean isLast) {
    }

    @Override
    public void onChatHistory(String netchatID, List<ChatMsg> arg0, int arg1, boolean isLast) {

    }

    @Override
    public void onDocInfo(List<DocInfo> docInfo) {

    }

    /**
     * In landscape the back key first returns to portrait and consumes the event; in portrait it
     * goes to the default handling and closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //横屏时按返回键先还原竖屏
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isFullScreen = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ll_playquick2.setVisibility(View.INVISIBLE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Message codes for myHandler; the swipe seek uses the literal 1111, outside this range, so it
     * can't clash with these codes.
     */
    interface MSG {
        int MSG_ON_INIT = 1;
        int MSG_ON_STOP = 2;
        int MSG_ON_POSITION = 3;
        int MSG_ON_VIDEOSIZE = 4;
        int MSG_ON_PAGE = 5;
        int MSG_ON_SEEK = 6;
        int MSG_ON_AUDIOLEVEL = 7;
        int MSG_ON_ERROR = 8;
        int MSG_ON_PAUSE = 9;
        int MSG_ON_RESUME = 10;
        int MSG_BUY_INFO = 11;
        int MSG_ON_VOD_OBJECT = 12;
        int MAG_ON_CHAT = 13;
        int MSG_BUY_INFO_FINISH = 14;
        int MAG_VIDEO_START = 15;
        int MSG_ON_KUAIJIN = 16;
    }

    private TextView textview_interactive_off;
    private RelativeLayout rl_tab_info;
    /**
     * 1 in portrait and 2 in landscape; set by hideHpView and showHpView.
     */
    private int hpFlag = 1;
    /**
     * True while the landscape catalog is closed; the catalog button reads it to open or close the
     * list.
     */
    private boolean mlShowFlag = true;


    /**
     * 互动聊天适配器
     */
    private class InteractiveAdapter extends BaseAdapter {

        /**
         * Set to the activity's vodMsgs, so the handler's appends show after notifyDataSetChanged.
         */
        private List<ChatMsg> chatMsgs;

        public void setChatMsgs(List<ChatMsg> chatMsgs) {
            this.chatMsgs = chatMsgs;
        }

        @Override
        public int getCount() {
            return chatMsgs == null ? 0 : chatMsgs.size() > 0 ? chatMsgs.size() : 0;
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
            // Rows are recycled through a tag holder; each row shows sender, time and content,
            // with "未知" for a missing sender or time.
            InteractiveHolder dataHolder;
            if (convertView == null) {
                dataHolder = new InteractiveHolder();
                getLayoutInflater();
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_interactive_content, null);
                //用戶昵稱
                dataHolder.chatnametext = (TextView) convertView.findViewById(R.id.chatnametext);
                dataHolder.chattimetext = (TextView) convertView.findViewById(R.id.chattimetext);
                dataHolder.chatcontexttextview = (TextView) convertView.findViewById(R.id.chatcontexttextview);
                convertView.setTag(dataHolder);
            } else {
                dataHolder = (InteractiveHolder) convertView.getTag();
            }

            ChatMsg chatMsg = chatMsgs.get(position);

            String sender = chatMsg.getSender();
            if (!TextUtils.isEmpty(sender)) {
                dataHolder.chatnametext.setText(sender);
            } else {
                dataHolder.chatnametext.setText("未知");
            }

            // The message timestamp divided by 1000 is formatted with getTime, the same HH:MM:SS
            // format used for playback time.
            long timeStamp = chatMsg.getTimeStamp() / 1000;
            String time = getTime(timeStamp);
            if (!TextUtils.isEmpty(time)) {
                dataHolder.chattimetext.setText(time);
            } else {
                dataHolder.chattimetext.setText("未知");
            }

            String richText = chatMsg.getContent();

            // Content goes through SmileUtils, which returns spanned text that may include
            // emoticon images; empty content clears the row.
            if (!TextUtils.isEmpty(richText)) {
                /**
                 * 添加表情
                 */
                Spannable span = SmileUtils.getSmiledText(getApplicationContext(), richText);
                // 设置内容
                dataHolder.chatcontexttextview.setText(span, TextView.BufferType.SPANNABLE);
            } else {
                dataHolder.chatcontexttextview.setText("");
            }
            return convertView;
        }
    }


    private class InteractiveHolder {
        TextView chatnametext;
        TextView chattimetext;
        TextView chatcontexttextview;
    }

    private class ScheduleHolder {
        TextView textview_num;
        TextView textview_class_time;
        TextView textview_class_name;
        ImageView imageview_line_top;
        ImageView imageview_line_bottom;
        ImageView image_sign;
    }

    private class HpMlHolder {
        TextView text_item;
    }

    /**
     * Landscape catalog: one row per lesson title, the current lesson in green, and a tap that
     * picks the lesson.
     */
    private class HpMlAdapte extends BaseAdapter {
        private List<RecordDetailInfo> showListst;

        public void setVodLists(List<RecordDetailInfo> vodLists) {
            this.showListst = vodLists;
        }

        @Override
        public int getCount() {
            return showListst == null ? 0 : showListst.size() > 0 ? showListst.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return showListst.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            HpMlHolder holder;
            if (view == null) {
                holder = new HpMlHolder();
                view = LayoutInflater.from(VodPlayActivity.this).inflate(R.layout.item_hp_ml, null);
                holder.text_item = (TextView) view.findViewById(R.id.text_item);
                view.setTag(holder);
            } else {
                holder = (HpMlHolder) view.getTag();
            }
            final RecordDetailInfo recordDetailInfo = showListst.get(position);

            String text1 = "第" + (VodPlayActivity.this.hpMlAdapte.getCount() - position) + "讲：";
            String title = recordDetailInfo.getTitle();
            holder.text_item.setText(title);
            if (vod_play_show == position) {
                holder.text_item.setTextColor(getResources().getColor(R.color.green001));
            } else {
                holder.text_item.setTextColor(getResources().getColor(R.color.white));
            }

            final String offLinePath = recordDetailInfo.getOffline_play_path();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same lesson-switch steps as the schedule list, except that it also closes
                    // the catalog overlay, brings back the chat button and refreshes the landscape
                    // adapters so their highlight follows.
                    initTextSpeed();
                    mlShowFlag = true;
                    listview_ml.setVisibility(View.GONE);
                    rl_hp_hd.setVisibility(View.VISIBLE);
                    show_subject_list_flag = true;
                    vodNetClassId = recordDetailInfo.getNetClassId();
                    //判断是否是直播，如果直播跳转到直播的界面
                    int style = recordDetailInfo.getStyle();
                    // Style 0 lessons go to the live screen only when their status is "1"; the
                    // others show the ended or not-started toast.
                    if (style == 0) {
                        String status = recordDetailInfo.getStatus();
                        if (!TextUtils.isEmpty(status) && "1".equals(status)) {
                            vod_play_show = position;
                            Intent intent = new Intent(getApplicationContext(), LiveVideoActivity.class);
                            intent.putExtra("rid", rid);
                            intent.putExtra("NetClassId", classId);
                            intent.putExtra("live_video_show", vod_play_show + "");
                            intent.putExtra("clickFlag", true);
                            startActivity(intent);
                            VodPlayActivity.this.finish();
                        } else if (!TextUtils.isEmpty(status) && "-1".equals(status)) {
                            showCenterToast("课程已结束，录播课会及时上传");
                        } else {
                            showCenterToast("直播未开始，请先观看录播~");
                        }
                    } else {
                        vod_play_show = position;
                        if (!TextUtils.isEmpty(offLinePath)) {
                            rl_start_play_vod.setVisibility(View.GONE);
                            rl_video_pro.setVisibility(View.VISIBLE);
                            image_vod_detail.setVisibility(View.GONE);
                            vodMsgs.clear();
                            show_subject_list_flag = true;
                            rl_video_pro.setVisibility(View.VISIBLE);
                            interactiveAdapter.notifyDataSetChanged();
                            vodScheduleAdapter.notifyDataSetChanged();

                            hpMlAdapte.notifyDataSetChanged();
                            hpHdAdapter.notifyDataSetChanged();
                            // The old player is released and queued messages dropped before the
                            // new lesson starts, for the same reason as in the schedule list.
                            release();
                            mGSOLPlayer = null;
                            myHandler.removeCallbacksAndMessages(null);
                            //显示互动的问题
                            listview_interactive_content.setVisibility(View.GONE);
                            textview_interactive_off.setVisibility(View.VISIBLE);
                            textview_interactive_off.setText("互动内容加载中，请稍候...");

                            flag = "PPT";
                            video_ppt.setImageResource(R.drawable.vod_change_style_video);
                            mDocView.setVisibility(View.VISIBLE);
                            mGSVideoView.setVisibility(View.GONE);

                            initPlayer(offLinePath);
                        } else {
                            rl_start_play_vod.setVisibility(View.GONE);
                            rl_video_pro.setVisibility(View.VISIBLE);
                            image_vod_detail.setVisibility(View.GONE);
                            vodMsgs.clear();
                            show_subject_list_flag = true;
                            rl_video_pro.setVisibility(View.VISIBLE);
                            interactiveAdapter.notifyDataSetChanged();
                            vodScheduleAdapter.notifyDataSetChanged();
                            hpMlAdapte.notifyDataSetChanged();
                            hpHdAdapter.notifyDataSetChanged();
                            release();
                            mGSOLPlayer = null;
                            myHandler.removeCallbacksAndMessages(null);
                            //显示互动的问题
                            listview_interactive_content.setVisibility(View.GONE);
                            textview_interactive_off.setVisibility(View.VISIBLE);
                            textview_interactive_off.setText("互动内容加载中，请稍候...");

                            flag = "PPT";
                            video_ppt.setImageResource(R.drawable.vod_change_style_video);
                            mDocView.setVisibility(View.VISIBLE);
                            mGSVideoView.setVisibility(View.GONE);

                            offline_play_path = offLinePath;
                            initRecord(recordDetailInfo.getDomainName(), recordDetailInfo.getJoinCode(), recordDetailInfo.getJoinPassword());
                        }
                    }
                }
            });


            return view;
        }
    }

    private class HpHdHolder {
        TextView text_name;
        TextView text_time;
        TextView text_con;
    }

    /**
     * Landscape chat panel; it reads the same vodMsgs list as the chat tab, and the chat button
     * scrolls it to the last row.
     */
    private class HpHdAdapter extends BaseAdapter {
        private List<ChatMsg> chatMsgs;

        public void setChatMsgs(List<ChatMsg> chatMsgs) {
            this.chatMsgs = chatMsgs;
        }

        @Override
        public int getCount() {
            return chatMsgs == null ? 0 : chatMsgs.size() > 0 ? chatMsgs.size() : 0;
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
            HpHdHolder holder;
            if (view == null) {
                holder = new HpHdHolder();
                view = LayoutInflater.from(VodPlayActivity.this).inflate(R.layout.item_hp_hd, null);
                holder.text_name = (TextView) view.findViewById(R.id.text_name);
                holder.text_time = (TextView) view.findViewById(R.id.text_time);
                holder.text_con = (TextView) view.findViewById(R.id.text_con);
                view.setTag(holder);
            } else {
                holder = (HpHdHolder) view.getTag();
            }

            ChatMsg chatMsg = chatMsgs.get(i);

            String sender = chatMsg.getSender();
            if (!TextUtils.isEmpty(sender)) {
                holder.text_name.setText(sender);
            } else {
                holder.text_name.setText("未知");
            }

            // The timestamp goes through the same divide-by-1000 and HH:MM:SS formatting as the
            // chat tab, so both views show the same time text.
            long timeStamp = chatMsg.getTimeStamp() / 1000;
            String time = getTime(timeStamp);
            if (!TextUtils.isEmpty(time)) {
                holder.text_time.setText(time);
            } else {
                holder.text_time.setText("未知");
            }

            String richText = chatMsg.getContent();

            if (!TextUtils.isEmpty(richText)) {
                /**
                 * 添加表情
                 */
                Spannable span = SmileUtils.getSmiledText(getApplicationContext(), richText);
                // 设置内容
                holder.text_con.setText(span, TextView.BufferType.SPANNABLE);
            } else {
                holder.text_con.setText("");
            }
            return view;
        }
    }
}
