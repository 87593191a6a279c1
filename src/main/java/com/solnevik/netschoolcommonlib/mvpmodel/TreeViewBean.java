/*
 * Serializable tree node that nests nodes of its own type through children, so a whole tree
 * serializes from its root node.
 */
package com.solnevik.netschoolcommonlib.mvpmodel;

import java.io.Serializable;
import java.util.List;

/**
 * 知识点树的节点（收藏、错题）；level 0 为根，isExpand/isEnd 只用于显示。
 */
public class TreeViewBean implements Serializable {
    public int id;
    public String name;
    public int level;
    public int qnum;
    public int wnum;
    public List<TreeViewBean> children;
    public boolean isExpand;
    public boolean isEnd;
}
