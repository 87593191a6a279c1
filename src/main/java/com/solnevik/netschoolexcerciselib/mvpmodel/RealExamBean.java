package com.solnevik.netschoolexcerciselib.mvpmodel;

import java.util.List;

/**
 * 一次练习（答题卡）：type 为练习类型（2 专项，3 真题，5 竞技，6 错题，7 每日，9 模考估分），
 * lastIndex 为上次做到的题，remainingTime / expendTime 为剩余 / 已用秒数，createTime 为毫秒；
 * 交卷后有 rcount（答对题数）、score、points 与 cardUserMeta。times / answers 与题目按下标对应。
 */
public class RealExamBean {
    public long id;
    public String name;
    public int type;
    public int lastIndex;
    public int remainingTime;
    public int expendTime;
    public long createTime;
    public int rcount;
    public double score;
    public List<Integer> times;
    public List<Integer> answers;
    public List<PointBean> points;
    public CardUserMeta cardUserMeta;
    public PaperBean paper;

    /**
     * 模考估分的对比：平均分与击败百分比。
     */
    public static class CardUserMeta {
        public double average;
        public int beatRate;
    }
}
