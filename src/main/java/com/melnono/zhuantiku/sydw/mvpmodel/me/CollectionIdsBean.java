/*
 * Wraps the favourite-question id lookup: a status code plus a nested object that holds the id
 * list.
 */
package com.melnono.zhuantiku.sydw.mvpmodel.me;

import java.util.List;

/**
 * 某知识点下收藏试题 id 的返回，自带 code 和 data；id 列表在 data.resutls（服务端的拼写）。
 */
public class CollectionIdsBean {
    private int code;
    private CollectionIdsData data;

    public int getCode() {
        return code;
    }

    public CollectionIdsData getData() {
        return data;
    }

    /**
     * Inner (non-static) class, so each instance is tied to an enclosing response object.
     */
    public class CollectionIdsData {
        private List<Integer> resutls;

        public List<Integer> getResutls() {
            return resutls;
        }
    }
}
