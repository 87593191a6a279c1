/*
 * Covers question search opened from the home screen. setUp logs in and builds
 * SearchQuestionActivity from the intent produced by tapping the home search icon. search() types
 * keywords and presses the search button, and rows() picks the result rows out of the list. The
 * tests check a multi-keyword search with highlighting and opening one question, paging through
 * the load-more footer, and the empty-input, no-match and cancel paths. Results arrive
 * asynchronously, so each check first waits on the list or dialog state.
 */
package com.solnevik.netschoolexcerciselib.activity;

import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.login;
import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melnono.zhuantiku.sydw.business.main.MainTabTestSupport;
import com.solnevik.netschoolexcerciselib.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 题目搜索：经 newIntent 打开，对着后台替身的题库搜题，点一道题做这一题。 */
@RunWith(RobolectricTestRunner.class)
public class SearchQuestionActivityTest {
    private SearchQuestionActivity activity;

    @Before
    public void setUp() throws Exception {
        login();
        Intent intent = MainTabTestSupport.tap(MainTabTestSupport.start(), 0, com.melnono.zhuantiku.sydw.R.id.iv_search);
        activity = Robolectric.buildActivity(SearchQuestionActivity.class, intent).setup().get();
    }

    private void search(String words) {
        ((EditText) activity.findViewById(R.id.base_search_edit)).setText(words);
        // The same button searches while the box holds text; with the box empty it cancels and
        // finishes the screen, as the last test shows.
        activity.findViewById(R.id.base_search_cancel_btn).performClick();
    }

    /** 列表里显示出来的题目行 */
    private List<View> rows() {
        // Only laid-out children are scanned, and a child counts as a row only if it holds
        // tv_content, which leaves out header and footer views such as the empty hint and the
        // load-more item.
        ListView list = (ListView) activity.findViewById(R.id.base_search_result_list_view);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_content) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void keywordsFindQuestionsAndOneOpens() throws Exception {
        // The two space-separated words act as separate keywords, and three questions match.
        search("甲 乙");
        waitUntil("results", () -> rows().size() == 3);
        View first = rows().get(0);
        assertEquals("单选题", text(first, R.id.tv_label));
        assertEquals("来源:   2023年某省事业单位考试《职业能力倾向测验》", text(first, R.id.tv_info));
        assertTrue(text(first, R.id.tv_content).contains("甲乙两地相距120千米"));
        // 关键词标成橙色
        Spanned content = (Spanned) ((TextView) first.findViewById(R.id.tv_content)).getText();
        int at = content.toString().indexOf("甲");
        // Exactly one foreground colour span covers the first 甲 in the stem.
        assertEquals(1, content.getSpans(at, at + 1, ForegroundColorSpan.class).length);
        assertEquals("多选题", text(rows().get(2), R.id.tv_label));
        assertEquals("来源:   事业单位考试模拟题", text(rows().get(2), R.id.tv_info));

        rows().get(1).performClick();
        // Clicking a row starts the exam screen for a result with request code 1033 and
        // request_from 101, and passes the clicked question's id as the exerciseIdList string.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ArenaExamActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1033, started.requestCode);
        assertEquals(101, started.intent.getIntExtra("request_from", 0));
        Bundle args = started.intent.getBundleExtra("extra_args");
        assertEquals("30016", args.getString("exerciseIdList"));
    }

    @Test
    public void aFullPageOffersTheNextOne() throws Exception {
        search("（");      // 35 道题的题干带"（"：一页 20 道
        ListView list = (ListView) activity.findViewById(R.id.base_search_result_list_view);
        // The list wraps its adapter in a HeaderViewListAdapter, so getWrappedAdapter() counts
        // only the questions while getCount() also counts headers and footers.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        waitUntil("first page", () -> adapter.getWrappedAdapter().getCount() == 20);
        // Position getCount() - 1 is the footer; getting its view and clicking it asks for the
        // next page, which adds the remaining 15 questions for a total of 35.
        adapter.getView(adapter.getCount() - 1, null, list).performClick();     // 底部的加载更多
        waitUntil("second page", () -> adapter.getWrappedAdapter().getCount() == 35);
    }

    @Test
    public void emptyKeywordsNoMatchAndCancel() throws Exception {
        // 还没输入就下拉刷新：只提示，不搜，也不留着加载框
        activity.onRefresh();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // getLatestDialog() has to return a dialog here, or this line throws instead of asserting.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        search("没有这样的题");
        waitUntil("empty view", () -> {
            // The empty hint is looked up in the activity's views and must be non-null and shown,
            // because it exists only after an empty result has arrived.
            TextView empty = (TextView) activity.findViewById(R.id.arena_exam_main_error_tv);
            return empty != null && "没有数据哦~".equals(empty.getText().toString()) && empty.isShown();
        });
        assertTrue(rows().isEmpty());

        // 再搜一次还是空：空白提示仍是原来那一个表头，不再叠上一个
        ListView list = (ListView) activity.findViewById(R.id.base_search_result_list_view);
        int headers = list.getHeaderViewsCount();
        search("还是没有这样的题");
        // The loading dialog being dismissed is taken as the sign that the second search has
        // returned.
        waitUntil("searched again", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(headers, list.getHeaderViewsCount());

        // 清空后按钮变回取消，点它关闭界面
        ((EditText) activity.findViewById(R.id.base_search_edit)).setText("");
        activity.findViewById(R.id.base_search_cancel_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
