/*
 * Shows the downloaded coursewares of one course, read from the local SQLite store. A tap on a row
 * plays it, a long-press deletes that row, and an edit mode allows selecting rows and deleting
 * them in bulk. The course ID from the launching intent is the key both for the database query in
 * initData and for the course-info request made from the not-editing panel. Edit toggles,
 * selection changes, deletions, finished downloads and the course-info response all reach the
 * views through one Handler, whose codes 0 to 4 pick a list refresh, either select-all label
 * state, the empty view or navigation. isEdit and isALL are shared by the click handlers, the back
 * key and the adapter, and must be reset together whenever edit mode ends.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.lessonvideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.CommonDialog;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.DownLoadCourse;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.DownLoadCourseware;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.OfflinePlayActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.SQLiteHelper;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.SimProgressDialog;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.UmengTools;
import cn.solnevik.bean.BuyDetailInfo;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.RecordDetailInfo;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.VideoBean;
import com.melnono.zhuantiku.sydw.network.ServiceProvider;
import com.melnono.zhuantiku.sydw.utils.RxUtils;
import com.melnono.zhuantiku.sydw.utils.VideoPlayDataConverter;
import com.solnevik.netschoolcommonlib.customview.TopActionBar;
import com.solnevik.netschoolcommonlib.network.BaseResponseModel;
import com.solnevik.netschoolcommonlib.network.NetResponse;
import com.solnevik.netschoolcommonlib.utils.SpUtils;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * @Description 离线课程
 */
public class OffLineCourse extends Activity implements View.OnClickListener, OnDLVodListener {
    private static final String TAG = "OffLineCourse";

    /**
     * Key from the launching intent for both the database query and the course-info request;
     * initIntent sets it before anything else reads it.
     */
    private String courseID;
    private String courseName;
    private TopActionBar topActionBar;
    private int userid;
    private String username;
    /**
     * True while the list is in selection mode; the adapter then shows the selection icons, and a
     * tap toggles a row instead of playing it.
     */
    private boolean isEdit = false;
    /**
     * Decides what the next tap on the select-all panel does: true selects every row, false clears
     * them all. The label is kept in step, showing "全选" when true and "取消全选" when false.
     */
    private boolean isALL = true;
    //下载列表控件
    private FrameLayout fl_downing_change, fl_unedit, fl_edit;
    private ImageView img_select_all;
    private TextView tv_cancel_select;
    private ListView lv_downloaded;
    private Button bt_down_delete;
    private LinearLayout ll_down_no;

    //下载列表数据
    private List<DownLoadCourseware> downedCoursewares;
    /**
     * Download IDs gathered by the bulk delete and passed to the download engine in a single call.
     */
    private List<String> downIDs=new ArrayList<>();
    private DownedAdapter adapter;
    private SimProgressDialog m_progress;
    /**
     * Lessons of the course fetched when the not-editing panel is tapped, with live ones first and
     * recorded ones after; handler code 4 reads them.
     */
    public ArrayList<RecordDetailInfo> lists;
    /**
     * Request code for the playback screen; onActivityResult reloads the list only when this code
     * comes back.
     */
    public static final int REQUEST_CODE = 1;

    /**
     * Course summary built from the same course-info response; it supplies the course ID, title,
     * type, teacher and image used by handler code 4.
     */
    private BuyDetailInfo buyDetailInfo;
    //请求管理列表管理
    private CompositeSubscription compositeSubscription = null;
    /**
     * Created with the default constructor while the activity is built on the main thread, so
     * every message below runs on that thread's looper. Download callbacks and network responses
     * therefore touch views only on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //更新列表
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    // Code 1: return the select-all control to its "全选" state, so the next tap
                    // selects every row.
                    isALL = true;
                    tv_cancel_select.setText("全选");
                    img_select_all.setImageResource(R.drawable.img_down_unselect);
                    break;
                case 2:
                    tv_cancel_select.setText("取消全选");
                    img_select_all.setImageResource(R.drawable.img_down_select);
                    isALL = false;
                    break;
                case 3: {
                    // Code 3: nothing is left after a delete, so leave edit mode, hide the toolbar
                    // button, the panels, the delete button and the list, and show the empty
                    // placeholder.
                    isEdit = false;
                    topActionBar.showRightButton(false);
                    fl_downing_change.setVisibility(View.GONE);
                    bt_down_delete.setVisibility(View.GONE);
                    lv_downloaded.setVisibility(View.GONE);
                    ll_down_no.setVisibility(View.VISIBLE);
                    break;
                }
                case 4: {
                    // Code 4: turn the fetched lessons into a DownLoadCourse for the download list
                    // screen. Only entries whose style is 1 are kept; each starts with down_status
                    // 0 and uses its join code as both its live ID and its download ID.
                    DownLoadCourse course = new DownLoadCourse();
                    List<DownLoadCourseware> coursewares = new ArrayList<>();
                    if (lists != null && lists.size() > 0) {
                        for (int i = 0; i < lists.size(); i++) {
                            if (lists.get(i).getStyle() == 1) {
                                DownLoadCourseware courseware = new DownLoadCourseware();
                                courseware.setCourse_ID(buyDetailInfo.getNetClassId());
                                courseware.setSubject_ID(lists.get(i).getNetClassId());
                                courseware.setSubject_name(lists.get(i).getTitle());
                                courseware.setDomain(lists.get(i).getDomainName());
                                courseware.setLiveID(lists.get(i).getJoinCode());
                                courseware.setPassword(lists.get(i).getJoinPassword());
                                courseware.setCourseNum(lists.get(i).getCourseNum());
                                courseware.setDownload_ID(lists.get(i).getJoinCode());
                                courseware.setDown_status(0);
                                coursewares.add(courseware);
                            }
                        }
                        course.setLists(coursewares);
                    }
                    // The total is the number of kept entries. With 5 lessons of which 3 have
                    // style 1 it is 3; with no lessons it is 0 and no list is set on the course.
                    course.setTotalNum(coursewares.size());
                    course.setCourse_ID(buyDetailInfo.getNetClassId());


                    course.setCourse_name(buyDetailInfo.getTitle());
                    course.setChangeStatus(0);
                    course.setCourse_type(buyDetailInfo.getTypeName());
                    course.setTeacher(buyDetailInfo.getTeacherDesc());
                    course.setImageURL(buyDetailInfo.getScaleimg());

                    // The dialog was shown when the request started. It is dismissed and dropped
                    // here, and the panel tap creates a new one when it finds null.
                    if (m_progress != null) {
                        m_progress.dismiss();
                        m_progress = null;
                    }


                    // With at least one kept entry, open the download list in offline mode
                    // carrying the course; otherwise fall back to the download manager. This
                    // screen finishes in both cases.
                    if (course.getLists() != null && course.getLists().size() > 0) {
                        Intent intent = new Intent(OffLineCourse.this, DownLoadListActivity.class);
                        intent.putExtra("recordList", course);
                        intent.putExtra("offline", true);
                        startActivity(intent);
                        finish();
                    } else {
                        startActivity(new Intent(OffLineCourse.this, DownLoadManage.class));
                        finish();
                    }
                }
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Page analytics start here and end in onDestroy, both keyed by the class's simple name.
        UmengTools.onPageStart(getClass().getSimpleName());
        setContentView(R.layout.activity_offline);
        // Order matters here. initIntent supplies courseID for initData, and the subscription
        // holder must exist before any request goes out. initData must fill the list before
        // initListView attaches the adapter that reads it, and initView must bind the panels that
        // the title bar listener later changes.
        initIntent();
        // RxUtils supplies the holder that tracks the course-info request; onDestroy unsubscribes
        // it.
        compositeSubscription = RxUtils.getNewCompositeSubIfUnsubscribed(compositeSubscription);
        initData();
        initView();
        initListView();
        initTitle();
    }

    private void initListView() {
        adapter = new DownedAdapter();
        lv_downloaded.setAdapter(adapter);
        lv_downloaded.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode a tap toggles the row, then the loop counts selected rows up to the
                // first unselected one, which sends code 1 and ends the loop. With 3 rows all
                // selected, selectNum reaches 3 and code 2 shows "取消全选". With any row unselected
                // the count stays short of 3, so the control shows "全选".
                if (isEdit) {//编辑状态
                    int selectNum = 0;
                    downedCoursewares.get(position).setSelect(!downedCoursewares.get(position).isSelect());
                    for (int i = 0; i < downedCoursewares.size(); i++) {
                        if (!downedCoursewares.get(i).isSelect()) {
                            handler.sendEmptyMessage(1);
                            break;
                        } else if (downedCoursewares.get(i).isSelect()) {
                            selectNum++;
                        }
                    }
                    if (downedCoursewares.size() == selectNum) {
                        handler.sendEmptyMessage(2);
                    }
                    if (selectNum == 0) {
                        handler.sendEmptyMessage(1);
                    }
                    adapter.notifyDataSetChanged();
                } else {//非编辑状态 点击播放
                    // Outside edit mode the row is played. Its stored path, its IDs and its last
                    // play position go to the player, and the returned result triggers a reload in
                    // onActivityResult.
                    Intent intent = new Intent(OffLineCourse.this, OfflinePlayActivity.class);
                    intent.putExtra("play_path", downedCoursewares.get(position).getPlay_path());
                    intent.putExtra("subjectId",downedCoursewares.get(position).getSubject_ID());
                    intent.putExtra("courseID",downedCoursewares.get(position).getCourse_ID());
                    intent.putExtra("downLoadID",downedCoursewares.get(position).getDownload_ID());
                    intent.putExtra("playDuration",downedCoursewares.get(position).getPlay_duration());
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }
        });
        lv_downloaded.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // A long-press asks for confirmation. On confirm the row is removed from the
                // database and its file from the download engine, then the list is reloaded, and
                // if it is now empty code 3 shows the placeholder.
                CommonDialog dialog = new CommonDialog(OffLineCourse.this, R.style.Course_Center_Theme_Dialog, new CommonDialog.DialogCilckListener() {
                    @Override
                    public void onClick() {
                        if (downedCoursewares != null && downedCoursewares.size() > 0 && position <= downedCoursewares.size()) {
                            DownLoadCourseware courseware = downedCoursewares.get(position);
                            SQLiteHelper.getInstance().deleteCourseware(courseware.getDownload_ID(), courseware.getCourse_ID());//从数据库删除课件
                            //删除下载下来的视频文件
                            DownLoadAssist.getInstance().getVodDownLoader().delete(courseware.getDownload_ID());
                            initData();
                            adapter.notifyDataSetChanged();
                            if (downedCoursewares==null||downedCoursewares.size()<=0){
                                handler.sendEmptyMessage(3);
                            }
                        }
                    }
                }, null, null, null, 0);
                dialog.show();
                // Returning true consumes the long-press, so the tap handler does not also run.
                return true;
            }
        });
    }

    private void initIntent() {
        Intent intent = getIntent();
        courseID = intent.getStringExtra("courseID");
        courseName = intent.getStringExtra("courseName");
        username = SpUtils.getUname();
        userid = SpUtils.getUid();
    }

    private void initData() {
        // Replaces the list reference with a fresh query for this course. Callers must then notify
        // the adapter, directly or through code 0, for the rows on screen to change.
        downedCoursewares = SQLiteHelper.getInstance().getDownedCourseware(courseID, "2");
    }

    private void initTitle() {
        topActionBar = (TopActionBar) findViewById(R.id.common_list_view_toolbar_id);
        // The right button starts as "编辑" and switches to "取消" while editing.
        topActionBar.showButtonText("编辑", 4);
        topActionBar.setTitle(courseName);
        topActionBar.setButtonClickListener(new TopActionBar.OnTopBarButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                // The left button returns to the download manager and finishes, as the back key
                // does outside edit mode.
                startActivity(new Intent(OffLineCourse.this, DownLoadManage.class));
                overridePendingTransition(R.anim.fade_in_left, R.anim.fade_out_right);
                finish();
            }

            @Override
            public void onRightButtonClick(View view) {
                // Each toggle resets the select-all control to "全选". The exit branch also clears
                // every row's flag and sets isALL to true, so the label and the state agree.
                tv_cancel_select.setText("全选");
                img_select_all.setImageResource(R.drawable.img_down_unselect);
                if (!isEdit) {//进入编辑模式
                    topActionBar.showButtonText("取消", 4);
                    fl_edit.setVisibility(View.VISIBLE);
                    fl_unedit.setVisibility(View.GONE);
                    bt_down_delete.setVisibility(View.VISIBLE);
                    isEdit = true;
                } else {//退出编辑模式
                    topActionBar.showButtonText("编辑", 4);
                    isEdit = false;
                    fl_unedit.setVisibility(View.VISIBLE);
                    for (int i = 0; i < downedCoursewares.size(); i++) {
                        downedCoursewares.get(i).setSelect(false);
                    }
                    img_select_all.setImageResource(R.drawable.img_down_unselect);
                    fl_edit.setVisibility(View.GONE);
                    bt_down_delete.setVisibility(View.GONE);
                    isALL = true;
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onRightButton2Click(View view) {

            }
        });
    }

    private void initView() {
        fl_downing_change = (FrameLayout) findViewById(R.id.fl_downing_change);
        fl_unedit = (FrameLayout) findViewById(R.id.fl_unedit);
        fl_edit = (FrameLayout) findViewById(R.id.fl_edit);
        img_select_all = (ImageView) findViewById(R.id.img_select_all);
        tv_cancel_select = (TextView) findViewById(R.id.tv_cancel_select);
        lv_downloaded = (ListView) findViewById(R.id.lv_downloaded);
        bt_down_delete = (Button) findViewById(R.id.bt_down_delete);
        ll_down_no = (LinearLayout) findViewById(R.id.ll_down_no);

        // The progress dialog is prepared up front. Handler code 4 dismisses it and sets it to
        // null, and the panel tap creates a new one when it finds null.
        m_progress = new SimProgressDialog(this, getResources().getString(R.string.solnevik_course_center_progress));

        //下载监听引擎
        DownLoadAssist.getInstance().setmDLVodListener(this);

        // The download engine reports to this screen from here on, and onDLFinished reloads the
        // list. The two panels and the delete button below are all routed to onClick.
        fl_unedit.setOnClickListener(this);
        fl_edit.setOnClickListener(this);
        bt_down_delete.setOnClickListener(this);
    }


    @Override
    public void onBackPressed() {
        // In edit mode, back only leaves edit mode, with the same reset as the title bar's cancel.
        // Otherwise it returns to the download manager.
        if (isEdit){
            topActionBar.showButtonText("编辑", 4);
            isEdit = false;
            fl_unedit.setVisibility(View.VISIBLE);
            for (int i = 0; i < downedCoursewares.size(); i++) {
                downedCoursewares.get(i).setSelect(false);
            }
            img_select_all.setImageResource(R.drawable.img_down_unselect);
            fl_edit.setVisibility(View.GONE);
            bt_down_delete.setVisibility(View.GONE);
            isALL = true;
        }else {
            startActivity(new Intent(this, DownLoadManage.class));
            overridePendingTransition(R.anim.fade_in_left, R.anim.fade_out_right);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_edit: {
                // Select-all panel: when isALL is true it marks every row selected and switches
                // the label to "取消全选"; when false it clears every row and switches back.
                if (isALL) {
                    for (int i = 0; i < downedCoursewares.size(); i++) {
                        downedCoursewares.get(i).setSelect(true);
                    }
                    tv_cancel_select.setText("取消全选");
                    img_select_all.setImageResource(R.drawable.img_down_select);
                    isALL = false;
                } else {
                    for (int i = 0; i < downedCoursewares.size(); i++) {
                        downedCoursewares.get(i).setSelect(false);
                    }
                    tv_cancel_select.setText("全选");
                    img_select_all.setImageResource(R.drawable.img_down_unselect);
                    isALL = true;
                }
                adapter.notifyDataSetChanged();
            }
            break;
            case R.id.fl_unedit: {
                // Not-editing panel: fetch the course's lessons, then let handler code 4 open the
                // download list. The request is posted with zero delay, so it starts after the
                // current event has finished and the progress dialog is showing.
                if (m_progress == null) {
                    m_progress = new SimProgressDialog(this, getResources().getString(R.string.solnevik_course_center_progress));
                }
                m_progress.show();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The request is tracked by compositeSubscription, so onDestroy can cancel
                        // it.
                        ServiceProvider.getCourseInfo(compositeSubscription,courseID , new NetResponse() {
                            @Override
                            public void onSuccess(BaseResponseModel model) {
                                super.onSuccess(model);
                                m_progress.dismiss();
                                final VideoBean mCourseBean = (VideoBean) model.data;
                                final ArrayList<RecordDetailInfo> recordList=new ArrayList<>();
                                final ArrayList<RecordDetailInfo> liveList=new ArrayList<>();
                                recordList.clear();
                                recordList.addAll(VideoPlayDataConverter.LiveCourse2RecordDetailList(mCourseBean.RecordCourse, false));
                                liveList.clear();
                                liveList.addAll(VideoPlayDataConverter.LiveCourse2RecordDetailList(mCourseBean.LiveCourse, true));

                                // lists is reused across taps and cleared first, so repeated taps
                                // do not duplicate entries. Live lessons are added before recorded
                                // ones.
                                if (lists == null) {
                                    lists = new ArrayList<>();
                                }
                                lists.clear();
                                lists.addAll(liveList);
                                lists.addAll(recordList);
                                buyDetailInfo = VideoPlayDataConverter.CourseDetail2BuyDetailInfo(mCourseBean.CourseDetail);
                                // Navigation happens in handler code 4, which needs both lists and
                                // buyDetailInfo to have been set just above.
                                handler.sendEmptyMessage(4);
                            }

                            @Override
                            public void onError(int c) {
                                m_progress.dismiss();
                                ToastUtils.showShort("获取数据失败");
                            }
                        });
                    }
                }, 0);
            }
            break;
            case R.id.bt_down_delete:
                // Bulk delete: this loop only checks whether any row is selected. The first
                // selected row shows a single confirmation dialog and ends the loop; with nothing
                // selected, nothing happens.
                for(int i=0;i<downedCoursewares.size();i++){
                    if (downedCoursewares.get(i).isSelect()) {
                        CommonDialog dialog = new CommonDialog(this, R.style.Course_Center_Theme_Dialog, new CommonDialog.DialogCilckListener() {
                            @Override
                            public void onClick() {
                                //删除下载下来的视频文件
                                for (int i = downedCoursewares.size() - 1; i >= 0; i--) {
                                    DownLoadCourseware c = downedCoursewares.get(i);
                                    if (downedCoursewares.get(i).isSelect()) {
                                        downIDs.add(c.getDownload_ID());
                                        SQLiteHelper.getInstance().deleteCourseware(c.getDownload_ID(),c.getCourse_ID());//从数据库删除课件
                                    }
                                }
                                // Selected rows are removed from the database one at a time while
                                // their IDs are collected, then the engine deletes all their files
                                // in one call. The list is then reloaded, and an empty result
                                // shows the placeholder through code 3.
                                DownLoadAssist.getInstance().getVodDownLoader().delete(downIDs);
                                initData();
                                adapter.notifyDataSetChanged();
                                if (downedCoursewares==null||downedCoursewares.size()<=0){
                                    handler.sendEmptyMessage(3);
                                }
                            }
                        }, null, null, null, 0);

                        dialog.show();
                        break;
                    }

                }



                break;
        }
    }

    /**
     * 下载中的进度
     * @param downID
     * @param progress 进度值
     */
    @Override
    public void onDLProgress(String downID, int progress) {
    }
    /**
     * 下载的系统通知
     *
     * @param errorCode : 错误码
     */
    @Override
    public void onDLNotification(int errorCode) {

    }
    @Override
    public void onDLFinished(String downID) {
        // A finished download can add a row to this course, so reload and redraw through code 0.
        // Going through the handler keeps the view update on the main looper.
        initData();
        handler.sendEmptyMessage(0);
    }
    @Override
    public void onDLPrepare(String downID) {

    }

    @Override
    protected void onDestroy() {
        UmengTools.onPageEnd(getClass().getSimpleName());
        // Cancels any course-info request still in flight, so its callbacks do not run after the
        // screen is gone.
        RxUtils.unsubscribeIfNotNull(compositeSubscription);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 0 is Activity.RESULT_CANCELED, which a screen returns when it finishes
        // without setting a result. Only then, and only for the player's request code, is the list
        // reloaded, so the watched percentages match what is stored now.
        if (resultCode==0&& requestCode==REQUEST_CODE){
            initData();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Renders downedCoursewares. Every method reads the field at call time, so replacing the list
     * in initData and then notifying is enough to switch the data.
     */
    private class DownedAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return downedCoursewares.size();
        }

        @Override
        public Object getItem(int position) {
            return downedCoursewares.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row ID is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder vh = null;
            DownLoadCourseware downLoadCourseware = downedCoursewares.get(position);
            // Watched percentage: play_duration is cast to int, multiplied by 100, then divided by
            // the duration cast to int. For example, play 30 and duration 120 give 3000 / 120 =
            // 25, shown as "已观看至25%". A zero duration skips the division and shows "未观看".
            int playpro=0;
            if (downLoadCourseware.getDuration()!=0){
                playpro=(int) downLoadCourseware.getPlay_duration()*100/(int)downLoadCourseware.getDuration();
                Log.e("duration",playpro+"~~~~"+(int) downLoadCourseware.getPlay_duration()*100+"!!!"+(int) downLoadCourseware.getDuration());
            }

            // Size in M: space is divided by 1024 twice with the fraction dropped. So 52,428,800
            // gives 50 and shows "50M", and anything under 1,048,576 shows "0M".
            int trans_rate = (int) (downLoadCourseware.getSpace() / 1024 / 1024);

            // Each row is inflated once and its child views are kept in a ViewHolder tag. Recycled
            // rows reuse that holder and are fully rebound below.
            if (convertView == null) {
                vh = new ViewHolder();
                view = View.inflate(OffLineCourse.this, R.layout.item_offline_manager, null);
                vh.img_select_status = (ImageView) view.findViewById(R.id.img_select_status);
                vh.img_offline_course = (ImageView) view.findViewById(R.id.img_offline_course);
                vh.tv_downed_subject = (TextView) view.findViewById(R.id.tv_downed_subject);
                vh.tv_offline_total = (TextView) view.findViewById(R.id.tv_offline_total);
                vh.tv_offline_num = (TextView) view.findViewById(R.id.tv_offline_num);
                view.setTag(vh);
            } else {
                view = convertView;
                vh = (ViewHolder) view.getTag();
            }
            // The selection icon is visible only in edit mode, and it reflects the row's own flag.
            if (isEdit) {
                vh.img_select_status.setVisibility(View.VISIBLE);
                if (downLoadCourseware.isSelect()) {
                    vh.img_select_status.setImageResource(R.drawable.img_down_select);
                } else {
                    vh.img_select_status.setImageResource(R.drawable.img_down_unselect);
                }
            } else {
                vh.img_select_status.setVisibility(View.GONE);
            }
            vh.tv_downed_subject.setText(downLoadCourseware.getSubject_name());
            vh.img_offline_course.setImageDrawable(downLoadCourseware.getImage());
            if (playpro==0){
                vh.tv_offline_total.setText("未观看");
            }else {
                vh.tv_offline_total.setText("已观看至" + playpro + "%");
            }
            vh.tv_offline_num.setText(trans_rate + "M");
            return view;
        }
    }

    /**
     * Caches a row's child views, so getView skips findViewById on recycled rows.
     */
    private class ViewHolder {
        ImageView img_select_status;
        ImageView img_offline_course;
        TextView tv_downed_subject;
        TextView tv_offline_total;
        TextView tv_offline_num;


    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("OffLineCourse"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OffLineCourse");
        MobclickAgent.onPause(this);
    }
}
