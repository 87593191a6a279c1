package com.melnono.zhuantiku.sydw.mvpmodel.zhibo;

/**
 * 隐藏、恢复课程和清空搜索历史的返回，只有 code 和 message。
 */
public class CourseDiss {
    public long code;
    public String message;
}
