/*
 * Checks the main screen's message entry against a local BackendServer: the icon's drawable
 * signals unread messages, the list shows the user's messages newest first, and opening one marks
 * it read on the server. The test edits the server's read set directly so that only some messages
 * are unread. It then follows the icon click into MessageActivity and comes back to the main
 * screen to see the icon change.
 */
package com.melnono.zhuantiku.sydw.business.message;

import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.UID;
import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.login;
import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.main.MainTabActivity;
import com.melnono.zhuantiku.sydw.business.main.MainTabTestSupport;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** 首页的消息入口（红点）：列出发给本人的消息（新的在前），点开最后一条未读的即展开内容、记为已读，回到首页红点消失。 */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Test
    public void listsMyMessagesAndReadsOne() throws Exception {
        BackendServer server = login();
        // The controller is kept so the main screen can be paused and resumed later, which
        // refreshes the icon.
        ActivityController<MainTabActivity> main = MainTabTestSupport.open(0);
        ImageView icon = (ImageView) main.get().findViewById(R.id.iv_message);
        // The icon is judged by its source resource; home_message2 means unread messages exist
        // after login.
        waitUntil("red dot", () -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.home_message2);
        Store.ofLong(server.store.readMessages, UID).add(501L);     // 只剩 502、503 未读
        Store.ofLong(server.store.readMessages, UID).add(503L);
        icon.performClick();
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        RecyclerView list = messages.rcv_simulation;
        // The list fills asynchronously; three laid-out children are expected.
        waitUntil("messages", () -> list.getChildCount() == 3);
        // 501、503 发给所有人，502 发给本人；504 是别人的
        assertEquals("全国模考报名开始", title(list, 0));
        assertEquals("您的错题本有新题", title(list, 1));
        assertEquals("欢迎使用事业单位题库", title(list, 2));
        // Message content starts collapsed.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_message_content).getVisibility());

        list.getChildAt(1).performClick();
        // The click expands the row and reports it as read; the server update is asynchronous, so
        // it is polled.
        waitUntil("read", () -> Store.ofLong(server.store.readMessages, UID).contains(502L));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.tv_message_content).getVisibility());
        assertEquals("上次练习的错题已加入错题本。",
                ((TextView) list.getChildAt(1).findViewById(R.id.tv_message_content)).getText().toString());
        // The read set for UID now holds all three of this user's messages.
        assertEquals(new HashSet<>(Arrays.asList(501L, 502L, 503L)), server.store.readMessages.get(UID));
        // No read set exists under id 1002, so marking messages read stayed within UID's entry.
        assertTrue(server.store.readMessages.get(1002) == null);

        main.pause().resume();      // 回到首页，红点消失
        // With nothing unread, the icon goes back to home_message, which comes from mipmap rather
        // than drawable.
        waitUntil("no red dot", () -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.home_message);
    }

    /**
     * Title of the i-th laid-out child, not the i-th adapter item.
     */
    private static String title(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.tv_message_title)).getText().toString();
    }
}
