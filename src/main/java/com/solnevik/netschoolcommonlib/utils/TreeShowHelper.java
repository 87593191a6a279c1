/*
 * sortAllData writes level, isEnd and isExpand into the nodes it returns, and getVisiableTree
 * relies on that preorder and those levels.
 */
package com.solnevik.netschoolcommonlib.utils;

import com.solnevik.netschoolcommonlib.mvpmodel.TreeViewBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识点树的展开：把嵌套的树（children）铺成一个先序列表，再按展开状态挑出要显示的节点。
 */
public class TreeShowHelper {

    /**
     * 先序铺开整棵树：父节点在前，子节点紧随其后。同时设置每个节点的 level（根为 0）、
     * isEnd（是否为同级中的最后一个）和初始的 isExpand（level 小于 def 的节点展开，def 为 0 时全部收起）。
     */
    public static List<TreeViewBean> sortAllData(List<TreeViewBean> roots, int def) {
        List<TreeViewBean> result = new ArrayList<>();
        addNodes(result, roots, 0, def);
        return result;
    }

    private static void addNodes(List<TreeViewBean> result, List<TreeViewBean> nodes, int level, int def) {
        if (nodes == null) {
            return;
        }
        for (int i = 0; i < nodes.size(); i++) {
            TreeViewBean node = nodes.get(i);
            if (node == null) {
                continue;
            }
            node.level = level;
            node.isEnd = i == nodes.size() - 1;
            // With def 1 the roots start expanded and all deeper nodes collapsed; a larger def
            // opens more levels.
            node.isExpand = level < def;
            result.add(node);
            addNodes(result, node.children, level + 1, def);
        }
    }

    /**
     * 从 sortAllData 的结果里挑出可见节点：根节点总是可见，其余节点在所有祖先都展开时可见。
     */
    public static List<TreeViewBean> getVisiableTree(List<TreeViewBean> allTrees) {
        List<TreeViewBean> visible = new ArrayList<>();
        // 收起的节点的 level；其后 level 更大的节点都在它下面，不显示
        int collapsedLevel = Integer.MAX_VALUE;
        for (TreeViewBean node : allTrees) {
            if (node.level > collapsedLevel) {
                continue;
            }
            // For A(0, open), A1(1, closed), A1a(2), A2(1), B(0): A shows and keeps the limit
            // open, A1 shows and sets it to 1, A1a is skipped, and A2 and B show because their
            // level is not above 1.
            collapsedLevel = node.isExpand ? Integer.MAX_VALUE : node.level;
            visible.add(node);
        }
        return visible;
    }
}
