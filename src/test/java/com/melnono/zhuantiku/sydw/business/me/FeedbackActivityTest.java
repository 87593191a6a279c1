/*
 * Checks the feedback flow in Robolectric against a local BackendServer: after login() the main
 * screen is opened, the click into FeedbackActivity is followed, blank text is refused and filled
 * text is posted and stored. The second test seeds two preferences so that the main screen shows
 * its prompt dialog, then checks that the dialog's button starts FeedbackActivity. Both tests need
 * login() first, because the stored record is checked against UID.
 */
package com.melnono.zhuantiku.sydw.business.me;

import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.UID;
import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.login;
import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import backend.BackendServer;

import com.google.gson.JsonObject;
import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.main.MainTabActivity;
import com.melnono.zhuantiku.sydw.business.main.MainTabTestSupport;
import com.melnono.zhuantiku.sydw.utils.SydwSpUtils;
import com.solnevik.netschoolcommonlib.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** “我的”页的意见反馈一栏：空内容不提交；填了内容提交后替身存下，界面关闭。 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void refusesEmptyTextThenSendsFeedback() throws Exception {
        // login() returns the running server whose store records what the app posted; it is kept
        // so the saved feedback can be read afterwards.
        BackendServer server = login();
        // Opens the main screen at tab index 2, where the rl_feedback row is found.
        MainTabActivity main = MainTabTestSupport.open(2).get();
        main.findViewById(R.id.rl_feedback).performClick();
        // The click only records an intent in the shadow. Building the activity from that intent
        // is what creates the feedback screen, so it gets the same extras the app sent.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("   ");
        // Whitespace-only content counts as empty: the submit shows a toast, the activity stays
        // open and nothing is sent.
        feedback.findViewById(R.id.tv_feedback_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("希望多出些资料分析的题");
        ((EditText) feedback.findViewById(R.id.et_feedback_contact)).setText("13800000001");
        feedback.findViewById(R.id.tv_feedback_submit).performClick();
        // Submission runs asynchronously, so the test polls until the activity finishes instead of
        // asserting at once.
        waitUntil("sent", feedback::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // Exactly one stored record also proves that the blank attempt posted nothing.
        assertEquals(1, server.store.feedbacks.size());
        JsonObject stored = server.store.feedbacks.get(0);
        assertEquals("希望多出些资料分析的题", stored.get("content").getAsString());
        // The contact field reaches the server under the key contacts.
        assertEquals("13800000001", stored.get("contacts").getAsString());
        assertEquals(UID, stored.get("uid").getAsInt());
    }

    /** 第 5 次起动、好评提示开着时主界面弹出吐槽框，“吐槽”进意见反馈 */
    @Test
    public void commentPromptOpensFeedback() throws Exception {
        login();
        // Both values must be set before open(), because the prompt is decided while the main
        // screen starts.
        SydwSpUtils.setUpdateCommentStatus(1);
        SpUtils.setAppLaunchNumber(5);
        MainTabActivity main = MainTabTestSupport.open(0).get();
        // 弹窗广告、加载框也会弹出，找吐槽框
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            // Other dialogs may be showing too, so only a dialog that is still showing and holds
            // text_tease_bad gets its button clicked.
            if (d.isShowing() && d.findViewById(R.id.text_tease_bad) != null) {
                d.findViewById(R.id.text_tease_bad).performClick();
            }
        }
        // If no dialog matched, nothing was started and getNextStartedActivity returns null, so
        // this line throws instead of failing a plain assertion.
        assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
