/*
 * Robolectric tests that drive the lessons tab of the main screen against a logged-in
 * BackendServer. They cover the course shop list with paging, pull-to-refresh, sorting and
 * filtering; purchased courses with sort order, suites, hiding and recovery; live and own-course
 * search with history and hot words; a free course's detail page; and empty results. Each test
 * starts from setUp's login and opens MainTabActivity through openLessons. It then seeds or
 * inspects server.store directly and polls the UI with waitUntil. The helpers titles, waitRows and
 * clickRow read list items by reflection, force rows to bind and take the next started Intent, so
 * each test builds the following screen itself.
 */
package com.melnono.zhuantiku.sydw.business.lessons;

import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.UID;
import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.login;
import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import backend.BackendServer;
import backend.CourseApi;

import cn.xiaoneng.uiapi.Ntalker;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.lessons.view.PopupBar;
import com.melnono.zhuantiku.sydw.business.main.MainTabActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.BuyDetailsActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.CourseLiveSearchActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.CourseMineSearchActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.DissLessionActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.LiveVideoActivity;
import com.melnono.zhuantiku.sydw.utils.SydwSpUtils;
import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** 听课：课程商城、已购课程、课程搜索、课程详情，都从主页面的"听课"页打开。 */
@RunWith(RobolectricTestRunner.class)
public class LessonsTest {
    /**
     * Set by setUp from login(). Tests add courses to its store and check orders, search history
     * and purchases there.
     */
    private BackendServer server;
    /**
     * Kept so a test can pause and resume the main screen after returning from a detail page.
     */
    private ActivityController<MainTabActivity> mainController;
    /**
     * Built by openLessons. lessons(), tab switching and clickRow all read it, so openLessons must
     * run first.
     */
    private MainTabActivity main;

    @Before
    public void setUp() throws Exception {
        // Each test starts logged in, and the server that login() returns is the one the app talks
        // to.
        server = login();
    }

    /** 照应用打开主页面，切到"听课"页，返回其中的 LessonFragment */
    private LessonFragment openLessons() throws Exception {
        // A plain Activity acts as caller so the launch intent that newIntent starts can be
        // captured and replayed.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // newIntent starts the screen from caller. The started Intent is read back on the next
        // line instead of being launched.
        MainTabActivity.newIntent(caller, 1);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        mainController = Robolectric.buildActivity(MainTabActivity.class, intent).setup();
        main = mainController.get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);   // Robolectric 的 TabHost 不画标签
        // The fragment appears only after the tab switch is processed, so this waits until it
        // exists and has a view. lessons() may return null, so it is checked twice.
        waitUntil("lessons", () -> lessons() != null && lessons().getView() != null);
        return lessons();
    }

    /**
     * Scans the current support fragments and returns the first LessonFragment, or null before the
     * tab has created one.
     */
    private LessonFragment lessons() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LessonFragment) {
                return (LessonFragment) f;
            }
        }
        return null;
    }

    /** 列表里各项（不算头尾）的标题：各列表的数据项都有 title 或 Title 字段 */
    static List<String> titles(ListView list) throws Exception {
        List<String> t = new ArrayList<>();
        Adapter a = list.getAdapter();
        // Unwraps the header/footer adapter so positions count only data items; otherwise a
        // refresh header would shift every index by one.
        a = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
        // A null adapter yields an empty list, which lets waitUntil poll before any data arrives.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            Object item = a.getItem(i);
            Class<?> c = item.getClass();
            // The public field title is preferred over Title. An item with neither throws
            // NoSuchFieldException, and a non-String value throws ClassCastException.
            t.add((String) (hasField(c, "title") ? c.getField("title") : c.getField("Title")).get(item));
        }
        return t;
    }

    /**
     * getField sees only public fields, inherited ones included, so a private title counts as
     * absent.
     */
    private static boolean hasField(Class<?> c, String name) {
        try {
            c.getField(name);
            return true;
        } catch (NoSuchFieldException e) {
            return false;
        }
    }

    /** 等列表有 n 项，再让各行画出来（行里的视图都在） */
    static void waitRows(ListView list, int n) throws Exception {
        // Polls until the data count equals n exactly, so a list with more items keeps waiting
        // too.
        waitUntil(n + " rows", () -> titles(list).size() == n);
        // getAdapter here returns the wrapping adapter, so the count includes headers and footers.
        // A null convertView inflates and binds every row, which later row-view assertions rely
        // on.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            list.getAdapter().getView(i, null, list);
        }
    }

    /**
     * Uses x=10, the given y and time 0, and delivers the event straight to the view rather than
     * through the window.
     */
    static void touch(View v, int action, float y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, 10, y, 0);
        v.dispatchTouchEvent(e);
    }

    /** 点列表第 row 项（不算头），返回应用要打开的界面 */
    static Intent clickRow(Activity from, ListView list, int row) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // 连点保护：与上次点击隔开
        // performItemClick takes an adapter position, so the header count is added: with one
        // header, row 0 becomes position 1.
        shadowOf(list).performItemClick(row + list.getHeaderViewsCount());
        // peek leaves the intent queued for the next line. The start may come only after a server
        // reply, hence the wait.
        waitUntil("next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void shopListPagedSortedFilteredAndOpened() throws Exception {
        // 再上架 6 门 50 元的课：共 12 项，一页 10 项
        for (int i = 1; i <= 6; i++) {
            CourseApi.Course c = new CourseApi.Course();
            c.id = 5100 + i;
            c.title = "常识判断专项" + i;
            c.teacher = "周老师";
            c.price = 50;
            c.category = 8;
            c.hits = 100 - i;
            // Added to the store before the screen opens, so the first load already sees 12
            // courses.
            server.store.shop.courses.add(c);
        }
        View shop = openLessons().getView();
        ListView list = (ListView) shop.findViewById(R.id.fg_shop_lv);
        // 第一页之后，下拉头部的自动刷新 3 秒后载入下一页（页码不归 1）
        waitRows(list, 12);
        assertEquals(Arrays.asList("事业单位公共基础知识精讲班", "笔试全程套餐", "职业能力倾向测验系统班", "时政热点专题"),
                titles(list).subList(0, 4));
        View limited = list.getAdapter().getView(4 + list.getHeaderViewsCount(), null, list);   // 面试冲刺一对一：限 50 人，已买 12
        // Remaining seats are 50 − 12 = 38, shown in the row's buy-number text.
        assertEquals("还剩余38/限50人", ((TextView) limited.findViewById(R.id.item_shop_buy_num)).getText().toString());

        // 下拉刷新：回到第一页；"加载更多"：第二页接在后面
        touch(list, MotionEvent.ACTION_DOWN, 100);
        // A small move after the down, then a long one: a 300-pixel downward drag from y=100 to
        // y=400, released there.
        touch(list, MotionEvent.ACTION_MOVE, 101);
        touch(list, MotionEvent.ACTION_MOVE, 400);
        touch(list, MotionEvent.ACTION_UP, 400);
        // After the refresh only page one is present, 10 of the 12 courses.
        waitRows(list, 10);
        // The last adapter position is the footer. Clicking it asks for page two.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        waitRows(list, 12);
        // Index 11 is the twelfth item, one of the added courses, so page two follows page one.
        assertEquals("常识判断专项6", titles(list).get(11));

        // 筛选里点了"免费"没按确定就去排序（价格由低到高）：免费不作数，也不再标成选中
        PopupBar bar = (PopupBar) shop.findViewById(R.id.fragment_shop_popup);
        // PopupBar children are read by position: child 0 holds the tab buttons, and child 1 of
        // child 2 holds the menu lists.
        ViewGroup tabs = (ViewGroup) bar.getChildAt(0);
        ViewGroup menus = (ViewGroup) ((ViewGroup) bar.getChildAt(2)).getChildAt(1);
        // The test pairs menu 1, the filter list, with tab 2, and menu 0, the sort list, with tab
        // 0.
        ListView filter = (ListView) menus.getChildAt(1);
        tabs.getChildAt(2).performClick();
        free(filter).performClick();
        tabs.getChildAt(0).performClick();
        ListView sorts = (ListView) menus.getChildAt(0);
        // Row 3 is bound before the click so that position has a view when performItemClick runs.
        sorts.getAdapter().getView(3, null, sorts);
        shadowOf(sorts).performItemClick(3);
        // Waits on the first two titles because the sort reloads page one at the same size of 10.
        waitUntil("by price", () -> titles(list).get(0).equals("事业单位公共基础知识精讲班")
                && titles(list).get(1).equals("时政热点专题"));
        assertEquals(10, titles(list).size());
        assertEquals("价格由低到高", ((TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0)).getText().toString());
        // The free option is back to common_text_dark, so the choice that was never confirmed was
        // cleared.
        assertEquals(ContextCompat.getColor(shop.getContext(), R.color.common_text_dark), free(filter).getCurrentTextColor());

        // 筛选：免费，"确定"
        tabs.getChildAt(2).performClick();
        free(filter).performClick();
        // Filter row 2 holds the confirm button. Clicking it applies the free choice and closes
        // the bar.
        filter.getAdapter().getView(2, null, filter).performClick();
        // Only two courses in the store are free.
        waitRows(list, 2);
        assertEquals(Arrays.asList("事业单位公共基础知识精讲班", "时政热点专题"), titles(list));
        assertFalse(bar.isShowing());

        // 已购的课进直播页；专题进专题页，专题里没买的课进购买详情
        Intent live = clickRow(main, list, 0);
        assertEquals(LiveVideoActivity.class.getName(), live.getComponent().getClassName());
        // The course id travels as a String extra.
        assertEquals("5001", live.getStringExtra("rid"));
        Intent subsetIntent = clickRow(main, list, 1);
        // Robolectric does not launch the started screen, so it is built here from the captured
        // intent.
        ShoppingSubsetActivity subset = Robolectric.buildActivity(ShoppingSubsetActivity.class, subsetIntent).setup().get();
        ListView subList = (ListView) subset.findViewById(R.id.lv_subset);
        waitRows(subList, 1);   // 只有免费的"时政热点·上"
        // clickRow is given the subset activity, because the intent is queued on that screen's
        // shadow, not main's.
        Intent buy = clickRow(subset, subList, 0);
        assertEquals(BuyDetailsActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("5011", buy.getStringExtra("rid"));
        // 购买详情里按音量键不关页面，按返回键才关
        BuyDetailsActivity detail = Robolectric.buildActivity(BuyDetailsActivity.class, buy).setup().get();
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(detail.isFinishing());
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(detail.isFinishing());
    }

    /** 筛选下拉里价格一组的"免费" */
    private static TextView free(ListView filter) {
        // Filter row 1 is the price group. Child 1 of the first child of its options container is
        // the free option.
        View prices = filter.getAdapter().getView(1, null, filter);
        return (TextView) ((ViewGroup) ((ViewGroup) prices.findViewById(R.id.item_filter_options)).getChildAt(0)).getChildAt(1);
    }

    @Test
    public void purchasedSortedHiddenSuitAndRecovered() throws Exception {
        View lessons = openLessons().getView();
        ((TabLayout) lessons.findViewById(R.id.fg_lesson_tab)).getTabAt(1).select();
        ListView list = (ListView) lessons.findViewById(R.id.refreshlistview);
        waitRows(list, 2);
        assertEquals(Arrays.asList("事业单位公共基础知识精讲班", "笔试全程套餐"), titles(list));

        // 排序：未开始课程（记在设置里）
        lessons.findViewById(R.id.tv_paixu).performClick();
        lessons.findViewById(R.id.rl_shangjia).performClick();
        waitRows(list, 1);
        assertEquals("笔试全程套餐", titles(list).get(0));
        // The chosen order is stored as 1 in preferences.
        assertEquals(1, SydwSpUtils.getCommentMINE_PAIXUORIDER());

        // 套餐进套餐页：所含课程
        CourseSuitActivity suit = Robolectric.buildActivity(CourseSuitActivity.class, clickRow(main, list, 0)).setup().get();
        ListView children = (ListView) suit.findViewById(R.id.lv_suit);
        waitRows(children, 2);
        assertEquals(Arrays.asList("职业能力倾向测验系统班", "综合应用能力写作课"), titles(children));
        assertEquals("笔试全程套餐", ((TextView) suit.findViewById(R.id.tv_suit_title)).getText().toString());

        // 回到全部课程（选过一项后，一次点击就打开排序面板），长按隐藏第一门
        lessons.findViewById(R.id.tv_paixu).performClick();
        assertEquals(View.VISIBLE, lessons.findViewById(R.id.rl_paixu).getVisibility());
        lessons.findViewById(R.id.rl_zonghe).performClick();
        waitRows(list, 2);
        // The header count is used both as list position and as child index. This matches the
        // first data row only while the list shows from its top.
        int first = list.getHeaderViewsCount();
        // The long-click listener is called directly, with the same value for position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(first), first, first);
        // The confirmation is a PopupWindow, so it is taken from the application shadow as the
        // latest one shown.
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("事业单位公共基础知识精讲班",
                ((TextView) confirm.getContentView().findViewById(R.id.tv_dialog_content_top)).getText().toString());
        confirm.getContentView().findViewById(R.id.bt_dialog_sure).performClick();
        waitRows(list, 1);
        // Order 0 on the server belongs to the course just hidden.
        assertTrue(server.store.shop.orders.get(0).hidden);

        // "我的"页的已隐藏课程：原先隐藏的和刚隐藏的；恢复一门
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        waitUntil("me", () -> main.findViewById(R.id.rl_dissLession) != null);
        // Advancing a second before the click keeps a click guard from dropping it, as in
        // clickRow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.rl_dissLession).performClick();
        DissLessionActivity diss = Robolectric.buildActivity(DissLessionActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView hidden = (ListView) diss.findViewById(R.id.lv_diss_lession);
        waitRows(hidden, 2);
        // The list holds the course hidden above plus one that was already hidden in the store.
        assertEquals(Arrays.asList("事业单位公共基础知识精讲班", "综合应用能力写作课"), titles(hidden));
        hidden.getAdapter().getView(0, null, hidden).findViewById(R.id.bt_diss_recover).performClick();
        waitRows(hidden, 1);
        // Recovering row 0 clears hidden on order 0 only; order 2 stays hidden.
        assertFalse(server.store.shop.orders.get(0).hidden);
        assertTrue(server.store.shop.orders.get(2).hidden);
    }

    /** 点"听课"页右上的搜索：第 page 页（0 全部，1 我的）打开各自的搜索页 */
    private <T extends Activity> T openSearch(View lessons, int page, Class<T> cls) throws Exception {
        ((TabLayout) lessons.findViewById(R.id.fg_lesson_tab)).getTabAt(page).select();
        // The extra second separates this click from earlier ones, and the selected page decides
        // which search screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        lessons.findViewById(R.id.shop_tv_search).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Fails at once if the selected page opened the other search screen.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** 在搜索框里输入，点右上的"搜索" */
    private static void search(Activity a, String words) {
        ((EditText) a.findViewById(R.id.et_search_topbar)).setText(words);
        TextView button = (TextView) a.findViewById(R.id.tv_right_topbar);
        assertEquals("搜索", button.getText().toString());
        button.performClick();
    }

    @Test
    public void searchesWithKeywordsHistoryAndHotWords() throws Exception {
        View lessons = openLessons().getView();
        CourseLiveSearchActivity live = openSearch(lessons, 0, CourseLiveSearchActivity.class);
        GridView hot = (GridView) live.findViewById(R.id.gridview_hotwords);
        // Four hot words before any search. After one search there are five, as checked below.
        waitUntil("hot words", () -> hot.getCount() == 4);
        assertEquals(View.GONE, live.findViewById(R.id.rl_lishi).getVisibility());   // 还没有搜索历史
        assertTrue(hot.isShown());
        ListView results = (ListView) live.findViewById(R.id.refreshlistview);
        search(live, "时政");
        waitRows(results, 2);
        assertEquals(Arrays.asList("时政热点·上", "时政热点·下"), titles(results));
        // The first data row is bound to read the buyer count that unlimited courses show.
        View unlimited = results.getAdapter().getView(results.getHeaderViewsCount(), null, results);   // 不限购：显示已买人数
        assertEquals(View.GONE, unlimited.findViewById(R.id.ll_live_limit_num).getVisibility());
        assertEquals("80", ((TextView) unlimited.findViewById(R.id.tv_item_yigou)).getText().toString());
        assertTrue(results.isShown());
        assertEquals("在全部直播中搜索“时政”的结果为:", ((TextView) live.findViewById(R.id.tv_xianshi)).getText().toString());
        // The server records the search per user, and the test waits for it before reopening the
        // screen.
        waitUntil("history kept", () -> server.store.shop.history.get(UID).contains("时政"));

        // 再进搜索页：有历史；清空历史，热词还在；点热词"面试"搜索
        live.finish();
        CourseLiveSearchActivity again = openSearch(lessons, 0, CourseLiveSearchActivity.class);
        ListView history = (ListView) again.findViewById(R.id.listview_lishi);
        // History and hot words load separately, so both are awaited together.
        waitUntil("history", () -> history.getCount() == 1 && hotWords(again).size() == 5);
        assertEquals("时政", history.getAdapter().getItem(0));
        assertEquals("时政", hotWords(again).get(0));   // 被搜过的词进热词，在前
        again.findViewById(R.id.bt_lishi_clear).performClick();
        waitUntil("history cleared", () -> history.getCount() == 0 && server.store.shop.history.get(UID).isEmpty());
        assertTrue(again.findViewById(R.id.gridview_hotwords).isShown());
        // The hot word is clicked by the index of 面试, because the word searched earlier now comes
        // first.
        shadowOf((GridView) again.findViewById(R.id.gridview_hotwords)).performItemClick(hotWords(again).indexOf("面试"));
        ListView results2 = (ListView) again.findViewById(R.id.refreshlistview);
        waitRows(results2, 1);
        assertEquals("面试冲刺一对一", titles(results2).get(0));
        // 限 50 人（重用上面不限购的那一行）：显示剩余名额，原来的已买人数不再显示
        View limited = results2.getAdapter().getView(results2.getHeaderViewsCount(), unlimited, results2);
        assertEquals(View.GONE, ((View) limited.findViewById(R.id.tv_item_yigou).getParent()).getVisibility());
        assertEquals("38", ((TextView) limited.findViewById(R.id.tv_limit_buy)).getText().toString());
        assertEquals("/限50人", ((TextView) limited.findViewById(R.id.tv_limit_total)).getText().toString());

        // 搜出 12 门：一页 10 门，滑到底第二页接在后面；再滑到底没有下一页
        for (int i = 1; i <= 12; i++) {
            CourseApi.Course c = new CourseApi.Course();
            c.id = 5100 + i;
            c.title = "常识判断专项" + i;
            c.teacher = "周老师";
            server.store.shop.courses.add(c);
        }
        // Keeps the first item object so the refresh is detected by identity; the refreshed row
        // has the same title.
        Object tapped = results2.getItemAtPosition(results2.getHeaderViewsCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));   // 进页 3 秒时的自动刷新先再取一次"面试"
        waitUntil("refreshed", () -> results2.getItemAtPosition(results2.getHeaderViewsCount()) != tapped);
        search(again, "常识");
        waitRows(results2, 10);
        again.onLoadingMore();                        // 滑到底，RefreshListView 叫它
        waitRows(results2, 12);
        assertEquals("常识判断专项12", titles(results2).get(11));
        // A second load past the 12 results adds no rows and shows a toast instead.
        again.onLoadingMore();
        waitUntil("no more", () -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, titles(results2).size());

        // 我的课程里搜索
        CourseMineSearchActivity mine = openSearch(lessons, 1, CourseMineSearchActivity.class);
        search(mine, "笔试");
        ListView mineResults = (ListView) mine.findViewById(R.id.refreshlistview);
        waitRows(mineResults, 1);
        assertEquals("笔试全程套餐", titles(mineResults).get(0));
        assertTrue(mineResults.isShown());
    }

    /**
     * Reads each grid item as a String; the grid's adapter holds the words themselves.
     */
    private static List<String> hotWords(Activity a) {
        Adapter grid = ((GridView) a.findViewById(R.id.gridview_hotwords)).getAdapter();
        List<String> words = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            words.add((String) grid.getItem(i));
        }
        return words;
    }

    @Test
    public void freeCourseDetailSharedConsultedAndEnrolled() throws Exception {
        // 没点过商城的行：搜索"时政" → 免费的"时政热点·上"（在专题里，商城没有它这一行）
        View lessons = openLessons().getView();
        ListView list = (ListView) lessons.findViewById(R.id.fg_shop_lv);
        // Waits for the shop's six rows so the list can be bound later for the 已抢 check.
        waitRows(list, 6);
        CourseLiveSearchActivity search = openSearch(lessons, 0, CourseLiveSearchActivity.class);
        search(search, "时政");
        ListView results = (ListView) search.findViewById(R.id.refreshlistview);
        waitRows(results, 2);
        // Row 0 of the results is the free course, and its detail screen is built from the
        // captured intent.
        BuyDetailsActivity detail = Robolectric.buildActivity(BuyDetailsActivity.class,
                clickRow(search, results, 0)).setup().get();
        // Details load after the screen opens, so the test polls for the title text.
        waitUntil("detail", () -> "时政热点·上".equals(((TextView) detail.findViewById(R.id.lessioninfo_title)).getText().toString()));
        assertEquals("王明", ((TextView) detail.findViewById(R.id.lession_teacher)).getText().toString());

        // 介绍页：WebView 打开替身上的课程页
        String url = shadowOf((WebView) detail.findViewById(R.id.wb_buy_lesson)).getLastLoadedUrl();
        // The WebView was given the server's page for course 5011.
        assertEquals(server.baseUrl() + "c/v1/courses/5011", url);
        // Fetches that page over HTTP to check that the server renders the title and teacher.
        String page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(page.contains("<h3>时政热点·上</h3>") && page.contains("主讲：王明"));

        // 分享、咨询
        ShareAction.lastOpened = null;
        detail.findViewById(R.id.bt_share).performClick();
        waitUntil("share", () -> ShareAction.lastOpened != null);
        assertEquals("时政热点·上", ShareAction.lastOpened.title);
        assertEquals(server.baseUrl() + "share/course/5011", ShareAction.lastOpened.targetUrl);
        detail.findViewById(R.id.bt_zixun).performClick();
        // goods_id carries the course id, and uid holds the logged-in user's id as a String.
        assertEquals("5011", Ntalker.getInstance().lastChat.itemparams.goods_id);
        assertEquals(String.valueOf(UID), Ntalker.getInstance().uid);

        // 免费课"立即学习"：下单，进直播页；商城里只有原先买过的是"已抢"；已购里有它
        detail.findViewById(R.id.bt_rl_xuexi).performClick();
        // The live screen starts only after the order reply, hence the poll.
        waitUntil("live", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent live = shadowOf(detail).getNextStartedActivity();
        assertEquals(LiveVideoActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("5011", live.getStringExtra("NetClassId"));
        // The purchase is recorded on the server for UID.
        assertTrue(server.store.shop.bought(UID, 5011));
        assertTrue(detail.isFinishing());
        List<String> robbed = new ArrayList<>();
        // Rows are rebuilt from the shop adapter, offset by headers, and a price text of 已抢 marks
        // a course already bought.
        for (int i = 0; i < 6; i++) {
            View row = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
            if ("已抢".equals(((TextView) row.findViewById(R.id.item_shop_tv_price)).getText().toString())) {
                robbed.add(titles(list).get(i));
            }
        }
        // 5011 has no row in the shop, so the new purchase does not appear here.
        assertEquals(Arrays.asList("事业单位公共基础知识精讲班", "笔试全程套餐", "综合应用能力写作课"), robbed);
        // Main is paused and resumed before the purchased tab is read, which then lists three
        // courses including the new one.
        mainController.pause().resume();
        ((TabLayout) lessons.findViewById(R.id.fg_lesson_tab)).getTabAt(1).select();
        ListView mine = (ListView) lessons.findViewById(R.id.refreshlistview);
        waitRows(mine, 3);
        assertTrue(titles(mine).contains("时政热点·上"));
    }

    @Test
    public void noCoursesAndSearchesWithoutResults() throws Exception {
        // With the store's courses cleared, the shop's first load returns nothing.
        server.store.shop.courses.clear();
        View lessons = openLessons().getView();
        waitUntil("no courses", () -> lessons.findViewById(R.id.ll_data_no).isShown());
        // titles returns an empty list for an empty adapter.
        assertEquals(0, titles((ListView) lessons.findViewById(R.id.fg_shop_lv)).size());

        CourseLiveSearchActivity live = openSearch(lessons, 0, CourseLiveSearchActivity.class);
        search(live, "量子力学");
        waitUntil("live: nothing found", () -> live.findViewById(R.id.ll_down_no).isShown());
        assertFalse(live.findViewById(R.id.refreshlistview).isShown());

        // 我的课程：列表空着，提示去发现课程；搜索也什么都没有
        waitUntil("no own courses", () -> lessons.findViewById(R.id.paixunodata).isShown());
        assertEquals("还没有课程，点击去发现课程", ((TextView) lessons.findViewById(R.id.tv_paixunodata)).getText().toString());
        ((TabLayout) lessons.findViewById(R.id.fg_lesson_tab)).getTabAt(1).select();
        // Clicking the empty hint switches the pager back to page 0, the shop.
        lessons.findViewById(R.id.tv_paixunodata).performClick();
        assertEquals(0, ((ViewPager) lessons.findViewById(R.id.fg_viewpager)).getCurrentItem());
        CourseMineSearchActivity mine = openSearch(lessons, 1, CourseMineSearchActivity.class);
        search(mine, "量子力学");
        waitUntil("mine: nothing found", () -> mine.findViewById(R.id.ll_down_no).isShown());
    }
}
