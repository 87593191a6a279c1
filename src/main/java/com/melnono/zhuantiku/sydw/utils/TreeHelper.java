/*
 * Flattens a forest of HomeTreeBean nodes into display order by a depth-first walk, then picks out
 * the rows whose ancestors are all expanded. filterVisibleTree depends on the order that
 * getSortedTrees produces, and both methods use the expand flags stored in the beans themselves.
 */
package com.melnono.zhuantiku.sydw.utils;

import com.melnono.zhuantiku.sydw.mvpmodel.HomeTreeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识点树的展开：把树排成列表（每个节点后紧跟它的子孙），再挑出当前看得见的行。
 */
public class TreeHelper {

    /**
     * 按显示顺序排平整棵树；level 小于 defaultLevel 的节点初始为展开（0 为全部收起）。
     */
    public static List<HomeTreeBean> getSortedTrees(List<HomeTreeBean> datas, int defaultLevel) {
        List<HomeTreeBean> result = new ArrayList<>();
        if (datas != null) {
            for (HomeTreeBean tree : datas) {
                addTree(result, tree, defaultLevel);
            }
        }
        return result;
    }

    /**
     * Pre-order walk: each node is added before its children. Expand is only ever set to true here
     * and never cleared.
     */
    private static void addTree(List<HomeTreeBean> result, HomeTreeBean tree, int defaultLevel) {
        result.add(tree);
        if (tree.getLevel() < defaultLevel) {
            tree.setExpand(true);
        }
        if (!tree.isLeaf()) {
            for (HomeTreeBean child : tree.getChildren()) {
                addTree(result, child, defaultLevel);
            }
        }
    }

    /**
     * 从排好的列表里取看得见的行：根节点，以及上级全部展开的节点。
     */
    public static List<HomeTreeBean> filterVisibleTree(List<HomeTreeBean> sortedTrees) {
        List<HomeTreeBean> visible = new ArrayList<>();
        // 下一行的 level 不大于它时可见：刚加入的行展开了就是它的 level + 1，否则是它自己的 level
        int reachableLevel = 0;
        for (HomeTreeBean tree : sortedTrees) {
            if (tree.getLevel() <= reachableLevel) {
                visible.add(tree);
                // Example: rows at levels 0 (expanded), 1 (collapsed), 2 and 1 give limits 1, 1,
                // skip, 1, so the level-2 row under the collapsed node stays hidden.
                reachableLevel = tree.isExpand() && !tree.isLeaf() ? tree.getLevel() + 1 : tree.getLevel();
            }
        }
        return visible;
    }
}
