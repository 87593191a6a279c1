/*
 * Checks the essay answering screen against paper 9001 from the backend. The materials page and
 * the question and analysis page must render, the two top tabs and a left swipe must switch the
 * ViewPager, and both pages must keep their text after the activity is paused, stopped and brought
 * back. An unknown paper, 9999, must show ll_fail and hide the pager, and clicking ll_fail must
 * try the fetch again. open() launches from a plain caller activity the intent that
 * EssayActivity.newIntent started, and texts() flattens every TextView in a view tree into one
 * string for comparison.
 */
package com.melnono.zhuantiku.sydw.business.essay;

import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.login;
import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** 申论做题：替身的试卷 9001 第一页是带序号条的材料，第二页是题目、参考答案与解题思路；材料/解析与划动切页；没有的试卷显示 ll_fail，点它再取一次。 */
@RunWith(RobolectricTestRunner.class)
public class EssayActivityTest {

    @Test
    public void showsMaterialsThenQuestionsAndRetriesAnUnknownPaper() throws Exception {
        login();
        ActivityController<EssayActivity> controller = open(9001);
        EssayActivity essay = controller.get();
        // analysisFragment is null until the paper arrives, so it is checked before its view is
        // read.
        waitUntil("paper shown", () -> essay.analysisFragment != null && texts(essay.analysisFragment.getView()).contains("解题思路"));
        String materials = texts(essay.materialFragment.getView());
        assertTrue(materials, materials.startsWith("123材料1某县推行“一窗受理”") && materials.contains("材料2"));
        String questions = texts(essay.analysisFragment.getView());
        assertTrue(questions, questions.contains("第1题题目") && questions.contains("概括该县政务服务改革的做法")
                && questions.contains("参考答案一、推行“一窗受理”") && questions.contains("解题思路本题为概括题。"));
        assertEquals(0, essay.vp_content.getCurrentItem());
        click(essay.tv_analysis);
        assertEquals(1, essay.vp_content.getCurrentItem());
        click(essay.tv_material);
        assertEquals(0, essay.vp_content.getCurrentItem());
        swipeLeft(essay.vp_content);
        assertEquals(1, essay.vp_content.getCurrentItem());
        // The texts captured before the lifecycle round trip are the baseline the two asserts
        // below compare against.
        controller.pause().stop().restart().start().resume();               // 切到后台再回来，两页仍在
        // A constant true condition just lets the main thread run its pending work once.
        waitUntil("pages back", () -> true);
        assertEquals(materials, texts(essay.materialFragment.getView()));
        assertEquals(questions, texts(essay.analysisFragment.getView()));

        EssayActivity unknown = open(9999).get();
        waitUntil("failure shown", () -> unknown.ll_fail.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, unknown.vp_content.getVisibility());
        click(unknown.ll_fail);                       // 点了先藏起 ll_fail，再取一次，仍没有这份卷
        waitUntil("failure shown again", () -> unknown.ll_fail.getVisibility() == View.VISIBLE);
    }

    private static ActivityController<EssayActivity> open(long id) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // newIntent starts the activity from caller, and the intent it recorded is what
        // EssayActivity is built from.
        EssayActivity.newIntent(caller, id);
        return Robolectric.buildActivity(EssayActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
    }

    /** 视图里所有文字连在一起 */
    private static String texts(View v) {
        // A TextView is treated as a leaf; its own text is returned without looking inside it.
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder b = new StringBuilder();
        // Views that are neither TextView nor ViewGroup add nothing; text is joined depth first in
        // child order.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** 点击后让主线程走一下（放开 ButterKnife 的点击防抖） */
    private static void click(View v) throws Exception {
        v.performClick();
        waitUntil("click done", () -> true);
    }

    private static void swipeLeft(View v) throws Exception {
        long t = SystemClock.uptimeMillis();
        float w = v.getWidth(), y = v.getHeight() / 2f;
        // This sends eleven events 10 ms apart: DOWN at i = 0, MOVE for 1 to 9, and UP at 10.
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // x runs from 0.8 of the width down to 0.2 (0.8 - 10 × 0.06) at mid height, a
            // right-to-left drag across 60% of the view.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, w * (0.8f - i * 0.06f), y, 0));
        }
        waitUntil("swiped", () -> true);
    }
}
