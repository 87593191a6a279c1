/*
 * Shows the offline video cache screen, with a section for the download in progress and a list of
 * courses whose downloads have finished. It also has an edit mode for selecting and deleting those
 * courses. Finished courses come from SQLiteHelper, and the full download list comes from the
 * VodDownLoader held by DownLoadAssist. The activity registers itself as that singleton's download
 * listener in initView and unregisters in onDestroy. Download callbacks and deletions recompute
 * counters and the current entity in fields, then send a numbered message to the handler, which
 * applies the view changes.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.lessonvideo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.gensee.download.VodDownLoadEntity;
import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.CommonDialog;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.DownLoadCourse;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.DownLoadCourseware;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.SQLiteHelper;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.UmengTools;
import com.solnevik.netschoolcommonlib.customview.TopActionBar;
import com.solnevik.netschoolcommonlib.ui.BaseActivity;
import com.solnevik.netschoolcommonlib.utils.FileUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener for the in-progress section, the delete button and the
 * select-all frame, and OnDLVodListener to receive prepare, progress and finish callbacks from the
 * downloader.
 */
public class DownLoadManage extends BaseActivity implements View.OnClickListener, OnDLVodListener {

    private static final String TAG = "DownLoadManage";
    private LinearLayout        ll_downing_manager;         //正在下载管理
    private TopActionBar        toolBar;                    //ToolBar
    private boolean             isEdit       = false;       //编辑状态
    private DownedAdapter       adapter;                    //adapter
    /**
     * True means the next tap on fl_edit selects every course; false means that tap clears every
     * selection.
     */
    private boolean             isALL        = true;        //全选、取消全选状态
    private Button              bt_down_delete;             //按钮删除
    private TextView            tv_cancel_select;           //取消选择
    private ImageView           img_select_all;             //选择按钮
    private List<DownLoadCourse> allCourses;                //所有下载完成的课程
    /**
     * Sum of courseware entries across all finished courses; recomputed from allCourses in
     * initData and onDLFinished, and reset to zero before a deletion.
     */
    private int                 downedNum    = 0;           //下载完成的视频数量
    /**
     * Derived as download list size minus downedNum, e.g. 10 list entries and finished courses
     * holding 3 and 4 coursewares give 3; onDLPrepare instead counts entries whose status is not
     * 2.
     */
    private int                 downingNum   = 0;           //正在下载数量
    private TextView            tv_down_size;               //正在下载···
    private SeekBar             sb_downing_progress;        //正在下载进度
    private FrameLayout         fl_edit;                    //删除编辑
    private FrameLayout         fl_unedit;                  //下载管理
    private List<VodDownLoadEntity> downloadList;  //下载列表中的所有视频
    /**
     * Entry shown in the in-progress section; set in initData to the first entry with status 1 or
     * -1, and in onDLPrepare to the entry whose ID matches the callback.
     */
    private VodDownLoadEntity   vodDownLoadEntity;          //单个视频
    private TextView            tv_downing_subject;         //下载课程
    private TextView            tv_down_finished;           //下载完成
    private TextView            tv_downmanager_space;       //缓存可用容量
    private LinearLayout        ll_down_finished;           //下载完成
    private LinearLayout        ll_down_no;                 //无下载内容
    private ListView            lv_downloaded;              //listview
    /**
     * Byte length of vodDownLoadEntity, converted to whole megabytes by the handler for the size
     * text.
     */
    private long                total;                      //总长度
    private TextView            tv_space;                   //下载占用空间
    /**
     * Download IDs gathered from the coursewares of the courses being deleted, passed as one batch
     * to the downloader's delete.
     */
    private List<String>        downIDs      = new ArrayList<>();    //待删除的下载ID
    /**
     * Stays true unless initData finds an entry with status 1 or -1, in which case the section
     * shows progress instead of the paused label.
     */
    private boolean             isStop       = true;        //下载是否暂停
    private View                v_down_line;                //下载状态分割线
    private View                v_fill_space;               //占位

    //Handler
    private Handler             handler      = new Handler() {

        // Callbacks and the deletion dialogs send numbered messages here, and all their view
        // updates run in this method; a Handler built without a looper argument binds to the
        // thread that creates it, which for an activity field is the main thread.
        public void handleMessage(android.os.Message msg) {

            // Whole megabytes by integer division, e.g. total 52,428,800 bytes gives 50; anything
            // under 1 MB shows as 0.
            int totalSize = (int) (total / 1024 / 1024);

            switch (msg.what) {
                case 0:     //下载准备

                    ll_down_no.setVisibility(View.GONE);

                    // List size minus downingNum is the number of entries not in progress; when it
                    // is zero there is nothing finished to show or edit, so the finished section
                    // and the edit button are hidden.
                    if ((downloadList.size() - downingNum) == 0) {
                        ll_down_finished.setVisibility(View.GONE);
                        toolBar.showRightButton(false);
                    } else {
                        ll_down_finished.setVisibility(View.VISIBLE);
                        toolBar.showRightButton(true);
                    }


                    ll_downing_manager.setVisibility(View.VISIBLE);
                    v_down_line.setVisibility(View.VISIBLE);
                    tv_down_size.setText(getResources().getString(R.string.downing_size, downingNum));
                    tv_downing_subject.setText(vodDownLoadEntity.getVodSubject());
                    sb_downing_progress.setProgress(0);
                    tv_space.setText(getResources().getString(R.string.downing_space, 0, totalSize));
                    tv_space.setVisibility(View.VISIBLE);
                    break;

                case 1:     //单个下载进度

                    int downingProgress = msg.arg1;

                    // Downloaded megabytes are estimated from the percent, e.g. 50 MB at 37
                    // percent gives 50 * 37 / 100 = 18, rounded down by integer division.
                    int haveDownedSize = totalSize * downingProgress / 100;

                    tv_space.setText(getResources().getString(R.string.downing_space, haveDownedSize, totalSize));
                    sb_downing_progress.setProgress(downingProgress);
                    break;

                case 2:     //下载完成

                    // The management frame stays hidden while edit mode is showing the selection
                    // frame in its place.
                    if (!isEdit) {
                        fl_unedit.setVisibility(View.VISIBLE);
                    }

                    v_fill_space.setVisibility(View.GONE);
                    ll_down_finished.setVisibility(View.VISIBLE);
                    toolBar.showRightButton(true);

                    tv_down_finished.setText(getResources().getString(R.string.downing_finished, allCourses.size()));

                    // onDLFinished recomputed downingNum before sending this message, so zero or
                    // less means the in-progress section has nothing left to show.
                    if (downloadList != null && downingNum <= 0) {
                        ll_downing_manager.setVisibility(View.GONE);
                        v_down_line.setVisibility(View.GONE);
                    }

                    adapter.notifyDataSetChanged();

                    break;

                case 3:     //删除

                    tv_down_finished.setText(getResources().getString(R.string.downing_finished, allCourses.size()));

                    if (downingNum <= 0) {
                        ll_downing_manager.setVisibility(View.GONE);
                        v_down_line.setVisibility(View.GONE);
                    }

                    // Used space is total disk space minus free space, both read again because the
                    // deletion has just removed files.
                    tv_downmanager_space.setText(getResources().getString(R.string.record_down_memory_size, Formatter
                            .formatFileSize(DownLoadManage.this, FileUtil.getTotalDiskSpace() - FileUtil.getFreeDiskSpace()), Formatter
                            .formatFileSize(DownLoadManage.this, FileUtil.getFreeDiskSpace())));

                    // With no finished courses left, edit mode is forced off and the select-all
                    // state is reset to its starting values, so the screen matches a fresh start.
                    if (allCourses.size() == 0) {
                        toolBar.showButtonText("编辑", 4);
                        toolBar.showRightButton(false);
                        isEdit = false;
                        img_select_all.setImageResource(R.drawable.img_down_unselect);
                        bt_down_delete.setVisibility(View.GONE);
                        fl_unedit.setVisibility(View.GONE);
                        fl_edit.setVisibility(View.GONE);
                        ll_down_finished.setVisibility(View.GONE);
                        tv_downmanager_space.setVisibility(View.VISIBLE);
                        v_fill_space.setVisibility(View.VISIBLE);
                        isALL = true;
                    } else {
                        v_fill_space.setVisibility(View.GONE);
                    }

                    adapter.notifyDataSetChanged();


                    // The empty placeholder appears only when neither finished courses nor
                    // remaining downloads exist.
                    if (allCourses.size() == 0 && downingNum <= 0) {
                        v_fill_space.setVisibility(View.GONE);
                        ll_down_no.setVisibility(View.VISIBLE);
                        tv_downmanager_space.setVisibility(View.VISIBLE);
                    }
                    // 删除数据，更新界面
                    break;

                case 4:     //取消全选

                    isALL = true;
                    tv_cancel_select.setText("全选");
                    img_select_all.setImageResource(R.drawable.img_down_unselect);
                    break;

                case 5:     //全选

                    tv_cancel_select.setText("取消全选");
                    img_select_all.setImageResource(R.drawable.img_down_select);
                    isALL = false;
                    break;
            }
        }
    };

    /**
     * Layout inflated by BaseActivity for this screen.
     */
    @Override
    protected int onSetRootViewId() {
        return R.layout.activity_downmanage;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // initData reads the views found by initView, and the adapter created in initList reads
        // the allCourses list loaded by initData, so this order is required.
        initView();
        initData();
        initList();
        Log.e(TAG, "getDownloadList()" + DownLoadAssist.getInstance().getVodDownLoader().getDownloadList().size());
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
    public Serializable getDataFromActivity(String tag) {
        return null;
    }

    @Override
    public void updateDataFromFragment(String tag, Object data) {

    }

    @Override
    public void onFragmentClickEvent(int clickId, Bundle bundle) {

    }

    //初始化列表
    private void initList() {

        adapter = new DownedAdapter();
        lv_downloaded.setAdapter(adapter);
        lv_downloaded.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // In edit mode a tap toggles that course's selection and syncs the select-all
                // control; otherwise the tap opens the course offline.
                if (isEdit) {

                    int selectNum = 0;
                    allCourses.get(position).setSelect(!allCourses.get(position).isSelect());

                    // Stops at the first unselected course and sends message 4, so selectNum
                    // counts only the selected run before it; e.g. selections [yes, no, yes] give
                    // 1 and deselect-all, while [yes, yes, yes] reach 3 and send 5 below.
                    for (int i = 0; i < allCourses.size(); i++) {


                        if (!(allCourses.get(i).isSelect())) {
                            handler.sendEmptyMessage(4);
                            break;
                        } else if (allCourses.get(i).isSelect()) {
                            selectNum++;
                        }
                    }

                    if (allCourses.size() == selectNum) {

                        handler.sendEmptyMessage(5);
                    }

                    // Zero selections also return the control to its select-all state.
                    if (selectNum == 0) {
                        handler.sendEmptyMessage(4);
                    }

                    adapter.notifyDataSetChanged();

                } else {

                    // Opens the finished course's offline page, passing its ID and name, and
                    // closes this screen.
                    Intent downedIntent = new Intent(DownLoadManage.this, OffLineCourse.class);
                    downedIntent.putExtra("courseID", allCourses.get(position).getCourse_ID());
                    downedIntent.putExtra("courseName", allCourses.get(position).getCourse_name());
                    startActivity(downedIntent);
                    finish();
                }
            }
        });

        lv_downloaded.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                // A long press deletes that single course once the dialog is confirmed, whether or
                // not edit mode is on.
                new CommonDialog(DownLoadManage.this, R.style.Course_Center_Theme_Dialog, new CommonDialog.DialogCilckListener() {
                    @Override
                    public void onClick() {

                        downIDs.clear();

                        // Checks the list again at confirmation time, since it can be reloaded
                        // between the long press and the confirmation.
                        if (allCourses == null || allCourses.size() <= 0 || position > allCourses.size()) {
                            return;
                        }

                        downedNum = 0;
                        List<DownLoadCourseware> lists = allCourses.get(position).getLists();

                        for (int j = 0; j < lists.size(); j++) {
                            downIDs.add(lists.get(j).getDownload_ID());
                        }

                        //删除数据库中的数据
                        SQLiteHelper.getInstance().deleteCoursewares(allCourses.get(position).getCourse_ID(), "2");

                        //删除所传入的视频
                        DownLoadAssist.getInstance().getVodDownLoader().delete(downIDs);
                        // Both lists are reloaded after the deletion so the adapter and the counts
                        // follow the database and downloader, then message 3 updates the views.
                        allCourses = SQLiteHelper.getInstance().getAllFinishedCourses();
                        downloadList = DownLoadAssist.getInstance().getVodDownLoader().getDownloadList();
                        handler.sendEmptyMessage(3);
                    }
                }, null, null, null, 0).show();
                return true;
            }
        });
    }

    //获取数据集合
    private void initData() {
        // Finished courses come from the database, while the download list, finished entries
        // included, comes from the downloader.
        allCourses = SQLiteHelper.getInstance().getAllFinishedCourses();
        downloadList = DownLoadAssist.getInstance().getVodDownLoader().getDownloadList();

        // A null or empty download list means nothing is cached, so only the empty placeholder is
        // shown and setup stops here.
        if (downloadList == null || downloadList.size() <= 0) {
            v_down_line.setVisibility(View.GONE);
            ll_downing_manager.setVisibility(View.GONE);
            ll_down_finished.setVisibility(View.GONE);
            toolBar.showRightButton(false);
            ll_down_no.setVisibility(View.VISIBLE);
            return;
        }

        ll_downing_manager.setVisibility(View.VISIBLE);
        v_down_line.setVisibility(View.VISIBLE);

        //查找正在下载的视频（状态 1 或 -1）
        int i;
        for (i = 0; i < downloadList.size(); i++) {
            // Only entries with status 1 or -1 pass; every other status, 2 included, is skipped,
            // and the first passing entry becomes the displayed one.
            if (downloadList.get(i).getnStatus() == 2 || downloadList.get(i).getnStatus() != 1 && downloadList.get(i).getnStatus() != -1) {
                continue;
            }
            vodDownLoadEntity = downloadList.get(i);
            total = vodDownLoadEntity.getnLength();
            int totalSize = (int) (total / 1024 / 1024);

            tv_downing_subject.setText(vodDownLoadEntity.getVodSubject());
            // Downloaded megabytes are percent times total over 100, e.g. 40 percent of 25 MB
            // shows 10.
            tv_space.setText(getResources().getString(R.string.downing_space, vodDownLoadEntity.getnPercent() * totalSize / 100, totalSize));
            sb_downing_progress.setProgress(vodDownLoadEntity.getnPercent());
            isStop = false;
            break;
        }


        for (i = 0; i < allCourses.size(); i++) {
            downedNum += allCourses.get(i).getLists().size();
        }

        // Entries not accounted for by finished coursewares count as still downloading.
        downingNum = downloadList.size() - downedNum;

        // With no entry in status 1 or -1, the section is cleared and the paused label replaces
        // the count.
        if (isStop) {
            tv_downing_subject.setText("");
            sb_downing_progress.setProgress(0);
            tv_space.setVisibility(View.INVISIBLE);
        }

        if (isStop) {
            tv_down_size.setText("缓存暂停 ");
        } else {
            tv_down_size.setText(getResources().getString(R.string.downing_size, downingNum));
        }

        if (tv_down_finished == null || allCourses.size() == 0) {
            v_fill_space.setVisibility(View.VISIBLE);
            ll_down_finished.setVisibility(View.GONE);
            toolBar.showRightButton(false);
        } else {
            tv_down_finished.setText(getResources().getString(R.string.downing_finished, allCourses.size()));
        }

        // When nothing is left to download, the in-progress section is hidden entirely.
        if (downingNum <= 0) {
            v_fill_space.setVisibility(View.GONE);
            ll_downing_manager.setVisibility(View.GONE);
            v_down_line.setVisibility(View.GONE);
        }
    }

    //初始化
    private void initView() {
        ll_downing_manager = (LinearLayout) findViewById(R.id.ll_downing_manager);
        toolBar = (TopActionBar) findViewById(R.id.common_list_view_toolbar_id);
        bt_down_delete = (Button) findViewById(R.id.bt_down_delete);
        fl_edit = (FrameLayout) findViewById(R.id.fl_edit);
        tv_cancel_select = (TextView) findViewById(R.id.tv_cancel_select);
        img_select_all = (ImageView) findViewById(R.id.img_select_all);
        fl_unedit = (FrameLayout) findViewById(R.id.fl_unedit);
        tv_down_size = (TextView) findViewById(R.id.tv_down_size);
        sb_downing_progress = (SeekBar) findViewById(R.id.sb_downing_progress);
        tv_downing_subject = (TextView) findViewById(R.id.tv_downing_subject);
        tv_down_finished = (TextView) findViewById(R.id.tv_down_finished);
        tv_downmanager_space = (TextView) findViewById(R.id.tv_downmanager_space);
        ll_down_finished = (LinearLayout) findViewById(R.id.ll_down_finished);
        ll_down_no = (LinearLayout) findViewById(R.id.ll_down_no);
        lv_downloaded = (ListView) findViewById(R.id.lv_downloaded);
        v_fill_space = findViewById(R.id.v_fill_space);
        v_down_line = findViewById(R.id.v_down_line);
        tv_space = (TextView) findViewById(R.id.tv_space);
        // Registers this activity for download callbacks; onDestroy sets the listener back to
        // null.
        DownLoadAssist.getInstance().setmDLVodListener(this);
        ll_downing_manager.setOnClickListener(this);
        bt_down_delete.setOnClickListener(this);
        fl_edit.setOnClickListener(this);
        // Shows used and free disk space as formatted sizes, used being total minus free.
        tv_downmanager_space.setText(getResources().getString(R.string.record_down_memory_size, Formatter
                .formatFileSize(this, FileUtil.getTotalDiskSpace() - FileUtil.getFreeDiskSpace()), Formatter
                .formatFileSize(this, FileUtil.getFreeDiskSpace())));
        initToolBar();
    }

    private void initToolBar() {
        toolBar.setTitle("缓存");
        toolBar.showButtonText("编辑", 4);
        toolBar.setButtonClickListener(new TopActionBar.OnTopBarButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                finish();
            }

            @Override
            public void onRightButton2Click(View view) {

            }

            // Toggles edit mode; leaving it clears every course's selection and resets isALL so
            // the next select-all tap selects.
            @Override
            public void onRightButtonClick(View view) {

                tv_cancel_select.setText("全选");
                img_select_all.setImageResource(R.drawable.img_down_unselect);
                if (!isEdit) {
                    toolBar.showButtonText("取消", 4);
                    fl_edit.setVisibility(View.VISIBLE);
                    fl_unedit.setVisibility(View.GONE);
                    bt_down_delete.setVisibility(View.VISIBLE);
                    tv_downmanager_space.setVisibility(View.GONE);
                    isEdit = true;
                } else {
                    tv_downmanager_space.setVisibility(View.VISIBLE);
                    toolBar.showButtonText("编辑", 4);
                    isEdit = false;
                    fl_unedit.setVisibility(View.VISIBLE);
                    for (int i = 0; i < allCourses.size(); i++) {
                        allCourses.get(i).setSelect(false);
                    }
                    img_select_all.setImageResource(R.drawable.img_down_unselect);
                    fl_edit.setVisibility(View.GONE);
                    bt_down_delete.setVisibility(View.GONE);
                    isALL = true;
                }
            }
        });
    }

    //OnClick事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The select-all frame uses isALL to decide whether this tap selects or clears every
            // course, then redraws the rows.
            case R.id.fl_edit:

                if (isALL) {
                    for (int i = 0; i < allCourses.size(); i++) {
                        allCourses.get(i).setSelect(true);
                    }
                    tv_cancel_select.setText("取消全选");
                    img_select_all.setImageResource(R.drawable.img_down_select);
                    isALL = false;
                } else {
                    for (int i = 0; i < allCourses.size(); i++) {
                        allCourses.get(i).setSelect(false);
                    }
                    tv_cancel_select.setText("全选");
                    img_select_all.setImageResource(R.drawable.img_down_unselect);
                    isALL = true;
                }
                adapter.notifyDataSetChanged();
                break;

            case R.id.bt_down_delete:
                // The dialog appears only if at least one course is selected, and the break after
                // showing it keeps it to one dialog.
                for (int i = 0; i < allCourses.size(); i++) {
                    if (allCourses.get(i).isSelect()) {

                        new CommonDialog(DownLoadManage.this, R.style.Course_Center_Theme_Dialog, new CommonDialog.DialogCilckListener() {
                            @Override
                            public void onClick() {

                                downIDs.clear();

                                downedNum = 0;
                                // Collects download IDs and removes the database rows for every
                                // selected course, then deletes all gathered IDs in one downloader
                                // call.
                                for (int i = 0; i < allCourses.size(); i++) {
                                    if (allCourses.get(i).isSelect()) {
                                        List<DownLoadCourseware> lists = allCourses.get(i).getLists();
                                        for (int j = 0; j < lists.size(); j++) {
                                            downIDs.add(lists.get(j).getDownload_ID());
                                        }
                                        //删除数据库中的数据
                                        SQLiteHelper.getInstance().deleteCoursewares(allCourses.get(i).getCourse_ID(), "2");
                                    }
                                }

                                //删除所传入的视频
                                DownLoadAssist.getInstance().getVodDownLoader().delete(downIDs);
                                allCourses = SQLiteHelper.getInstance().getAllFinishedCourses();
                                downloadList = DownLoadAssist.getInstance().getVodDownLoader().getDownloadList();
                                handler.sendEmptyMessage(3);

                            }
                        }, null, null, null, 0).show();
                        break;
                    }
                }


                break;

            // The in-progress section opens the downloading manager and closes this screen.
            case R.id.ll_downing_manager:
                Intent downingIntent = new Intent(this, DownloadingManager.class);
                startActivity(downingIntent);
                finish();
                break;
        }
    }

    //已下载课程列表
    private class DownedAdapter extends BaseAdapter {

        /**
         * Rows are backed directly by allCourses, so replacing or changing that list needs
         * notifyDataSetChanged, which the handler and the selection code call.
         */
        @Override
        public int getCount() {
            return allCourses.size();
        }

        @Override
        public Object getItem(int position) {
            return allCourses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            View view;
            DownLoadCourse downLoadCourse = allCourses.get(position);

            // A recycled row reuses its ViewHolder from the tag; child views are looked up and
            // cached only for newly inflated rows.
            if (convertView == null) {

                holder = new ViewHolder();
                view = View.inflate(DownLoadManage.this, R.layout.item_offline_course, null);

                holder.img_select_status = (ImageView) view.findViewById(R.id.img_select_status);
                holder.img_offline_course = (ImageView) view.findViewById(R.id.img_offline_course);
                holder.tv_offline_title = (TextView) view.findViewById(R.id.tv_offline_title);
                holder.tv_offline_total = (TextView) view.findViewById(R.id.tv_offline_total);
                holder.tv_offline_num = (TextView) view.findViewById(R.id.tv_offline_num);
                view.setTag(holder);

            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            // Selection icons appear only in edit mode and reflect each course's select flag.
            if (isEdit) {
                holder.img_select_status.setVisibility(View.VISIBLE);

                if (downLoadCourse.isSelect()) {
                    holder.img_select_status.setImageResource(R.drawable.img_down_select);
                } else {
                    holder.img_select_status.setImageResource(R.drawable.img_down_unselect);
                }

            } else {
                holder.img_select_status.setVisibility(View.GONE);
            }

            // Counts the coursewares whose status is 2 for the finished number, shown beside the
            // course's total count.
            int downCourseNum = 0;
            for (int i = 0; i < downLoadCourse.getLists().size(); i++) {
                if (downLoadCourse.getLists().get(i).getDown_status() == 2) {
                    downCourseNum++;
                }
            }

            holder.img_offline_course.setImageDrawable(downLoadCourse.getImage());
            holder.tv_offline_title.setText(downLoadCourse.getCourse_name());
            holder.tv_offline_num.setText(getResources().getString(R.string.down_finished_num, downCourseNum));
            holder.tv_offline_total.setText(getResources().getString(R.string.down_finished_total, downLoadCourse.getTotalNum()));

            return view;
        }
    }

    /**
     * Caches a row's child views on the row's tag, so recycled rows skip the view lookups.
     */
    private class ViewHolder {
        ImageView img_select_status;
        ImageView img_offline_course;
        TextView tv_offline_title;
        TextView tv_offline_total;
        TextView tv_offline_num;
    }

    //监听
    @Override
    public void onDLProgress(String downID, int percent) {
        // Only the percent is forwarded and downID is ignored, so progress from any download
        // updates the section showing vodDownLoadEntity.
        Message msg = new Message();
        msg.arg1 = percent;
        msg.what = 1;
        handler.sendMessage(msg);
    }

    @Override
    public void onDLNotification(int errorCode) {

    }

    @Override
    public void onDLFinished(String downID) {
        // Recomputes both counters from freshly loaded lists, so message 2 can decide whether the
        // in-progress section is still needed.
        downingNum = 0;
        downedNum = 0;
        downloadList = DownLoadAssist.getInstance().getVodDownLoader().getDownloadList();
        allCourses = SQLiteHelper.getInstance().getAllFinishedCourses();
        for (int i = 0; i < allCourses.size(); i++) {
            downedNum += allCourses.get(i).getLists().size();
        }

        downingNum = downloadList.size() - downedNum;

        handler.sendEmptyMessage(2);
    }

    @Override
    public void onDLPrepare(String downID) {
        // Counts every entry whose status is not 2 as downloading, and picks the entry matching
        // downID as the one to display.
        downingNum = 0;
        downloadList = DownLoadAssist.getInstance().getVodDownLoader().getDownloadList();
        if (downloadList != null && downloadList.size() > 0) {
            for (int i = 0; i < downloadList.size(); i++) {
                if (downloadList.get(i).getnStatus() != 2) {
                    downingNum++;
                }

                if (downID.equals(downloadList.get(i).getDownLoadId())) {
                    vodDownLoadEntity = downloadList.get(i);
                }
            }

            // Updates total from the chosen entry, so message 0 shows its size and message 1
            // scales its progress.
            total = vodDownLoadEntity.getnLength();

            handler.sendEmptyMessage(0);
        }
    }

    //返回键监听
    @Override
    public void onBackPressed() {

        // Back leaves edit mode the same way the edit button's cancel does, and closes the screen
        // only when edit mode is off.
        if (isEdit) {
            toolBar.showButtonText("编辑", 4);
            isEdit = false;

            tv_downmanager_space.setVisibility(View.VISIBLE);
            fl_unedit.setVisibility(View.VISIBLE);
            for (int i = 0; i < allCourses.size(); i++) {
                allCourses.get(i).setSelect(false);
            }
            img_select_all.setImageResource(R.drawable.img_down_unselect);
            fl_edit.setVisibility(View.GONE);
            bt_down_delete.setVisibility(View.GONE);
            isALL = true;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        UmengTools.onPageEnd(this.getClass().getSimpleName());
        // Clears the listener so the shared DownLoadAssist stops calling back into this activity
        // once it is destroyed.
        DownLoadAssist.getInstance().setmDLVodListener(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here pairs with page end in onPause, so the analytics records time on this
        // screen under TAG.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
