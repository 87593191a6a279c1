/*
 * Holds one shipment record. loadFromJson copies each of six keys only when it is present, so a
 * missing key leaves the field as it was, which is null, or 0 for status, on a new object. It
 * returns true once every present key has been read. Any exception makes it return false, but
 * fields assigned before the failure keep their new values. For example,
 * {"Title":"x","status":"abc"} sets title to "x", then getInt throws on "abc", and the method
 * returns false.
 */
package cn.solnevik.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class LogisticsInfoItem implements Serializable{
	
	public String getExpressCorp() {
		return expressCorp;
	}

	public void setExpressCorp(String expressCorp) {
		this.expressCorp = expressCorp;
	}

	public String getExpressNo() {
		return expressNo;
	}

	public void setExpressNo(String expressNo) {
		this.expressNo = expressNo;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getScaleimg() {
		return scaleimg;
	}

	public void setScaleimg(String scaleimg) {
		this.scaleimg = scaleimg;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	private String expressCorp;
	private String expressNo;
	private String orderNum;
	private String title;
	private String scaleimg;
	private int status;
	
	/**
	 * Key names must match exactly, including case: "ExpressCorp", "ExpressNo", "OrderNum" and
	 * "Title" are capitalised, while "scaleimg" and "status" are lower case.
	 */
	public boolean loadFromJson(JSONObject json)
	{
		try {
			if (json.has("ExpressCorp")) {
				expressCorp = json.getString("ExpressCorp");
			}
			if (json.has("ExpressNo")) {
				expressNo = json.getString("ExpressNo");
			}
			if (json.has("OrderNum")) {
				orderNum = json.getString("OrderNum");
			}
			if (json.has("Title")) {
				title = json.getString("Title");
			}
			if (json.has("scaleimg")) {
				scaleimg = json.getString("scaleimg");
			}
			if (json.has("status")) {
				status = json.getInt("status");
			}
			return true;
		} catch (Exception e) {
		}
		return false;
	}

}
