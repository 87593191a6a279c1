/*
 * Tests how TreeShowHelper flattens a TreeViewBean tree and picks the visible rows, and how
 * CommonTreeBaseAdapter toggles rows on click. The names helper renders each node as its name, its
 * level and a $ when isEnd is set. One string therefore shows order, depth and last-child marks
 * together.
 */
package com.solnevik.netschoolcommonlib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.solnevik.netschoolcommonlib.R;
import com.solnevik.netschoolcommonlib.customview.CommonTreeBaseAdapter;
import com.solnevik.netschoolcommonlib.mvpmodel.TreeViewBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TreeShowHelperTest {

    private static TreeViewBean node(String name, TreeViewBean... children) {
        TreeViewBean bean = new TreeViewBean();
        bean.name = name;
        bean.children = new ArrayList<>(Arrays.asList(children));
        return bean;
    }

    private static String names(List<TreeViewBean> list) {
        StringBuilder sb = new StringBuilder();
        for (TreeViewBean bean : list) {
            // For example, a1y at depth 2 and last among its siblings prints as a1y2$.
            sb.append(bean.name).append(bean.level).append(bean.isEnd ? "$" : "").append(' ');
        }
        return sb.toString().trim();
    }

    private static List<TreeViewBean> tree() {
        return Arrays.asList(
                node("a", node("a1", node("a1x"), node("a1y")), node("a2")),
                node("b", node("b1")));
    }

    @Test
    public void flattensDepthFirstAndShowsOnlyExpandedBranches() {
        List<TreeViewBean> all = TreeShowHelper.sortAllData(tree(), 0);
        // Flattening is depth first, with level counting from 0 at the roots; isEnd marks the last
        // child of each parent, so a1x has no $ but a1y, a2, b and b1 do. With nothing expanded,
        // only the two roots are visible.
        assertEquals("a0 a11 a1x2 a1y2$ a21$ b0$ b11$", names(all));
        assertEquals("a0 b0$", names(TreeShowHelper.getVisiableTree(all)));

        all.get(0).isExpand = true;
        assertEquals("a0 a11 a21$ b0$", names(TreeShowHelper.getVisiableTree(all)));

        // 收起的父节点下，展开的子节点也不显示
        all.get(1).isExpand = true;
        all.get(0).isExpand = false;
        assertEquals("a0 b0$", names(TreeShowHelper.getVisiableTree(all)));

        // With 1 as the second argument, both roots come out expanded while a1 stays closed, so
        // a1x and a1y are hidden.
        List<TreeViewBean> expandedOneLevel = TreeShowHelper.sortAllData(tree(), 1);
        assertEquals("a0 a11 a21$ b0$ b11$", names(TreeShowHelper.getVisiableTree(expandedOneLevel)));
    }

    @Test
    public void clickingANodeInTheTreeAdapterExpandsAndCollapsesIt() {
        CommonTreeBaseAdapter adapter = new CommonTreeBaseAdapter(new ArrayList<TreeViewBean>(), R.layout.item_list_sort, 0) {
            @Override
            public void convert(ViewHolder holder, TreeViewBean item, int position) {
                holder.setText(R.id.item_list_sort_text, item.name);
            }
        };
        adapter.setDataAndNotify(tree());
        // At first only the roots a and b are rows.
        assertEquals(2, adapter.getCount());

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // getView wires the row's click; clicking row 0 expands a, giving a, a1, a2, b.
        adapter.getView(0, null, parent).performClick();
        assertEquals(4, adapter.getCount());
        assertEquals("a2", adapter.getItem(2).name);
        assertTrue(adapter.getItem(0).isExpand);

        // Row 3 is b; expanding it adds b1, for five rows.
        adapter.getView(3, null, parent).performClick();
        assertEquals(5, adapter.getCount());
        // 收起 a 后 b 仍展开：a、b、b1
        adapter.getView(0, null, parent).performClick();
        assertEquals(3, adapter.getCount());
        assertFalse(adapter.getItem(0).isExpand);
        assertEquals("b1", adapter.getItem(2).name);
    }
}
