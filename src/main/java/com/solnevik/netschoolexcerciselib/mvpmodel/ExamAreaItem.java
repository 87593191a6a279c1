package com.solnevik.netschoolexcerciselib.mvpmodel;

/**
 * 试卷考试能力分布（GET p/v1/papers/summary）的一项；目前没有界面读取其内容。
 */
public class ExamAreaItem {
}
