/*
 * Pauses or resumes course downloads when a connectivity broadcast arrives. It decides from the
 * current connection and the isNetWork flag stored in the "proxy" preferences. onReceive first
 * fills the shared fields (the courseware list for "2", the preferences editor and the remembered
 * downID). The two helpers then read those fields, so they depend on onReceive running before
 * them. Pausing stops entries, marks them status 4 and remembers one id in preferences. Resuming
 * restarts that remembered id with status 1 and every other listed entry with status -2.
 */
package com.melnono.zhuantiku.sydw.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melnono.zhuantiku.sydw.business.ztk_zhibo.lessonvideo.DownLoadAssist;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.DownLoadCourseware;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.SQLiteHelper;
import com.solnevik.netschoolcommonlib.utils.LogUtils;
import com.solnevik.netschoolcommonlib.utils.NetUtil;

import java.util.List;

/**
 * Pauses or resumes course downloads when connectivity changes. It pauses when the device is
 * offline, or when isNetWork is false and the device is off Wi-Fi.
 */
public class ConnectionBroadcastReceiver extends BroadcastReceiver {

    private List<DownLoadCourseware> downingCoursewares;
    private SharedPreferences.Editor editor;
    private String downId;

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sPreferences = context.getSharedPreferences("proxy",
                Context.MODE_PRIVATE);
        SharedPreferences sp = context.getSharedPreferences("downID", Context.MODE_PRIVATE);
        editor = sp.edit();
        // Defaults to an empty string when nothing is stored; both helpers treat an empty id as no
        // remembered download.
        downId = sp.getString("downID", "");
        boolean isNetWork = sPreferences.getBoolean("isNetWork", false);
        boolean isConnected = NetUtil.isConnected();
        boolean isWifi = NetUtil.isWifi();

        LogUtils.i("Connection changed, isConnected=" + isConnected + ", isWifi=" + isWifi + ", isUseMobileNet=" + isNetWork);

        downingCoursewares = SQLiteHelper.getInstance().getDowningCoursewares("2");

        // For example, connected on mobile data with isNetWork false pauses, while connected on
        // mobile data with isNetWork true resumes.
        if (!isConnected) {
            onPauseDownLoad();
        } else if (!isWifi && !isNetWork) {
            onPauseDownLoad();
        } else {
            onStartDownLoad();
        }
    }

    private void onPauseDownLoad() {
        for (int i = 0; i < downingCoursewares.size(); i++) {
            // Entries with status -1 or 1 are not stopped inside the loop; their id is saved
            // instead. If several match, the last one overwrites the earlier ones.
            if (downingCoursewares.get(i).getDown_status() == -1 || downingCoursewares.get(i).getDown_status() == 1) {
                downId = downingCoursewares.get(i).getDownload_ID();
                editor.putString("downID", downId);
                editor.commit();
            } else {
                DownLoadAssist.getInstance().getVodDownLoader().stop(downingCoursewares.get(i).getDownload_ID());
                SQLiteHelper.getInstance().upDateDLStatus(downingCoursewares.get(i).getDownload_ID(), 4);
            }
        }
        // Stops the saved id, which is either one found in the loop or the one read from
        // preferences in onReceive.
        if (!TextUtils.isEmpty(downId)) {
            DownLoadAssist.getInstance().getVodDownLoader().stop(downId);
            SQLiteHelper.getInstance().upDateDLStatus(downId, 4);
        }
    }

    private void onStartDownLoad() {
        if (!TextUtils.isEmpty(downId)) {
            DownLoadAssist.getInstance().getVodDownLoader().download(downId);
            SQLiteHelper.getInstance().upDateDLStatus(downId, 1);

        }
        for (int i = 0; i < downingCoursewares.size(); i++) {
            // Skipping the remembered id keeps its status at 1 instead of overwriting it with -2.
            if (!downingCoursewares.get(i).getDownload_ID().equals(downId)) {
                DownLoadAssist.getInstance().getVodDownLoader().download(downingCoursewares.get(i).getDownload_ID());
                SQLiteHelper.getInstance().upDateDLStatus(downingCoursewares.get(i).getDownload_ID(), -2);

            }
        }
    }
}
