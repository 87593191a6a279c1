/*
 * Stores and reads cached response rows in the cache_JSON table through one shared CacheDBHelp.
 * Callers pass a Bundle with the keys url, md5, header, date and data to insert or update. They
 * look rows up by the md5 string with exist, getDate and getData. Every method is synchronized on
 * the single instance, opens a database handle, runs one statement and closes the handle in
 * finally, so no connection is held between calls. Failures are caught and returned as false, 0 or
 * null rather than thrown.
 */
package com.zenvitor.cachedb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

/**
 * 缓存数据库服务接口
 *
 */
public class CacheDBService {

    /**
     * Single shared service, created on the first getInstance call.
     */
    private static CacheDBService dbService = null;
    private CacheDBHelp dbhelp = null;

    private CacheDBService() {}

    public static CacheDBService getInstance(Context context) {
        if (dbService == null) {
            dbService = new CacheDBService();
        }
        // The helper is built once with the first context passed; contexts given later are
        // ignored.
        if (dbService.dbhelp == null) {
            dbService.dbhelp = new CacheDBHelp(context);
        }
        return dbService;
    }

    /**
     * 功能：删除全部缓存数据
     * @return
     */
    public synchronized boolean removeAll(){
        SQLiteDatabase db = dbhelp.getWritableDatabase();
        StringBuilder SQL_DELETE = new StringBuilder();
        try {
            SQL_DELETE.append("delete ");
            // No where clause, so every cached row is removed; the method returns false only when
            // execSQL throws.
            SQL_DELETE.append(" from ").append(CacheDBHelp.CACHEDB_NAME);
            db.execSQL(SQL_DELETE.toString());
        } catch (Exception e) {
            return false;
        } finally {
            db.close();
        }
        return true;
    }

    /**
     * 功能：存入一条网络缓存
     * @param bundle 要保存的内容
     * @return
     */
    public synchronized boolean insert(Bundle bundle) {
        // No check for an existing row with the same md5 is made, so two insert calls leave two
        // rows; exist and update cover the existing-row case.
        SQLiteDatabase db = dbhelp.getWritableDatabase();
        try {
            StringBuilder SQL_INSERT = new StringBuilder();
            SQL_INSERT.append("insert into ").append(CacheDBHelp.CACHEDB_NAME);
            SQL_INSERT.append("(");
            SQL_INSERT.append(CacheDBHelp.CACHEDB_URL + ",");
            SQL_INSERT.append(CacheDBHelp.CACHEDB_MD5 + ",");
            SQL_INSERT.append(CacheDBHelp.CACHEDB_HEADER + ",");
            SQL_INSERT.append(CacheDBHelp.CACHEDB_DATE + ",");
            SQL_INSERT.append(CacheDBHelp.CACHEDB_DATA);
            SQL_INSERT.append(") values ");
            SQL_INSERT.append("(?,?,?,?,?)");
            // String.valueOf turns a missing Bundle string into the text "null" rather than SQL
            // NULL, and a missing date becomes 0 through getLong.
            db.execSQL(SQL_INSERT.toString(), new Object[]{
                    String.valueOf(bundle.getString("url")),
                    String.valueOf(bundle.getString("md5")),
                    String.valueOf(bundle.getString("header")),
                    bundle.getLong("date"),
                    String.valueOf(bundle.getString("data"))});
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.close();
        }
        return true;
    }

    /**
     * 功能：判断指定urlmd5的缓存是否存在
     * @param urlmd5 url md5
     * @return
     */
    public synchronized boolean exist(String urlmd5){
        SQLiteDatabase db = dbhelp.getReadableDatabase();
        Cursor cursor = null;
        StringBuilder SQL_QUERY = new StringBuilder();
        try {
            SQL_QUERY.append("select * from ").append(CacheDBHelp.CACHEDB_NAME);
            SQL_QUERY.append(" where " + CacheDBHelp.CACHEDB_MD5 + " =?");
            // A null argument searches for the text "null", which matches rows that insert stored
            // from a Bundle without an md5.
            cursor = db.rawQuery(SQL_QUERY.toString(), new String[]{String.valueOf(urlmd5)});
            // A fresh cursor sits before the first row, and isAfterLast is true only for an empty
            // result, so any match, duplicates included, gives true.
            if (!cursor.isAfterLast()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        // Reached only after an exception, which is treated the same as no cached row.
        return false;
    }

    /**
     * 功能：由urlmd5 获取请求的时间
     *
     * @param urlmd5 请求的地址Md5加密后的字符串
     * @return
     */
    public synchronized long getDate(String urlmd5) {
        SQLiteDatabase db = dbhelp.getReadableDatabase();
        Cursor cursor = null;
        StringBuilder SQL_QUERY = new StringBuilder();
        try {
            SQL_QUERY.append("select * from ").append(CacheDBHelp.CACHEDB_NAME);
            SQL_QUERY.append(" where " + CacheDBHelp.CACHEDB_MD5 + " =?");
            cursor = db.rawQuery(SQL_QUERY.toString(), new String[]{String.valueOf(urlmd5)});
            if (!cursor.isAfterLast()) {
                // With duplicate rows, the first row's date is used; 0 also means no row or a
                // failed query, so a stored 0 looks the same as a miss.
                cursor.moveToFirst();
                return Long.valueOf(cursor.getLong(cursor
                        .getColumnIndex(CacheDBHelp.CACHEDB_DATE)));
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return 0;
    }

    /**
     * 功能：更新缓存内容
     *
     * @param bundle 存储的内容值
     * @return 是否更新成功。 true 成功
     */
    public synchronized boolean update(Bundle bundle) {
        SQLiteDatabase db = dbhelp.getWritableDatabase();
        boolean bRet = false;
        try {
                ContentValues args = new ContentValues();
                args.put(CacheDBHelp.CACHEDB_URL, bundle.getString("url"));
                args.put(CacheDBHelp.CACHEDB_MD5, bundle.getString("md5"));
                args.put(CacheDBHelp.CACHEDB_HEADER, bundle.getString("header"));
                args.put(CacheDBHelp.CACHEDB_DATE, bundle.getLong("date"));
                args.put(CacheDBHelp.CACHEDB_DATA, bundle.getString("data"));
                // Unlike insert, missing Bundle strings are stored as SQL NULL here. Every row
                // with the given md5 is rewritten; true means at least one row matched, and false
                // covers both no match and an exception.
                if (db.update(CacheDBHelp.CACHEDB_NAME, args, CacheDBHelp.CACHEDB_MD5+"=?", new String[]{bundle.getString("md5")}) > 0){
                    bRet = true;
                }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return bRet;
    }

    /**
     * 功能：取得缓存中保存的Json内容
     *
     * @param urlmd5 请求的MD5加密后的链接
     * @return 缓存中的Json内容
     */
    public synchronized String getData(String urlmd5) {
        String strCacheJson = null;
        SQLiteDatabase db = dbhelp.getWritableDatabase();
        Cursor cursor = null;
        StringBuilder SQL_QUERY_OLD = new StringBuilder();
        SQL_QUERY_OLD.append("select * from ").append(CacheDBHelp.CACHEDB_NAME);
        SQL_QUERY_OLD.append(" where " + CacheDBHelp.CACHEDB_MD5 + "=?");
        try {
            cursor = db.rawQuery(SQL_QUERY_OLD.toString(), new String[]{String.valueOf(urlmd5)});
            // From the initial position, moveToNext lands on the first row; null is returned when
            // there is no row or the query fails.
            if (cursor.moveToNext()) {
                strCacheJson = cursor.getString(cursor.getColumnIndex(CacheDBHelp.CACHEDB_DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return strCacheJson;
    }
}
