/*
 * Public fields for one order submission: consignee, phone, province and address parts, title,
 * validity text, price and an int tag.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.pay;

/** 订单提交
 */

public class PayPostInfo {
    public String ConSignee;
    public String title;
    public String Phone;
    public String Province;
    public String sheng;
    public String shi;
    public String Address;
    public String EffectDateDesc;
    public String payPrice;
    public int tag;
}
