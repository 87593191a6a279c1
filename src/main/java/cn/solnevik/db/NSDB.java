/*
 * Opens the SQLite file ns.db at schema version 1 and, on first open, creates four tables:
 * configuration path/value pairs, pushed messages whose deleted and read flags default to 0,
 * downloadable question packages whose download flag defaults to 0, and the unzipped question
 * texts keyed by their number.
 */
package cn.solnevik.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database behind NSDBService: its tables with the columns that NSDBService, ZipPackage,
 * TxtRecord and MessageInfo read and write.
 */
class NSDB extends SQLiteOpenHelper {
	private static final String DB_NAME = "ns.db";
	private static final int DB_VERSION = 1;

	NSDB(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists ns_config (path text, value text)");
		db.execSQL("create table if not exists ns_messages (msgid integer, usetype integer, createtime integer,"
				+ " title text, content text, deleted integer default 0, readed integer default 0)");
		db.execSQL("create table if not exists ns_zippack (serial integer, url text, size integer, download integer default 0)");
		db.execSQL("create table if not exists ns_txtrecord (name integer, record text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
