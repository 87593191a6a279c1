/*
 * Wraps the wrong-answer question id lookup: a status code plus a nested object that holds the id
 * list.
 */
package com.melnono.zhuantiku.sydw.mvpmodel.me;

import java.util.List;

/**
 * 某知识点下错题试题 id 的返回，自带 code 和 data；id 列表在 data.resutls（服务端的拼写）。
 */
public class ErrorIdsBean {
    private int code;
    private ErrorIdsData data;

    public int getCode() {
        return code;
    }

    public ErrorIdsData getData() {
        return data;
    }

    /**
     * Inner (non-static) class, so each instance is tied to an enclosing response object.
     */
    public class ErrorIdsData {
        private List<Integer> resutls;

        public List<Integer> getResutls() {
            return resutls;
        }
    }
}
