/*
 * Fixed set of column kinds, each pairing a type code, which chooses the SQL type name, with a
 * text length used only by the varchar kinds.
 */
package com.zenvitor.datacache;

public class DataType 
{
	/*the data type*/
	public static DataType INT=new DataType(0,0);
	public static DataType LONG=new DataType(1,0);
	public static DataType STRING_SHORT =new DataType(2,20);
	public static DataType STRING_MEDIUM=new DataType(3,30);
	public static DataType STRING_LONG=new DataType(4,50);
	public static DataType STRING_LONGLONG=new DataType(5,100);
	public static DataType ARRAY=new DataType(6,0);
	
	private int m_nType;
	private int m_nTextLength;
	
	private DataType(int nType,int nLen)
	{
		m_nType=nType;
		m_nTextLength=nLen;
	}
	/**
	 * Changes a shared static instance, so the new length applies to every model that uses it.
	 */
	public void setTextLength(int nLen)
	{
		m_nTextLength=nLen;
	}
	/**
	 * For example, STRING_SHORT gives "varchar(20)". ARRAY gives null, which makes DataModel omit
	 * that column.
	 */
	public String toDataBaseType()
	{
		String strType="";
		switch(m_nType)
		{
		case 0:strType="integer";break;
		case 1:strType="long";break;
		case 2:
		case 3:
		case 4:
		case 5:strType="varchar("+m_nTextLength+")";break;
		case 6:strType=null;break;
		
		}
		return strType;
	}
}
