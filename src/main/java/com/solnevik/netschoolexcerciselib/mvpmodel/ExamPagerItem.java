package com.solnevik.netschoolexcerciselib.mvpmodel;

/**
 * 真题试卷列表（GET p/v1/papers/list）的一页；目前没有界面读取其内容。
 */
public class ExamPagerItem {
}
