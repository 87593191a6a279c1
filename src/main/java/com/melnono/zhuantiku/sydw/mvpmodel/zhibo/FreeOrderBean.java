/*
 * Carries only a numeric code and a message string as public fields.
 */
package com.melnono.zhuantiku.sydw.mvpmodel.zhibo;

public class FreeOrderBean {

    public long code;
    public String message;
}
