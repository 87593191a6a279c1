/*
 * Holds a postal order as public fields: recipient, address, phone, title, price as a string, and
 * an int tag, with no methods.
 */
package cn.solnevik.bean;

public class PayPostInfo {
	public String sheng;
	public String shi;
	public String ConSignee;
	public String Address;
	public String Phone;
	public String title;
	
	public String payPrice;
	public int tag;
	public String Province;
}
