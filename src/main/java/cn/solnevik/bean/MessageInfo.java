/*
 * Holds one message as it moves between server JSON, database rows written through ContentValues,
 * and rows read back through a Cursor. loadFromJson requires msgid, usetype, title and content. It
 * parses the optional createtime as "yyyy-MM-dd HH:mm:ss" into epoch milliseconds and resets the
 * read and deleted flags to 0. toCV and fromCursor use the same seven column names, so a row
 * written by one can be read back by the other.
 */
package cn.solnevik.bean;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class MessageInfo {
	private long msgid;
	private int usetype;
	private long createtime;
	private String title;
	private String content;
	/**
	 * Both flags are stored as int; the Integer accessors box and unbox them, so passing null to
	 * setDeleted or setReaded throws NullPointerException.
	 */
	private int deleted = 0;
	private int readed = 0;

	public int getUsetype() {
		return usetype;
	}

	public void setUsetype(int type) {
		this.usetype = type;
	}

	public Integer getDeleted() {
		return deleted;
	}

	public void setDeleted(Integer deleted) {
		this.deleted = deleted;
	}

	public Integer getReaded() {
		return readed;
	}

	public void setReaded(Integer readed) {
		this.readed = readed;
	}

	public long getMsgid() {
		return msgid;
	}

	public void setMsgid(long id) {
		this.msgid = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	public boolean loadFromJson(JSONObject jobj) {
		try {
			// These four keys are required; if one is missing, the exception jumps to the outer
			// catch and the method returns false, but setters that already ran keep their values.
			setMsgid(jobj.getLong("msgid"));
			setUsetype(jobj.getInt("usetype"));
			setTitle(jobj.getString("title"));
			setContent(jobj.getString("content"));

			// The time is parsed in the device's default time zone. Text that does not fit the
			// pattern stores 0, while a missing key leaves the earlier createtime unchanged.
			if (jobj.has("createtime")) {
				DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					Date ds = format.parse(jobj.getString("createtime"));
					setCreatetime(ds.getTime());
				} catch (ParseException e) {
					setCreatetime(0);
				}
			}

			// Each successful load marks the message as unread and not deleted, whatever flags the
			// object held before.
			setReaded(0);
			setDeleted(0);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	public ContentValues toCV() {

		ContentValues cv = new ContentValues();

		cv.put("msgid", this.msgid);
		cv.put("usetype", this.usetype);
		cv.put("createtime", this.createtime);
		cv.put("title", this.title);
		cv.put("content", this.content);
		cv.put("deleted", this.deleted);
		cv.put("readed", this.readed);

		return cv;
	}

	/**
	 * Deleted and readed are read as strings and then parsed, so a non-numeric value in either
	 * column throws NumberFormatException.
	 */
	public void fromCursor(Cursor cursor) {

		this.setContent(cursor.getString(cursor.getColumnIndex("content")));
		this.setMsgid(cursor.getLong(cursor.getColumnIndex("msgid")));
		this.setUsetype(cursor.getInt(cursor.getColumnIndex("usetype")));
		this.setCreatetime(cursor.getLong(cursor.getColumnIndex("createtime")));
		this.setTitle(cursor.getString(cursor.getColumnIndex("title")));
		this.setDeleted(Integer.parseInt(cursor.getString(cursor.getColumnIndex("deleted"))));
		this.setReaded(Integer.parseInt(cursor.getString(cursor.getColumnIndex("readed"))));

	}

}
