package com.melnono.zhuantiku.sydw.mvpmodel.zhibo;

/**
 * 课程搜索词（保存、删除一条搜索历史）的返回，只有 code 和 message。
 */
public class Bean1 {
    public long code;
    public String message;
}
