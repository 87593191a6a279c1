/*
 * Shows one purchased course as a live class: the course is fetched over the network, turned into
 * schedule lists on a worker thread, and posted back to videoHandler as message 31, which fills
 * the introduction, schedule and chat pages of a three-page pager. Starting a lesson stores its
 * domainName, joinCode and joinPassword, and initMethod joins the shared Player with them. Player
 * and chat callbacks are sent on through videoHandler, so the DocFragment/ViedoFragment swap, the
 * roster and the chat lists are updated from the handler's looper. Rotating the screen switches
 * between the tabbed portrait layout and a full-screen landscape layout with overlay panels for
 * chat and the lesson catalogue, whose state is kept in hpFlag, isShowMlList, showHpExp and
 * showHpTalk. Teardown releases the player, the wake lock, pending messages and the app-wide chat
 * store.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.entity.PingEntity;
import com.gensee.entity.UserInfo;
import com.gensee.player.OnChatListener;
import com.gensee.player.OnPlayListener;
import com.gensee.player.Player;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.ChatEditText;
import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.main.MainTabActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.adapter.HpImageAdapter;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.adapter.LiveHpHdAdapter;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.lessonvideo.DownLoadListActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.lessonvideo.OrientationSensorListener;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.chat.ChatResource;
import com.melnono.zhuantiku.sydw.event.VideoCloseEvent;
import cn.solnevik.bean.BuyDetailInfo;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.DirectBean;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.RecordDetailInfo;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.VideoBean;
import com.melnono.zhuantiku.sydw.network.ServiceProvider;
import com.solnevik.netschoolcommonlib.utils.DateUtils;
import com.melnono.zhuantiku.sydw.utils.RxUtils;
import com.melnono.zhuantiku.sydw.utils.SydwSpUtils;
import com.solnevik.netschoolcommonlib.network.BaseResponseModel;
import com.solnevik.netschoolcommonlib.network.NetResponse;
import com.solnevik.netschoolcommonlib.utils.ImageLoadUtils;
import com.solnevik.netschoolcommonlib.utils.Method;
import com.solnevik.netschoolcommonlib.utils.SpUtils;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.subscriptions.CompositeSubscription;

/**
 * Besides the activity lifecycle, this class takes player events (OnPlayListener), emoji picks
 * from the portrait grid and the landscape strip, the result of a public chat send (OnTaskRet,
 * because it passes itself to chatToPublic), and the video-click callbacks that the fragments
 * raise, such as changeClick, changeScreen and showMlList.
 */
public class LiveVideoActivity extends FragmentActivity implements
        OnPlayListener, View.OnClickListener
        , GridViewAvatarAdapter.SelectAvatarInterface
        , OnVideoClickListener
        , OnTaskRet, HpImageAdapter.HpSelectAvatarInterface{
    private static final String TAG = "LiveVideoActivity";
    /**
     * The one Player for the session. Both fragments get it in their constructors, initPlayer
     * joins it, releasePlayer leaves and releases it, and onDestroy sets it to null only after
     * that release.
     */
    private Player mPlayer;
    /**
     * Set to true when the join succeeds, passed on to the video fragment at that moment, and
     * cleared again in releasePlayer.
     */
    private boolean bJoinSuccess = false;
    //临时直播
    private boolean isDirect = true;
    /**
     * Adapter for the portrait chat list. Message 0 calls init() on it so that it reloads after
     * each new public message.
     */
    private OnChatAdapter mOnChatAdapter;
    /**
     * Roster adapter, fed by the user join, leave and update messages that the handler relays.
     */
    private UserListAdapter mChatAdapter;
    private ListView mContextListView;
    /**
     * Input box for the landscape chat overlay. mChatEditText below is the one on the portrait
     * chat page.
     */
    private ChatEditText edittext_hp_comment_content;
    private ChatEditText mChatEditText;
    private TextView sendbutton;
    private ImageView mExpressionButton;
    /**
     * Set from onMute. Both send buttons check it and show a muted toast instead of sending while
     * it is false.
     */
    private boolean isSend = true;
    /**
     * Kept as fields because onTaskRet echoes the last sent text into the local chat once the
     * server accepts it. A second send made before that callback arrives overwrites them.
     */
    private String chatText;
    private String richText;
    private GridView mGridView;
    /**
     * Landscape catalogue list. It uses hpMlAdapter, which reads the same liveCourselists as the
     * portrait schedule.
     */
    public ListView listview_ml;
    private LiveHpHdAdapter liveHpHdAdapter;
    private GridViewAvatarAdapter mGridViewAvatarAdapter;
    private boolean isClicked = false;
    private InputMethodManager manager;
    private TextView imageview_hp_add;
    private PublicChatMessage mPublicChatMessage;
    private OrientationSensorListener listener;
    private Sensor sensor;

    /**
     * Holds the course-info request that loadByNewUrl starts.
     */
    private CompositeSubscription mCompositeSubscription;
    /**
     * domainName, joinCode and joinPassword are the connection details of the lesson being joined.
     * They are set from the first lesson, from a tapped schedule or catalogue row, or from message
     * 32, and initMethod reads them.
     */
    private String domainName;
    private String joinCode;
    private String joinPassword;
    private String userid,username;
    private String courseId;
    private String classId;
    private String advNetClassId;
    private String msgNetClassId;
    /**
     * Intent extra. When it is non-null, both back paths open MainTabActivity with it before this
     * screen finishes.
     */
    private String BuySuccess;
    /**
     * Course status taken from classInfo in initViewData. The value 1 enables the play and chat
     * UI, gates the landscape icon changes in messages 19 and 20, and is the only case in which
     * releasePlayer leaves the player.
     */
    private int status = 0;
    /**
     * Recorded lessons only, in server order. offDownLoadVideo builds the download list from it.
     */
    private List<RecordDetailInfo> buyVodLists;
    /**
     * Live lessons first, then recorded lessons, as built in dealWithData. The start button plays
     * index 0, and the download checks set offline flags on these entries.
     */
    private List<RecordDetailInfo> lists;
    private RelativeLayout stopveidoplay;
    public static ImageView imgView;
    private RelativeLayout rl_progress, rl_start_play_live, rl_live_tab_info, rl_live_video, rl_video_note, rl_hp_hd_ml;
    public  RelativeLayout rl_hp_hd, rl_hp_hd_list;
    private ImageView image_live_back, image_live_detail, imageview_line, image_hp_suggest;
    private TextView textview_title, textview_introduce, textview_schedule, textview_interactive, textview_interactive_sug, textview_lecturer,textview_class,
            textview_subject, textview_theme, textview_methods,text_hd_close, text_hd_send;
    public View view_close_hd;
    private BuyDetailInfo classInfo;
    private ViewPager viewpager_live_video;
    private LinearLayout  ll_send_message, ll_title, ll_hd_other, ll_hp_send;
    private View view_line,view_hd;
    /**
     * Width of one tab in pixels, which is the screen width divided by the page count. The tab
     * indicator moves by multiples of it.
     */
    private int lineWid = 0;
    private View introduceView, interactiveView, scheduleView;
    private VideoAdapter videoAdapter;
    private ScheduleAdapter scheduleAdapter;
    private List<View> views = new ArrayList<View>();
    private ListView listview_hd,listview_schedule_content;
    private View schedule_list_footer_view;
    private WebView textview_course_content;
    /**
     * One list object shared by scheduleAdapter and hpMlAdapter. setScheduleInfo refills it in
     * place, so both adapters keep the same reference and only need notifyDataSetChanged.
     */
    private List<RecordDetailInfo> liveCourselists = new ArrayList<RecordDetailInfo>();
    Toast mtoast = null;
    private int with, height;
    private String rid;
    public String showTitle;
    private SharedPreferences sp;
    private Activity activity;
    private TextView txtTip;
    private RelativeLayout relTip;
    private FrameLayout fragement_update;
    private FragmentManager mFragmentManager;
    /**
     * Filled only on the switch to landscape. The switch back to portrait restores the container
     * to these sizes.
     */
    private int videoWidth, videoHeight;//横竖屏切换时记录宽高
    private Boolean LiveVideoState = false;
    /**
     * Number of live lessons, stored as text. Row clicks compare the total row count against it: a
     * larger total means recorded lessons follow the live ones.
     */
    private String liveVideoNum;
    /**
     * Set to true after the first successful join. From then on initModule removes the existing
     * fragments and creates new ones instead of reusing them.
     */
    private boolean isJosn=false;
    /**
     * Download records for the course, read from SQLiteHelper. An entry whose Down_status is 2
     * marks the lesson with the same net class id as playable offline.
     */
    private List<DownLoadCourseware> coursewares;
    private DocFragment mDocFragment;
    private ViedoFragment mViedoFragment;
    /**
     * clickFlag records that playback has been started, either by the intent extra or by a tap.
     * show_live_list_flag switches the schedule rows from status icons to highlighting the
     * selected row.
     */
    private boolean clickFlag = false, show_live_list_flag = false;
    /**
     * Index of the selected lesson row. It starts from the intent extra "live_video_show" (0 when
     * that is absent) and is used for highlighting, for catalogue scrolling and when handing over
     * to replay.
     */
    private int live_video_show;
    /**
     * Keeps the screen bright while the activity is in the foreground. It is acquired in onResume
     * and released in onPause, so each cycle is balanced.
     */
    private PowerManager.WakeLock m_wakeLock;
    /**
     * Message codes for videoHandler. Only some are used; the handler also switches on bare
     * numbers: 0 for chat refresh, 19 and 20 for orientation icons, 21 for reset, 31 for course
     * data, 32, 111, and 222 for rejoining.
     */
    interface HANDlER {
        int USERINCREASE = 1;
        int USERDECREASE = 2;
        int USERUPDATE = 3;
        int SUCCESSJOIN = 4;
        int SUCCESSLEAVE = 5;
        int CACHING = 6;
        int CACHING_END = 7;
        int RECONNECTING = 8;
        int MSG_ON_INIT = 9;
        int MSG_ON_STOP = 10;
        int MSG_ON_POSITION = 11;
        int MSG_ON_VIDEOSIZE = 12;
        int MSG_ON_PAGE = 13;
        int MSG_ON_SEEK = 14;
        int MSG_ON_AUDIOLEVEL = 15;
        int MSG_ON_ERROR = 16;
        int MSG_ON_PAUSE = 17;
        int MSG_ON_RESUME = 18;
        int VIDEO_BEGIN = 10000;
    }
    /**
     * Created on the main thread while the activity is constructed, so it dispatches on the main
     * looper. Worker threads and player callbacks send messages here instead of touching views
     * themselves.
     */
    private Handler videoHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Sent when video starts: both fragments are hidden, then the video fragment is
                // shown in full. commitAllowingStateLoss lets the commit go through even when the
                // message arrives after the activity state has been saved, where a plain commit
                // throws.
                case 10000: {
                    FragmentTransaction ft = mFragmentManager.beginTransaction();
                    hideFragment(ft);
                    processVideoFragment(ft);
                    if (mViedoFragment != null) {
                        mViedoFragment.hide(false);
                    }
                    ft.commitAllowingStateLoss();
                }
                break;
                // Sent after each public chat message is stored. Both chat adapters reload, and
                // both lists jump to their last row so the newest message stays in view.
                case 0:
                    //刷新聊天列表
                    mOnChatAdapter.init();
                    liveHpHdAdapter.init();
                    mContextListView.setSelection(mOnChatAdapter.getCount() - 1);
                    listview_hd.setSelection(liveHpHdAdapter.getCount()-1);
                    break;
                case HANDlER.USERINCREASE:
                    mChatAdapter.addInfo((UserInfo) msg.obj);
                    break;
                case HANDlER.USERDECREASE:
                    mChatAdapter.leaveInfo((UserInfo) msg.obj);
                    break;
                case HANDlER.RECONNECTING:
                    showTip(true, "正在重连...");
                    break;
                case HANDlER.CACHING:
                    showTip(true, "正在缓冲...");
                    relTip.setVisibility(View.VISIBLE);
                    break;
                case HANDlER.USERUPDATE:
                    mChatAdapter.addInfo((UserInfo) msg.obj);
                    break;
                // Join succeeded: the video fragment is told, the document fragment is shown, and
                // the video view is hidden through hide(true). isJosn is set so that a later
                // initModule builds new fragments.
                case HANDlER.SUCCESSJOIN: {
                    bJoinSuccess = true;
                    if (mViedoFragment != null)
                        mViedoFragment.onJoin(bJoinSuccess);
                    FragmentTransaction ft = mFragmentManager.beginTransaction();
                    hideFragment(ft);
                    processDocFragment(ft);
                    if (mViedoFragment != null) {
                        mViedoFragment.hide(true);
                    }
                    ft.commitAllowingStateLoss();

                    isJosn = true;

                }
                break;
                // Raised by onLeave when the user is removed from the room. The dialog closes the
                // screen on confirm.
                case HANDlER.SUCCESSLEAVE:
                    dialog();
                    break;
                case HANDlER.CACHING_END:
                    showTip(false, "");
                    break;
                // Sent from onConfigurationChanged on the switch to landscape. While status is 1
                // it gives both fragments the small-screen icon and shows their right-side panel.
                case 19:
                    if (1 == status) {
                        if (mDocFragment != null) {
                            mDocFragment.video_change.setImageResource(R.drawable.live_sm);
                        }
                        if (mViedoFragment != null) {
                            mViedoFragment.video_change.setImageResource(R.drawable.live_sm);
                        }
                        if (mDocFragment != null) {
                            mDocFragment.rl_right_ml.setVisibility(View.VISIBLE);
                        }
                        if (mViedoFragment != null) {
                            mViedoFragment.rl_right_ml.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // The portrait counterpart of message 19. It restores the large-screen icon and
                // hides the right-side panel.
                case 20:
                    if (1 == status) {
                        if (mDocFragment != null) {
                            mDocFragment.video_change.setImageResource(R.drawable.live_big);
                        }
                        if (mViedoFragment != null) {
                            mViedoFragment.video_change.setImageResource(R.drawable.live_big);
                        }
                        if (mDocFragment != null) {
                            mDocFragment.rl_right_ml.setVisibility(View.GONE);
                        }
                        if (mViedoFragment != null) {
                            mViedoFragment.rl_right_ml.setVisibility(View.GONE);
                        }
                    }
                    break;
                // Sent by changeShow. It dereferences mViedoFragment without a null check, so it
                // expects the fragment to exist.
                case 21:
                    mViedoFragment.resetViews();
                    break;
                // Carries the course data built by dealWithData. It is ignored once the activity
                // has finished, so a late reply cannot touch views that have been torn down.
                case 31:
                    if (!Method.isActivityFinished(LiveVideoActivity.this)) {
                        Bundle bundle = (Bundle) msg.obj;
                        //返回的数据
                        classInfo = (BuyDetailInfo) bundle.getSerializable("buyDetailInfo");
                        lists = (List<RecordDetailInfo>) bundle.getSerializable("lists");
                        buyVodLists = (List<RecordDetailInfo>) bundle.getSerializable("vodLists");
                        liveVideoNum = bundle.getString("liveCourseArray");
                        //获取缓存数据，判断是否已下载
                        if (coursewares!=null&&coursewares.size()>0){
                            for (int i=0;i<coursewares.size();i++){
                                if (lists!=null&&lists.size()>0){
                                    for (int j=0;j<lists.size();j++){
                                        String subject_ID = coursewares.get(i).getSubject_ID();
                                        String netClassId = lists.get(j).getNetClassId();
                                        if (subject_ID.equals(netClassId)){
                                            if (coursewares.get(i).getDown_status()==2){
                                                lists.get(j).setOfflineflag(true);
                                                lists.get(j).setOffline_play_path(coursewares.get(i).getPlay_path());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // With no lessons at all, the pager moves to the introduction page instead
                        // of staying on the empty schedule.
                        if (lists == null || lists.size() == 0) {
                            changeTabShowPosition(0);
                        }
                        // The introduction and schedule are filled before initViewData, which may
                        // start joining straight away when clickFlag is set.
                        setIntroduceInfo(classInfo);
                        setScheduleInfo(lists);
                        initViewData(classInfo);
                    }
                    break;
                // Takes the connection details from a DirectBean in msg.obj and joins at once. The
                // nick name is read but the join uses the stored nick or user name instead.
                case 32: {
                    DirectBean directBean = (DirectBean) msg.obj;

                    domainName = directBean.domainName;

                    joinCode = directBean.JoinCode;
                    joinPassword = directBean.JoinPassword;
                    String nickName = directBean.nickName;

                    initMethod(isDirect);
                    break;
                }
                // Shows a failure toast only when the Boolean payload is false.
                case 111: {
                    boolean flag = (Boolean) msg.obj;
                    if (!flag) {
                        showCenterToast("获取数据失败");
                    }
                    break;
                }
                // Sent after a row tap has torn down the current lesson. initModule creates new
                // fragments (isJosn is set by then), the player joins with the new details, the
                // chat listener is set again, and both chat adapters reload from the cleared
                // store.
                case 222: {
                    initModule();//处理文件和视频切换功能模块
                    //获取初始化数据
                    initMethod(isDirect);
                    mPlayer.setOnChatListener(chatListener);
                    mOnChatAdapter.init();
                    liveHpHdAdapter.init();
                    break;
                }
            }
        }
    };

    /**
     * Order matters here. requestWindowFeature must come before setContentView, views must exist
     * before initData starts the network request whose result fills them, and listeners can only
     * be attached once initViews has looked the views up. The EventBus registration is undone in
     * onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //无title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        m_wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "cn");
        setContentView(R.layout.activity_live_video);
        initViews();
        initData();
        setOnClickListener();
        activity = this;
        EventBus.getDefault().register(this);
    }

    //关闭当前Activity,EventBus接收消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeVideoEventBus(VideoCloseEvent message) {
            if (message != null) {
                String tag = message.tag;
                if (!TextUtils.isEmpty(tag)) {
                    if ("close".equals(tag)) {
                        finish();
                    }
                }
            }
    }

    /**
     * 课程表设置相关信息
     */
    private void setScheduleInfo(List<RecordDetailInfo> lists) {
        if (lists != null) {
            liveCourselists.clear();
            liveCourselists.addAll(lists);
            scheduleAdapter.setLivelists(liveCourselists);
            scheduleAdapter.notifyDataSetChanged();
            hpMlAdapter.setLiveCourselists(liveCourselists);
            hpMlAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置课程简介数据
     */
    private void setIntroduceInfo(BuyDetailInfo classInfo) {
        if (classInfo != null) {
            String subjectName = classInfo.getSubjectName();
            if (!TextUtils.isEmpty(subjectName)) {
                textview_subject.setText(subjectName);
            }else {
                textview_subject.setText("未知");
            }
            String typeName = classInfo.getTitle();
            if (!TextUtils.isEmpty(typeName)) {
                textview_theme.setText(typeName);
            }else {
                textview_theme.setText("未知");
            }
            String teacherDesc = classInfo.getTeacherDesc();
            if (!TextUtils.isEmpty(teacherDesc)) {
                textview_lecturer.setText(teacherDesc);
            }else {
                textview_lecturer.setText("未知");
            }
            String timeLength = classInfo.getTimeLength();
            if (!TextUtils.isEmpty(timeLength)) {
                textview_class.setText(timeLength);
            }else {
                textview_class.setText("未知");
            }
            //加载Htm5数据类型
            String liveContent = classInfo.getDescriptions();
            if (!TextUtils.isEmpty(liveContent)) {
                // JavaScript stays off. Network images and, from API 21, mixed HTTP/HTTPS content
                // are allowed so that the description page can show its pictures.
                textview_course_content.getSettings().setJavaScriptEnabled(false);
                textview_course_content.getSettings().setBlockNetworkImage(false);
                if (Build.VERSION.SDK_INT >= 21) {
                    WebSettings webSettings = textview_course_content.getSettings();
                    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }
                textview_course_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                // 设置可以支持缩放
                textview_course_content.getSettings().setBuiltInZoomControls(true);
                // 扩大比例的缩放
                textview_course_content.getSettings().setSupportZoom(true);
                // Overview mode with a wide viewport fits the page width to the view.
                textview_course_content.getSettings().setLoadWithOverviewMode(true);
                textview_course_content.getSettings().setUseWideViewPort(true);
                // The description is passed to loadUrl, so it has to be an address rather than
                // inline HTML.
                textview_course_content.loadUrl(liveContent);
            }else {
                // With no description, a short inline HTML text is loaded, with no base URL.
                textview_course_content.loadDataWithBaseURL(null,"暂无介绍","text/html", "UTF-8", null);
            }
        }else {
            Toast.makeText(getApplicationContext(),"获取课程信息失败~",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设置第一条数据
     */
    private void initViewData(BuyDetailInfo classInfo) {
        rl_progress.setVisibility(View.GONE);
        stopveidoplay.setEnabled(true);
        status = classInfo.getStatus();
        if (status == 1) {
            if (!clickFlag) {
                image_live_detail.setVisibility(View.VISIBLE);
                rl_start_play_live.setVisibility(View.VISIBLE);
                ll_title.setVisibility(View.VISIBLE);
                if (classInfo != null) {
                    ImageLoadUtils.load(this,classInfo.getScaleimg(),image_live_detail);
                    showTitle = classInfo.getTitle();
                    textview_title.setText(classInfo.getTitle());
                    if (mDocFragment != null) {
                        mDocFragment.showTitle();
                    }
                    if (mViedoFragment != null) {
                        mViedoFragment.showTitle();
                    }
                }
            }else {//点击播放，默认加载第一条数据
                mContextListView.setVisibility(View.VISIBLE);
                textview_interactive_sug.setVisibility(View.GONE);
                mExpressionButton.setEnabled(true);
                view_line.setVisibility(View.VISIBLE);
                ll_send_message.setVisibility(View.VISIBLE);
                sendbutton.setEnabled(true);
                mChatEditText.setEnabled(true);
                image_live_detail.setVisibility(View.GONE);
                ll_title.setVisibility(View.GONE);
                showTip(true, "正在玩命的加载中...");
                initMethod(isDirect);
            }
        }else {
            mContextListView.setVisibility(View.GONE);
            textview_interactive_sug.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.GONE);
            ll_send_message.setVisibility(View.GONE);
            mExpressionButton.setEnabled(false);
            sendbutton.setEnabled(false);
            mChatEditText.setEnabled(false);
            image_live_detail.setVisibility(View.VISIBLE);
            ll_title.setVisibility(View.VISIBLE);
            if (classInfo != null) {
                ImageLoadUtils.load(this,classInfo.getScaleimg(),image_live_detail);
                showTitle = classInfo.getTitle();
                textview_title.setText(classInfo.getTitle());
            }
            showTip(false, "");
        }
    }

    /**
     * 绑定控件
     */
    private void initViews() {
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        mCompositeSubscription = RxUtils.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        //互动主界面
        rl_hp_hd = (RelativeLayout) findViewById(R.id.rl_hp_hd);
        //目录列表
        listview_ml = (ListView) findViewById(R.id.listview_ml);
        //目录父窗体
        rl_hp_hd_ml = (RelativeLayout) findViewById(R.id.rl_hp_hd_ml);
        //互动列表主界面
        rl_hp_hd_list = (RelativeLayout) findViewById(R.id.rl_hp_hd_list);
        view_close_hd = (View) findViewById(R.id.view_close_hd);
        listview_hd = (ListView) findViewById(R.id.listview_hd);
        view_hd = (View) findViewById(R.id.view_hd);
        ll_hd_other = (LinearLayout) findViewById(R.id.ll_hd_other);
        text_hd_close = (TextView) findViewById(R.id.text_hd_close);
        text_hd_send = (TextView) findViewById(R.id.text_hd_send);
        // All landscape overlays start hidden. showHdRl brings in the entry button only after the
        // screen turns to landscape.
        rl_hp_hd.setVisibility(View.GONE);
        rl_hp_hd_ml.setVisibility(View.GONE);
        listview_ml.setVisibility(View.GONE);
        rl_hp_hd_list.setVisibility(View.GONE);

        ll_hp_send = (LinearLayout) findViewById(R.id.ll_hp_send);
        ll_hp_send.setVisibility(View.GONE);
        imageview_hp_expression = (ImageView) findViewById(R.id.imageview_hp_expression);
        edittext_hp_comment_content = (ChatEditText) findViewById(R.id.edittext_hp_comment_content);
        imageview_hp_add = (TextView) findViewById(R.id.imageview_hp_add);
        recycler_hp_express = (RecyclerView) findViewById(R.id.recycler_hp_express);

                image_hp_suggest = (ImageView) findViewById(R.id.image_hp_suggest);
                image_hp_suggest.setVisibility(View.GONE);

        relTip = (RelativeLayout) findViewById(R.id.rl_tip);//缓存状态父窗体控件
        txtTip = (TextView) findViewById(R.id.tv_tip);//缓存状态控件
        fragement_update = (FrameLayout) findViewById(R.id.fragement_update);//加载fragment框架宽高
        // The fragment container's size comes from its layout params, which may hold a
        // MATCH_PARENT or WRAP_CONTENT constant rather than pixels.
        ViewGroup.LayoutParams fLayoutParams = fragement_update.getLayoutParams();
        with = fLayoutParams.width;
        height = fLayoutParams.height;

        mPlayer = new Player();
        mOnChatAdapter = new OnChatAdapter(this);
        mChatAdapter = new UserListAdapter(this);
        liveHpHdAdapter = new LiveHpHdAdapter(this);
        ChatResource.initChatResource(getApplicationContext());
        mFragmentManager = getSupportFragmentManager();


        introduceView =  getLayoutInflater().inflate(R.layout.viewpager_live_video_introduce,null);
        scheduleView = getLayoutInflater().inflate(R.layout.viewpager_live_video_schedule,null);
        interactiveView = getLayoutInflater().inflate(R.layout.viewpager_live_video_interactive,null);

        // The order in which pages are added sets the page index: 0 is the introduction, 1 the
        // schedule and 2 the chat. changeTabColor, the tab clicks and initMethod's switch to page
        // 2 all rely on it.
        views.add(introduceView);
        views.add(scheduleView);
        views.add(interactiveView);




        //课程简介
        textview_subject = (TextView)introduceView.findViewById(R.id.textview_subject);
        textview_theme = (TextView)introduceView.findViewById(R.id.textview_theme);
        textview_lecturer = (TextView)introduceView.findViewById(R.id.textview_lecturer);
        textview_class = (TextView)introduceView.findViewById(R.id.textview_class);
        textview_course_content = (WebView) introduceView.findViewById(R.id.textview_course_content);
        // Returns true for every event, so touches are consumed before the WebView handles them.
        textview_course_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        textview_methods = (TextView)introduceView.findViewById(R.id.textview_methods);
        //课程表
        schedule_list_footer_view = View.inflate(getApplicationContext(),R.layout.item_schedule_list_footer,null);
        listview_schedule_content = (ListView) scheduleView.findViewById(R.id.listview_schedule_content);
        // The footer is added before setAdapter, which older platform versions require.
        listview_schedule_content.addFooterView(schedule_list_footer_view);
        scheduleAdapter = new ScheduleAdapter(liveCourselists);
        listview_schedule_content.setAdapter(scheduleAdapter);


        //互动
        mContextListView = (ListView) interactiveView.findViewById(R.id.listview_interactive_content);
        mChatEditText = (ChatEditText) interactiveView.findViewById(R.id.edittext_comment_content);
        mExpressionButton = (ImageView) interactiveView.findViewById(R.id.imageview_expression);
        sendbutton = (TextView) interactiveView.findViewById(R.id.imageview_add);
        textview_interactive_sug = (TextView) interactiveView.findViewById(R.id.textview_interactive_sug);

        ll_send_message = (LinearLayout) interactiveView.findViewById(R.id.ll_send_message);
        view_line = (View)interactiveView.findViewById(R.id.view_line);
        mGridView = (GridView) interactiveView.findViewById(R.id.gridview_expression);
        mContextListView.setAdapter(mOnChatAdapter);
        mGridViewAvatarAdapter = new GridViewAvatarAdapter(mGridView.getContext(), this);
        mGridView.setAdapter(mGridViewAvatarAdapter);
        //停止播放
        stopveidoplay = (RelativeLayout) findViewById(R.id.stopveidoplay);
        stopveidoplay.setEnabled(false);
        rl_progress = (RelativeLayout) findViewById(R.id.rl_progress);//进度条
        rl_progress.setVisibility(View.VISIBLE);
        rl_start_play_live = (RelativeLayout) findViewById(R.id.rl_start_play_live);
        rl_live_tab_info = (RelativeLayout) findViewById(R.id.rl_live_tab_info);
        rl_live_video = (RelativeLayout) findViewById(R.id.rl_live_video);
        image_live_back = (ImageView) findViewById(R.id.image_live_back);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        textview_title = (TextView)findViewById(R.id.textview_title);
        image_live_detail = (ImageView)findViewById(R.id.image_live_detail);
        textview_introduce = (TextView)findViewById(R.id.textview_introduce);
        textview_schedule = (TextView)findViewById(R.id.textview_schedule);
        textview_interactive = (TextView)findViewById(R.id.textview_interactive);
        imageview_line = (ImageView) findViewById(R.id.imageview_line);
        getLineWidth();
        rl_video_note = (RelativeLayout) findViewById(R.id.rl_video_note);
        viewpager_live_video = (ViewPager) findViewById(R.id.viewpager_live_video);
        // A limit of 3 keeps all three pages attached, so the views looked up above are never
        // detached by the pager.
        viewpager_live_video.setOffscreenPageLimit(3);
        videoAdapter = new VideoAdapter(views);
        viewpager_live_video.setAdapter(videoAdapter);
        videoAdapter.notifyDataSetChanged();

        listview_hd.setAdapter(liveHpHdAdapter);


        hpImageAdapter = new HpImageAdapter(recycler_hp_express.getContext(), this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_hp_express.setLayoutManager(linearLayoutManager);
        recycler_hp_express.setAdapter(hpImageAdapter);

        hpMlAdapter = new HpMlAdapter();
        hpMlAdapter.setLiveCourselists(liveCourselists);
        listview_ml.setAdapter(hpMlAdapter);

        // Builds the video and document fragments before any data arrives, with the video fragment
        // visible.
        initModule();//处理文件和视频切换功能模块

        // Opens on the schedule page. initMethod later moves to the chat page when joining.
        changeTabShowPosition(1);
    }

    //改变显示的界面
    private void changeTabShowPosition(int i){
        viewpager_live_video.setCurrentItem(i);
        changeTabColor();
        ViewHelper.setTranslationX(imageview_line, lineWid * i);
    }

    /**
     * One Toast is reused, so repeated calls replace the text shown instead of queueing new
     * toasts, and every toast is centred.
     */
    private void showCenterToast(String text) {
        if (mtoast == null) {
            mtoast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            mtoast.setText(text);
            mtoast.setDuration(Toast.LENGTH_SHORT);
        }
        mtoast.setGravity(Gravity.CENTER, 0, 0);
        mtoast.show();
    }

    //获取imageLin的长度
    private void getLineWidth(){
        int width = getWindowManager().getDefaultDisplay().getWidth();
        lineWid = width/views.size();
        imageview_line.getLayoutParams().width = lineWid-(int)((float)(width * 2 * 6.94) / 100.0F);//6.94%边距
        imageview_line.requestLayout();
    }



    /**
     * 处理文件的显示和视频的显示切换功能模块
     */
    private void initModule() {
        FragmentTransaction ft = mFragmentManager.beginTransaction();

        if (isJosn){
            if (mDocFragment != null) {
                ft.remove(mDocFragment);
                mDocFragment = null;
            }

            if (mViedoFragment != null) {
                ft.remove(mViedoFragment);
                mViedoFragment = null;
            }
        }

        processDocFragment(ft);
        hideFragment(ft);

        processVideoFragment(ft);


        // A plain commit, unlike the handler's commitAllowingStateLoss, so it throws if it runs
        // after the activity state has been saved.
        ft.commit();
    }

    /**
     * 处理视频显示
     */
    private void processVideoFragment(FragmentTransaction ft) {
        if (mViedoFragment == null) {
            mViedoFragment = new ViedoFragment(mPlayer);
            ft.add(R.id.fragement_update, mViedoFragment);

        } else {
            ft.show(mViedoFragment);
        }
        if (mViedoFragment != null) {
            mViedoFragment.setVideoViewVisible(true);
        }

    }

    /**
     * hide
     *
     * @param ft
     */
    private void hideFragment(FragmentTransaction ft) {
        if (mViedoFragment != null) {
            ft.hide(mViedoFragment);
        }
        if (mDocFragment != null) {
            ft.hide(mDocFragment);
        }

    }

    /**
     * 处理文件的显示
     */
    private void processDocFragment(FragmentTransaction ft) {
        if (mDocFragment == null) {
            mDocFragment = new DocFragment(mPlayer);
            ft.add(R.id.fragement_update, mDocFragment);
        } else {
            ft.show(mDocFragment);
        }
        if (mViedoFragment != null) {
            mViedoFragment.setVideoViewVisible(false);
        }
    }

    /**
     * Always moves the pager to the chat page, even when it does not join. It joins only when a
     * domain is known and isDirect is set, using empty login credentials and the stored nick name,
     * or the user name when the nick is empty. The outcome arrives through onJoin.
     */
    private void initMethod(boolean isDirect) {

        changeTabShowPosition(2);
            if (domainName != null && isDirect) {
                InitParam initParam = new InitParam();
                initParam.setDomain(domainName);//仅且不能为空
                initParam.setLiveId(joinCode);//仅且不能为空
                initParam.setLoginAccount("");
                initParam.setLoginPwd("");
                if (!TextUtils.isEmpty(SpUtils.getNick())) {
                    initParam.setNickName(SpUtils.getNick());
                }else {
                    initParam.setNickName(SpUtils.getUname());
                }
                initParam.setJoinPwd(joinPassword);
                initParam.setServiceType(ServiceType.ST_CASTLINE);
                initPlayer(initParam);
            }
    }

    /**
     * Passes this activity as the play listener, so every player event below is received here.
     */
    private void initPlayer(InitParam initParam) {
        if (null != mPlayer) {
            mPlayer.join(getApplicationContext(), initParam, this);
        }
    }

    /**
     * The chat listener set here is set again by message 222 after a lesson switch.
     */
    private void setOnClickListener() {
        sendbutton.setOnClickListener(this);
        mExpressionButton.setOnClickListener(this);
        mPlayer.setOnChatListener(chatListener);//公聊
        textview_introduce.setOnClickListener(this);
        textview_schedule.setOnClickListener(this);
        textview_interactive.setOnClickListener(this);
        image_live_back.setOnClickListener(this);
        stopveidoplay.setOnClickListener(this);
        rl_start_play_live.setOnClickListener(this);
        rl_hp_hd.setOnClickListener(this);
        imageview_hp_add.setOnClickListener(this);
        text_hd_close.setOnClickListener(this);
        text_hd_send.setOnClickListener(this);
        view_close_hd.setOnClickListener(this);
        rl_hp_hd_ml.setOnClickListener(this);
        imageview_hp_expression.setOnClickListener(this);
        image_hp_suggest.setOnClickListener(this);
        rl_video_note.setOnClickListener(this);

        viewpager_live_video.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the indicator in step with the swipe. positionOffsetPixels is divided by
                // the page count using integer division, so a full page swipe moves the indicator
                // one tab. For example, position 1 with 540 px of a 1080 px swipe gives 360 + 180
                // = 540.
                float len = lineWid*position+positionOffsetPixels/views.size();
                ViewHelper.setTranslationX(imageview_line, len);
            }

            @Override
            public void onPageSelected(int position) {
               changeTabColor();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Tapping either input box closes its emoji picker so the keyboard and the picker do not
        // both show.
        mChatEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGridView != null) {
                    if( mGridView.getVisibility() == View.VISIBLE) {
                        mGridView.setVisibility(View.GONE);
                    }
                }
            }
        });
        edittext_hp_comment_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recycler_hp_express != null) {
                    if (recycler_hp_express.getVisibility() == View.VISIBLE) {
                        recycler_hp_express.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
    //切换界面颜色
    private void changeTabColor() {
        int currentItem = viewpager_live_video.getCurrentItem();
        textview_introduce.setTextColor(currentItem==0?getResources().getColor(R.color.new_bc_green):getResources().getColor(R.color.chat_name_other_people));
        textview_schedule.setTextColor(currentItem==1?getResources().getColor(R.color.new_bc_green):getResources().getColor(R.color.chat_name_other_people));
        textview_interactive.setTextColor(currentItem==2?getResources().getColor(R.color.new_bc_green):getResources().getColor(R.color.chat_name_other_people));
    }

    /**
     * 初始化值
     */
    private void initData() {
        sp = getSharedPreferences("login_info_user", Context.MODE_PRIVATE);
        rid = getIntent().getStringExtra("rid");
        classId = getIntent().getStringExtra("NetClassId");
        advNetClassId = getIntent().getStringExtra("advNetClassId");
        msgNetClassId = getIntent().getStringExtra("msgNetClassId");
        BuySuccess = getIntent().getStringExtra("BuySuccess");
        // The uid is kept as text. onTaskRet later parses it back with Long.valueOf, so it must
        // stay numeric.
        userid = ""+ SpUtils.getUid();
        username = SpUtils.getUname();
        clickFlag = getIntent().getBooleanExtra("clickFlag", false);
        String show_selx = getIntent().getStringExtra("live_video_show");
        if (TextUtils.isEmpty(show_selx)) {
            live_video_show = 0;
        } else {
            live_video_show = Integer.valueOf(show_selx);
        }
        if (advNetClassId != null) {
            //获取该课程是否已下载的数据
            coursewares = SQLiteHelper.getInstance().getCoursewares(advNetClassId);
            getLiveVideoInfo(advNetClassId,username,userid);
        }
        if (msgNetClassId != null) {
            coursewares = SQLiteHelper.getInstance().getCoursewares(msgNetClassId);
            getLiveVideoInfo(msgNetClassId,username,userid);
        }
        if (classId != null) {
            coursewares = SQLiteHelper.getInstance().getCoursewares(classId);
            getLiveVideoInfo(classId,username,userid);
        }
    }



    /**
     * Remembers the id as courseId for the notes screen before fetching. The user name and id
     * arguments are not used here.
     */
    private void getLiveVideoInfo(String classId, String username, String userid) {
        this.courseId = classId;
        loadByNewUrl(classId);
        Log.i("classId","Live--"+classId);
    }

    /**
     * Success hands the response's VideoBean to dealWithData. Failure hides the spinner and shows
     * a toast, leaving the download button disabled.
     */
    private void loadByNewUrl(String courseClassId) {
        ServiceProvider.getCourseInfo(mCompositeSubscription, courseClassId, new NetResponse() {
            @Override
            public void onSuccess(BaseResponseModel model) {
                dealWithData((VideoBean) model.data);
            }

            @Override
            public void onError(int errorCode) {
                rl_progress.setVisibility(View.GONE);
                ToastUtils.showShort("获取数据失败");
            }
        });
    }


    /**
     * 处理子线程得数据
     * @param data
     */
    private void dealWithData(final VideoBean data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<RecordDetailInfo> lists = new ArrayList<>();//直播列表
                List<RecordDetailInfo> vodLists = new ArrayList<>();//回放列表
                int liveListlen = 0;
                List<VideoBean.LiveCourse> liveCourse = data.LiveCourse;
                if (liveCourse != null) {
                    liveListlen = liveCourse.size();
                    for (VideoBean.LiveCourse course : liveCourse) {
                        String BeginTime = course.BeginTime;
                        String EndTime = course.EndTime;
                        String JoinCode = course.JoinCode;
                        String JoinPassword = course.JoinPassword;
                        String NetClassId = course.NetClassId;
                        int Status = course.Status;
                        String Title = course.Title;
                        String domainName = course.domainName;
                        int id = course.id;
                        String roomNo = course.roomNo;
                        String webUrl = course.webUrl;
                        // Live entries are built with a trailing 0 and keep their status. Recorded
                        // entries below are built with a trailing 1 and no status.
                        RecordDetailInfo liveCourseInfo = new RecordDetailInfo(BeginTime, EndTime, JoinCode, JoinPassword, NetClassId, "" + Status, Title, domainName, "" + id, roomNo, webUrl, 0);
                        lists.add(liveCourseInfo);
                    }
                }


                List<VideoBean.LiveCourse> recordCourse = data.RecordCourse;
                if (recordCourse != null) {
                    for (VideoBean.LiveCourse course : recordCourse) {
                        String domainName = course.domainName;
                        String netClassId = course.NetClassId;
                        String title = course.Title;
                        String joinPassword = course.joinPassword;
                        String timeLength = course.timeLength;
                        String webUrl = course.webUrl;
                        String joinCode = course.JoinCode;
                        RecordDetailInfo recordDetailInfo = new RecordDetailInfo(netClassId, title, joinPassword, timeLength, domainName, webUrl, joinCode, 1);
                        lists.add(recordDetailInfo);
                        vodLists.add(recordDetailInfo);
                    }
                }

                // The course detail is read without a null check, so the response is expected to
                // always contain it.
                VideoBean.CourseDetail courseDetail = data.CourseDetail;
                String netClassId = courseDetail.NetClassId;
                String classNo = courseDetail.ClassNo;
                String limitUserCount = courseDetail.limitUserCount;
                String title = courseDetail.title;
                int status = courseDetail.Status;
                String teacherDesc = courseDetail.TeacherDesc;
                String subjectName = courseDetail.SubjectName;
                String actualPrice = courseDetail.ActualPrice;
                String timeLength = courseDetail.TimeLength;
                String typeName = courseDetail.TypeName;
                String scaleimg = courseDetail.scaleimg;
                String rid = courseDetail.rid;
                String startDate = courseDetail.startDate;
                String endDate = courseDetail.endDate;
                String liveContent = courseDetail.liveContent;
                String descriptions = courseDetail.descriptions;
                int descriptionsType = courseDetail.descriptionsType;
                BuyDetailInfo buyDetailInfo = new BuyDetailInfo(netClassId, classNo, limitUserCount, title, status, teacherDesc, subjectName, timeLength, typeName, scaleimg,
                        startDate, endDate, descriptions, descriptionsType + "", rid, actualPrice, liveContent);

                Bundle bundle = new Bundle();
                bundle.putSerializable("buyDetailInfo", buyDetailInfo);
                bundle.putSerializable("lists", (Serializable) lists);
                bundle.putSerializable("vodLists", (Serializable) vodLists);
                // Passed as text. The row clicks parse it back with Integer.valueOf.
                bundle.putString("liveCourseArray", liveListlen + "");
                Message message = videoHandler.obtainMessage();
                message.obj = bundle;
                message.what = 31;
                videoHandler.sendMessage(message);

            }
        }).start();
    }

    /**
     * Calls audioSet and videoSet with true while in the background; onResume calls them with
     * false. The wake lock is released here, which balances the acquire in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mPlayer.audioSet(true);
        mPlayer.videoSet(true);
        m_wakeLock.release();
        MobclickAgent.onPageEnd("LiveVideoActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPlayer.audioSet(false);
        mPlayer.videoSet(false);
        m_wakeLock.acquire();
        MobclickAgent.onPageStart("LiveVideoActivity");
        MobclickAgent.onResume(this);
    }

    /**
     * 提示
     * <p>方法描述：
     * <p>param isShow 控制时候出现缓存状态的控件
     * <p>param tip 缓存时提示的字样
     */
    private void showTip(final boolean isShow, final String tip) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    if (relTip.getVisibility() != View.VISIBLE) {
                        relTip.setVisibility(View.VISIBLE);
                    }
                    txtTip.setText(tip);
                } else {
                    relTip.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * toast提示
     *
     * @param msg 提示内容
     */
    private void toastMsg(final String msg) {
        if (msg != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
                            .show();
                }
            });
        }
    }

    /**
     * The WebView is taken out of its parent before destroy so that it is no longer attached to
     * the layout. The player is released only when status is 1. The app-wide chat store is cleared
     * so the next room starts empty. Pending handler messages are dropped so that none runs
     * against the torn-down views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放加载网页的内存
        if (null != textview_course_content
                && null != textview_course_content.getParent()) {
            ((ViewGroup) textview_course_content.getParent())
                    .removeView(textview_course_content);
            textview_course_content.destroy();
            textview_course_content = null;
        }
        releasePlayer();
        // 聊天消息列表是全应用一份：离开直播间时清空，下次进来（别的课）不带上这次的
        PublicChatManager.getIns().clearAll();
        videoHandler.removeCallbacksAndMessages(null);

        mPlayer = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * 离开直播间并释放播放器
     */
    private void releasePlayer() {
        if ((null != mPlayer) && (1 == status)) {
            mPlayer.leave();
            mPlayer.release(LiveVideoActivity.this);
            bJoinSuccess = false;
        }
    }

    @Override
    public void onAudioLevel(int arg0) {

    }

    /**
     * 视频缓冲事件
     */
    @Override
    public void onCaching(boolean arg0) {
        videoHandler.sendEmptyMessage(arg0 ? HANDlER.CACHING
                : HANDlER.CACHING_END);
        toastMsg(arg0 ? "正在缓冲" : "缓冲完成");
    }

    @Override
    public void onDocSwitch(int arg0, String arg1) {

    }

    /**
     * Turns the player's error code into a readable message. Unknown codes show the raw number.
     * Every branch assigns a non-empty text, so the loading tip is always hidden and a toast is
     * always shown.
     */
    @Override
    public void onErr(int errCode) {
        String strCode = null;
        switch (errCode) {
            case -108:
                strCode = "第三方认证失败";
                break;
            case -107:
                strCode = "initparam参数不全";
                break;
            case -106:
                strCode = "service  错误，请确认是webcast还是training";
                break;
            case -104:
                strCode = "网络不可用，请检查网络连接正常后再试";
                break;
            case -103:
                strCode = "站点不可用，请联系客服或相关人员";
                break;
            case -101:
                strCode = "请求超时，稍后重试";
                break;
            case -100:
                strCode = "域名domain不正确";
                break;
            case 0:
                strCode = "编号不存在";
                break;
            case 4:
                strCode = "口令错误";
                break;
            case 5:
                strCode = "站点登录帐号或登录密码错误";
                break;
            default:
                strCode = "错误：errCode = " + errCode;
                break;
        }
        showTip(false, "");
        if (!TextUtils.isEmpty(strCode)) {
            toastMsg(strCode);
        }
    }

    /**
     * 播放状态回调
     */
    @Override
    public void onJoin(int errCode) {
        String strCode = null;
        switch (errCode) {
            case 11:
                strCode = "直播还未开始";
                break;
            case 12:
                strCode = "人数已满";
                break;
            case 7:
                strCode = "正在加入";
                break;
            case 6:
                videoHandler.sendEmptyMessage(HANDlER.SUCCESSJOIN);
                break;
            case 8:
                strCode = "连接失败";
                break;
            case 10:
                strCode = "连接服务器失败";
                break;
            default:
                strCode = "加入返回错误" + errCode;
                break;
        }
        showTip(false, "");
        toastMsg(strCode);

    }

    /**
     * Each known code opens a dialog that closes the screen on confirm. Code 2 also sends
     * SUCCESSLEAVE, which opens the second kick dialog. Unknown codes leave strCode null and show
     * nothing.
     */
    @Override
    public void onLeave(int errCode) {
        String strCode = null;
        switch (errCode) {
            case 5:
                strCode = "您已退出直播间，请检查网络、直播间等状态";
                break;
            case 1:
                strCode = "您已经退出直播间";
                break;
            case 2:
                strCode = "您已被踢出直播间";
                videoHandler.sendEmptyMessage(HANDlER.SUCCESSLEAVE);
                break;
            case 3:
                strCode = "连接超时，您已经退出直播间";
                break;
            case 4:
                strCode = "直播已经结束";
                break;
            default:
                break;
        }
        if (null != strCode)
            showErrorMsg(strCode);
    }

    /**
     * A touch outside does not dismiss it, so the only way out is the confirm button, which
     * finishes the activity.
     */
    private void dialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("你已经被踢出");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

    }

    /**
     * <p>方法描述：弹出提示框
     * <p>void
     * <p>param sMsg
     */
    private void showErrorMsg(final String sMsg) {
        while (null != activity.getParent()) {
            activity = activity.getParent();
        }

        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("提示");
                    builder.setMessage(sMsg);
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            Log.e("AlertDialog  Exception:", "" + e.getMessage());
        }


    }

    @Override
    public void onPageSize(int arg0, int arg1, int arg2) {

    }

    @Override
    public void onPublicMsg(long arg0, String arg1) {

    }

    /**
     * 推流状态回调
     */
    @Override
    public void onPublish(boolean arg0) {
        // Logs the broadcast state and shows a toast saying whether the class is live or paused.
        Log.e("onPublish", String.valueOf(arg0));
        toastMsg(arg0 ? "直播（上课）中" : "直播暂停（下课）");
    }

    /**
     * 重连事件
     */
    @Override
    public void onReconnecting() {
        // Shows the reconnecting tip through the handler.
        videoHandler.sendEmptyMessage(HANDlER.RECONNECTING);
    }

    @Override
    public void onRosterTotal(int arg0) {

    }

    @Override
    public void onSubject(String arg0) {

    }

    /**
     * 用户加入进行事件的回调
     */
    @Override
    public void onUserJoin(UserInfo arg0) {
        // Roster changes travel to the handler with the UserInfo as msg.obj. An update is handled
        // like a join, through addInfo.
        videoHandler.sendMessage(videoHandler.obtainMessage(HANDlER.USERINCREASE, arg0));
    }

    /**
     * 用户离开的事件回调
     */
    @Override
    public void onUserLeave(UserInfo arg0) {
        videoHandler
                .sendMessage(videoHandler.obtainMessage(HANDlER.USERDECREASE, arg0));
    }

    @Override
    public void onUserUpdate(UserInfo arg0) {
        videoHandler.sendMessage(videoHandler.obtainMessage(HANDlER.USERUPDATE,
                arg0));
    }

    @Override
    public void onVideoBegin() {
        // Lets the handler put the video fragment in front once the stream starts.
        videoHandler.sendEmptyMessage(HANDlER.VIDEO_BEGIN);
    }

    @Override
    public void onVideoEnd() {
        toastMsg("视频已关闭");
    }

    @Override
    public void onVideoSize(int arg0, int arg1, boolean arg2) {

    }

    /**
     * One handler for every clickable view registered in setOnClickListener, told apart by view
     * id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // showHpExp is true while the landscape emoji strip is closed, so each tap flips both
            // the strip and the flag.
            case R.id.imageview_hp_expression://横屏表情
                hideKeyboard();
                if (showHpExp) {
                    recycler_hp_express.setVisibility(View.VISIBLE);
                    showHpExp = false;
                }else {
                    recycler_hp_express.setVisibility(View.GONE);
                    showHpExp = true;
                }
                break;
            case R.id.imageview_hp_add:
                chatText = edittext_hp_comment_content.getChatText();
                richText = edittext_hp_comment_content.getRichText();
                if (isSend) {
                    // The non-short-circuit | gives the same result as ||. The message goes only
                    // to the server, and it appears in the list when onTaskRet echoes it after a
                    // successful send.
                    if (!TextUtils.isEmpty(chatText) | !TextUtils.isEmpty(richText)) {
                        mPlayer.chatToPublic(chatText, richText, this);//不可直接显示
                        edittext_hp_comment_content.setText("");
                    }else {
                        toastMsg("消息不能为空");
                    }
                } else {
                    Toast.makeText(LiveVideoActivity.this, "您已被禁聊", Toast.LENGTH_SHORT).show();
                }
                break;
            // Opens the landscape chat list and hides the title of whichever fragment is in the
            // main position. A left margin of 0 on the video view is taken to mean that the video
            // holds that position.
            case R.id.rl_hp_hd://互动列表显示
                rl_hp_hd.setVisibility(View.GONE);
                rl_hp_hd_list.setVisibility(View.VISIBLE);
                edittext_hp_comment_content.setText("");
                 if (mViedoFragment != null) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViedoFragment.mGSViedoView.getLayoutParams();
                        int leftMargin = params.leftMargin;
                        if (leftMargin ==0) {//视频在上的
                            mViedoFragment.hideTitle();
                        } else {
                            if (mDocFragment != null) {
                                mDocFragment.hideTitle();
                            }
                        }
                }
                break;
            // Tapping the catalogue backdrop closes the catalogue and brings back the chat entry
            // button. The flag is reset so the next showMlList opens the catalogue again.
            case R.id.rl_hp_hd_ml://横屏目录
                isShowMlList = true;
                rl_hp_hd_ml.setVisibility(View.GONE);
                rl_hp_hd.setVisibility(View.VISIBLE);
                break;
            // Closes the landscape chat completely: the list, the input row and the emoji strip.
            // Both toggle flags go back to their closed state.
            case R.id.text_hd_close://关闭
                rl_hp_hd_list.setVisibility(View.GONE);
                showHpExp = true;
                showHpTalk = true;
                hideKeyboard();
                ll_hp_send.setVisibility(View.GONE);
                recycler_hp_express.setVisibility(View.GONE);
                break;
            // Opens the landscape input row with focus and the keyboard, and closes the emoji
            // strip so the two do not overlap.
            case R.id.text_hd_send:
                showHpTalk = false;
                showHpExp = true;
                recycler_hp_express.setVisibility(View.GONE);
                edittext_hp_comment_content.setFocusable(true);
                edittext_hp_comment_content.requestFocus();
                showKeyboard();
                ll_hp_send.setVisibility(View.VISIBLE);
                break;
            // Same reset as the close button, for a tap on the transparent area beside the chat
            // list.
            case R.id.view_close_hd:
                showHpTalk = true;
                hideKeyboard();
                showHpExp = true;
                ll_hp_send.setVisibility(View.GONE);
                rl_hp_hd_list.setVisibility(View.GONE);
                recycler_hp_express.setVisibility(View.GONE);
                break;
            // Starts playback from the cover screen: enables chat, shows the loading tip and joins
            // the first entry of lists, which is the first live lesson when there is one. With an
            // empty list nothing is joined.
            case R.id.rl_start_play_live:
                clickFlag = true;
                show_live_list_flag = true;
                image_live_detail.setVisibility(View.GONE);
                rl_start_play_live.setVisibility(View.GONE);
                ll_title.setVisibility(View.GONE);

                mContextListView.setVisibility(View.VISIBLE);
                textview_interactive_sug.setVisibility(View.GONE);
                mExpressionButton.setEnabled(true);
                view_line.setVisibility(View.VISIBLE);
                ll_send_message.setVisibility(View.VISIBLE);
                sendbutton.setEnabled(true);
                mChatEditText.setEnabled(true);
                image_live_detail.setVisibility(View.GONE);
                ll_title.setVisibility(View.GONE);
                showTip(true, "正在玩命的加载中...");
                //修改播放图标
                scheduleAdapter.notifyDataSetChanged();
                //默认第一个
                if (lists != null && lists.size() > 0) {
                    RecordDetailInfo recordDetailInfo = lists.get(0);
                    domainName = recordDetailInfo.getDomainName();
                    joinCode = recordDetailInfo.getJoinCode();
                    joinPassword = recordDetailInfo.getJoinPassword();
                    initMethod(isDirect);
                }
                break;
            // When a purchase brought the user here, the main tab screen is opened with that
            // result before this one finishes.
            case R.id.image_live_back://返回
                if (BuySuccess != null) {
                    Intent intent = new Intent(this, MainTabActivity.class);
                    intent.putExtra("BuySuccess", BuySuccess);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
                break;
            // Opens the handout for courseId. In landscape the chat entry button replaces the
            // catalogue.
            case R.id.rl_video_note://查看笔记
                HandoutActivity.newInstance(this, courseId);
                isShowMlList = true;
                if (hpFlag == 2) {
                    rl_hp_hd.setVisibility(View.VISIBLE);
                    rl_hp_hd_ml.setVisibility(View.GONE);
                }
                break;
            case R.id.stopveidoplay://缓存
                offDownLoadVideo();
                break;
            // The tab buttons only move the pager. The page change listener recolours the tabs.
            case R.id.textview_introduce:
                hideKeyboard();
                viewpager_live_video.setCurrentItem(0);
                break;
            case R.id.textview_schedule:
                hideKeyboard();
                viewpager_live_video.setCurrentItem(1);
                break;
            case R.id.textview_interactive:
                hideKeyboard();
                viewpager_live_video.setCurrentItem(2);
                break;
            case R.id.image_hp_suggest:
                suggestClick();
                break;

            // Flips the portrait emoji grid between shown and hidden, and creates its adapter if
            // it is missing.
            case R.id.imageview_expression://表情
                hideKeyboard();
                if (mGridView.getVisibility() == View.GONE) {
                    mGridView.setVisibility(View.VISIBLE);
                }else if (mGridView.getVisibility() == View.VISIBLE) {
                    mGridView.setVisibility(View.GONE);
                }
                if (mGridViewAvatarAdapter == null) {
                    mGridViewAvatarAdapter = new GridViewAvatarAdapter(mGridView.getContext(), this);
                    mGridView.setAdapter(mGridViewAvatarAdapter);
                }else {
                    mGridViewAvatarAdapter.notifyDataSetChanged();
                }
                break;
            // Same flow as the landscape send, with the portrait input and a muted message that
            // names the administrator.
            case R.id.imageview_add:
                chatText = mChatEditText.getChatText();
                richText = mChatEditText.getRichText();
                if (isSend){
                    if (!TextUtils.isEmpty(chatText) | !TextUtils.isEmpty(richText)) {
                        mPlayer.chatToPublic(chatText, richText, this);//不可直接显示
                        mChatEditText.setText("");
                    }else {
                        toastMsg("消息不能为空");
                    }
                }else {
                    Toast.makeText(LiveVideoActivity.this,"您已被禁聊，请联系管理员",Toast.LENGTH_SHORT).show();
                }

                break;

        }
    }

    /**
     * Builds a download package from the recorded lessons only. Each item starts at download
     * status 0 and uses the lesson's join code as its download id. The result returns under
     * request code 1111. With no recorded lessons, a toast is shown, and in landscape the chat
     * entry button comes back.
     */
    private void offDownLoadVideo() {
        if (buyVodLists != null && buyVodLists.size() > 0) {
            //将对象的数据传到下载界面
            DownLoadCourse course = new DownLoadCourse();
            List<DownLoadCourseware> coursewares = new ArrayList<DownLoadCourseware>();
            for (int i = 0; i < buyVodLists.size(); i++) {
                DownLoadCourseware courseware = new DownLoadCourseware();
                courseware.setCourse_ID(classInfo.getNetClassId());
                courseware.setSubject_ID(buyVodLists.get(i).getNetClassId());
                courseware.setSubject_name(buyVodLists.get(i).getTitle());
                courseware.setDomain(buyVodLists.get(i).getDomainName());
                courseware.setLiveID(buyVodLists.get(i).getJoinCode());
                courseware.setPassword(buyVodLists.get(i).getJoinPassword());
                courseware.setCourseNum(buyVodLists.get(i).getCourseNum());
                courseware.setDownload_ID(buyVodLists.get(i).getJoinCode());
                courseware.setDown_status(0);
                coursewares.add(courseware);
            }
            course.setLists(coursewares);
            course.setTotalNum(coursewares.size());
            course.setCourse_ID(classInfo.getNetClassId());
            course.setCourse_name(classInfo.getTitle());
            course.setChangeStatus(0);
            course.setCourse_type(classInfo.getTypeName());
            course.setTeacher(classInfo.getTeacherDesc());
            course.setImageURL(classInfo.getScaleimg());
            Intent intent = new Intent(this, DownLoadListActivity.class);
            intent.putExtra("recordList", course);
            startActivityForResult(intent, 1111);
        }else {
            if (hpFlag == 2) {
                isShowMlList = true;
                rl_hp_hd.setVisibility(View.VISIBLE);
                rl_hp_hd_ml.setVisibility(View.GONE);
            }
            showCenterToast("该课程暂时没有录播视频可以缓存~");
        }
    }

    /**
     * 用户点击过图标之后，修改参数，是下次不再显示
     * <p>方法描述：
     * <p>void
     * <p>param
     */
    private void suggestClick() {
        boolean flagMl = SydwSpUtils.getSuggestHpML();
        boolean suggestHpHD = SydwSpUtils.getSuggestHpHD();
        if (flagMl) {
            SydwSpUtils.setSuggestHpMl(false);//设置标记，是否显示提示键
            if (suggestHpHD) {
                image_hp_suggest.setBackgroundResource(R.mipmap.image_hd_sug);
            }else {
                image_hp_suggest.setVisibility(View.GONE);
            }
        }else if (suggestHpHD) {
            SydwSpUtils.setSuggestHpHD(false);
            image_hp_suggest.setVisibility(View.GONE);
        }
    }

    /**
     * On return from the download screen, every offline flag is cleared first so that removed
     * downloads no longer show as cached. Completed downloads for classId are then marked again,
     * skipping empty ids, and both lists are refreshed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1111 == requestCode) {
            if (hpFlag == 2) {
                isShowMlList = true;
                rl_hp_hd.setVisibility(View.VISIBLE);
                rl_hp_hd_ml.setVisibility(View.GONE);
            }
            //获取数据库中缓存视频的数据
            coursewares = SQLiteHelper.getInstance().getCoursewares(classId);
            if (lists != null) {
                for (int i=0;i<lists.size();i++) {
                    lists.get(i).setOffline_play_path("");
                    lists.get(i).setOfflineflag(false);
                }
            }
            if (coursewares!=null){
                for (int i=0;i<coursewares.size();i++){
                    if (lists != null) {
                        for (int j = 0; j < lists.size(); j++) {
                            String subject_ID = coursewares.get(i).getSubject_ID();
                            String netClassId = lists.get(j).getNetClassId();
                            if (!TextUtils.isEmpty(subject_ID) && !TextUtils.isEmpty(netClassId)) {
                                if (subject_ID.equals(netClassId)) {
                                    if (coursewares.get(i).getDown_status() == 2) {//已下载完成的才判断
                                        lists.get(j).setOffline_play_path(coursewares.get(i).getPlay_path());
                                        lists.get(j).setOfflineflag(true);//标记为已下载
                                    }
                                }
                            }
                        }
                    }
                }
            }
            setScheduleInfo(lists);
        }
    }

     /**
      * Both keyboard helpers do nothing when the soft input mode is STATE_HIDDEN or when no view
      * has focus.
      */
     private void showKeyboard() {
         if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN){
             if (getCurrentFocus() != null) {
                 manager.showSoftInput(getCurrentFocus(), 0);
             }
         }
     }
     private void hideKeyboard() {
         if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
             if (getCurrentFocus() != null) {
                 manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
             }
         }
     }

    /**
     * hp选择表情
     * @param sAvatar
     * @param drawable
     */
    @Override
    public void hpSelectAvatar(String sAvatar, Drawable drawable) {
        edittext_hp_comment_content.insertAvatar(sAvatar, 0);
    }

    @Override
    public void selectAvatar(String sAvatar, Drawable drawable) {
        mChatEditText.insertAvatar(sAvatar, 0);
    }

    /**
     * 公聊回调
     */
    private OnChatListener chatListener = new OnChatListener() {

        @Override
        public void onPublish(boolean arg0) {
        }

        @Override
        public void onChatWithPerson(long arg0, String arg1, int arg2,
                                     String arg3, String arg4, int arg5) {
        }

        @Override
        public void onChatWithPublic(long arg0, String sendUserName, int arg2,
                                     String text, String rich, int arg5) {
            mPublicChatMessage = new PublicChatMessage();
            mPublicChatMessage.setText(text);
            mPublicChatMessage.setRich(rich);
            mPublicChatMessage.setSendUserName(sendUserName);
            mPublicChatMessage.setTime(Calendar.getInstance()
                    .getTimeInMillis());
            PublicChatManager.getIns().addMsg(mPublicChatMessage);
            videoHandler.sendEmptyMessage(0);
        }

        @Override
        public void onMute(boolean isAllMute) {
            // Sending is blocked while all-mute is on, and a toast reports each change.
            isSend = !isAllMute;
            if (isAllMute) {
                Toast.makeText(getApplicationContext(), "您已被禁聊，请联系管理员", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "禁言已解除", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onRoomMute(boolean arg0) {

        }

        @Override
        public void onReconnection() {

        }

    };
    /**
     * After a successful send, the sent text is echoed locally under the user's nick, or the user
     * name when there is no nick, because the sent message is not added to the list when it is
     * sent.
     */
    @Override
    public void onTaskRet(boolean arg0, int arg1, String arg2) {
        if (arg0) {//发送成功
            if (!TextUtils.isEmpty(SpUtils.getNick())) {
                chatListener.onChatWithPublic(Long.valueOf(userid), SpUtils.getNick(), 0, chatText, richText, 0);
            }else {
                chatListener.onChatWithPublic(Long.valueOf(userid), username, 0, chatText, richText, 0);
            }
        }
    }

    /**
     * 视频界面和文件界面的切换
     */
    @Override
    public void changeClick(boolean isvideo) {
        isShowMlList= true;
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        hideFragment(ft);
        if (isvideo){
            processVideoFragment(ft);
            if (mViedoFragment!=null){
                mViedoFragment.hide(false);
            }
        }else {
            processDocFragment(ft);
            if (mViedoFragment!=null){
                mViedoFragment.hide(true);
            }
        }
        ft.commit();
    }

    /**
     * 返回
     */
    @Override
    public void backClick() {
        if ((getResources().getConfiguration().orientation) == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            finish();
        }
    }

    /**
     * 屏幕切换
     */
    @Override
    public void changeScreen() {
        if ((getResources().getConfiguration().orientation) == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * On the way to landscape, the container's size is saved before it is made full screen, so the
     * saved size is the portrait one. The tabs are hidden, message 19 updates the icons, and the
     * overlays and hints are shown. Portrait restores that size, shows the tabs, sends 20 and
     * clears the overlays.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if ((getResources().getConfiguration().orientation) == Configuration.ORIENTATION_LANDSCAPE) {
                videoWidth = rl_live_video.getWidth();
                videoHeight = rl_live_video.getHeight();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            rl_live_video.setLayoutParams(params);
            rl_live_tab_info.setVisibility(View.GONE);
            viewpager_live_video.setVisibility(View.GONE);
            videoHandler.sendEmptyMessage(19);//切换横屏图标
            showHdRl();
            showHPSuggest();
            showTitle();

        } else if ((getResources().getConfiguration().orientation) == Configuration.ORIENTATION_PORTRAIT){
            ViewGroup.LayoutParams params = rl_live_video.getLayoutParams();
            params.width = videoWidth;
            params.height = videoHeight;
            rl_live_video.setLayoutParams(params);
            rl_live_tab_info.setVisibility(View.VISIBLE);
            viewpager_live_video.setVisibility(View.VISIBLE);
            videoHandler.sendEmptyMessage(20);
            hideHdRl();
            showTitle();
        }
    }

    /**
     * Shows the title bar on whichever fragments exist.
     */
    private void showTitle() {
        if (mDocFragment != null) {
            mDocFragment.showTitle();
        }
        if (mViedoFragment != null) {
            mViedoFragment.showTitle();
        }
    }

    /**
     * 显示互动提示图标
     */
    private void showHPSuggest() {
        boolean flagMl = SydwSpUtils.getSuggestHpML();
        boolean suggestHpHD = SydwSpUtils.getSuggestHpHD();
        if (flagMl || suggestHpHD) {
            image_hp_suggest.setVisibility(View.VISIBLE);
            if (flagMl) {
                image_hp_suggest.setBackgroundResource(R.mipmap.image_ml_sug);
            } else {
                image_hp_suggest.setBackgroundResource(R.mipmap.image_hd_sug);
            }
        }
        else {
            image_hp_suggest.setVisibility(View.GONE);
        }
    }

    /**
     * 显示横屏互动入口
     */
    private void showHdRl() {
        hpFlag = 2;
        rl_hp_hd.setVisibility(View.VISIBLE);
        rl_hp_hd_list.setVisibility(View.GONE);
        listview_ml.setVisibility(View.GONE);
        rl_hp_hd_ml.setVisibility(View.GONE);
    }

    /**
     * 隐藏横屏互动和目录列表
     */
    private void hideHdRl() {
        hpFlag = 1;
        showHpTalk = true;
        showHpExp = true;
        isShowMlList = true;
        ll_hp_send.setVisibility(View.GONE);
        rl_hp_hd.setVisibility(View.GONE);
        rl_hp_hd_list.setVisibility(View.GONE);
        listview_ml.setVisibility(View.GONE);
        rl_hp_hd_ml.setVisibility(View.GONE);
        image_hp_suggest.setVisibility(View.GONE);

    }

    /**
     * 重置视频界面
     */
    @Override
    public void changeShow() {
        videoHandler.sendEmptyMessage(21);
    }

    private HpImageAdapter hpImageAdapter;

    private ImageView imageview_hp_expression;

    private RecyclerView recycler_hp_express;

    /**
     * 横屏目录列表
     */
    private HpMlAdapter hpMlAdapter;

    class HpMlHolder{
        TextView text_item;
    }

    /**
     * hpFlag is 1 in portrait and 2 in landscape. isShowMlList is true when the next showMlList
     * should open the catalogue.
     */
    public int hpFlag = 1;
    public boolean isShowMlList = true;


    /**
     * 点击目录显示
     */
    @Override
    public void showMlList() {
        if (isShowMlList) {
            isShowMlList = false;
            rl_hp_hd.setVisibility(View.GONE);
            rl_hp_hd_list.setVisibility(View.GONE);
            listview_ml.setVisibility(View.VISIBLE);
            rl_hp_hd_ml.setVisibility(View.VISIBLE);
            //跳到指定位置
            listview_ml.setSelection(live_video_show);
        }else {
            isShowMlList = true;
            rl_hp_hd.setVisibility(View.VISIBLE);
            listview_ml.setVisibility(View.GONE);
            rl_hp_hd_ml.setVisibility(View.GONE);
            rl_hp_hd_list.setVisibility(View.GONE);
        }
    }

    /**
     * Landscape catalogue rows, read from the same list as the schedule. The selected index is
     * drawn green. A tap closes the catalogue and then follows the same lesson-switch rules as a
     * schedule row.
     */
    private class HpMlAdapter extends BaseAdapter{
        private List<RecordDetailInfo> liveCourselists;

        public void setLiveCourselists(List<RecordDetailInfo> liveCourselists) {
            this.liveCourselists = liveCourselists;
        }

        @Override
        public int getCount() {
            return (liveCourselists != null && liveCourselists.size() > 0) ? liveCourselists.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return liveCourselists.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            HpMlHolder hpMlHolder;
            if (convertView == null) {
                hpMlHolder = new HpMlHolder();
                convertView = LayoutInflater.from(LiveVideoActivity.this).inflate(R.layout.item_hp_ml, null);
                hpMlHolder.text_item = (TextView) convertView.findViewById(R.id.text_item);
                convertView.setTag(hpMlHolder);
            } else {
                hpMlHolder = (HpMlHolder)convertView.getTag();
            }
            final RecordDetailInfo liveCourseInfo = liveCourselists.get(i);
            String s = "第"+(scheduleAdapter.getCount()-i)+"讲:";
            String title = liveCourseInfo.getTitle();
            hpMlHolder.text_item.setText(title);
            if (live_video_show == i) {
                hpMlHolder.text_item.setTextColor(ContextCompat.getColor(LiveVideoActivity.this, R.color.green001));
            }else {
                hpMlHolder.text_item.setTextColor(ContextCompat.getColor(LiveVideoActivity.this, R.color.white));
            }

            final int position = i;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isShowMlList = true;
                    rl_hp_hd.setVisibility(View.VISIBLE);
                    listview_ml.setVisibility(View.GONE);
                    rl_hp_hd_ml.setVisibility(View.GONE);
                    rl_hp_hd_list.setVisibility(View.GONE);
                    live_video_show = position;
                    show_live_list_flag = true;
                    domainName = liveCourseInfo.getDomainName();
                    joinCode = liveCourseInfo.getJoinCode();
                    joinPassword = liveCourseInfo.getJoinPassword();
                    int style = liveCourseInfo.getStyle();
                    // Only a live entry whose status is "1" can be joined. The first start builds
                    // the chat UI and joins directly. A later switch clears chat, releases the
                    // player and drops pending messages, and only then sends 222, so the new
                    // request is not removed along with the old ones.
                    if (style == 0) {
                        String status = liveCourseInfo.getStatus();
                        //下课之后直播间暂停了就表示他已经下课了
                        if (!TextUtils.isEmpty(status) && "1".equals(status)) {
                            if (!clickFlag) {
                                clickFlag = true;
                                image_live_detail.setVisibility(View.GONE);
                                rl_start_play_live.setVisibility(View.GONE);
                                ll_title.setVisibility(View.GONE);

                                mContextListView.setVisibility(View.VISIBLE);
                                textview_interactive_sug.setVisibility(View.GONE);
                                mExpressionButton.setEnabled(true);
                                view_line.setVisibility(View.VISIBLE);
                                ll_send_message.setVisibility(View.VISIBLE);
                                sendbutton.setEnabled(true);
                                mChatEditText.setEnabled(true);
                                image_live_detail.setVisibility(View.GONE);
                                ll_title.setVisibility(View.GONE);
                                showTip(true, "正在玩命的加载中...");
                                initMethod(isDirect);
                                scheduleAdapter.notifyDataSetChanged();
                                hpMlAdapter.notifyDataSetChanged();
                            } else {
                                clickFlag = true;
                                PublicChatManager.getIns().clearAll();//清除聊天消息列表
                                scheduleAdapter.notifyDataSetChanged();
                                hpMlAdapter.notifyDataSetChanged();
                                releasePlayer();//停止播放视频
                                showTip(true, "");
                                videoHandler.removeCallbacksAndMessages(null);//清除消息列表
                                //获取初始化数据
                                domainName = liveCourseInfo.getDomainName();
                                joinCode = liveCourseInfo.getJoinCode();
                                joinPassword = liveCourseInfo.getJoinPassword();
                                videoHandler.sendEmptyMessage(222);
                            }
                        } else {
                            //判断是否由回放,如果有的话就跳到回放列表
                            if (!TextUtils.isEmpty(liveVideoNum) && (scheduleAdapter.getCount() > Integer.valueOf(liveVideoNum))) {
                                showCenterToast("课程未开始，请先观看录播");
                                Intent intent = new Intent(LiveVideoActivity.this, VodPlayActivity.class);
                                intent.putExtra("rid", rid);
                                intent.putExtra("show_subject_list_flag", true);
                                intent.putExtra("NetClassId", classId);
                                startActivity(intent);
                                finish();
                            } else {//当前直播,将处于显示状态
                                showCenterToast("直播未开始，敬请期待");
                                scheduleAdapter.notifyDataSetChanged();
                                hpMlAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {//跳转到回放界面
                        Intent intent = new Intent(getApplicationContext(), VodPlayActivity.class);
                        intent.putExtra("rid", rid);
                        intent.putExtra("show_subject_list_flag", true);
                        intent.putExtra("NetClassId", classId);
                        intent.putExtra("vod_play_show", live_video_show + "");
                        startActivity(intent);
                        finish();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Portrait schedule rows. Lessons are numbered downward: with 5 rows, position 0 shows lecture
     * 5. Before any selection, the icons show live, cached or not cached. After a selection, the
     * selected row is green. The timeline line is hidden above the first row and below the last.
     */
    private class ScheduleAdapter extends BaseAdapter {
        private List<RecordDetailInfo> livelists;

        public ScheduleAdapter(List<RecordDetailInfo> livelists) {
            this.livelists = livelists;
        }

        public void setLivelists(List<RecordDetailInfo> livelists) {
            this.livelists = livelists;
        }

        @Override
        public int getCount() {
            return (livelists != null && livelists.size() > 0) ? livelists.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return livelists.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            final ScheduleHolder holder;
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
            final RecordDetailInfo liveCourseInfo = livelists.get(position);
            // scheduleAdapter is this same adapter, because it is the only ScheduleAdapter
            // created, so this counts its own rows.
            String num = "第" + (scheduleAdapter.getCount() - position) + "讲";
            holder.textview_num.setText(num);
            String title = liveCourseInfo.getTitle();
            holder.textview_class_name.setText(title);
             final String subjectId = liveCourseInfo.getNetClassId();
            final String liveStatus = liveCourseInfo.getStatus();
            boolean offlineflag = liveCourseInfo.getOfflineflag();
            if (!show_live_list_flag) {
                if (!TextUtils.isEmpty(liveStatus) && "1".equals(liveStatus)) {
                    holder.image_sign.setBackgroundResource(R.drawable.video_play);
                }else {
                    if (offlineflag) {
                        holder.image_sign.setBackgroundResource(R.drawable.video_cache_finish);
                    }else {
                        holder.image_sign.setBackgroundResource(R.drawable.video_cache_no);
                    }
                }
                holder.textview_class_name.setTextColor(getResources().getColor(R.color.supper_result_text_color));
                holder.textview_num.setTextColor(getResources().getColor(R.color.new_tv_night_font));
                holder.textview_class_time.setTextColor(getResources().getColor(R.color.chat_time_display));
            }else {
                if (live_video_show == position) {
                    if (!TextUtils.isEmpty(liveStatus) && "1".equals(liveStatus)) {
                        holder.image_sign.setBackgroundResource(R.drawable.video_play);
                        holder.textview_class_name.setTextColor(getResources().getColor(R.color.new_bc_green));
                        holder.textview_num.setTextColor(getResources().getColor(R.color.new_bc_green));
                        holder.textview_class_time.setTextColor(getResources().getColor(R.color.new_bc_green));
                    } else {
                        holder.image_sign.setBackgroundResource(R.drawable.video_cache_no);
                        holder.textview_class_name.setTextColor(getResources().getColor(R.color.new_bc_green));
                        holder.textview_num.setTextColor(getResources().getColor(R.color.new_bc_green));
                        holder.textview_class_time.setTextColor(getResources().getColor(R.color.new_bc_green));
                    }
                }else {
                    if (offlineflag) {
                        holder.image_sign.setBackgroundResource(R.drawable.video_cache_finish);
                    }else {
                        holder.image_sign.setBackgroundResource(R.drawable.video_cache_no);
                    }
                    holder.textview_class_name.setTextColor(getResources().getColor(R.color.supper_result_text_color));
                    holder.textview_num.setTextColor(getResources().getColor(R.color.new_tv_night_font));
                    holder.textview_class_time.setTextColor(getResources().getColor(R.color.chat_time_display));
                }
            }
            if (position == 0) {
                holder.imageview_line_top.setVisibility(View.INVISIBLE);
            }else {
                holder.imageview_line_top.setVisibility(View.VISIBLE);
            }

            if (position == livelists.size()-1) {
                holder.imageview_line_bottom.setVisibility(View.INVISIBLE);
            }else {
                holder.imageview_line_bottom.setVisibility(View.VISIBLE);
            }
            String beginTime = liveCourseInfo.getBeginTime();
            String strTime = DateUtils.getStrTime(beginTime);
            String status = liveCourseInfo.getStatus();
            // The start time is shown only for entries with a status, which the recorded entries
            // built in dealWithData do not receive.
            if (TextUtils.isEmpty(status)) {
                holder.textview_class_time.setVisibility(View.GONE);
            }else {
                holder.textview_class_time.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(strTime)) {
                    holder.textview_class_time.setText(strTime);
                }   else {
                    holder.textview_class_time.setText("");
                }
            }
            // Same lesson-switch rules as the catalogue row, without closing the catalogue or
            // refreshing hpMlAdapter.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    live_video_show = position;
                    show_live_list_flag = true;
                    domainName = liveCourseInfo.getDomainName();
                    joinCode = liveCourseInfo.getJoinCode();
                    joinPassword = liveCourseInfo.getJoinPassword();
                    int style = liveCourseInfo.getStyle();
                    if (style == 0) {
                        String status = liveCourseInfo.getStatus();
                        //下课之后直播间暂停了就表示他已经下课了
                        if (!TextUtils.isEmpty(status) && "1".equals(status)) {
                            if (!clickFlag) {
                                clickFlag = true;
                                image_live_detail.setVisibility(View.GONE);
                                rl_start_play_live.setVisibility(View.GONE);
                                ll_title.setVisibility(View.GONE);

                                mContextListView.setVisibility(View.VISIBLE);
                                textview_interactive_sug.setVisibility(View.GONE);
                                mExpressionButton.setEnabled(true);
                                view_line.setVisibility(View.VISIBLE);
                                ll_send_message.setVisibility(View.VISIBLE);
                                sendbutton.setEnabled(true);
                                mChatEditText.setEnabled(true);
                                image_live_detail.setVisibility(View.GONE);
                                ll_title.setVisibility(View.GONE);
                                showTip(true, "正在玩命的加载中...");
                                initMethod(isDirect);
                                scheduleAdapter.notifyDataSetChanged();
                            } else {
                                clickFlag = true;
                                PublicChatManager.getIns().clearAll();//清除聊天消息列表
                                scheduleAdapter.notifyDataSetChanged();
                                releasePlayer();//停止播放视频
                                showTip(true, "");
                                videoHandler.removeCallbacksAndMessages(null);//清除消息列表
                                //获取初始化数据
                                domainName = liveCourseInfo.getDomainName();
                                joinCode = liveCourseInfo.getJoinCode();
                                joinPassword = liveCourseInfo.getJoinPassword();
                                videoHandler.sendEmptyMessage(222);
                            }

                        } else {
                            //判断是否由回放,如果有的话就跳到回放列表
                            if (!TextUtils.isEmpty(liveVideoNum) && (scheduleAdapter.getCount() > Integer.valueOf(liveVideoNum))) {
                                showCenterToast("课程未开始，请先观看录播");
                                Intent intent = new Intent(LiveVideoActivity.this, VodPlayActivity.class);
                                intent.putExtra("rid", rid);
                                intent.putExtra("show_subject_list_flag", true);
                                intent.putExtra("NetClassId", classId);
                                startActivity(intent);
                                finish();
                            } else {//当前直播,将处于显示状态
                                showCenterToast("直播未开始，敬请期待");
                                scheduleAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {//跳转到回放界面
                        Intent intent = new Intent(getApplicationContext(), VodPlayActivity.class);
                        intent.putExtra("rid", rid);
                        intent.putExtra("show_subject_list_flag", true);
                        intent.putExtra("NetClassId", classId);
                        intent.putExtra("vod_play_show", live_video_show+"");
                        startActivity(intent);
                        finish();
                    }

                }
            });
            return convertView;
        }
    }

    /**
     * Download request from a fragment, handled like the portrait download button.
     */
    @Override
    public void offDownLoad() {
        offDownLoadVideo();
    }

    /**
     * Notes request from a fragment. It matches the portrait notes button, including the landscape
     * entry restore.
     */
    @Override
    public void seeNotes() {
        HandoutActivity.newInstance(this, courseId);
        isShowMlList = true;
        if (hpFlag == 2) {
            rl_hp_hd.setVisibility(View.VISIBLE);
            rl_hp_hd_ml.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the views of one schedule row so that recycled rows skip findViewById.
     */
    private class ScheduleHolder {
        TextView textview_num, textview_class_time, textview_class_name;
        ImageView imageview_line_top, imageview_line_bottom, image_sign;
    }

    /**
     * Serves the three pages inflated in initViews. The same View objects are added and removed,
     * so a page can be added again only after destroyItem has detached it.
     */
    private class VideoAdapter extends PagerAdapter {
        private List<View> views;

        public VideoAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views != null ? views.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }
    }


    @Override
    public void onModuleFocus(int arg0) {
    }

    @Override
    public void onIdcList(List<PingEntity> arg0) {

    }

    @Override
    public void onRollcall(int arg0) {

    }

    @Override
    public void onMicNotify(int arg0) {

    }

    @Override
    public void onFileShareDl(int arg0, String arg1, String arg2) {
    }

    @Override
    public void onFileShare(int arg0, String arg1, String arg2) {

    }

    @Override
    public void onScreenStatus(boolean arg0) {

    }

    @Override
    public void onInvite(int arg0, boolean arg1) {

    }

    @Override
    public void onLiveText(String arg0, String arg1) {

    }

    @Override
    public void onLottery(int arg0, String arg1) {

    }

    /**
     * Both are true while their landscape panel is closed. Each toggle flips them, and the close
     * paths and hideHdRl reset them to true.
     */
    private boolean showHpExp = true;
    private boolean showHpTalk = true;

    /**
     * A back key-down that comes from a purchase first opens the main tab screen and finishes,
     * then carries on checking. In landscape it returns to portrait and consumes the key. With the
     * emoji grid open it closes the grid and consumes the key. Otherwise, and for key-up events,
     * the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean flag = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    //跳至首页
                    if (BuySuccess != null) {
                        Intent intent = new Intent(this, MainTabActivity.class);
                        intent.putExtra("BuySuccess", BuySuccess);
                        startActivity(intent);
                        finish();
                    }
                    if ((getResources().getConfiguration().orientation) == Configuration.ORIENTATION_LANDSCAPE) {//关闭播放框
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        break;
                    }
                    if (mGridView != null && mGridView.getVisibility() == View.VISIBLE) {
                        mGridView.setVisibility(View.GONE);
                        break;
                    }
                }
                flag = super.onKeyDown(keyCode, event);
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }

}
