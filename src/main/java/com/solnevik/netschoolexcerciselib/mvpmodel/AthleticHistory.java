package com.solnevik.netschoolexcerciselib.mvpmodel;

import java.util.List;

/**
 * 竞技历史的一页；cursor 为下一页的起点。
 */
public class AthleticHistory {
    public long cursor;
    public List<ExamInfo> resutls;

    /**
     * 一场竞技：id 为竞技场 id，status 2 进行中、3 已结束，winner 为胜者 uid，createTime 为毫秒。
     */
    public static class ExamInfo {
        public long id;
        public String name;
        public int status;
        public long winner;
        public long createTime;
    }
}
