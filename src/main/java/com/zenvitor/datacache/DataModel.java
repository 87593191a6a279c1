/*
 * Base class for record objects whose named, typed columns are declared by subclasses through
 * addMember and whose current values live in an in-memory map. Each instance is either
 * database-backed, reading and writing an SQLite table named after the subclass's simple name
 * through DBHelper, or preferences-backed, saving to and loading from a SharedPreferences file
 * with that same name. Query, update and delete conditions are built from the current values of
 * the named keys. The per-key initial values serve both as SQL column defaults in
 * toDataStructureString and as fallbacks when saving or loading preferences.
 */
package com.zenvitor.datacache;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvitor.database.DBHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class DataModel
{
	/**
	 * Declared column types, keyed by column name; this decides which columns exist and how each
	 * value is cast.
	 */
	private Map<String, DataType> m_mapKeyToType = null;
	/**
	 * Current values; only keys present here are inserted, saved or usable as conditions.
	 */
	private Map<String, Object> m_mapKeyToValue = null;
	/**
	 * Filled only by the four-argument addMember; a true entry adds "unique" to the column
	 * definition.
	 */
	private Map<String, Boolean> m_mapKeyToUnique = null;
	/**
	 * Initial values per column, used as the SQL default and as the preferences fallback.
	 */
	private Map<String, Object> m_mapKeyToOriginal=null;
	/**
	 * True selects SQLite storage; the preference methods and getItem's lazy load are then no-ops.
	 */
	private boolean m_bStoreToDatabase;
	public DataModel(boolean bIsDatabase)
	{
		m_bStoreToDatabase=bIsDatabase;
		m_mapKeyToType=new HashMap<String, DataType> ();
		m_mapKeyToValue=new HashMap<String, Object> ();
		m_mapKeyToUnique=new HashMap<String, Boolean> ();
		m_mapKeyToOriginal=new HashMap<String, Object>();
	}
	protected void addMember(String strName, DataType type)
	{
		m_mapKeyToType.put(strName, type);
	}
	/**
	 * A LONG initial value is converted through its string form, so Integer 5 becomes Long 5; this
	 * is needed because save and load cast it to Long.
	 */
	protected void addMember(String strName, DataType type,boolean bUniq, Object InitValue)
	{
		m_mapKeyToType.put(strName, type);
		m_mapKeyToUnique.put(strName, Boolean.valueOf(bUniq));
		if(type.equals(DataType.LONG))
		{
			m_mapKeyToOriginal.put(strName,Long.valueOf(String.valueOf(InitValue)));
		}
		else
			m_mapKeyToOriginal.put(strName,InitValue);		
	}
	protected void addMember(String strName, DataType type, Object InitValue)
	{
		m_mapKeyToType.put(strName, type);
		if(type.equals(DataType.LONG))
		{
			m_mapKeyToOriginal.put(strName,Long.valueOf(String.valueOf(InitValue)));
		}
		else
			m_mapKeyToOriginal.put(strName,InitValue);
	}	
	protected void createTable(Context context)
	{
		DBHelper.getInstance(context,this);
	}
	public void dropTable(Context context)
	{
		DBHelper.getInstance(context,this).dropTable();
	}
	public void ExecuteSql(Context context,String strSql)
	{
		DBHelper.getInstance(context,this).exec(strSql);
	}
	/**
	 * For arrCon {"id","name"} with current values 3 and "x", the selection is "id=? and name=? "
	 * with args {"3","x"}. A null arrCon leaves the selection null, so no rows are filtered out.
	 * The method returns null, without querying, if any condition key has no current value.
	 */
	public Cursor SelectTable(Context context, String[] arrCon, String[] arrSelect, String strOrderby)
	{
		Cursor cursor=null;
		String strCon=null;
		String[] arrCons=null;
		if(arrCon!=null)
		{
			strCon="";
			arrCons=new String[arrCon.length];
		}
		
		Object objValue=null;
		for(int nIndex=0;arrCon!=null&&nIndex<arrCon.length;nIndex++)
		{
			objValue=m_mapKeyToValue.get(arrCon[nIndex]);
			if(objValue==null)
				return cursor;
			if(nIndex!=0)
    			strCon+="and ";
    		strCon+=arrCon[nIndex]+"=? ";
    		arrCons[nIndex]=""+objValue;
		}
		
		cursor=DBHelper.getInstance(context,this).query(this.getClass().getSimpleName(), arrSelect, strCon, arrCons, null, null, strOrderby);
    	return cursor; 
	}
	/**
	 * The cursor must already be on a row. If a declared column is absent, getColumnIndex gives -1
	 * and the read throws; the exception is swallowed, and that key keeps its previous value.
	 */
	public void setDataFromCursor(Cursor cursor)
	{
		Map.Entry<String,DataType> e=null;
		Iterator<Map.Entry<String,DataType>> iter =m_mapKeyToType.entrySet().iterator();
		String strKey="";
		DataType type=null;
		while(iter.hasNext())
		{
			e=iter.next();
			strKey=e.getKey();
			type=e.getValue();
			try
			{
				if(type.equals(DataType.INT))
					m_mapKeyToValue.put(strKey, cursor.getInt(cursor.getColumnIndex(strKey)));
				else if(type.equals(DataType.LONG))
					m_mapKeyToValue.put(strKey, cursor.getLong(cursor.getColumnIndex(strKey)));
				else 
					m_mapKeyToValue.put(strKey, cursor.getString(cursor.getColumnIndex(strKey)));
			}
			catch(Exception e1)
			{
				
			}
			
		}
	}
	//close cursor,close database and release object in java
	public void closeCursor(Context context, Cursor cursor)
	{
		if(cursor!=null)
			cursor.close();
		
        SQLiteDatabase db=DBHelper.getInstance(context,this).getReadable();
		if(db!=null)
			db.close();
	}
	/**
	 * Inserts one row from the current values, casting each value by its declared type, so an INT
	 * column must hold an Integer. It returns -1 without inserting if any key that has a value was
	 * never declared.
	 */
	public long InsertTable(Context context)
	{
		long lResult=-1;
		ContentValues cv=new ContentValues();
		Map.Entry<String,Object> e=null;
		Iterator<Map.Entry<String,Object>> iter =m_mapKeyToValue.entrySet().iterator();
		String strKey="";
		while(iter.hasNext())
		{
			e=iter.next();
		    strKey=e.getKey();
		    Object obj=e.getValue();
		    DataType type=null;
		    if(m_mapKeyToType.get(strKey)==null)
		    	return lResult;
		    type = m_mapKeyToType.get(strKey);
	    	if(type.equals(DataType.INT))
	    		cv.put(strKey, (Integer)obj);
	    	else if(type.equals(DataType.LONG))
	    		cv.put(strKey, (Long)obj);
	    	else if(type.equals(DataType.ARRAY))
	    	{
	    		
	    	}
	    	else
	    		cv.put(strKey, (String)obj);
		}
		lResult = DBHelper.getInstance(context,this).insert(this.getClass().getSimpleName(), null, cv);
		return lResult;
	}
	
	/**
	 * Sets the arrReset columns to their current values on rows whose arrCon columns equal their
	 * current values. Because both come from the same map, a key used in both lists cannot change
	 * its own stored value. It returns -1 without updating if any reset key is undeclared or
	 * unset, or if any condition key is unset.
	 */
	public int UpdateTable(Context context,String[] arrCon, String[] arrReset)
	{
		int nResult=-1;
		ContentValues cv=new ContentValues();
		for(int nIndex=0;nIndex<arrReset.length;nIndex++)
		{
			if(m_mapKeyToType.get(arrReset[nIndex])!=null)
	    	{	
	    		if(m_mapKeyToValue.get(arrReset[nIndex])!=null)
	    		{
	    			Object obj=m_mapKeyToValue.get(arrReset[nIndex]);
	    			DataType type=null;
	    			type = m_mapKeyToType.get(arrReset[nIndex]);
	    	    	if(type.equals(DataType.INT))
	    	    		cv.put(arrReset[nIndex], (Integer)obj);
	    	    	else if(type.equals(DataType.LONG))
	    	    		cv.put(arrReset[nIndex], (Long)obj);
	    	    	else if(type.equals(DataType.ARRAY))
	    	    	{
	    	    		
	    	    	}
	    	    	else
	    	    		cv.put(arrReset[nIndex], (String)obj);
	    		}
	    		else
					return nResult;
	    	}						
			else
				return nResult;
		}
		
		String strCon="";
 		String[] arrCons=new String[arrCon.length];
 		for(int nIndex=0;nIndex<arrCon.length;nIndex++)
		{
			if(m_mapKeyToValue.get(arrCon[nIndex])!=null)
	    	{
	    		if(nIndex!=0)
	    			strCon+="and ";
	    		strCon+=arrCon[nIndex]+"=? ";
	    		arrCons[nIndex]=""+m_mapKeyToValue.get(arrCon[nIndex]);
	    	}
			else
				return nResult;
		}
		
		nResult = DBHelper.getInstance(context,this).update(this.getClass().getSimpleName(), cv, strCon, arrCons);
		return nResult;
	}
	
	/**
	 * Builds the same "col=? and ..." selection as UpdateTable. It returns -1, deleting nothing,
	 * if any condition key has no value.
	 */
	public int DeleteTable(Context context,String[] arrCon)
	{
		int nResult=-1;
		String strCon="";
 		String[] arrCons=new String[arrCon.length];
 		for(int nIndex=0;nIndex<arrCon.length;nIndex++)
		{
			if(m_mapKeyToValue.get(arrCon[nIndex])!=null)
	    	{
	    		if(nIndex!=0)
	    			strCon+="and ";
	    		strCon+=arrCon[nIndex]+"=? ";
	    		arrCons[nIndex]=""+m_mapKeyToValue.get(arrCon[nIndex]);
	    	}
			else
				return nResult;
		}
		nResult=DBHelper.getInstance(context,this).delete(this.getClass().getSimpleName(), strCon, arrCons);
		return nResult;
	}
	/**
	 * A null selection deletes every row of the table.
	 */
	public int DeleteTable(Context context)
	{
		return DBHelper.getInstance(context,this).delete(this.getClass().getSimpleName(), null, null);
	}
	public void BeginBatchDataProcessing(Context context)
	{
		DBHelper.getInstance(context,this).beginTransaction();
	}
	/**
	 * Marks the transaction successful before ending it, so the batch is committed.
	 */
	public void EndBatchDataProcessingSuccessfully(Context context)
	{
		DBHelper.getInstance(context,this).setTransactionSuccessful();
		DBHelper.getInstance(context,this).endTransaction();
	}
	/**
	 * Ends the transaction without marking it successful, so SQLite rolls back the batch.
	 */
	public void StopBatchDataProcessing(Context context) 
	{
		DBHelper.getInstance(context,this).endTransaction();
	}
	protected void setItem(String strName, Object value)
	{
		if(m_mapKeyToValue!=null)
		{
			if(value.equals(DataType.INT))
    			m_mapKeyToValue.put(strName, (Integer)value);
    		else if(value.equals(DataType.LONG))
    			m_mapKeyToValue.put(strName, (Long)value);
    		else
    			m_mapKeyToValue.put(strName,value);
		}	
	}
	public void clear()
	{
		m_mapKeyToValue.clear();
	}
	/**
	 * On a cache miss, a preferences-backed model loads the file; load fills only missing keys, so
	 * an undeclared key still yields null. A database-backed model just returns null.
	 */
	protected Object getItem(String strName,Context context)
	{
		Object value=null;
		if(m_mapKeyToValue!=null&&m_mapKeyToValue.get(strName)!=null)
    	{
    		value=m_mapKeyToValue.get(strName);
    	}
    	else if(!m_bStoreToDatabase)
    	{
    		load(context);
    		if(m_mapKeyToValue!=null&&m_mapKeyToValue.get(strName)!=null)
    			value=m_mapKeyToValue.get(strName);
    	}
		return value;
    }
	/**
	 * Counts declared columns, not values set.
	 */
	protected int getItemCount()
	{
		return m_mapKeyToType.size();
	}
	/**
	 * Builds the column list for a table definition. For example, an INT column age that is unique
	 * with initial 5, followed by a STRING_SHORT column name, gives "age integer unique default
	 * (5) ,name varchar(20) ". ARRAY columns are skipped.
	 */
	public String toDataStructureString()
	{
		String strRet="";
		Map.Entry<String,DataType> e=null;
		Iterator<Map.Entry<String,DataType>> iter =m_mapKeyToType.entrySet().iterator();
		String strKey="";
		while(iter.hasNext())
		{
			e=iter.next();
		    strKey=e.getKey();
		    DataType val=e.getValue();
		    if(val.toDataBaseType()!=null)
		    {
				strRet+=strKey+" ";
				strRet+=val.toDataBaseType()+" ";
				if(m_mapKeyToUnique.get(strKey)!=null&&m_mapKeyToUnique.get(strKey).equals(Boolean.valueOf(true)))
				{
					strRet+="unique ";	
				}
				if(m_mapKeyToOriginal.get(strKey)!=null)
				{
					// The default is the initial value's toString, so 5 gives "default (5)".
					// String values are quoted as SQL text, so abc gives "default ('abc')".
					Object original=m_mapKeyToOriginal.get(strKey);
					strRet+="default ("+(original instanceof String?"'"+((String)original).replace("'","''")+"'":original.toString())+")";
				}
				if(iter.hasNext())
					strRet+=" ,";
		    }
		
		}
		// If the last entry iterated was skipped, the preceding entry has already appended " ,",
		// which is trimmed here.
		if(strRet.endsWith(" ,"))
			strRet=strRet.substring(0,strRet.length()-2);
		return strRet;
	}
	
	/**
	 * For each declared non-ARRAY key, writes the current value; if no value is set and
	 * bUserDefault is true, it writes the initial value instead. If neither is available, the
	 * stored entry is left untouched. Each write is committed on its own.
	 */
	public void saveWithDefault(Context context,boolean bUserDefault) 
    {
		if(m_bStoreToDatabase)
			return;
		
		SharedPreferences sharePreferences=context.getSharedPreferences(getClass().getSimpleName(), 0);
		Map.Entry<String,DataType> e=null;
		Iterator<Map.Entry<String,DataType>> iter =m_mapKeyToType.entrySet().iterator();
		String strKey="";
		while(iter.hasNext())
		{
			e=iter.next();
		    strKey=e.getKey();
		    DataType val=e.getValue();
		    if(val.equals(DataType.INT))
			{
				if(m_mapKeyToValue.containsKey(strKey))
					sharePreferences.edit().putInt(strKey, (Integer)(m_mapKeyToValue.get(strKey))).commit();
				else
				{
					if(bUserDefault&&m_mapKeyToOriginal.containsKey(strKey))	
							sharePreferences.edit().putInt(strKey, (Integer)m_mapKeyToOriginal.get(strKey)).commit();
				}
			}
		    else  if(val.equals(DataType.LONG))
			{
				if(m_mapKeyToValue.containsKey(strKey))
					sharePreferences.edit().putLong(strKey, (Long)(m_mapKeyToValue.get(strKey))).commit();
				else
				{
					if(bUserDefault&&m_mapKeyToOriginal.containsKey(strKey))	
						sharePreferences.edit().putLong(strKey, (Long)m_mapKeyToOriginal.get(strKey)).commit();
				}
			}
			else if(!val.equals(DataType.ARRAY))
			{
				if(m_mapKeyToValue.containsKey(strKey))
					sharePreferences.edit().putString(strKey, (String)(m_mapKeyToValue.get(strKey))).commit();
				else
				{
					if(bUserDefault&&m_mapKeyToOriginal.containsKey(strKey))	
						sharePreferences.edit().putString(strKey, (String)m_mapKeyToOriginal.get(strKey)).commit();
				}	
			}
		}
    }
	public void save(Context context)
    {
    	saveWithDefault(context,true);
    }
	/**
	 * Fills only keys absent from the cache, so values already set in memory are kept. Each key
	 * takes the stored preference, else the initial value, else 0 for numbers or "0" for strings.
	 */
	public void load(Context context) 
    {	
		if(m_bStoreToDatabase)
			return;
		SharedPreferences sharePreferences=context.getSharedPreferences(getClass().getSimpleName(), 0);
		Map.Entry<String,DataType> e=null;
		Iterator<Map.Entry<String,DataType>> iter =m_mapKeyToType.entrySet().iterator();
		String strKey="";
		while(iter.hasNext())
		{
			e=iter.next();
		    strKey=e.getKey();
		    DataType val=e.getValue();    
			
			if(val.equals(DataType.INT))
			{
				if(!m_mapKeyToValue.containsKey(strKey))
				{
					if(m_mapKeyToOriginal.containsKey(strKey))
					{
						m_mapKeyToValue.put(strKey,sharePreferences.getInt(strKey, (Integer)m_mapKeyToOriginal.get(strKey)));
					}
					else
					{
						m_mapKeyToValue.put(strKey,sharePreferences.getInt(strKey, 0));
					}
				}
	    	}
			else if(val.equals(DataType.LONG))
			{
				if(!m_mapKeyToValue.containsKey(strKey))
				{
					if(m_mapKeyToOriginal.containsKey(strKey))
					{
						long lDefault=((Long)m_mapKeyToOriginal.get(strKey));
						m_mapKeyToValue.put(strKey,sharePreferences.getLong(strKey, lDefault));
					}
					else
					{
						m_mapKeyToValue.put(strKey,sharePreferences.getLong(strKey, 0));
					}
				}
	    	}
			else
			{
				if(!m_mapKeyToValue.containsKey(strKey))
				{
					if(m_mapKeyToOriginal.containsKey(strKey))
					{
						m_mapKeyToValue.put(strKey,sharePreferences.getString(strKey, (String)m_mapKeyToOriginal.get(strKey)));
					}
					else
					{
						m_mapKeyToValue.put(strKey,sharePreferences.getString(strKey, "0"));
					}
				}
			}		
		}
    }
	/**
	 * Erases the whole preferences file but leaves the in-memory values; clear() does the reverse.
	 */
	public void clear(Context context)
    {
      if(m_bStoreToDatabase)
			return;
    	SharedPreferences sharePreferences=context.getSharedPreferences(getClass().getSimpleName(), 0);
    	sharePreferences.edit().clear().commit();
    }
	
}
