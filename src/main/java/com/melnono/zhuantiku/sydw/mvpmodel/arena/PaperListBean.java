package com.melnono.zhuantiku.sydw.mvpmodel.arena;

import java.util.List;

/**
 * 试卷列表的返回，自带 code 和 message；data 为一页：resutls（服务端的拼写）为本页试卷，total 为符合条件的总数。
 */
public class PaperListBean {
    public int code;
    public String message;
    public PaperListData data;

    public class PaperListData {
        public List<PaperItem> resutls;
        public int total;
    }

    /**
     * 一套试卷：id 即做题时的试卷 id，qcount 为题量。
     */
    public class PaperItem {
        public long id;
        public String name;
        public int qcount;
    }
}
