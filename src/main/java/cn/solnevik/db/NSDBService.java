/*
 * A process-wide singleton that wraps an NSDB helper and reads and writes SQLite tables for
 * settings (ns_config), messages (ns_messages), download packages (ns_zippack) and text records
 * (ns_txtrecord). Most public methods are synchronized on the instance, get a database from the
 * helper and close it before returning. The private existence checks take an already open
 * database, so a caller can check and then write on one handle, inside its transaction where there
 * is one. getDownloadStatus reduces the finished and unfinished package lists to one of four
 * status codes.
 */
package cn.solnevik.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.solnevik.bean.DownloadStatus;
import cn.solnevik.bean.MessageInfo;
import cn.solnevik.bean.TxtRecord;
import cn.solnevik.bean.ZipPackage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NSDBService {
	private static NSDBService instance=null;
	private NSDB nsdb=null;
	
	private NSDBService(){
	}
	
	/**
	 * Builds the helper only when it is missing, so later Context arguments are ignored until
	 * Release clears it.
	 */
	public static NSDBService getInstance(Context ctx){
		if(instance==null)
			instance=new NSDBService();
		if(instance.nsdb==null)
			instance.nsdb=new NSDB(ctx);
		return instance;
	}
	
	/**
	 * Closes the helper and clears both fields, so the next getInstance builds a new instance and
	 * helper.
	 */
	public static void Release()
	{
		if(instance!=null)
		{
			if(instance.nsdb!=null)
			{
				instance.nsdb.close();
				instance.nsdb=null;
			}
			instance=null;
		}
	}
	
	/**
	 * True when one or more rows have this path; configSet uses it to choose between update and
	 * insert.
	 */
	private boolean configHas(SQLiteDatabase db, String path){
		boolean ret=false;
		String sql="select count(*) cnt from ns_config where path = ?";
		Cursor cur=null;
		try {
			cur=db.rawQuery(sql, new String[]{path});
			if(cur.moveToNext()){
				ret=cur.getInt(0)>0;
			}
		} finally {
			cur.close();
		}
		return ret;
	}

	/**
	 * Returns the value of the first row for this path, or null when the path is absent.
	 */
	public synchronized String configGet(String path){
		String ret=null;
		SQLiteDatabase db=nsdb.getWritableDatabase();
		try {
			String sql="select value from ns_config where path = ?";
			Cursor cur=null;
			try {
				cur=db.rawQuery(sql, new String[]{path});
				if(cur.moveToNext()){
					ret=cur.getString(0);
				}
			} finally {
				cur.close();
			}
		} finally {
			db.close();
		}
		return ret;
	}

	public synchronized void configSet(String path,String value){
		SQLiteDatabase db=nsdb.getWritableDatabase();
		try {
			String sql;
			Object[] args;
			// The argument arrays differ because the placeholders appear in a different order in
			// the two statements.
			if(configHas(db, path)){
				sql="update ns_config set value = ? where path = ?";
				args=new Object[]{value, path};
			}else{
				sql="insert into ns_config(path,value) values (?,?)";
				args=new Object[]{path, value};
			}
			db.execSQL(sql, args);
		} finally {
			db.close();
		}
	}
	
	private synchronized boolean messagehas(SQLiteDatabase db, MessageInfo msg) {
		boolean ret=false;
		// Counts rows with this msgid, and the result is true only for a count of exactly one.
		String sql="select count(1) from ns_messages where msgid = " + msg.getMsgid();
		Cursor cur=null;
		try {
			cur=db.rawQuery(sql, null);
			if(cur.moveToNext()){
				ret=cur.getInt(0)==1;
			}
		} finally {
			if(cur!=null)
				cur.close();
		}
		return ret;
	}

	/**
	 * Wraps the message in a list so it shares the duplicate check and transaction of the list
	 * version.
	 */
	public synchronized boolean messageInsert(MessageInfo zip){
		List<MessageInfo> list=new ArrayList<MessageInfo>();
		list.add(zip);
		return messageInsert(list);
	}
	
	/**
	 * Inserts all messages in one transaction and skips msgids already stored. If any exception is
	 * caught, the transaction ends without being marked successful, so none of the inserts are
	 * kept and false is returned.
	 */
	public synchronized boolean messageInsert(List<MessageInfo> messages){
		SQLiteDatabase db=nsdb.getWritableDatabase();
		try {
			try {
				db.beginTransaction();
				for(MessageInfo msg:messages){
					if(!messagehas(db, msg)){
						db.insert("ns_messages", null, msg.toCV());
					}
				}
				db.setTransactionSuccessful();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			// Runs even after the return above; the transaction commits only if
			// setTransactionSuccessful was reached.
			db.endTransaction();
			db.close();
		}
		return false;
	}
	
	public synchronized boolean messageExist(MessageInfo msg){
		SQLiteDatabase db=nsdb.getReadableDatabase();
		try {
			return messagehas(db, msg);
		} finally {
			db.close();
		}
	}
	
	/**
	 * Returns the first row with this msgid, or null when there is none.
	 */
	public synchronized MessageInfo messageById(int id){
		String sql="select * from ns_messages where msgid = " + id;
		MessageInfo ret=null;
		SQLiteDatabase db=nsdb.getReadableDatabase();
		Cursor cur=null;
		try {
			cur=db.rawQuery(sql, null);
			if(cur.moveToNext()){
				ret=new MessageInfo();
				ret.fromCursor(cur);
			}
		} finally {
			if(cur!=null) cur.close();
			db.close();
		}
		return ret;
	}
	
	/**
	 * SQLite reads "limit page,count" as offset then row count, so page is a row offset. For
	 * example, messageGetList(20, 40) skips the 40 newest non-deleted rows and returns up to the
	 * next 20, newest createtime first.
	 */
	public synchronized List<MessageInfo> messageGetList(int count,int page) {
		String sql="select * from ns_messages where deleted <> 1 order by createtime desc limit "+(page)+","+(count);
		SQLiteDatabase db=nsdb.getReadableDatabase();
		Cursor cursor=null;
		try {
			List<MessageInfo> ret=new ArrayList<MessageInfo>();
			cursor=db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				MessageInfo zip=new MessageInfo();
				zip.fromCursor(cursor);
				ret.add(zip);
			}
			return ret;
		} finally {
			if(cursor!=null) cursor.close();
			db.close();
		}
	}

	/**
	 * Same paging as messageGetList, but it also excludes read rows and orders by msgid,
	 * descending.
	 */
	public synchronized List<MessageInfo> messageGetListNoRead(int count,int page) {
		String sql="select * from ns_messages where deleted <> 1 and readed <> 1 order by msgid desc limit "+(page)+","+(count);
		SQLiteDatabase db=nsdb.getReadableDatabase();
		Cursor cursor=null;
		try {
			List<MessageInfo> ret=new ArrayList<MessageInfo>();
			cursor=db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				MessageInfo zip=new MessageInfo();
				zip.fromCursor(cursor);
				ret.add(zip);
			}
			return ret;
		} finally {
			if(cursor!=null) cursor.close();
			db.close();
		}
	}

	/**
	 * Sets readed to 1 or 0 for this msgid; it returns true whenever execSQL does not throw.
	 */
	public synchronized boolean messageSetReaded(long id, boolean readed) {
		SQLiteDatabase db=nsdb.getWritableDatabase();
		db.execSQL("update "
				+ "ns_messages"
				+ " set readed = "+(readed?1:0)
				+ " where "
				+ "msgid"
				+" ="
				+id);
		db.close();
		return true;
	}

	/**
	 * A soft delete: the row stays, but the list queries skip it because deleted is 1.
	 */
	public synchronized boolean messageDelete(long id) {
		SQLiteDatabase db=nsdb.getWritableDatabase();
		db.execSQL("update "
				+ "ns_messages"
				+ " set deleted = 1"
				+ " where "
				+ "msgid"
				+" ="
				+id);
		db.close();
		return true;
	}

	private boolean questionHas(SQLiteDatabase db, long name){
		boolean ret=false;
		String sql="select count(1) from ns_collection where id = " +name;
		Cursor cursor=db.rawQuery(sql, null);
		try{
			if(cursor.moveToNext()){
				ret=cursor.getInt(0)==1;
			}
		}finally{
			cursor.close();
		}
		return ret;		
	}

	/**
	 * True only when exactly one ns_zippack row has this serial.
	 */
	private  boolean hasZip(SQLiteDatabase db,long serial){
		boolean ret=false;
		String sql="select count(1) from ns_zippack where serial = " +serial;
		Cursor cursor=db.rawQuery(sql, null);
		try{
			if(cursor.moveToNext()){
				ret=cursor.getInt(0)==1;
			}
		}finally{
			cursor.close();
		}
		return ret;
	}

	/**
	 * 插入全新的下载文件信息
	 * @param zips
	 */
	public synchronized boolean insertNewZip(List<ZipPackage> zips){
		// Inserts in one transaction and skips serials already stored, so delivering the same
		// package list again adds no duplicate rows.
		SQLiteDatabase db=nsdb.getWritableDatabase();
		try{
			db.beginTransaction();
			for(ZipPackage zp:zips){
				if(!hasZip(db, zp.getSerial())){
					db.insert("ns_zippack", null, zp.toCV());
				}
			}
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
			db.close();
		}
		return false;
	}
	/**
	 * Same duplicate check as insertNewZip, for one package and without a transaction.
	 */
	public synchronized boolean insertOneZip(ZipPackage zp){
		SQLiteDatabase db=nsdb.getWritableDatabase();
		try{
				if(!hasZip(db, zp.getSerial())){
					db.insert("ns_zippack", null, zp.toCV());
				}
		}finally{
			db.close();
		}
		return false;
	}
	/**
	 * 完成文件的下载
	 * @param serial
	 */
	public synchronized void finishZip(long serial){
		// Sets download to 1 only when the serial exists; an unknown serial changes nothing.
		SQLiteDatabase db=nsdb.getWritableDatabase();
		try{
			String sql=null;
			if(hasZip(db, serial)){
				sql="update ns_zippack set download = '1' where serial = '"+serial+"'";
			}
			if(sql!=null)
				db.execSQL(sql);
		}finally{
			db.close();
		}		
	}
	
	/**
	 * Rows with download 1, meaning packages marked done by finishZip.
	 */
	public synchronized List<ZipPackage> getFinishedZipDownload(){
		String sql="select * from ns_zippack where download = 1 ";
		SQLiteDatabase db=nsdb.getReadableDatabase();
		Cursor cursor=null;
		try {
			List<ZipPackage> ret=new ArrayList<ZipPackage>();
			cursor=db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				ZipPackage zip=new ZipPackage();
				zip.fromCursor(cursor);
				ret.add(zip);
			}
			return ret;
		} finally {
			if(cursor!=null) cursor.close();
			db.close();
		}		

	}
	
	/**
	 * Rows with download 0, which is what loadFromJson sets on new packages.
	 */
	public synchronized List<ZipPackage> getUnFinishedZipDownload(){
		String sql="select * from ns_zippack where download = 0 ";
		SQLiteDatabase db=nsdb.getReadableDatabase();
		Cursor cursor=null;
		try {
			List<ZipPackage> retU=new ArrayList<ZipPackage>();
			cursor=db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				ZipPackage zip=new ZipPackage();
				zip.fromCursor(cursor);
				retU.add(zip);
			}
			return retU;
		} finally {
			if(cursor!=null) cursor.close();
			db.close();
		}
	}
	/**
	 * The codes returned by getDownloadStatus.
	 */
	public static final int DOWNLOAD = 1;
	public static final int CONTINUE_DOWNLOAD = 2; 
	public static final int UPDATE = 3;
	public static final int CONTINUE_UPDATE = 4;
	
	/**
	 * No rows in either list gives DOWNLOAD. Any unfinished row gives CONTINUE_UPDATE when
	 * DownloadStatus mode is above 2, and CONTINUE_DOWNLOAD otherwise. Only finished rows gives
	 * UPDATE. For example, 3 finished, 2 unfinished and mode 1 gives CONTINUE_DOWNLOAD. The nested
	 * synchronized calls do not block, because Java monitors are reentrant.
	 */
	public synchronized int getDownloadStatus(Context context){
		int ret = CONTINUE_DOWNLOAD; 
		List<ZipPackage> arrFinished = getFinishedZipDownload();
		List<ZipPackage> arrUndDownload = getUnFinishedZipDownload();
		
		if((arrFinished==null || arrFinished.size()==0) && (arrUndDownload==null || arrUndDownload.size()==0)){
			ret = DOWNLOAD;
		} else if(arrUndDownload!=null && arrUndDownload.size()>0)
		{
			if(DownloadStatus.getInstance(context).getMode()>2)
				ret = CONTINUE_UPDATE;
		} else {
			ret = UPDATE;
		}
		return ret;
	}

	/**
	 * True only when exactly one ns_txtrecord row has this name.
	 */
	private boolean hasQuestion(SQLiteDatabase db, long name){
		boolean ret=false;
		String sql="select count(1) from ns_txtrecord where name = " +name;
		Cursor cursor=db.rawQuery(sql, null);
		try{
			if(cursor.moveToNext()){
				ret=cursor.getInt(0)==1;
			}
		}finally{
			cursor.close();
		}
		return ret;		
	}	
	
	/**
	 * Returns the record column of the first row with this name, or null when there is none.
	 */
	public synchronized String getContent(long name) {
		String sql="select * from ns_txtrecord where name = " + name;
		String ret=null;
		SQLiteDatabase db=nsdb.getReadableDatabase();
		Cursor cur=null;
		try {
			cur=db.rawQuery(sql, null);
			if(cur.moveToNext()){
				ret=cur.getString(cur.getColumnIndex("record"));
			}
		} finally {
			if(cur!=null) cur.close();
			db.close();
		}
		return ret;
	}
	
	/**
	 * Deletes every text record, then runs VACUUM to shrink the file. VACUUM runs outside any
	 * transaction here, as SQLite requires. Returns false if either statement throws.
	 */
	public synchronized boolean removeRecord() {
		String sql=null;
		SQLiteDatabase db=nsdb.getWritableDatabase();		
		
		try {
			sql = "delete  from ns_txtrecord" ;
			db.execSQL(sql);
			sql = " VACUUM " ;
			db.execSQL(sql);
			
		} catch (Exception e) {
			return false;
		} finally{
			db.close();
		}
		return true;
	}
	
	/**
	 * Same delete-then-VACUUM sequence as removeRecord, applied to ns_zippack.
	 */
	public synchronized boolean removeZipPack() {
		SQLiteDatabase db=nsdb.getWritableDatabase();
		try {
			String sql=null;
			sql = "delete  from ns_zippack" ;
			db.execSQL(sql);
			sql = " VACUUM " ;
			db.execSQL(sql);
			
		} catch (Exception e) {
			return false;
		} finally{
			db.close();
		}
		return true;
	}
	
	/**
	 * An upsert in one transaction. Existing names get their record updated; others are inserted,
	 * and ret turns false if any insert returns -1. The loop still goes on and commits the rest,
	 * so with three new records where the second fails, two are stored and false is returned.
	 */
	public synchronized boolean addContent(List<TxtRecord> records){
		boolean ret=true;
		SQLiteDatabase db=nsdb.getWritableDatabase();
		try{
			db.beginTransaction();
			for(TxtRecord tr:records){
				if(hasQuestion(db, tr.getName())){
					String sql="update ns_txtrecord set record = ? where name = ?";
					db.execSQL(sql, new Object[]{tr.getData(), String.valueOf(tr.getName())});
				}else{
					ret &= (db.insert("ns_txtrecord", null, tr.toCV())!=-1);
				}
			}
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
			db.close();
		}
		return ret;
	}
	/**
	 * Size of the database file in bytes, taken from the path of the open database, or 0 when that
	 * path is not a regular file.
	 */
	public synchronized long getDatabaseSize() {
		SQLiteDatabase db=nsdb.getWritableDatabase();
		File file = new File(db.getPath());
		if(file!=null && file.isFile())
			return file.length();
		else	
			return 0;
	}	
	
}
