/*
 * Tests the real-paper list opened from the home screen. It must show only the store's papers with
 * subject 2 and type 3, narrow them with the filter screen's area and year, show an empty notice
 * when nothing matches, and start ArenaExamActivity when a paper is tapped. setUp logs in, taps
 * the home entry and waits for the RecyclerView to show rows. filter() plays the whole round trip:
 * it captures the filter request, builds RealFilterActivity, turns the area wheels, taps a year
 * cell, submits, and passes the result back to the list by hand.
 */
package com.melnono.zhuantiku.sydw.business.arena.activity;

import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.login;
import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;

import com.kankan.wheel.widget.WheelView;
import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.main.MainTabTestSupport;
import com.solnevik.netschoolexcerciselib.activity.ArenaExamActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** 首页打开某科目的真题列表，经筛选页按地区、年份缩小，点试卷以真题开始做题。 */
@RunWith(RobolectricTestRunner.class)
public class RealListActivityTest {
    private BackendServer server;
    private RealListActivity list;

    @Before
    public void setUp() throws Exception {
        server = login();
        list = Robolectric.buildActivity(RealListActivity.class, MainTabTestSupport.tap(MainTabTestSupport.start(), 0, R.id.rl_real))
                .setup().get();
        // Rows arrive asynchronously; any row on screen means the first data has been bound.
        waitUntil("papers", () -> names().size() > 0);
    }

    @Test
    public void listsSubjectPapersNarrowsThemAndOpensOneAsRealPaper() throws Exception {
        // 公共基础（2）的真题，新的年份在前；替身里的别的科目不出现
        List<String> expected = new ArrayList<>();
        // The expected list is built from the store, so the count checks follow the store's data;
        // here it must come to five papers.
        for (Store.Paper p : server.store.papers) {
            if (p.subject == 2 && p.type == 3) {
                expected.add(p.name);
            }
        }
        assertEquals(5, expected.size());
        // The adapter count covers every item, while names() sees only attached rows, so each
        // check tests something different.
        assertEquals(expected.size(), lrv().getAdapter().getItemCount());
        assertEquals("2023年北京市事业单位《公共基础知识》真题", names().get(0));
        assertEquals("2023年苏州市事业单位《公共基础知识》真题", names().get(1));

        filter(1, 1, 2023);     // 江苏省苏州市，2023 年
        // Both counts must drop to 1, because the adapter can change before the rows on screen are
        // rebound.
        waitUntil("narrowed", () -> lrv().getAdapter().getItemCount() == 1 && names().size() == 1);
        assertEquals("2023年苏州市事业单位《公共基础知识》真题", names().get(0));
        assertEquals("共4题", text(lrv().getChildAt(0), R.id.tv_paper_qcount));

        // Tapping the remaining row must start the exam for result, passing the paper id 304 as a
        // long in extra_args.
        lrv().getChildAt(0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(ArenaExamActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1033, started.requestCode);
        assertEquals(3, started.intent.getIntExtra("request_from", 0));
        Bundle args = started.intent.getBundleExtra("extra_args");
        assertEquals(304L, args.getLong("point_ids"));
    }

    @Test
    public void filterWithoutMatchShowsTheEmptyNotice() throws Exception {
        filter(0, 0, 2006);     // 北京市，2006 年：没有真题
        // The empty state needs the notice container and the empty image both visible, with the
        // progress bar gone.
        waitUntil("empty notice", () -> list.ll_notify.getVisibility() == View.VISIBLE
                && list.iv_empty.getVisibility() == View.VISIBLE);
        assertEquals("暂时没有符合条件的真题", list.tv_notify.getText().toString());
        assertEquals(View.GONE, list.progress.getVisibility());
    }

    /** 点“筛选”，在地区选择器里选第 province 个省的第 city 个市、再选年份，提交后把结果交回列表 */
    private void filter(int province, int city, int year) throws Exception {
        list.findViewById(R.id.rl_filter).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();
        // This request code is matched when the result is handed back through the same intent at
        // the end of this method.
        assertEquals(11082, asked.requestCode);
        RealFilterActivity f = Robolectric.buildActivity(RealFilterActivity.class, asked.intent).setup().get();

        // Opens the area picker; its wheel views exist only while the picker is shown.
        f.findViewById(R.id.tv_area_value).performClick();
        WheelView provinces = (WheelView) f.findViewById(R.id.picker_options1);
        WheelView cities = (WheelView) f.findViewById(R.id.picker_options2);
        // 地区数据到了，滚轮才有省可转
        waitUntil("areas", () -> {
            // Item 2 only sticks once the wheel holds at least three provinces, so reading it back
            // tells whether the area data has arrived.
            provinces.setCurrentItem(2);
            return provinces.getCurrentItem() == 2;
        });
        // The province is set before the city so that the city wheel holds that province's cities.
        provinces.setCurrentItem(province);
        cities.setCurrentItem(city);
        f.findViewById(R.id.picker_submit).performClick();
        // After submit the picker is dismissed and its wheels are gone from the hierarchy.
        assertNull(f.findViewById(R.id.picker_options1));

        // For example, 2023 gives 2023 - 2006 + 1 = 18, and 2006 gives 1.
        int position = year - 2006 + 1;     // 第一格为“不限”
        RecyclerView years = (RecyclerView) f.findViewById(R.id.rv_year);
        years.scrollToPosition(position);
        // findViewHolderForAdapterPosition stays null until the scrolled-to cell has been laid
        // out.
        waitUntil("year cell", () -> years.findViewHolderForAdapterPosition(position) != null);
        View cell = years.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_year_value);
        assertEquals(String.valueOf(year), ((TextView) cell).getText().toString());
        cell.performClick();
        // Submit is clicked again and again until the screen finishes, because a click that comes
        // right after another can be swallowed by click debouncing.
        waitUntil("submit", () -> {
            f.findViewById(R.id.tv_submit).performClick();
            return f.isFinishing();
        });
        // The filter's result code and intent are given to the list as its activity result, which
        // is what triggers the narrowed reload.
        shadowOf(list).receiveResult(asked.intent, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
    }

    private RecyclerView lrv() {
        return list.lrv_real;
    }

    private List<String> names() {
        // Only attached child views are read, so rows that are off screen do not appear.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < lrv().getChildCount(); i++) {
            names.add(text(lrv().getChildAt(i), R.id.tv_paper_name));
        }
        return names;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
