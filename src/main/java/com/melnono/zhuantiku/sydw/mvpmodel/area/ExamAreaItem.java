package com.melnono.zhuantiku.sydw.mvpmodel.area;

/**
 * 试卷考试能力分布列表的一项；app 里还没有读它的字段。
 */
public class ExamAreaItem {
}
