/*
 * Shows the courseware downloads that are not finished yet. The user can pause or resume one row
 * or all rows, and can use an edit mode to select rows and delete them. Rows come from
 * SQLiteHelper and are merged with the live entry list of DownLoadAssist's downloader, which
 * reports back through the OnDLVodListener callbacks. Each action updates three things together:
 * the downloader (download, stop, delete), the status stored through SQLiteHelper, and the
 * in-memory row list that DowningAdapter draws. Label and visibility changes go through a Handler
 * keyed by message codes 0 to 6, and a saved boolean decides whether downloads may start off
 * Wi-Fi.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.lessonvideo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import android.widget.Toast;

import com.gensee.download.VodDownLoadEntity;
import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.CommonDialog;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.DownLoadCourseware;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.SQLiteHelper;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.UmengTools;
import com.solnevik.netschoolcommonlib.customview.TopActionBar;
import com.solnevik.netschoolcommonlib.ui.BaseActivity;
import com.solnevik.netschoolcommonlib.utils.Method;
import com.solnevik.netschoolcommonlib.utils.NetUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 正在缓存
 *
 */
public class DownloadingManager extends BaseActivity implements View.OnClickListener,OnDLVodListener{

    private static final String TAG = "DownloadingManager";
    private LinearLayout ll_down_no;
    /**
     * fl_unedit is the pause-all/start-all control shown outside edit mode, and fl_edit is the
     * select-all control shown in edit mode; onClick dispatches on their ids.
     */
    private FrameLayout fl_unedit,fl_edit;
    private FrameLayout fl_downing_change;
    private ImageView img_select_all;
    private ImageView img_downing_change;
    private TextView tv_down_finished;
    private TextView tv_cancel_select;
    private ListView lv_downloading;
    private TopActionBar toolbar;
    /**
     * Rows the list shows. initData, resetData and the delete paths reload this list from
     * SQLiteHelper. DowningAdapter reads whatever list this field holds at draw time, so assigning
     * a new list and then notifying the adapter is how the screen refreshes.
     */
    private List<DownLoadCourseware> downingCoursewares = null;
    private Button bt_down_delete;
    private DowningAdapter adapter;
    /**
     * Snapshot of the downloader's entries. initData and resetData use it to copy live status,
     * size and percent onto the rows with the same download id.
     */
    private List<VodDownLoadEntity> downloadList;
    /**
     * True while the selection mode is on. Item taps then toggle selection instead of pausing or
     * resuming, and rows show a check image.
     */
    private boolean isEdit = false;
    /**
     * True means the next tap on the select-all control selects every row; false means it clears
     * them. Handler messages 3 and 4 keep it in step with the label.
     */
    private boolean isALL = true;
    /**
     * Last percent received by onDLProgress. It is one value for the whole screen, not one per
     * download, and it is drawn on every row whose status is 1 or -1 while it is nonzero;
     * onDLPrepare sets it back to 0.
     */
    private int precent;
    /**
     * True when the bulk control reads pause-all. initData sets it when a live entry is running,
     * the click handlers set it too, and it decides which branch a tap on fl_unedit takes.
     */
    private boolean isStart = false;
    /**
     * Id of a download that was running when pause-all was used. It is stored under key downID in
     * the downID preferences, so start-all can resume it first with status 1 while the other rows
     * are queued as -2.
     */
    private String downId;
    /**
     * sp holds the saved downId. sPreferences (file proxy) holds the isNetWork flag; once that
     * flag is true, downloads start without Wi-Fi and without asking again.
     */
    private SharedPreferences sp,sPreferences;
    private SharedPreferences.Editor editor,edit;
    /**
     * Ids gathered for one batch delete. The list is cleared each time the delete button is
     * pressed and is passed whole to the downloader's delete.
     */
    private List<String> downIDs = new ArrayList<String>();
    private boolean isNetWork;
    /**
     * Built with the no-argument constructor while the activity is constructed, so it is bound to
     * the looper of the creating thread. Callbacks post codes here so that label, visibility and
     * list updates run on that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // 0 only redraws the rows, for example after a progress tick.
                case 0:
                    if (adapter != null){
                        adapter.notifyDataSetChanged();
                    }
                    break;
                // 1 and 2 only switch the bulk control's text and icon; callers set isStart
                // themselves.
                case 1:
                    tv_down_finished.setText("全部暂停");
                    img_downing_change.setImageResource(R.drawable.offline_stop);
                    break;
                case 2:
                    tv_down_finished.setText("全部开始");
                    img_downing_change.setImageResource(R.drawable.offline_start);
                    break;
                // 3 resets the select-all control so the next tap selects all; 4 shows it as
                // cancel-all so the next tap clears all.
                case 3:
                    isALL = true;
                    tv_cancel_select.setText("全选");
                    img_select_all.setImageResource(R.drawable.img_down_unselect);
                    break;
                case 4:
                    tv_cancel_select.setText("取消全选");
                    img_select_all.setImageResource(R.drawable.img_down_select);
                    isALL = false;
                    break;
                // 5 and 6 leave edit mode, hide the list and the bulk and delete controls, and
                // show the empty view. 6 also redraws the list first; onDLFinished sends it after
                // swapping in the new list.
                case 5:  //无正在缓存
                    isEdit = false;
                    toolbar.showRightButton(false);
                    fl_downing_change.setVisibility(View.GONE);
                    bt_down_delete.setVisibility(View.GONE);
                    lv_downloading.setVisibility(View.GONE);
                    ll_down_no.setVisibility(View.VISIBLE);
                    break;
                case 6:  //无正在缓存data更新
                    if (adapter != null){
                        adapter.notifyDataSetChanged();
                    }
                    isEdit = false;
                    toolbar.showRightButton(false);
                    fl_downing_change.setVisibility(View.GONE);
                    bt_down_delete.setVisibility(View.GONE);
                    lv_downloading.setVisibility(View.GONE);
                    ll_down_no.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    protected int onSetRootViewId() {
        return R.layout.activity_downing;
    }

    /**
     * Order matters here. initView must find the views before initMethod writes to them, and
     * initData fills the rows and isStart before initMethod picks the bulk label and builds the
     * adapter. The toolbar is only found later, in initTitle.
     */
    @Override
    protected void onInitView() {
        super.onInitView();
        initData();
        initView();
        initMethod();
        initTitle();
    }

    /**
     * This screen hosts no fragments, so the fragment hooks below return defaults and do nothing.
     */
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

    /**
     * Sets the bulk label from isStart, attaches the adapter, and wires item taps and long presses
     * to pausing, resuming, selecting and deleting single rows.
     */
    private void initMethod() {
        if (isStart){
            tv_down_finished.setText("全部暂停");
            img_downing_change.setImageResource(R.drawable.offline_stop);
        }else {
            tv_down_finished.setText("全部开始");
            img_downing_change.setImageResource(R.drawable.offline_start);
        }
        adapter = new DowningAdapter();
        lv_downloading.setAdapter(adapter);
        lv_downloading.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // A field of the listener rather than a local variable, so the dialog callback nested
            // below can assign it. The value 0 means no new status was chosen for the tapped row.
            private int status;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final DownLoadCourseware downcourse = downingCoursewares.get(position);
                if (isEdit){  //编辑状态
                    int selectNum = 0;
                    downcourse.setSelect(!downcourse.isSelect());
                    // The loop stops at the first unselected row and sends 3, so selectNum counts
                    // only the selected rows before that one. With rows [selected, selected,
                    // selected] it reaches 3 and message 4 shows cancel-all. With [selected,
                    // unselected, selected] it stops at 1 and the label stays select-all.
                    for (int i =0;i<downingCoursewares.size();i++){
                        if (!downingCoursewares.get(i).isSelect()){
                            handler.sendEmptyMessage(3);
                            break;
                        }
                        if (downingCoursewares.get(i).isSelect()){
                            selectNum ++;
                        }
                    }
                    if (downingCoursewares.size() == selectNum){
                        handler.sendEmptyMessage(4);
                    }
                    // When the first row is unselected, message 3 is sent twice; the second one
                    // repeats the same label.
                    if (selectNum == 0){
                        handler.sendEmptyMessage(3);
                    }
                }else {  //非编辑状态
                    int stopNum = 0;
                    status = 0;
                    // Any status other than 4 counts as active here, including -2 waiting. A tap
                    // on such a row stops its download and marks it as paused.
                    if (downcourse.getDown_status() != 4){   //正在下载
                        DownLoadAssist.getInstance().getVodDownLoader().stop(downcourse.getDownload_ID());
                        downingCoursewares.get(position).setDown_status(4);
                        status = 4;
                    }else {
                        // Resuming needs a connection, and then one of three things: the saved
                        // isNetWork permission, Wi-Fi, or the user's consent in a dialog.
                        isNetWork = sPreferences.getBoolean("isNetWork",false);
                        edit = sPreferences.edit();
                        if (NetUtil.isConnected()){
                            if (isNetWork){
                                boolean isDowning = false;
                                DownLoadAssist.getInstance().getVodDownLoader().download(downcourse.getDownload_ID());
                                // After the download request, the tapped row becomes -2 waiting if
                                // any other row is 1 or -1, and 1 otherwise. Example: rows [1, 4,
                                // 4] with the third tapped gives -2; rows [4, 4, 4] gives 1.
                                for (int i = 0;i < downingCoursewares.size();i++) {
                                    if (position != i){
                                        if (position < downingCoursewares.size()){
                                            if (downingCoursewares.get(i).getDown_status() == 1 || downingCoursewares.get(i).getDown_status() == -1){
                                                downingCoursewares.get(position).setDown_status(-2);
                                                status = -2;
                                                isDowning = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (!isDowning){
                                    if(position < downingCoursewares.size()){
                                        downingCoursewares.get(position).setDown_status(1);
                                        status = 1;
                                    }
                                }
                            }else {
                                    if (NetUtil.isWifi()) {
                                    boolean isDowning = false;
                                    // This Wi-Fi path asks DownLoadAssist itself to download,
                                    // while the other two paths call its downloader directly; the
                                    // status choice that follows is the same.
                                    DownLoadAssist.getInstance().download(downcourse.getDownload_ID());
                                    for (int i = 0; i < downingCoursewares.size(); i++) {
                                        if (position != i) {
                                            if (position < downingCoursewares.size()) {
                                                if (downingCoursewares.get(i).getDown_status() == 1 || downingCoursewares.get(i).getDown_status() == -1) {
                                                    downingCoursewares.get(position).setDown_status(-2);
                                                    status = -2;
                                                    isDowning = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    if (!isDowning) {
                                        if (position < downingCoursewares.size()) {
                                            downingCoursewares.get(position).setDown_status(1);
                                            status = 1;
                                        }
                                    }
                                } else {  //弹出对话框提示用户是否流量下载
                                    // The dialog answers after this tap handler has returned. Its
                                    // callback therefore makes the status choice again, stores it,
                                    // sets isStart and the label, and redraws on its own. The flag
                                    // it saves lets later resumes skip this dialog.
                                    CommonDialog dialogDown = new CommonDialog(DownloadingManager.this,
                                            R.style.Course_Center_Theme_Dialog, new CommonDialog.DialogCilckListener() {
                                        @Override
                                        public void onClick() {
                                            isNetWork = true;
                                            edit.putBoolean("isNetWork", true);
                                            edit.commit();
                                            boolean isDowning = false;
                                            DownLoadAssist.getInstance().getVodDownLoader().download(downcourse.getDownload_ID());
                                            for (int i = 0; i < downingCoursewares.size(); i++) {
                                                if (position != i) {
                                                    if (position < downingCoursewares.size()) {
                                                        if (downingCoursewares.get(i).getDown_status() == 1 || downingCoursewares.get(i).getDown_status() == -1) {
                                                            downingCoursewares.get(position).setDown_status(-2);
                                                            status = -2;
                                                            isDowning = true;
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                            if (!isDowning) {
                                                if (position < downingCoursewares.size()) {
                                                    downingCoursewares.get(position).setDown_status(1);
                                                    status = 1;
                                                }
                                            }
                                            SQLiteHelper.getInstance().upDateDLStatus(downcourse.getDownload_ID(), status);
                                            isStart = true;
                                            handler.sendEmptyMessage(1);
                                            adapter.notifyDataSetChanged();
                                        }

                                    }, null, null, null,R.layout.dialog_down);
                                    dialogDown.show();
                                }
                            }
                        }else {
                            // Offline, status stays 0, so nothing is stored and the row keeps
                            // status 4.
                            Toast.makeText(DownloadingManager.this, "当前没有网路", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The status chosen above is persisted (none is chosen offline, and the dialog
                    // persists its own). The labels are then recomputed: any downloading row means
                    // "pause all", and only when every row is paused does it switch to "start all".
                    if (status != 0) {
                        SQLiteHelper.getInstance().upDateDLStatus(downcourse.getDownload_ID(), status);
                    }
                    for (int i = 0;i < downingCoursewares.size();i++){
                        if (downingCoursewares.get(i).getDown_status() == 1 || downingCoursewares.get(i).getDown_status() == -1){
                            isStart = true;
                            handler.sendEmptyMessage(1);
                            break;
                        }
                    }
                    for (int i = 0;i < downingCoursewares.size();i++){
                        if (downingCoursewares.get(i).getDown_status() == 4){
                            stopNum ++;
                        }
                    }
                    // The two label messages are never sent together, because a row with 1 or -1
                    // keeps stopNum below the size. When the rows hold only 4 and -2, neither
                    // message is sent and the label keeps its previous text.
                    if (stopNum == downingCoursewares.size()){
                        isStart = false;
                        handler.sendEmptyMessage(2);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        // A long press asks for confirmation and then removes that one row. It stops the download,
        // deletes the courseware record and the downloader entry, and reloads both lists.
        // Returning true consumes the press, so no item tap follows.
        lv_downloading.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                CommonDialog dialogDelete = new CommonDialog(DownloadingManager.this,
                        R.style.Course_Center_Theme_Dialog, new CommonDialog.DialogCilckListener() {
                    @Override
                    public void onClick() {
                        // position was captured when the dialog opened. onDLPrepare or
                        // onDLFinished can replace the list while the dialog is showing, hence the
                        // bounds check.
                        if (downingCoursewares != null && downingCoursewares.size() > 0){
                            if (position < downingCoursewares.size()) {
                                DownLoadCourseware downLoadCourseware = downingCoursewares.get(position);
                                DownLoadAssist.getInstance().getVodDownLoader().stop(downLoadCourseware.getDownload_ID());
                                SQLiteHelper.getInstance().deleteCourseware(downLoadCourseware.getDownload_ID(), downLoadCourseware.getCourse_ID());
                                DownLoadAssist.getInstance().getVodDownLoader().delete(downLoadCourseware.getDownload_ID());
                                downingCoursewares = SQLiteHelper.getInstance().getDowningCoursewares("2");
                                downloadList = DownLoadAssist.getInstance().getVodDownLoader().getDownloadList();
                                adapter.notifyDataSetChanged();
                                // When nothing is left, message 5 switches to the empty view.
                                if (downingCoursewares == null || downingCoursewares.size() <= 0) {
                                    handler.sendEmptyMessage(5);
                                }
                            }
                        }
                    }
                }, null, null, null,0);
                dialogDelete.show();
                return true;
            }
        });
    }

    /**
     * Finds the views, opens both preference files and loads the saved downId. It also hooks up
     * the click listeners that onClick dispatches on.
     */
    private void initView() {
        sp = getSharedPreferences("downID",MODE_PRIVATE);
        editor = sp.edit();
        fl_unedit = (FrameLayout) this.findViewById(R.id.fl_unedit);
        fl_edit = (FrameLayout) this.findViewById(R.id.fl_edit);
        bt_down_delete = (Button) this.findViewById(R.id.bt_down_delete);
        img_select_all = (ImageView) this.findViewById(R.id.img_select_all);
        img_downing_change = (ImageView) this.findViewById(R.id.img_downing_change);
        tv_down_finished = (TextView) this.findViewById(R.id.tv_down_finished);
        lv_downloading = (ListView) this.findViewById(R.id.lv_downloading);
        tv_cancel_select = (TextView) this.findViewById(R.id.tv_cancel_select);
        ll_down_no = (LinearLayout) this.findViewById(R.id.ll_down_no);
        fl_downing_change = (FrameLayout) this.findViewById(R.id.fl_downing_change);
        // Registering as DownLoadAssist's listener is what routes onDLProgress, onDLPrepare and
        // onDLFinished to this activity.
        DownLoadAssist.getInstance().setmDLVodListener(this);
        fl_unedit.setOnClickListener(this);
        fl_edit.setOnClickListener(this);
        bt_down_delete.setOnClickListener(this);
        downId = sp.getString("downID", "");
        sPreferences = getSharedPreferences("proxy",MODE_PRIVATE);
    }

    /**
     * The left button starts DownLoadManage and finishes this activity; the right button toggles
     * edit mode.
     */
    private void initTitle() {
        toolbar = (TopActionBar) this.findViewById(R.id.common_list_view_toolbar_id);
        toolbar.setTitle("正在缓存");
        toolbar.showButtonText("编辑", 4);
        toolbar.setButtonClickListener(new TopActionBar.OnTopBarButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                startActivity(new Intent(DownloadingManager.this,DownLoadManage.class));
                overridePendingTransition(R.anim.fade_in_left, R.anim.fade_out_right);
                finish();
            }

            @Override
            public void onRightButtonClick(View v) {
                // Both entering and leaving edit mode reset the select-all control's text and
                // image. Leaving also clears every row's selection and sets isALL back to true, so
                // the next select-all tap selects.
                tv_cancel_select.setText("全选");
                img_select_all.setImageResource(R.drawable.img_down_unselect);
                if (!isEdit){
                    toolbar.showButtonText("取消", 4);
                    fl_edit.setVisibility(View.VISIBLE);
                    fl_unedit.setVisibility(View.GONE);
                    bt_down_delete.setVisibility(View.VISIBLE);
                    isEdit = true;
                }else {
                    toolbar.showButtonText("编辑", 4);
                    isEdit = false;
                    fl_unedit.setVisibility(View.VISIBLE);
                    for (int i =0;i<downingCoursewares.size();i++){
                        downingCoursewares.get(i).setSelect(false);
                    }
                    img_select_all.setImageResource(R.drawable.img_down_unselect);
                    fl_edit.setVisibility(View.GONE);
                    bt_down_delete.setVisibility(View.GONE);
                    isALL = true;
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onRightButton2Click(View v) {

            }
        });
    }

    /**
     * Reloads rows from the database and lays live state from the downloader over them. Each live
     * entry whose nStatus is not 2 updates the row with the same id: status 1 when its stop status
     * is 0 and nStatus is -1 or 1 (this also sets isStart), nStatus itself for any other nStatus
     * with stop status 0, and 4 for a nonzero stop status. The row also gets the entry's size and
     * percent. Rows without a live entry keep their stored status.
     */
    private void initData() {
        downingCoursewares = SQLiteHelper.getInstance().getDowningCoursewares("2");
        downloadList = DownLoadAssist.getInstance().getVodDownLoader().getDownloadList();
        for (int i = 0;i<downloadList.size();i++){
            if (downloadList.get(i).getnStatus() != 2){
                for (int j = 0;j < downingCoursewares.size();j++){
                    if (downloadList.get(i).getDownLoadId().equals(downingCoursewares.get(j).getDownload_ID())){
                        if (downloadList.get(i).getnStopStatus() == 0){
                            if (downloadList.get(i).getnStatus() == -1 || downloadList.get(i).getnStatus() == 1){
                                downingCoursewares.get(j).setDown_status(1);
                                isStart = true;
                            }else {
                                downingCoursewares.get(j).setDown_status(downloadList.get(i).getnStatus());
                            }
                        }else {
                            downingCoursewares.get(j).setDown_status(4);
                        }
                        downingCoursewares.get(j).setSpace(downloadList.get(i).getnLength());
                        downingCoursewares.get(j).setPlay_progress(downloadList.get(i).getnPercent());
                        break;
                    }
                }
            }
        }
    }
    /**
     * Works like initData but copies only size and percent and keeps the statuses as stored. The
     * start-all and pause-all paths write new statuses to the database first, and this reload
     * reads them back. It does not change isStart.
     */
    private void resetData() {
        downingCoursewares = SQLiteHelper.getInstance().getDowningCoursewares("2");
        downloadList = DownLoadAssist.getInstance().getVodDownLoader().getDownloadList();
        for (int i = 0;i<downloadList.size();i++){
            if (downloadList.get(i).getnStatus() != 2){
                for (int j = 0;j < downingCoursewares.size();j++){
                    if (downloadList.get(i).getDownLoadId().equals(downingCoursewares.get(j).getDownload_ID())){
                        downingCoursewares.get(j).setSpace(downloadList.get(i).getnLength());
                        downingCoursewares.get(j).setPlay_progress(downloadList.get(i).getnPercent());
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Selects or clears every row depending on isALL, then flips it.
            case R.id.fl_edit:   //全选
                if (isALL){
                    for (int i =0;i<downingCoursewares.size();i++){
                        downingCoursewares.get(i).setSelect(true);
                    }
                    tv_cancel_select.setText("取消全选");
                    img_select_all.setImageResource(R.drawable.img_down_select);
                    isALL = false;
                }else {
                    for (int i =0;i<downingCoursewares.size();i++){
                        downingCoursewares.get(i).setSelect(false);
                    }
                    tv_cancel_select.setText("全选");
                    img_select_all.setImageResource(R.drawable.img_down_unselect);
                    isALL = true;
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.fl_unedit:    //全部开始
                // Fast repeated taps are ignored. The rows are reloaded from the database first,
                // so the loop sees stored statuses rather than in-memory ones.
                if (!Method.isFastDoubleClick()){
                    downingCoursewares = SQLiteHelper.getInstance().getDowningCoursewares("2");
                    // Each row that is not 1 or -1 is stopped and stored as 4. A running row's id
                    // is kept instead as downId, in the field and in preferences, and that
                    // download is stopped and stored as 4 after the loop. With several running
                    // rows, downId ends as the last one in list order.
                    if (isStart){ //开始全部暂停
                        tv_down_finished.setText("全部开始");
                        img_downing_change.setImageResource(R.drawable.offline_start);
                        for (int i = 0;i < downingCoursewares.size();i++){
                            if (downingCoursewares.get(i).getDown_status() == -1 || downingCoursewares.get(i).getDown_status() == 1){
                                downId = downingCoursewares.get(i).getDownload_ID();
                                editor.putString("downID",downId);
                                editor.commit();
                            }else {
                                DownLoadAssist.getInstance().getVodDownLoader().stop(downingCoursewares.get(i).getDownload_ID());
                                SQLiteHelper.getInstance().upDateDLStatus(downingCoursewares.get(i).getDownload_ID(), 4);
                            }
                        }
                        DownLoadAssist.getInstance().getVodDownLoader().stop(downId);
                        SQLiteHelper.getInstance().upDateDLStatus(downId, 4);
                        isStart = false;
                    }else { //全部开始
                        // Start-all uses the same network gate as a single resume: a connection,
                        // then the saved permission, Wi-Fi or the dialog.
                        isNetWork = sPreferences.getBoolean("isNetWork",false);
                        edit = sPreferences.edit();
                        if (NetUtil.isConnected()){
                            if (isNetWork){
                                tv_down_finished.setText("全部暂停");
                                img_downing_change.setImageResource(R.drawable.offline_stop);
                                // The remembered download is resumed and stored as 1. Every row
                                // with a different id is then asked to download and stored as -2
                                // waiting. Example: rows A, B, C with downId B give B as 1 and A
                                // and C as -2.
                                if (!TextUtils.isEmpty(downId)){
                                    DownLoadAssist.getInstance().getVodDownLoader().download(downId);
                                    SQLiteHelper.getInstance().upDateDLStatus(downId,1);
                                }
                                for (int i = 0;i<downingCoursewares.size();i++){  //设置list状态
                                    if (!downingCoursewares.get(i).getDownload_ID().equals(downId)){
                                        DownLoadAssist.getInstance().getVodDownLoader().download(downingCoursewares.get(i).getDownload_ID());
                                        SQLiteHelper.getInstance().upDateDLStatus(downingCoursewares.get(i).getDownload_ID(),-2);
                                    }
                                }
                                isStart = true;
                            }else {
                                if (NetUtil.isWifi()){
                                    tv_down_finished.setText("全部暂停");
                                    img_downing_change.setImageResource(R.drawable.offline_stop);
                                    if (!TextUtils.isEmpty(downId)){
                                        DownLoadAssist.getInstance().getVodDownLoader().download(downId);
                                        SQLiteHelper.getInstance().upDateDLStatus(downId,1);
                                    }
                                    for (int i = 0;i<downingCoursewares.size();i++){
                                        if (!downingCoursewares.get(i).getDownload_ID().equals(downId)){
                                            DownLoadAssist.getInstance().getVodDownLoader().download(downingCoursewares.get(i).getDownload_ID());
                                            SQLiteHelper.getInstance().upDateDLStatus(downingCoursewares.get(i).getDownload_ID(), -2);
                                        }
                                    }
                                    isStart = true;
                                }
                                else {  //弹出对话框提示用户是否流量下载
                                    // This dialog answers after the resetData below has already
                                    // run, so its callback calls resetData again to show the
                                    // statuses it stored.
                                    CommonDialog dialogDown = new CommonDialog(DownloadingManager.this,
                                            R.style.Course_Center_Theme_Dialog, new CommonDialog.DialogCilckListener() {
                                        @Override
                                        public void onClick() {
                                            isNetWork = true;
                                            edit.putBoolean("isNetWork", true);
                                            edit.commit();
                                            tv_down_finished.setText("全部暂停");
                                            img_downing_change.setImageResource(R.drawable.offline_stop);
                                            if (!TextUtils.isEmpty(downId)){
                                                DownLoadAssist.getInstance().getVodDownLoader().download(downId);
                                                SQLiteHelper.getInstance().upDateDLStatus(downId,1);
                                            }
                                            for (int i = 0;i<downingCoursewares.size();i++){
                                                if (!downingCoursewares.get(i).getDownload_ID().equals(downId)){
                                                    DownLoadAssist.getInstance().getVodDownLoader().download(downingCoursewares.get(i).getDownload_ID());
                                                    SQLiteHelper.getInstance().upDateDLStatus(downingCoursewares.get(i).getDownload_ID(),-2);
                                                }
                                            }
                                            isStart = true;
                                            resetData();
                                            adapter.notifyDataSetChanged();
                                        }
                                    }, null,null,null,R.layout.dialog_down);
                                    dialogDown.show();
                                }
                            }
                        }else {
                            Toast.makeText(DownloadingManager.this,"当前没有网路",Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Reloads rows and redraws so the adapter shows the statuses just written by
                    // whichever branch ran.
                    resetData();
                    adapter.notifyDataSetChanged();
                }
                break;
            // The confirmation opens only when at least one row is selected. The break stops at
            // the first selected row, so one dialog is shown however many rows are selected.
            case R.id.bt_down_delete:   //删除
                downIDs.clear();
                for (int i = 0;i<downingCoursewares.size();i++){
                    if (downingCoursewares.get(i).isSelect()){
                        CommonDialog dialogDown = new CommonDialog(DownloadingManager.this,
                                R.style.Course_Center_Theme_Dialog, new CommonDialog.DialogCilckListener() {
                            @Override
                            public void onClick() {
                                String downID = "";
                                String courseID = "";
                                // Walks backwards over the rows. Each selected row that is not 1
                                // or -1 is stopped, its id collected and its record deleted at
                                // once. A selected row that is 1 or -1 is held in downID and
                                // courseID instead and is stopped and deleted after the loop.
                                for (int i = downingCoursewares.size() -1;i >= 0;i--){
                                    DownLoadCourseware downLoadCourseware = downingCoursewares.get(i);
                                    if (downLoadCourseware.isSelect()){
                                        if (downLoadCourseware.getDown_status() != 1 && downLoadCourseware.getDown_status() != -1){
                                            DownLoadAssist.getInstance().getVodDownLoader().stop(downLoadCourseware.getDownload_ID());
                                            downIDs.add(downLoadCourseware.getDownload_ID());
                                            SQLiteHelper.getInstance().deleteCourseware(downLoadCourseware.getDownload_ID(), downLoadCourseware.getCourse_ID());
                                        }else {
                                            downID = downLoadCourseware.getDownload_ID();
                                            courseID = downLoadCourseware.getCourse_ID();
                                        }
                                    }
                                }
                                if (!TextUtils.isEmpty(downID)){
                                    DownLoadAssist.getInstance().getVodDownLoader().stop(downID);
                                    SQLiteHelper.getInstance().deleteCourseware(downID, courseID);
                                    downIDs.add(downID);
                                }
                                // The rows are reloaded before the downloader deletes the
                                // collected ids in one call. The downloader's list is then read
                                // again and the view redrawn, and an empty result shows the empty
                                // view.
                                downingCoursewares = SQLiteHelper.getInstance().getDowningCoursewares("2");
                                DownLoadAssist.getInstance().getVodDownLoader().delete(downIDs);
                                downloadList = DownLoadAssist.getInstance().getVodDownLoader().getDownloadList();
                                adapter.notifyDataSetChanged();
                                if (downingCoursewares == null || downingCoursewares.size() <= 0){
                                    handler.sendEmptyMessage(5);
                                }

                            }
                        }, null,null,null,0);
                        dialogDown.show();
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Keeps only the percent, not the download id in s, and asks the handler to redraw;
     * DowningAdapter then draws that percent on every row marked 1 or -1.
     */
    @Override
    public void onDLProgress(String s, int i) {
        precent = i;
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onDLNotification(int i) {

    }

    /**
     * Acts only when the database holds no unfinished rows; it then swaps in that list and sends 6
     * to show the empty view. Otherwise the current rows stay until another reload.
     */
    @Override
    public void onDLFinished(String s) {
        List<DownLoadCourseware> coursewares = SQLiteHelper.getInstance().getDowningCoursewares("2");
        if (coursewares == null || coursewares.size() == 0){
            downingCoursewares = coursewares;
            handler.sendEmptyMessage(6);
        }
    }

    /**
     * Back first leaves edit mode, in the same way as the toolbar's cancel. Only outside edit mode
     * does it start DownLoadManage and finish.
     */
    @Override
    public void onBackPressed() {
        if (isEdit){
            toolbar.showButtonText("编辑", 4);
            isEdit = false;
            fl_unedit.setVisibility(View.VISIBLE);
            for (int i =0;i<downingCoursewares.size();i++){
                downingCoursewares.get(i).setSelect(false);
            }
            img_select_all.setImageResource(R.drawable.img_down_unselect);
            fl_edit.setVisibility(View.GONE);
            bt_down_delete.setVisibility(View.GONE);
            isALL = true;
        }else {
            startActivity(new Intent(DownloadingManager.this,DownLoadManage.class));
            overridePendingTransition(R.anim.fade_in_left, R.anim.fade_out_right);
            finish();
        }
    }

    /**
     * When the downloader prepares an item, the shared percent is reset so old progress is not
     * drawn on the new row. initData then rebuilds rows and statuses, and message 0 redraws.
     */
    @Override
    public void onDLPrepare(String s) {
        precent = 0;
        initData();
        handler.sendEmptyMessage(0);
    }

    /**
     * Draws downingCoursewares as it is at each call. The field is read every time, so after a
     * reassignment only notifyDataSetChanged is needed.
     */
    private class DowningAdapter extends BaseAdapter{
        /**
         * Holds the row being drawn. Because it is a field, a failed lookup in getView leaves the
         * previously drawn row's data in place.
         */
        private DownLoadCourseware downLoadCourseware;

        @Override
        public int getCount() {
            return downingCoursewares.size();
        }

        @Override
        public Object getItem(int position) {
            return downingCoursewares.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            try {
                downLoadCourseware = downingCoursewares.get(position);
            }catch (Exception e){
                e.printStackTrace();
            }
            View view;
            // total is the stored space divided by 1024 twice, truncated, and size is the stored
            // percent of that total. Example: space 52428800 and progress 40 give total 50 and
            // size 20; any space below 1048576 gives total 0, so both show 0.
            int total = (int) (downLoadCourseware.getSpace()/1024/1024);
            int size = downLoadCourseware.getPlay_progress() * total/100;
            // Row views are recycled. A new one is inflated only when convertView is null, and its
            // child views are cached in a ViewHolder stored as the view's tag.
            if (convertView == null){
                holder = new ViewHolder();
                view = View.inflate(DownloadingManager.this, R.layout.item_downing,null);
                holder.img_select_status = (ImageView) view.findViewById(R.id.img_select_status);
                holder.img_offline_course = (ImageView) view.findViewById(R.id.img_offline_course);
                holder.img_course_cover = (ImageView) view.findViewById(R.id.img_course_cover);
                holder.tv_downing_subject = (TextView)view.findViewById(R.id.tv_downing_subject);
                holder.tv_offline_status = (TextView)view.findViewById(R.id.tv_offline_status);
                holder.tv_space = (TextView)view.findViewById(R.id.tv_space);
                holder.sb_downing_progress = (SeekBar)view.findViewById(R.id.sb_downing_progress);
                view.setTag(holder);
            }else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            if (isEdit){
                holder.img_select_status.setVisibility(View.VISIBLE);
                if (downLoadCourseware.isSelect()){
                    holder.img_select_status.setImageResource(R.drawable.img_down_select);
                }else {
                    holder.img_select_status.setImageResource(R.drawable.img_down_unselect);
                }
            }else {
                holder.img_select_status.setVisibility(View.GONE);
            }
            // Status 4 shows the paused label and the cover image, -2 shows waiting, and every
            // other status shows downloading.
            if (downLoadCourseware.getDown_status() == 4){
                holder.img_course_cover.setVisibility(View.VISIBLE);
                holder.tv_offline_status.setText("缓存暂停");
            }else {
                holder.img_course_cover.setVisibility(View.GONE);
                if (downLoadCourseware.getDown_status() == -2){
                    holder.tv_offline_status.setText("等待缓存");
                }else {
                    holder.tv_offline_status.setText("下载中");
                }
            }
            holder.tv_downing_subject.setText(downLoadCourseware.getSubject_name());
            holder.img_offline_course.setImageDrawable(downLoadCourseware.getImage());
            holder.sb_downing_progress.setProgress(downLoadCourseware.getPlay_progress());
            holder.tv_space.setText(getResources().getString(R.string.downing_space, size,total));
            // Rows marked 1 or -1 use the live shared percent instead of the stored one once a
            // progress tick has arrived; while precent is 0 they keep the stored value.
            if (downLoadCourseware.getDown_status() == 1 || downLoadCourseware.getDown_status() == -1){
                if (precent != 0){
                    int downingProgress = precent * total/100;
                    holder.tv_space.setText(getResources().getString(R.string.downing_space, downingProgress,total));
                    holder.sb_downing_progress.setProgress(precent);
                }
            }
            return view;
        }
    }
    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    private class ViewHolder{
        ImageView img_select_status;
        ImageView img_offline_course;
        ImageView img_course_cover;
        TextView tv_downing_subject;
        TextView tv_offline_status;
        TextView tv_space;
        SeekBar sb_downing_progress;
    }

    @Override
    protected void onDestroy() {
        // Ends the analytics page for this class name through UmengTools before the activity is
        // torn down.
        UmengTools.onPageEnd(getClass().getSimpleName());
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and resume are paired with the page end and pause calls in onPause under the
        // same page name.
        MobclickAgent.onPageStart("DownloadingManager");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DownloadingManager");
        MobclickAgent.onPause(this);
    }
}
