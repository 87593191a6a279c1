package cn.solnevik.bean;

import android.content.ContentValues;

/**
 * One question text unzipped from a package: name is the number in the entry's file name
 * ("123.txt" or "123.jt"), data its text. Stored in ns_txtrecord as name / record.
 */
public class TxtRecord {
	private long name;
	private String data;

	public long getName() {
		return name;
	}

	public void setName(long name) {
		this.name = name;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public ContentValues toCV() {
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		cv.put("record", data);
		return cv;
	}
}
