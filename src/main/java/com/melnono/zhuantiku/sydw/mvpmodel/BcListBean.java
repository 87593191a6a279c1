/*
 * Wraps a numeric code and a list of Data entries, each pairing a target string with Params of
 * image, title, url and a String rid.
 */
package com.melnono.zhuantiku.sydw.mvpmodel;

import java.util.List;

public class BcListBean {

    public long code;
    public List<Data> data;

    /**
     * Output nests through the list, Data and Params, e.g. BcListBean{code=0,
     * data=[Data{target='a', params=null}]}; null fields print as null.
     */
    @Override
    public String toString() {
        return "BcListBean{" +
                "code=" + code +
                ", data=" + data +
                '}';
    }

    public class Data {

        public String target;
        public Params params;

        @Override
        public String toString() {
            return "Data{" +
                    "target='" + target + '\'' +
                    ", params=" + params +
                    '}';
        }
    }

    public class Params {

        public String image;
        public String title;
        public String url;
        public String rid;

        @Override
        public String toString() {
            return "Params{" +
                    "image='" + image + '\'' +
                    ", title='" + title + '\'' +
                    ", url='" + url + '\'' +
                    ", rid='" + rid + '\'' +
                    '}';
        }
    }
}
