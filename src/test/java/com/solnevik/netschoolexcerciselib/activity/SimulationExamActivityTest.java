/*
 * Opens the mock-exam list from the home screen with the intent built by tapping its entry, waits
 * for the backend double's papers to appear, and checks their order and labels. It then follows a
 * click on one paper: the started intent is fed into ArenaExamActivity, and the backend store is
 * polled until that screen has created a practice for the chosen paper.
 */
package com.solnevik.netschoolexcerciselib.activity;

import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.login;
import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;

import com.melnono.zhuantiku.sydw.business.main.MainTabTestSupport;
import com.solnevik.netschoolexcerciselib.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** 首页「模考估分」：newIntent 打开模考试卷列表，点一套试卷以模考类型（9）开始做题。 */
@RunWith(RobolectricTestRunner.class)
public class SimulationExamActivityTest {

    /** 列表里显示出来的试卷行，按顺序 */
    private static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows are recognised by simulation_exam_tv_name, so other child views of the list are
            // skipped.
            if (list.getChildAt(i).findViewById(R.id.simulation_exam_tv_name) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void mockPapersAreListedAndOpenedAsMockExams() throws Exception {
        BackendServer server = login();
        Intent intent = MainTabTestSupport.tap(MainTabTestSupport.start(), 0, com.melnono.zhuantiku.sydw.R.id.home_predict_exam);
        SimulationExamActivity activity = Robolectric.buildActivity(SimulationExamActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.base_list_view_id);
        // Papers load asynchronously; the wait ends once exactly three rows are laid out.
        waitUntil("papers", () -> rows(list).size() == 3);

        // 只有 type 9 的试卷，新的一期在前
        List<View> rows = rows(list);
        assertEquals("事业单位《公共基础知识》模考估分（第三期）", text(rows.get(0), R.id.simulation_exam_tv_name));
        // The info line combines question count and time limit; the second paper's 6 questions
        // match the qcount checked on the created practice below.
        assertEquals("共 4 题 · 限时 30 分钟", text(rows.get(0), R.id.simulation_exam_tv_info));
        assertEquals("事业单位《职业能力倾向测验》模考估分（第二期）", text(rows.get(1), R.id.simulation_exam_tv_name));
        assertEquals("共 6 题 · 限时 45 分钟", text(rows.get(1), R.id.simulation_exam_tv_info));
        assertEquals("事业单位《职业能力倾向测验》模考估分（第一期）", text(rows.get(2), R.id.simulation_exam_tv_name));

        rows.get(1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ArenaExamActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(9, started.intent.getIntExtra("request_from", 0));
        Bundle args = started.intent.getBundleExtra("extra_args");
        // The paper id travels in extra_args as the long point_ids.
        assertEquals(202, args.getLong("point_ids"));

        // 做题界面据此向后台要了这套模考的练习
        ActivityController<ArenaExamActivity> exam = Robolectric.buildActivity(ArenaExamActivity.class, started.intent).setup();
        waitUntil("practice", () -> !server.store.practices.isEmpty());
        Store.Practice practice = server.store.practices.get(0);
        assertEquals(202, practice.paperId);
        assertEquals(9, practice.type);
        assertEquals(6, practice.paper.qcount);
        // The exam activity is taken through pause, stop and destroy so it is torn down before the
        // test ends.
        exam.pause().stop().destroy();
    }
}
