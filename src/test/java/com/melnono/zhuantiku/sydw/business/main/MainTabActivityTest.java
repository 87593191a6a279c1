/*
 * Tests MainTabActivity after login: the home popup shown once and routed to a web page, tab
 * switching where hidden fragments stay in the manager, the update check, and the forced-update
 * download path. The popup() and updateDialog() helpers scan Robolectric's shown dialogs for a
 * view id found only in that dialog, and shown() finds the visible fragment in the tab container.
 * update() sets the release level and file on the server's store and plants both the installed
 * signature and the archive signature in the shadow PackageManager before start(). Comparing those
 * two signatures decides whether the install proceeds.
 */
package com.melnono.zhuantiku.sydw.business.main;

import static com.melnono.zhuantiku.sydw.business.main.MainTabTestSupport.start;
import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.login;
import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import backend.BackendServer;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.lessons.LessonFragment;
import com.melnono.zhuantiku.sydw.business.me.MeFragment;
import com.melnono.zhuantiku.sydw.utils.PrefStore;
import com.solnevik.netschoolcommonlib.ui.AdvertiseActivity;
import com.solnevik.netschoolcommonlib.utils.AppUtils;
import com.solnevik.netschoolcommonlib.utils.FileUtil;
import com.solnevik.netschoolcommonlib.utils.SpUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 登录后的主界面：三个页签、首页弹出的公告、检查更新、版本更新的下载与安装。 */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {
    /**
     * Returned by login(); tests change store.release before start() so the check sees it.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = login();
    }

    /** 主界面显示着的那一页（别的页隐藏着，不销毁） */
    private static Fragment shown(MainTabActivity main) {
        // Returns the first fragment in the tab content container that is not hidden, or null if
        // there is none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_tab_real_content && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void tabsSwitchAndThePopupIsShownOnceAndRouted() throws Exception {
        MainTabActivity main = start();
        // The popup appears asynchronously, so the test waits for it before asserting anything.
        waitUntil("popup", () -> popup() != null);
        assertTrue(shown(main) instanceof HomeFragment);
        Dialog popup = popup();
        // Idling the main looper after the click runs queued work before the started activity and
        // the dialog state are read.
        popup.findViewById(R.id.main_bt_click).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AdvertiseActivity.class.getName(), intent.getComponent().getClassName());
        // The URL is the server base URL plus the advert id 21, and that id is saved in PrefStore,
        // which is how the second start knows the popup was seen.
        assertEquals(server.baseUrl() + "h5/simulate/21", intent.getStringExtra("request_url"));
        assertFalse(popup.isShowing());
        assertEquals(21, PrefStore.getAdvertiseHomeId());

        // Robolectric 的 TabHost 替身不画页签条，切页签即 TabHost.setCurrentTab（页签被点时所做）
        main.mTabHost.setCurrentTab(1);
        // Waits for both the fragment type and its view, because the view exists only after the
        // switch has been processed.
        waitUntil("lessons", () -> shown(main) instanceof LessonFragment && shown(main).getView() != null);
        TabLayout lessonTabs = (TabLayout) shown(main).getView().findViewById(R.id.fg_lesson_tab);
        assertEquals("全部直播", lessonTabs.getTabAt(0).getText().toString());
        assertEquals("我的直播", lessonTabs.getTabAt(1).getText().toString());
        main.mTabHost.setCurrentTab(2);
        waitUntil("me", () -> shown(main) instanceof MeFragment && shown(main).getView() != null);
        assertEquals("张三", ((TextView) main.findViewById(R.id.textview_number)).getText().toString());
        // The home fragment, tagged "练习", stays in the manager but hidden.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("练习").isHidden());

        // 同一公告已看过：下次打开主界面不再弹出
        ShadowDialog.reset();
        // A fresh start with PrefStore still holding 21; idling two seconds gives a popup time to
        // appear before asserting there is none.
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(popup());
    }

    /** 显示着的公告弹窗 */
    private static Dialog popup() {
        // getShownDialogs keeps dialogs that were later dismissed (until ShadowDialog.reset), so
        // isShowing is checked too.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.main_bt_click) != null) {
                return d;
            }
        }
        return null;
    }

    /** 显示着的更新提示框 */
    private static Dialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.custom_confirm_title) != null) {
                return d;
            }
        }
        return null;
    }

    /** 检查更新：应用与替身的最新版本一样新时不提示；替身的更新时提示“发现新版本”和替身的更新说明，“稍后再说”关掉 */
    @Test
    public void checkOffersOnlyANewerVersion() throws Exception {
        // Saved so the second half can restore the newer version.
        String newest = server.store.release.version;
        // With the server version equal to the app's version name, no dialog appears; the check
        // still stores the update URL, and that is what the test waits for.
        server.store.release.version = AppUtils.getVersionName();
        start();
        waitUntil("checked", () -> !SpUtils.getUpdateUrl().isEmpty());
        assertNull(updateDialog());

        server.store.release.version = newest;
        start();
        waitUntil("update offered", () -> updateDialog() != null);
        Dialog dialog = updateDialog();
        assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.custom_confirm_title)).getText().toString());
        assertEquals(server.store.release.message, ((TextView) dialog.findViewById(R.id.custom_confirm_message)).getText().toString());
        assertEquals(server.baseUrl() + "app/sydw-update.apk", SpUtils.getUpdateUrl());
        // The negative button closes the dialog without starting a download.
        dialog.findViewById(R.id.custom_confirm_negative).performClick();
        assertFalse(dialog.isShowing());
    }

    /** 强制更新：替身的新版本为 level 2，应用检查后不询问，从替身下载安装包 file；签名与已装的一致才交给安装程序，经 FileProvider 给 content:// */
    private MainTabActivity update(String file, String signature) throws Exception {
        // Level 2 makes the update forced; file names the package the server serves under app/.
        server.store.release.level = 2;
        server.store.release.file = file;
        Context app = RuntimeEnvironment.getApplication();
        Signature installed = new Signature("0a0b0c");
        // The installed package's signature is set in the shadow's package info, and the archive
        // info is registered for the exact download path. Looking up that file then reports the
        // signature passed in.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{installed};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{new Signature(signature)};
        String path = FileUtil.getDownloadFilePath("solnevik", "Update.apk");
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(path, archive);
        return start();
    }

    @Test
    public void forcedUpdateDownloadsAndInstallsThroughTheFileProvider() throws Exception {
        MainTabActivity main = update("sydw-update.apk", "0a0b0c");
        // The activity finishing is the signal that the installer was started.
        waitUntil("installer", main::isFinishing);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.melnono.zhuantiku.sydw.updatefileprovider", install.getData().getAuthority());
        File apk = new File(FileUtil.getDownloadFilePath("solnevik", "Update.apk"));
        // The downloaded file must hold the served package body.
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").contains("update package"));
    }

    /** 签名不同的包删掉不装，提示“下载失败...” */
    @Test
    public void foreignPackageIsNotInstalled() throws Exception {
        MainTabActivity main = update("sydw-update.apk", "0d0e0f");
        // A differing signature shows the failure toast, leaves the activity open, and deletes the
        // downloaded file.
        waitUntil("refused", () -> "下载失败...".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(main.isFinishing());
        assertFalse(new File(FileUtil.getDownloadFilePath("solnevik", "Update.apk")).exists());
    }

    /** 替身上没有的包下载失败，也提示“下载失败...” */
    @Test
    public void missingPackageIsNotInstalled() throws Exception {
        // "none.apk" is not served, so the download fails with the same toast.
        MainTabActivity main = update("none.apk", "0a0b0c");
        waitUntil("failed", () -> "下载失败...".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(main.isFinishing());
    }
}
