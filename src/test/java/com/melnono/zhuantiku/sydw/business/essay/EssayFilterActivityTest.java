/*
 * Exercises the essay filter screen, which returns an area id and a year to the activity that
 * opened it for result. Each test starts from a plain caller activity. open() lets
 * EssayFilterActivity.newIntent start from that caller, checks request code 11161 and builds the
 * screen from the recorded intent. The from argument decides the title: 0 gives 综合应用 and 2 gives
 * 真题演练. Choices left untouched come back as -1 for both area and year.
 */
package com.melnono.zhuantiku.sydw.business.essay;

import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.login;
import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.kankan.wheel.widget.WheelView;
import com.melnono.zhuantiku.sydw.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** 申论筛选：地区从替身的地区表来，选地区与年份后把 area、year 交回打开它的界面。 */
@RunWith(RobolectricTestRunner.class)
public class EssayFilterActivityTest {
    /**
     * newIntent starts from this activity, and its shadow records the request that open() reads.
     */
    private Activity caller;

    @Before
    public void setUp() throws Exception {
        login();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void picksCityAndYearAndHandsThemBack() throws Exception {
        EssayFilterActivity f = open(0);
        assertEquals("综合应用", text(f, R.id.tv_top_bar_center));
        assertEquals("不限", text(f, R.id.tv_area_value));
        pickArea(f, 2, 2);      // 不限、北京市、江苏省…；江苏省下：全部、南京市、苏州市
        assertEquals("江苏省苏州市", text(f, R.id.tv_area_value));
        pickYear(f, 2010);
        submit(f);
        assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());
        // Picking the city must return that city's id, 202, rather than the province's id.
        assertEquals(202, shadowOf(f).getResultIntent().getIntExtra("area", 0));
        assertEquals(2010, shadowOf(f).getResultIntent().getIntExtra("year", 0));
    }

    @Test
    public void provinceOnlyFromRealPapersAndUnlimitedByDefault() throws Exception {
        EssayFilterActivity f = open(2);
        assertEquals("真题演练", text(f, R.id.tv_top_bar_center));
        submit(f);
        // -1 stands for "unlimited" in both fields when nothing was picked.
        assertEquals(-1, shadowOf(f).getResultIntent().getIntExtra("area", 0));
        assertEquals(-1, shadowOf(f).getResultIntent().getIntExtra("year", 0));

        f = open(2);
        pickArea(f, 3, 0);      // 广东省：只有省一栏
        assertEquals("广东省", text(f, R.id.tv_area_value));
        submit(f);
        // With only a province chosen, that province's own id, 3, is returned.
        assertEquals(3, shadowOf(f).getResultIntent().getIntExtra("area", 0));
    }

    private EssayFilterActivity open(int from) {
        EssayFilterActivity.newIntent(caller, from);
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(11161, asked.requestCode);
        return Robolectric.buildActivity(EssayFilterActivity.class, asked.intent).setup().get();
    }

    private static void pickArea(EssayFilterActivity f, int province, int city) throws Exception {
        // 地区数据到了，点开才有选择器
        waitUntil("areas", () -> {
            // Before the area data arrives, a click does not open the picker, so the click is
            // repeated until the wheel view exists.
            f.findViewById(R.id.tv_area_value).performClick();
            return f.findViewById(R.id.picker_options1) != null;
        });
        ((WheelView) f.findViewById(R.id.picker_options1)).setCurrentItem(province);
        WheelView cities = (WheelView) f.findViewById(R.id.picker_options2);
        // The city wheel is hidden for provinces without cities; in that case city is ignored.
        if (cities.getVisibility() == View.VISIBLE) {
            cities.setCurrentItem(city);
        }
        f.findViewById(R.id.picker_submit).performClick();
    }

    /**
     * ButterKnife 的点击防抖在主线程放行之前吞掉紧接的第二次点击，所以点到界面关闭为止；
     * 之后再让主线程放行一次，下一个测试的第一次点击才不被吞掉。
     */
    private static void submit(EssayFilterActivity f) throws Exception {
        waitUntil("submit", () -> {
            f.findViewById(R.id.tv_submit).performClick();
            return f.isFinishing();
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickYear(EssayFilterActivity f, int year) throws Exception {
        // For example, 2010 gives 2010 - 2006 + 1 = 5, while position 0 is the "unlimited" cell.
        int position = year - 2006 + 1;     // 第一格为“不限”
        RecyclerView years = (RecyclerView) f.findViewById(R.id.rv_year);
        years.scrollToPosition(position);
        // The view holder stays null until the cell has been laid out after the scroll.
        waitUntil("year cell", () -> years.findViewHolderForAdapterPosition(position) != null);
        years.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_year_value).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
