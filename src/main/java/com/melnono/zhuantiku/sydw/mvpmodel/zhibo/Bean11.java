/*
 * Maps the search-word reply: code and message, plus a nested object that holds the hot words and
 * the user's own words.
 */
package com.melnono.zhuantiku.sydw.mvpmodel.zhibo;

import java.util.List;

/**
 * 课程搜索词的返回：热门词和我的搜索历史。
 */
public class Bean11 {
    public long code;
    public String message;
    public Data data;

    public class Data {
        public List<String> hotwords;
        public List<String> mywords;
    }
}
