/*
 * One test of course replay. A teacher Player first joins room 500308, posts one message and
 * leaves, so the lesson has chat to replay. Then VodPlayActivity is opened for course 5003 as the
 * purchased list would open it, and playback is started. The test checks the 60-second length and
 * the replayed chat row with its emoji image. It then checks that a seek stores a resume point for
 * that lesson in the user's preferences, and that 1.25x speed makes progress grow faster.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.login;
import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.player.Player;
import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.lessonvideo.OfflineDownloadTest;
import com.solnevik.netschoolcommonlib.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 回放：放一讲过去的课，拖进度、换倍速，随播放出现当时的聊天。 */
@RunWith(RobolectricTestRunner.class)
public class ReplayTest {

    @Test
    public void playSeekSpeedAndChat() throws Exception {
        login();
        // Clears the offline download cache before the course is opened.
        OfflineDownloadTest.cleanCache();
        // 第 8 讲上课时老师在直播间说过话
        Player teacher = new Player();
        InitParam p = new InitParam();
        p.setDomain("gensee.standin");
        p.setLiveId("500308");
        p.setNickName("赵雪");
        p.setServiceType(ServiceType.ST_CASTLINE);
        // A plain activity serves as the Context for the teacher's join, and quiet ignores the
        // player's callbacks.
        teacher.join(Robolectric.buildActivity(Activity.class).setup().get(), p, LiveClassTest.quiet());
        // Lets the join finish on the main looper before the message is posted.
        shadowOf(Looper.getMainLooper()).idle();
        teacher.chatToPublic("开始上课【大笑】", "开始上课[em_2]", null);
        teacher.release(null);

        // 照已购课程列表打开录播课
        Intent intent = new Intent(Robolectric.buildActivity(Activity.class).setup().get(), VodPlayActivity.class);
        intent.putExtra("rid", "5003");
        intent.putExtra("NetClassId", "5003");
        VodPlayActivity a = Robolectric.buildActivity(VodPlayActivity.class, intent).setup().get();
        ListView schedule = (ListView) a.findViewById(R.id.listview_schedule_content);
        // At least eight lessons are needed, because the replay uses lesson 8, room 500308.
        waitUntil("lessons", () -> schedule.getAdapter() != null && schedule.getAdapter().getCount() >= 8);
        assertTrue(schedule.getHeight() > 0);   // 课程表页不是 0 高

        a.findViewById(R.id.rl_start_play_vod).performClick();
        SeekBar bar = (SeekBar) a.findViewById(R.id.seekbarpalyviedo);
        // A maximum of 60000 means a 60-second lesson in milliseconds. Progress of at least 1000
        // shows playback has moved on by at least one second.
        waitUntil("playing", () -> bar.getMax() == 60000 && bar.getProgress() >= 1000);
        // Drops a leading 00: hour field, so both 00:01:00 and 01:00 pass.
        assertEquals("01:00", ((TextView) a.findViewById(R.id.palyalltime)).getText().toString().replaceFirst("^00:", ""));

        ListView chat = (ListView) a.findViewById(R.id.listview_interactive_content);
        waitUntil("chat replay", () -> chat.getAdapter().getCount() == 1);
        android.view.View row = chat.getAdapter().getView(0, null, chat);
        assertEquals("赵雪", ((TextView) row.findViewById(R.id.chatnametext)).getText().toString());
        Spanned said = (Spanned) ((TextView) row.findViewById(R.id.chatcontexttextview)).getText();
        assertEquals("开始上课[em_2]", said.toString());
        assertEquals(1, said.getSpans(0, said.length(), ImageSpan.class).length);

        // 拖到 30 秒
        bar.setProgress(30000);
        // setProgress alone does not seek. Calling the listener's onStopTrackingTouch by hand
        // imitates the end of a drag so the player seeks.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // Waiting for 31000 or more shows playback went on from the 30-second point rather than
        // jumping back.
        waitUntil("seek", () -> bar.getProgress() >= 31000);
        // 续播点记在这一课（500308）下
        assertTrue(a.getSharedPreferences(SpUtils.getUname(), 0).getInt("500308", 0) >= 30000);
        // 1.25 倍速：一秒走 1250 毫秒
        a.findViewById(R.id.rl_speed).performClick();
        assertEquals("1.25x", ((TextView) a.findViewById(R.id.text_speed)).getText().toString());
        int at = bar.getProgress();
        // Waits only for the first change after at, so the gap checked below is the size of one
        // step.
        waitUntil("faster", () -> bar.getProgress() > at);
        assertEquals(1250, bar.getProgress() - at);
    }
}
