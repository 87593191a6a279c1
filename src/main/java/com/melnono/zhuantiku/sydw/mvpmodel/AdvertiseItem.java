/*
 * Flat record of an image, title and url, plus a long rid and int id.
 */
package com.melnono.zhuantiku.sydw.mvpmodel;

public class AdvertiseItem {
    public String image;
    public String title;
    public String url;
    public long rid;
    public int id;
}
