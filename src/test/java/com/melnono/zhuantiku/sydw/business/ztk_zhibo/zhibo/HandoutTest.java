/*
 * One test that logs in, opens live course 5001 with LiveClassTest.open, waits for its two-lesson
 * schedule, and then opens HandoutActivity from the intent the handout entry starts. It checks
 * that the list shows the handouts for lessons 2 and 1 in that order, downloads lesson 2's file
 * into the handout folder under the app's root path, and deletes it again. The action text of the
 * row shows the state each time, switching between 下载 and 删除.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.login;
import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.utils.PathConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** 讲义：从直播课的"讲义"打开，列出已发布的讲义，下载后可删除。 */
@RunWith(RobolectricTestRunner.class)
public class HandoutTest {

    /**
     * Casts the view to TextView, so it throws ClassCastException on any other kind of view.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void listDownloadAndDelete() throws Exception {
        login();
        LiveVideoActivity live = LiveClassTest.open("5001").get();
        ListView schedule = (ListView) live.findViewById(R.id.listview_schedule_content);
        // The schedule must have loaded before the handout entry is used.
        waitUntil("schedule", () -> schedule.getAdapter().getCount() == 2);
        live.findViewById(R.id.rl_video_note).performClick();
        // The intent is taken without waiting, so the click must start the handout screen at once.
        Intent intent = shadowOf(live).getNextStartedActivity();
        HandoutActivity a = Robolectric.buildActivity(HandoutActivity.class, intent).setup().get();

        // 第 1 讲今天开讲，第 2 讲明天开讲（讲义提前一天发布），第 3 讲以后的还没有
        ListView list = (ListView) a.findViewById(R.id.lv_handout);
        waitUntil("handouts", () -> list.getAdapter().getCount() == 2);
        // Each getView call builds a new row. The row is fetched again after each action to read
        // the current state.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("事业单位公共基础知识精讲班 第2讲讲义", text(row, R.id.tv_handout_title));
        assertEquals("事业单位公共基础知识精讲班 第1讲讲义", text(list.getAdapter().getView(1, null, list), R.id.tv_handout_title));
        assertEquals("下载", text(row, R.id.tv_handout_action));

        row.findViewById(R.id.tv_handout_action).performClick();
        waitUntil("downloaded", () -> "讲义已下载".equals(ShadowToast.getTextOfLatestToast()));
        // The file sits in a handout folder under the root path and is named 500102, the same
        // six-digit lesson id form as room 500101 for lesson 1 in LiveClassTest.
        File file = new File(PathConfigure.getInstance(a).getRootPath() + File.separator + "handout", "500102");
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("王明 主讲：事业单位公共基础知识精讲班 第2讲"));
        row = list.getAdapter().getView(0, null, list);
        assertEquals("删除", text(row, R.id.tv_handout_action));

        row.findViewById(R.id.tv_handout_action).performClick();
        // Deleting happens at once: the file is gone right after the click, with no wait.
        assertFalse(file.exists());
        assertEquals("下载", text(list.getAdapter().getView(0, null, list), R.id.tv_handout_action));
    }
}
