/*
 * Maps a response made of a numeric code, a message and a data object whose result list pairs net
 * class ids with order ids. Every field is public and is read or written directly.
 */
package cn.solnevik.bean;

import java.util.ArrayList;

public class RecoverDissMine {

    public int code;
    public DataBean data;
    public String msg;

    /**
     * This is a non-static inner class, so each DataBean instance needs an enclosing
     * RecoverDissMine.
     */
    public class DataBean {
        public ArrayList<ResultBean> result;

        public class ResultBean {

            public String netclassid;
            public String orderId;

            @Override
            public String toString() {
                return "ResultBean{" +
                        "netclassid='" + netclassid + '\'' +
                        ", orderId='" + orderId + '\'' +
                        '}';
            }
        }
    }
}
