/*
 * Public String fields that hold one WeChat payment order: app and prepay ids, nonce, signature,
 * timestamp, order number and amount.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.pay;

/**微信支付订单
 */

 public class PayInfo {
    public String appid;
    public String nonce_str;
    public String packageValue;
    public String prepay_id;
    public String sign;
    public String timestamp;
    public String partnerid;
    public String OrderNum;
    public String title;
    public String description;
    public String MoneySum;
}
