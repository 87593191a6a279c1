/*
 * A node of the home knowledge-point tree holding counts, an accuracy value and nested children.
 * Only expand can be changed through this class; every other field has a getter only.
 */
package com.melnono.zhuantiku.sydw.mvpmodel;

import java.util.List;

/**
 * 首页知识点树的一个节点，children 嵌套同一类型。level 0 为根；没有子节点的是叶子。
 */
public class HomeTreeBean {
    private int id;
    private String name;
    private int level;
    private int qnum;
    private int rnum;
    private int wnum;
    private double accuracy;
    /**
     * The one field with a setter, so it is the only field callers can change on an existing node.
     */
    private boolean expand;
    private boolean isLast;
    private List<HomeTreeBean> children;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public int getQnum() {
        return qnum;
    }

    public int getRnum() {
        return rnum;
    }

    public int getWnum() {
        return wnum;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    /**
     * 是否为同级中的最后一个节点。
     */
    public boolean isLast() {
        return isLast;
    }

    public List<HomeTreeBean> getChildren() {
        return children;
    }

    public boolean isLeaf() {
        // A null list and an empty list both count as a leaf, so callers need not null-check
        // children before this test.
        return children == null || children.isEmpty();
    }
}
