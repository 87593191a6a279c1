/*
 * Holds the search hits of one page in resutls, each with a question id, type, highlighted
 * fragment and source.
 */
package com.solnevik.netschoolexcerciselib.mvpmodel;

import java.util.List;

/**
 * 题目搜索结果的一页。
 */
public class SearchQuestionBean {
    public List<SearchQuestionInfoBean> resutls;

    /**
     * 一道命中的题：type 为题型编号的字符串（如 "99"），fragment 为带 &lt;b&gt; 高亮的题干片段。
     */
    public static class SearchQuestionInfoBean {
        public int id;
        /**
         * Arrives as a string here, unlike the int ExerciseBean.type.
         */
        public String type;
        public String fragment;
        public String from;
    }
}
