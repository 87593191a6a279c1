/*
 * Opens the cacheJson.db SQLite file and creates the single cache_JSON table of cached responses,
 * looked up by an md5 column, with the URL, a date number, the body and a header string stored
 * beside it.
 */
package com.zenvitor.cachedb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CacheDBHelp extends SQLiteOpenHelper {

	private static final String DBFILE="cacheJson.db";
	
	private static final int DBVERSON=2;
	
	public static final String CACHEDB_NAME="cache_JSON";
	public static final String CACHEDB_URL="url";
	public static final String CACHEDB_MD5="md5";
	public static final String CACHEDB_DATE="date";
	public static final String CACHEDB_DATA="data";
	public static final String CACHEDB_HEADER="header";
	
	public CacheDBHelp(Context context) {
		super(context, DBFILE, null, DBVERSON);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLite treats the varchar lengths only as type hints and does not cut off longer text;
		// the date column gets numeric affinity.
		String SQL_CREATE_CONFIG_TABLE = "CREATE TABLE IF NOT EXISTS "+CACHEDB_NAME+" "
				+ "( id INTEGER primary key AUTOINCREMENT,"
                + CACHEDB_URL+" varchar(200),"
                + CACHEDB_MD5+" varchar(200),"
                + CACHEDB_DATE+" long,"
				+ CACHEDB_DATA+" varchar(10000),"
				+ CACHEDB_HEADER+" varchar(200)"
                + ");";
		db.execSQL(SQL_CREATE_CONFIG_TABLE
                );
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change wipes every cached row, since the table is dropped and rebuilt empty.
		db.execSQL("DROP TABLE IF EXISTS "+CACHEDB_NAME);
		onCreate(db);
	}
}
