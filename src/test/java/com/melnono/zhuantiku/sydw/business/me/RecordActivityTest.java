/*
 * Checks the practice record screen against a local BackendServer. The test first creates
 * practices with direct HTTP calls, then opens the screen from the main tab and walks through
 * listing, continuing, viewing a report, deleting, time filtering and recreation. call() sends the
 * token the app stored at login, so the practices belong to the logged-in user. rows() picks real
 * record views out of the list, and tap() clicks one and checks the exam activity it starts. The
 * single test runs these steps in order because each one relies on the server state left by the
 * step before.
 */
package com.melnono.zhuantiku.sydw.business.me;

import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.login;
import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.kankan.wheel.widget.WheelView;
import com.melnono.zhuantiku.sydw.business.main.MainTabTestSupport;
import com.solnevik.netschoolcommonlib.customview.PopupFilterBar;
import com.solnevik.netschoolcommonlib.utils.UserInfoUtil;
import com.solnevik.netschoolexcerciselib.R;
import com.solnevik.netschoolexcerciselib.activity.ArenaExamActivity;
import com.solnevik.netschoolexcerciselib.fragment.ArenaExamAnswerReportFragment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** 答题记录：经 newInstance 打开，列出后台替身里用户的练习，继续做、看报告、删除。 */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {
    /**
     * Assigned from login() before any call() runs; call() reads its base URL.
     */
    private BackendServer server;
    /**
     * Reassigned after recreation, because rows() reads from the current instance.
     */
    private RecordActivity activity;

    /** 替身上直接调用（带应用存下的 token） */
    private void call(String method, String path, String body) throws Exception {
        // The token header carries the value the app saved, so the server treats these calls as
        // the logged-in user's.
        Request.Builder b = new Request.Builder().url(server.baseUrl() + path).header("token", UserInfoUtil.token);
        // A null body becomes an empty one because OkHttp refuses POST and PUT without a body;
        // otherwise the body is sent as JSON.
        b.method(method, body == null ? RequestBody.create(null, new byte[0])
                : RequestBody.create(MediaType.parse("application/json"), body));
        // The response is closed unread; only the change on the server matters.
        new OkHttpClient().newCall(b.build()).execute().close();
    }

    private List<View> rows() {
        ListView list = (ListView) activity.findViewById(R.id.base_list_view_id);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children that hold text_name count as records; any other child view is skipped.
            if (list.getChildAt(i).findViewById(R.id.text_name) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the given record row and asserts that it started ArenaExamActivity for result with
     * request code 1033, then returns that intent for further checks.
     */
    private Intent tap(int row) {
        rows().get(row).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1033, started.requestCode);
        assertEquals(ArenaExamActivity.class.getName(), started.intent.getComponent().getClassName());
        return started.intent;
    }

    @Test
    public void practicesAreListedContinuedReportedAndDeleted() throws Exception {
        server = login();
        call("POST", "p/v1/practices/customizes?pointId=393", null);     // 1：专项练习，未完成
        call("POST", "p/v1/practices/papers?id=102", null);              // 2：真题，交卷时答对 30001
        call("PUT", "p/v1/practices/2", "[{\"questionId\":30001,\"answer\":1,\"time\":5}]");

        // The intent comes from MainTabTestSupport.tap on tab 2's rl_record row; the controller is
        // kept so the activity can be recreated at the end.
        Intent open = MainTabTestSupport.tap(MainTabTestSupport.start(), 2, com.melnono.zhuantiku.sydw.R.id.rl_record);
        ActivityController<RecordActivity> controller = Robolectric.buildActivity(RecordActivity.class, open).setup();
        activity = controller.get();
        // The list loads asynchronously, so both records must be laid out before any check.
        waitUntil("records", () -> rows().size() == 2);

        // 新的在前
        View paper = rows().get(0);
        assertEquals("2022年某市事业单位《职业能力倾向测验》真题", text(paper, R.id.text_name));
        // After the one correct answer submitted above, the paper shows an empty status and 1
        // against a total of 7.
        assertEquals("", text(paper, R.id.text_status));
        assertEquals("1", text(paper, R.id.text_num));
        assertEquals("/7", text(paper, R.id.text_total));
        assertEquals("未完成", text(rows().get(1), R.id.text_status));
        assertEquals("/5", text(rows().get(1), R.id.text_total));

        // 未完成的继续做
        Intent going = tap(1);
        // The unfinished row resumes practice 1 for point 393, the ids made by the first call,
        // with request_from 2.
        assertEquals(2, going.getIntExtra("request_from", 0));
        Bundle args = going.getBundleExtra("extra_args");
        assertTrue(args.getBoolean("continue_answer"));
        assertEquals(1, args.getLong("practice_id"));
        assertEquals(393, args.getLong("point_ids"));

        // 做完交卷回来（RESULT_OK）：列表刷新，不再是未完成
        call("PUT", "p/v1/practices/1", "[{\"questionId\":30001,\"answer\":1,\"time\":5}]");
        // The result is delivered only after the server has marked practice 1 submitted, so the
        // refresh finds it finished.
        shadowOf(activity).receiveResult(going, Activity.RESULT_OK, null);
        // Waiting on both size and empty status avoids reading the old rows before the refresh
        // lands.
        waitUntil("refreshed", () -> rows().size() == 2 && text(rows().get(1), R.id.text_status).isEmpty());

        // 已完成的看报告
        Intent report = tap(0);
        // A finished row opens the same activity in report mode, with request_from 3 and
        // statistics shown.
        assertEquals(3, report.getIntExtra("request_from", 0));
        assertTrue(report.getBundleExtra("extra_args").getBoolean("show_statistic"));
        ActivityController<ArenaExamActivity> exam = Robolectric.buildActivity(ArenaExamActivity.class, report).setup();
        // The report fragment is added asynchronously and is found with its simple class name as
        // tag.
        waitUntil("report", () -> exam.get().getSupportFragmentManager()
                .findFragmentByTag(ArenaExamAnswerReportFragment.class.getSimpleName()) != null);
        waitUntil("score", () -> "1".equals(text(exam.get().getWindow().getDecorView(), R.id.arena_exam_answer_report_score_tv)));
        assertEquals("/7道", text(exam.get().getWindow().getDecorView(), R.id.arena_exam_answer_report_score_number_tv));
        // The exam activity is torn down so it does not stay alive through the later steps.
        exam.pause().stop().destroy();

        // 长按删除真题那条
        rows().get(0).performLongClick();
        // The long press opens a confirm dialog; its positive button deletes the record on the
        // server.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_confirm_positive).performClick();
        waitUntil("deleted", () -> rows().size() == 1);
        assertEquals(1, server.store.practices.size());
        // Only the practice with id 1 is left.
        assertEquals(1, server.store.practices.get(0).id);

        // 时间：选前年确定，再“时间不限”；再打开时年份轮回到今年，与要按的年份一致
        WheelView year = (WheelView) activity.findViewById(R.id.popup_record_time_year);
        // The filter popup's listener is read by reflection from mCloseListener, and each
        // onChange(true) call stands for opening the menu before an interaction.
        PopupFilterBar.onMenuChangeListener opened = ReflectionHelpers.getField(
                activity.findViewById(R.id.fragment_record_popup), "mCloseListener");
        opened.onChange(true);
        // Index 0 of the year wheel is the year before last.
        year.setCurrentItem(0);
        activity.findViewById(R.id.popup_record_confirm).performClick();
        opened.onChange(true);
        activity.findViewById(R.id.popup_record_no_filter).performClick();
        opened.onChange(true);
        // After choosing no time limit and reopening, the wheel is back at index 2, the current
        // year.
        assertEquals(2, year.getCurrentItem());

        // 被系统重建（如转屏）：恢复的列表重新载入
        controller.recreate();
        activity = controller.get();
        // One row is expected because the deleted paper stays gone on the server.
        waitUntil("reloaded", () -> rows().size() == 1);
    }
}
