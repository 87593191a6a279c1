package com.solnevik.netschoolexcerciselib.mvpmodel;

import java.util.List;

/**
 * 题目的作答统计：yc 为易错答案（选项编号拼成的数字，如 13 即 AC），percents 为各答案的
 * 选择百分比，rindex 为正确答案在 percents 中的下标。
 */
public class ExerciseMeta {
    public int yc;
    public int rindex;
    public List<Integer> percents;
}
