/*
 * Pairs a target with image, title, url and rid params; Params is Serializable too, so the whole
 * object serializes.
 */
package com.melnono.zhuantiku.sydw.mvpmodel;

import java.io.Serializable;

public class HomeAdvertise implements Serializable{

    public Params params;
    public String target;

    public class Params implements Serializable {

        public String image;

        public String title;

        public String url;

        public String rid;
    }
}
