/*
 * Describes one downloadable package by serial, URL, size and a download flag, and converts it to
 * and from JSON, a SQLite row (through ContentValues and Cursor) and an Android Parcel. The column
 * names in toCV and fromCursor must stay identical. The Parcel write order must match the read
 * order in CREATOR.
 */
package cn.solnevik.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ZipPackage implements Parcelable {
	private long serial;
	private String url;
	private long size;
	/**
	 * NSDBService treats 1 here as finished and 0 as unfinished.
	 */
	private int download;
	
	public long getSerial() {
		return serial;
	}

	public void setSerial(long serial) {
		this.serial = serial;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		// The order serial, url, size, download must stay the same as in createFromParcel, or the
		// fields are read back shifted.
		dest.writeLong(serial);
		dest.writeString(url);
		dest.writeLong(size);	
		dest.writeInt(download);	
	}
	
	public ContentValues toCV(){
		ContentValues cv=new ContentValues();
		cv.put("serial", serial);
		cv.put("url", url);
		cv.put("size", size);
		cv.put("download", download);
		
		return cv;
	}
	
	/**
	 * Expects the cursor to sit on a row with the four columns named as in toCV.
	 */
	public void fromCursor(Cursor cursor){
		setSerial(cursor.getLong(cursor.getColumnIndex("serial")));
		setUrl(cursor.getString(cursor.getColumnIndex("url")));
		setSize(cursor.getLong(cursor.getColumnIndex("size")));
		setDownload(cursor.getInt(cursor.getColumnIndex("download")));
	}	
	
	public static final Creator<ZipPackage> CREATOR = new Creator<ZipPackage>() {
		@Override
		public ZipPackage[] newArray(int size) {
			return new ZipPackage[size];
		}

		@Override
		public ZipPackage createFromParcel(Parcel source) {
			ZipPackage info = new ZipPackage();
			info.serial = source.readLong();
			info.url = source.readString();
			info.size = source.readLong();
			info.download= source.readInt();
			return info;
		}
	};

	public int getDownload() {
		return download;
	}

	public void setDownload(int download) {
		this.download = download;
	}

	/**
	 * Takes the serial from the "filename" key and always resets download to 0. If a key is
	 * missing, this returns false, but setters that already ran keep their values. For example, a
	 * JSON with a filename but no url leaves the serial changed.
	 */
	public boolean loadFromJson(JSONObject json){
		try{
			setSerial(json.getLong("filename"));
			setUrl(json.getString("url"));
			setSize(json.getLong("size"));
			setDownload(0);
			return true;
		}catch(JSONException e){}
		return false;		
	}
}
