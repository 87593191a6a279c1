/*
 * Pairs a target string with the AdvertiseItem holding its parameters.
 */
package com.melnono.zhuantiku.sydw.mvpmodel;

public class AdvertiseConfig {
    public AdvertiseItem params;
    public String target;
}
