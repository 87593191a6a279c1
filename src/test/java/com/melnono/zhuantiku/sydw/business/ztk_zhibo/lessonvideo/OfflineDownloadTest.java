/*
 * Exercises offline lesson caching in Robolectric. Course 5003 is opened from its player, lessons
 * are queued from the chooser, and progress, pause, resume, delete and offline playback are
 * checked through the management screens. Download state is read from the SQLite courseware table
 * through status() and from the downloader's entity through entity(). clean() empties both before
 * each test because they are shared for the whole process. network() swaps the connection
 * Robolectric reports, some steps also send a connectivity broadcast so the app reacts, and next()
 * builds the activity a click started after checking its class.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.lessonvideo;

import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.login;
import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.main.MainTabTestSupport;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.DownLoadCourse;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.DownLoadCourseware;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.OfflinePlayActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.SQLiteHelper;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.VodPlayActivity;

import com.gensee.download.VodDownLoadEntity;
import com.gensee.download.VodDownLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** 离线缓存：从录播课选几讲缓存，看进度，暂停/继续、删除，到已缓存列表里离线播放；没网时缓存。 */
@RunWith(RobolectricTestRunner.class)
public class OfflineDownloadTest {

    /** 缓存表和下载器是进程里的单例，每个测试从空的开始（已缓存的课会离线播放） */
    @Before
    public void clean() {
        cleanCache();
    }

    /**
     * Public and static so other tests can reset the same state: every courseware row is deleted,
     * then every entry the downloader lists is deleted by id.
     */
    public static void cleanCache() {
        SQLiteHelper.getInstance().getWritableDatabase().delete("courseware", null, null);
        VodDownLoader loader = DownLoadAssist.getInstance().getVodDownLoader();
        for (VodDownLoadEntity e : loader.getDownloadList()) {
            loader.delete(e.getDownLoadId());
        }
    }

    /**
     * A negative type clears the active network, which the app sees as no connection; otherwise a
     * connected network of that type is reported.
     */
    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Takes the next intent started from that activity, asserts its target class and builds it; if
     * nothing was started the intent is null and this throws.
     */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Returns the stored down_status of the lesson with that download id in course 5003, or -100
     * when no row exists, so -100 means not cached or deleted.
     */
    static int status(String downloadId) {
        for (DownLoadCourseware w : SQLiteHelper.getInstance().getCoursewares("5003")) {
            if (w.getDownload_ID().equals(downloadId)) return w.getDown_status();
        }
        return -100;
    }

    static DownLoadListActivity chooser() throws Exception {
        return chooser(null);
    }

    /** 录播课"缓存"打开的选课页，课表载入后；cover 不为 null 时换掉课程封面的地址 */
    static DownLoadListActivity chooser(String cover) throws Exception {
        // The plain activity serves only as a context for the explicit intent.
        Intent intent = new Intent(Robolectric.buildActivity(Activity.class).setup().get(), VodPlayActivity.class);
        intent.putExtra("rid", "5003");
        intent.putExtra("NetClassId", "5003");
        VodPlayActivity vod = Robolectric.buildActivity(VodPlayActivity.class, intent).setup().get();
        // The download button turns enabled once the lesson list has loaded, so that is the signal
        // to click.
        waitUntil("lessons", () -> vod.findViewById(R.id.imageview_download).isEnabled());
        vod.findViewById(R.id.imageview_download).performClick();
        // The cover is replaced on the extra inside the pending intent before next() builds the
        // chooser, so the chooser receives the replaced value.
        if (cover != null) {
            ((DownLoadCourse) shadowOf(vod).peekNextStartedActivity().getSerializableExtra("recordList")).setImageURL(cover);
        }
        DownLoadListActivity a = next(vod, DownLoadListActivity.class);
        ListView list = (ListView) a.findViewById(R.id.download_list);
        // The adapter is set once the lessons load.
        waitUntil("lesson list", () -> list.getAdapter() != null);
        return a;
    }

    @Test
    public void downloadPauseResumeDeleteAndPlayOffline() throws Exception {
        login();
        network(ConnectivityManager.TYPE_WIFI);
        DownLoadListActivity a = chooser();
        ListView list = (ListView) a.findViewById(R.id.download_list);
        // Positions run from lesson 8 downward, and download ids are 5003 plus the lesson number,
        // so clicks at 0, 1 and 2 queue 500308, 500307 and 500306.
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("综合应用能力写作课 第8讲", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_record_lesson_name)).getText().toString());
        for (int i = 0; i < 3; i++) {
            shadowOf(list).performItemClick(i);
        }
        // Only the first queued lesson is awaited as running; the others may still be waiting.
        waitUntil("first running", () -> status("500308") == 1);

        // 缓存管理：正在缓存的进度
        a.findViewById(R.id.tv_to_memory).performClick();
        DownLoadManage manage = next(a, DownLoadManage.class);
        assertEquals("回放 500308", ((TextView) manage.findViewById(R.id.tv_downing_subject)).getText().toString());
        SeekBar progress = (SeekBar) manage.findViewById(R.id.sb_downing_progress);
        // Progress arrives from the downloader asynchronously.
        waitUntil("progress", () -> progress.getProgress() > 0);

        // 正在缓存：暂停第一讲再继续，删掉第三讲
        manage.findViewById(R.id.ll_downing_manager).performClick();
        DownloadingManager downing = next(manage, DownloadingManager.class);
        ListView rows = (ListView) downing.findViewById(R.id.lv_downloading);
        assertEquals(3, rows.getAdapter().getCount());
        // The downloading list may not follow click order, so the positions of 500308 and 500306
        // are found by id.
        int first = -1, third = -1;
        for (int i = 0; i < 3; i++) {
            String id = ((DownLoadCourseware) rows.getAdapter().getItem(i)).getDownload_ID();
            if (id.equals("500308")) first = i;
            if (id.equals("500306")) third = i;
        }
        // 行里有可获焦点的子视图时，列表不把手指的点击交给这一行
        assertFalse(rows.getChildAt(first - rows.getFirstVisiblePosition()).hasExplicitFocusable());
        shadowOf(rows).performItemClick(first);
        // One item click on the running lesson pauses it; the waits in this file treat 4 as
        // paused.
        assertEquals(4, status("500308"));
        network(-1);                                // 没网时点它：只提示，仍是暂停
        // With no network, the resume click is refused with a toast and the status stays
        // unchanged.
        shadowOf(rows).performItemClick(first);
        assertEquals("当前没有网路", ShadowToast.getTextOfLatestToast());
        assertEquals(4, status("500308"));
        network(ConnectivityManager.TYPE_WIFI);
        shadowOf(rows).performItemClick(first);
        // Right after resuming, either asserted status is accepted.
        assertTrue(status("500308") == 1 || status("500308") == -2);
        // Deleting follows this order: the top-bar right button, the row click, the delete button,
        // then the dialog's confirm.
        downing.findViewById(R.id.common_top_bar_right).performClick();
        shadowOf(rows).performItemClick(third);
        downing.findViewById(R.id.bt_down_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_sure).performClick();
        // After the confirm, the row is gone from the table, so status returns -100.
        assertEquals(-100, status("500306"));
        // The two remaining lessons finish; 2 is the status the waits treat as downloaded.
        waitUntil("two downloaded", () -> status("500308") == 2 && status("500307") == 2);

        // 已缓存的课程 → 这门课的各讲 → 离线播放
        manage = Robolectric.buildActivity(DownLoadManage.class).setup().get();
        ListView courses = (ListView) manage.findViewById(R.id.lv_downloaded);
        // Both downloaded lessons belong to one course, so one course row is listed.
        assertEquals(1, courses.getAdapter().getCount());
        shadowOf(courses).performItemClick(0);
        OffLineCourse course = next(manage, OffLineCourse.class);
        ListView lessons = (ListView) course.findViewById(R.id.lv_downloaded);
        assertEquals(2, lessons.getAdapter().getCount());
        shadowOf(lessons).performItemClick(0);
        OfflinePlayActivity play = next(course, OfflinePlayActivity.class);
        SeekBar bar = (SeekBar) play.findViewById(R.id.seekbarpalyviedo);
        // Playback counts as running once the seek bar reports the asserted length and has moved
        // past the asserted point.
        waitUntil("offline playing", () -> bar.getMax() == 60000 && bar.getProgress() >= 1000);
        // A positive height shows the tab area was laid out.
        assertTrue(play.findViewById(R.id.viewpager_tab_info).getHeight() > 0);
    }

    /** 封面取不到，课表照样能点；没网时点缓存只提示；缓存中换到移动网络（没允许用流量）就暂停，回到 Wi-Fi 接着缓存 */
    @Test
    public void noNetworkAndConnectivityChanges() throws Exception {
        login();
        network(ConnectivityManager.TYPE_WIFI);
        // Passing an empty cover address checks that the lesson list still works when the cover
        // cannot be fetched.
        DownLoadListActivity a = chooser("");
        ListView list = (ListView) a.findViewById(R.id.download_list);
        // The network drops after the chooser loaded; position 6 is lesson 2, id 500302.
        network(-1);
        shadowOf(list).performItemClick(6);
        assertEquals("当前没有网路", ShadowToast.getTextOfLatestToast());
        // No row was created, since status returns -100.
        assertEquals(-100, status("500302"));

        network(ConnectivityManager.TYPE_WIFI);
        shadowOf(list).performItemClick(6);
        waitUntil("running", () -> status("500302") == 1);
        network(ConnectivityManager.TYPE_MOBILE);
        // Changing the reported network alone does not notify the app; the broadcast makes it
        // check the connection again.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil("paused", () -> status("500302") == 4);
        // The downloader's entity is paused too, not only the table row.
        assertEquals(4, entity("500302").getnStatus());
        network(ConnectivityManager.TYPE_WIFI);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil("downloaded", () -> status("500302") == 2);

        // "我的"页打开 2G/3G/4G 缓存后，换到移动网络时缓存接着进行
        MainTabTestSupport.open(2).get().findViewById(R.id.rl_download).performClick();
        // Position 5 is lesson 3, id 500303; it starts while the network is still Wi-Fi.
        shadowOf(list).performItemClick(5);
        waitUntil("running", () -> status("500303") == 1);
        network(ConnectivityManager.TYPE_MOBILE);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // With the setting on, switching to mobile data no longer pauses the download.
        waitUntil("downloaded on mobile data", () -> status("500303") == 2);
    }

    /**
     * Finds the downloader's entity with that id, or returns null when the downloader has none.
     */
    static VodDownLoadEntity entity(String id) {
        for (VodDownLoadEntity e : DownLoadAssist.getInstance().getVodDownLoader().getDownloadList()) {
            if (e.getDownLoadId().equals(id)) return e;
        }
        return null;
    }
}
