/*
 * One page of practice records; each record carries its paper's question count and modules,
 * reusing PaperBean.Module for the module entries.
 */
package com.solnevik.netschoolexcerciselib.mvpmodel;

import java.util.List;

/**
 * 答题记录的一页；cursor 为下一页的起点。
 */
public class RecordDataBean {
    public long cursor;
    public List<RecordResultBean> resutls;

    /**
     * 一条记录：id 为练习 id，type 同 RealExamBean.type，status 1、2 为未完成。
     */
    public static class RecordResultBean {
        public long id;
        public String name;
        public int type;
        public int status;
        public long createTime;
        public int rcount;
        public RecordPaperBean paper;
    }

    /**
     * Only the question count and the modules of a paper come with a record.
     */
    public static class RecordPaperBean {
        public int qcount;
        public List<PaperBean.Module> modules;
    }
}
