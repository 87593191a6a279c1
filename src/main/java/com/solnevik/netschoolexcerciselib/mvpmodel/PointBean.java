package com.solnevik.netschoolexcerciselib.mvpmodel;

import java.util.List;

/**
 * 答题报告中的知识点树节点：level 0~2，共 qnum 道、答对 rnum 道。
 */
public class PointBean {
    public String name;
    public int level;
    public int qnum;
    public int rnum;
    public List<PointBean> children;
}
