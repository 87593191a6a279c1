/*
 * Tests for the live course screen. open builds LiveVideoActivity the way the purchased course
 * list does and returns its controller, so a test can push configuration changes and destroy the
 * activity; HandoutTest and ReplayTest reuse open, text and quiet. joinLessonAndChat enters room
 * 500101, lets a second Player in the same room post a message, sends text with an emoji, switches
 * to landscape and back, then reopens the screen and checks that the earlier chat is not shown.
 * lessonNotStarted checks that a lesson that has not started only shows a toast and creates no
 * room.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.login;
import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.GridView;
import com.gensee.common.ServiceType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.player.LiveRoom;
import com.gensee.player.OnPlayListener;
import com.gensee.player.Player;
import com.gensee.view.ChatEditText;
import java.lang.reflect.Proxy;
import java.util.List;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.melnono.zhuantiku.sydw.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 直播课：课表、进直播间、聊天（表情）、横竖屏；未开始的一讲。 */
@RunWith(RobolectricTestRunner.class)
public class LiveClassTest {
    /**
     * Set by setUp before every test.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Logs in before every test.
        server = login();
    }

    /** 照已购课程列表（PurchasedFragment）打开直播课 */
    static ActivityController<LiveVideoActivity> open(String courseId) throws Exception {
        // A plain activity used only as the Context for the explicit intent.
        Intent intent = new Intent(Robolectric.buildActivity(Activity.class).setup().get(), LiveVideoActivity.class);
        intent.putExtra("rid", courseId);
        intent.putExtra("NetClassId", courseId);
        // Returns the controller after setup. Callers either call get or keep the controller to
        // drive later lifecycle steps.
        return Robolectric.buildActivity(LiveVideoActivity.class, intent).setup();
    }

    static String text(android.view.View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** 不做事的直播回调（同班同学的播放器用） */
    static OnPlayListener quiet() {
        // A dynamic proxy whose every method returns null. That fits callbacks declared void or
        // returning an object; a method with a primitive return type would make the proxy throw
        // NullPointerException.
        return (OnPlayListener) Proxy.newProxyInstance(OnPlayListener.class.getClassLoader(),
                new Class<?>[]{OnPlayListener.class}, (p, m, args) -> null);
    }

    @Test
    public void joinLessonAndChat() throws Exception {
        ActivityController<LiveVideoActivity> c = open("5001");
        LiveVideoActivity a = c.get();
        ListView schedule = (ListView) a.findViewById(R.id.listview_schedule_content);
        // Waits until both lessons of the schedule are in the adapter before a row is read.
        waitUntil("schedule", () -> schedule.getAdapter().getCount() == 2);
        android.view.View row = schedule.getAdapter().getView(0, null, schedule);
        assertEquals("第1讲", text(row, R.id.textview_num));
        assertEquals("事业单位公共基础知识精讲班 第1讲", text(row, R.id.textview_class_name));

        a.findViewById(R.id.rl_start_play_live).performClick();
        // Joining has finished when room 500101 exists with a chat list and the interactive list
        // is visible.
        waitUntil("joined", () -> LiveRoom.find("500101") != null && LiveRoom.find("500101").getChat() != null
                && ((ListView) a.findViewById(R.id.listview_interactive_content)).getVisibility() == android.view.View.VISIBLE);

        // 同班同学进来说话
        Player mate = new Player();
        InitParam p = new InitParam();
        // The second player uses the same live id as the room the screen joined. Its nickname lisi
        // is later checked as the sender shown in row 0.
        p.setDomain("gensee.standin");
        p.setLiveId("500101");
        p.setNickName("lisi");
        p.setServiceType(ServiceType.ST_CASTLINE);
        mate.join(a, p, quiet());
        // Runs queued main-thread work so the join is finished before the second player chats.
        shadowOf(Looper.getMainLooper()).idle();
        mate.chatToPublic("大家好", "大家好", null);
        ListView chat = (ListView) a.findViewById(R.id.listview_interactive_content);
        waitUntil("mate's message", () -> chat.getAdapter().getCount() == 1);

        // 写字再选一个表情（接在字后），发出
        ChatEditText edit = (ChatEditText) a.findViewById(R.id.edittext_comment_content);
        // Text is typed first, so the emoji chosen next is added after it.
        edit.append("老师好");
        a.findViewById(R.id.imageview_expression).performClick();
        GridView grid = (GridView) a.findViewById(R.id.gridview_expression);
        assertEquals(android.view.View.VISIBLE, grid.getVisibility());
        // Clicking the first cell of the emoji grid adds the code [em_1] after the text.
        grid.getAdapter().getView(0, null, grid).performClick();
        a.findViewById(R.id.imageview_add).performClick();
        waitUntil("my message", () -> chat.getAdapter().getCount() == 2);
        assertTrue(chat.getHeight() > 0);   // 竖屏时标签下的"互动"页不是 0 高
        android.view.View mine = chat.getAdapter().getView(1, null, chat);
        assertEquals("老师好[em_1]", text(mine, R.id.chatcontexttextview));
        // The text 老师好 takes characters 0 to 3, and [em_1] takes characters 3 to 9. Exactly one
        // ImageSpan must cover that range, which shows the code is drawn as an image.
        assertEquals(1, ((Spanned) ((TextView) mine.findViewById(R.id.chatcontexttextview)).getText())
                .getSpans(3, 9, ImageSpan.class).length);
        assertEquals("lisi", text(chat.getAdapter().getView(0, null, chat), R.id.chatnametext));
        // The room keeps messages in the order they were sent: the classmate's is at index 0 and
        // this screen's at index 1.
        List<ChatMsg> said = LiveRoom.find("500101").getChat();
        assertEquals("老师好[em_1]", said.get(1).getContent());

        // 全屏：横过来再回去
        a.findViewById(R.id.rl_video_change).performClick();
        // Asking for landscape does not rotate the Robolectric device. The test switches the
        // qualifiers and passes the new configuration to the controller, so the activity's
        // landscape handling actually runs.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange(a.getResources().getConfiguration());
        assertEquals(android.view.View.GONE, a.findViewById(R.id.viewpager_live_video).getVisibility());
        a.findViewById(R.id.rl_video_change).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        c.configurationChange(a.getResources().getConfiguration());
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.viewpager_live_video).getVisibility());
        // The second player leaves before this activity is torn down.
        mate.release(a);

        // 离开再进来：聊天里只有这次说的
        c.pause().stop().destroy();
        LiveVideoActivity again = open("5001").get();
        ListView schedule2 = (ListView) again.findViewById(R.id.listview_schedule_content);
        waitUntil("schedule again", () -> schedule2.getAdapter().getCount() == 2);
        again.findViewById(R.id.rl_start_play_live).performClick();
        ListView chat2 = (ListView) again.findViewById(R.id.listview_interactive_content);
        waitUntil("joined again", () -> chat2.getVisibility() == android.view.View.VISIBLE);
        ((ChatEditText) again.findViewById(R.id.edittext_comment_content)).append("再来");
        again.findViewById(R.id.imageview_add).performClick();
        waitUntil("sent", () -> chat2.getAdapter().getCount() > 0);
        // Waiting for more than 0 and then asserting exactly 1 means any message from the earlier
        // visit would make this check fail.
        assertEquals(1, chat2.getAdapter().getCount());
    }

    /** 还没开始的一讲：点课表那一讲只提示，不进直播间 */
    @Test
    public void lessonNotStarted() throws Exception {
        LiveVideoActivity a = open("5002").get();
        ListView schedule = (ListView) a.findViewById(R.id.listview_schedule_content);
        waitUntil("schedule", () -> schedule.getAdapter().getCount() == 2);
        // Clicks the first lesson of course 5002, which has not started.
        schedule.getAdapter().getView(0, null, schedule).performClick();
        assertEquals("直播未开始，敬请期待", ShadowToast.getTextOfLatestToast());
        // No room exists for that lesson afterwards, so the click never joined it.
        assertEquals(null, LiveRoom.find("500201"));
    }
}
