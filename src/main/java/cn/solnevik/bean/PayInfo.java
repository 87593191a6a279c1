/*
 * Holds the fields of one payment request as public strings, covering amount, order number, the
 * signing parameters and display text, with no logic or validation.
 */
package cn.solnevik.bean;

public class PayInfo {
	
	public String MoneySum;
	public String OrderNum;
	public String appid;
	public String nonce_str;
	public String partnerid;
	public String packageValue;
	public String prepay_id;
	public String sign;
	public String title;
	public String description;
	public String timestamp;
}
