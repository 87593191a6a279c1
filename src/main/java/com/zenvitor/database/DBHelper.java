/*
 * Serves one SQLite table whose name and columns come from the DataModel given to the first
 * getInstance call. Its file lives on external storage under DataBase/<model package>/<model
 * class>.db, with the helper's internal database used instead when that file is missing for reads
 * or cannot be created for writes. insert, update, delete and exec each take a writable handle,
 * run one call and close it. query keeps readDb open so the returned Cursor stays usable.
 * beginTransaction, setTransactionSuccessful and endTransaction must run in that order.
 */
package com.zenvitor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.zenvitor.basis.Utility;
import com.zenvitor.datacache.DataModel;

import java.io.File;
import java.io.IOException;

public class DBHelper extends SQLiteOpenHelper {

	private static DBHelper instance=null;
	
	/**
	 * The model from the first getInstance call; its simple class name names the file and the
	 * table, its package names the folder, and toDataStructureString supplies the column
	 * definitions.
	 */
	private DataModel dm;
	/**
	 * onUpgrade is empty, so raising this number leaves an existing internal database's table as
	 * it is.
	 */
	private static final int DATABASE_VERSION=10;
	
	private SQLiteDatabase writeDb = null;
	private SQLiteDatabase readDb = null;
	/**
	 * Set only between beginTransaction and endTransaction; it holds one extra reference, so the
	 * close calls made by the write methods never shut it during a batch.
	 */
	private SQLiteDatabase transactionDb = null;
	private File dbf = null;

	private DBHelper(Context context, DataModel data){
		super(context, data.getClass().getSimpleName() + ".db", null, DATABASE_VERSION);
		dm = data;
	}
	public static DBHelper getInstance(Context context, DataModel data){
		// Later calls return the first instance and ignore their context and DataModel.
		if(instance==null){
			instance = new DBHelper(context,data);
		}
		return  instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String strCreateTable = "CREATE TABLE IF NOT EXISTS ";
		strCreateTable += dm.getClass().getSimpleName();
		// For a model class Note this yields CREATE TABLE IF NOT EXISTS Note (_id INTEGER primary
		// key AUTOINCREMENT ,<columns>); where <columns> is the model's toDataStructureString.
		strCreateTable += " (_id INTEGER primary key AUTOINCREMENT ,";
		strCreateTable += dm.toDataStructureString();
		strCreateTable += ");";
		db.execSQL(strCreateTable);
	}

	/**
	 * 重载，使用SD卡操作数据库
	 */
	@Override
	public synchronized SQLiteDatabase getWritableDatabase(){
		// 批处理进行中：写操作都用事务的那个句柄，调用方的 close 只放掉这次取得的引用
		if (transactionDb != null) {
			// Count example: 1 held by the batch, 2 after this call, and back to 1 when the caller
			// closes.
			transactionDb.acquireReference();
			return transactionDb;
		}

		// For a model class com.example.Note the file is <external
		// storage>/DataBase/com.example/Note.db.
		String dbPath = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"DataBase"+ File.separator+dm.getClass().getPackage().getName() +File.separator;
		String dbName = dbPath+dm.getClass().getSimpleName()+".db";
		File dbp = new File(dbPath);
		if(!dbp.exists()){
			dbp.mkdir();
		}
		boolean isFileCreateSuccess =false;
		dbf = new File(dbName);
		// A freshly created file gets its table here, because onCreate runs only for the helper's
		// internal database, not for files opened directly.
		if(!dbf.exists()){
			try {
				isFileCreateSuccess = dbf.createNewFile();
				if(isFileCreateSuccess){
					String strCreateTable = "CREATE TABLE IF NOT EXISTS ";
					strCreateTable += dm.getClass().getSimpleName();
					strCreateTable += " (_id INTEGER primary key AUTOINCREMENT ,";
					strCreateTable += dm.toDataStructureString();
					strCreateTable += ");";
					SQLiteDatabase sqliteDB = SQLiteDatabase.openOrCreateDatabase(dbf, null);
					sqliteDB.execSQL(strCreateTable);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else
			isFileCreateSuccess =true;
		
		// Outside a batch, each call opens a new handle that the caller must close; if creation
		// returned false or threw IOException, the internal database is used and onCreate builds
		// its table.
		if(isFileCreateSuccess){
			return SQLiteDatabase.openOrCreateDatabase(dbf, null);
		}
		else
			return super.getWritableDatabase();
	}
	
	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		String dbPath = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"DataBase"+ File.separator+dm.getClass().getPackage().getName() +File.separator;
		String dbName = dbPath+dm.getClass().getSimpleName()+".db";
		dbf = new File(dbName);
		if(!dbf.exists())
		{
			// With no external file, reads use the internal database, which onCreate gives the
			// table on first open.
			return super.getReadableDatabase();
		}
		else
		{
			return SQLiteDatabase.openOrCreateDatabase(dbf, null);
		}
	}


	public void dropTable() {
		writeDb = getWritableDatabase();
		// Inside a batch this drops the table on the transaction handle, and the close below only
		// releases the extra reference.
		writeDb.execSQL("DROP TABLE  IF EXISTS "+dm.getClass().getSimpleName()+";");
		if (writeDb != null)
			writeDb.close();
		writeDb = null;
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	@Override
	public void close() {
		// When the external file exists, this closes the handle getReadable returns, which is
		// readDb if it is still open; any Cursor obtained from query becomes unusable.
		if(dbf != null && dbf.exists()){
			SQLiteDatabase sqliteDB = getReadable();
			sqliteDB.close();
		}
	}
	

	public long insert(String table, String nullColumnHack,
			ContentValues values){
		// -1 signals failure, whether from an exception here or from SQLiteDatabase.insert itself;
		// otherwise the new row id is returned.
		long value=-1;
		writeDb = getWritableDatabase();
		try
		{
			value = writeDb.insert(table, nullColumnHack, values);
		}catch(Exception e){
			Utility.logI(e.getMessage());
		}finally{
			if (writeDb != null)
				writeDb.close();
			writeDb = null;
		}
		return value;
	}
	
	public int update(String table, ContentValues values, String whereClause, String[] whereArgs){
		// -1 after an exception, otherwise the number of rows changed.
		int value = -1;
		writeDb = getWritableDatabase();
		try
		{
			value = writeDb.update(table, values, whereClause, whereArgs);
		}catch(Exception e){
			Utility.logI(e.getMessage());
		}finally{
			if (writeDb != null)
				writeDb.close();
			writeDb = null;
		}
		return value;
	}
	
	public int delete(String table, String whereClause, String[] whereArgs){
		// -1 after an exception, otherwise the number of rows deleted.
		int value = -1;
		writeDb = getWritableDatabase();
		try
		{
			value = writeDb.delete(table, whereClause, whereArgs);
		}catch(Exception e){
			Utility.logI(e.getMessage());
		}finally{
			if (writeDb != null)
				writeDb.close();
			writeDb = null;
		}
		return value;
	}
	
	public void exec(String strSql){
		writeDb = getWritableDatabase();
		try
		{
			// Errors are only logged; the caller gets no sign of failure.
			writeDb.execSQL(strSql);
		}catch(Exception e){
			Utility.logI(e.getMessage());
		}finally{
			if (writeDb != null)
				writeDb.close();
			writeDb = null;
		}
	}
	
	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy){
		Cursor cursor = null;
		// The read handle stays open because closing it would invalidate the returned Cursor,
		// which the caller must close; null comes back if the query throws.
		if (readDb == null || !readDb.isOpen())
			readDb = getReadableDatabase();
		try
		{
            cursor = readDb.query(table, columns, selection, selectionArgs,
					groupBy, having, orderBy);
		}catch(Exception e){
			Utility.logI(e.getMessage());
		}
		return cursor;
	}
	
	public SQLiteDatabase getReadable(){
		// Reuses readDb while it is open; otherwise opens a new handle without storing it in
		// readDb.
		return readDb != null && readDb.isOpen() ? readDb : getReadableDatabase();
	}
	
	public void beginTransaction(){
		try
		{
			writeDb = getWritableDatabase();
			writeDb.beginTransaction();
			// The transaction is started and an extra reference taken before the finally close, so
			// the handle survives with a count of 1 and later getWritableDatabase calls return it.
			transactionDb = writeDb;
			transactionDb.acquireReference();   // 留到 endTransaction
		}catch(Exception e){
			Utility.logI(e.getMessage());
		}finally{
			if (writeDb != null)
				writeDb.close();
			writeDb = null;
		}
	}
	
	public void setTransactionSuccessful(){
		try
		{
			writeDb = getWritableDatabase();
			// Inside a batch this marks the transaction handle; the close afterwards only drops
			// the reference that getWritableDatabase added.
			writeDb.setTransactionSuccessful();
		}catch(Exception e){
			Utility.logI(e.getMessage());
		}finally{
			if (writeDb != null)
				writeDb.close();
			writeDb = null;
		}
	}
	
	public void endTransaction(){
		try
		{
			writeDb = getWritableDatabase();
			writeDb.endTransaction();
			// Only the batch handle gives back the reference taken in beginTransaction: 2 after
			// getWritableDatabase, 1 after releaseReference, then 0 at the finally close, which
			// shuts the file.
			if (writeDb == transactionDb) {
				transactionDb = null;
				writeDb.releaseReference();   // beginTransaction 留下的那个引用
			}
		}catch(Exception e){
			Utility.logI(e.getMessage());
		}finally{
			if (writeDb != null)
				writeDb.close();
			writeDb = null;
		}
	}
}
