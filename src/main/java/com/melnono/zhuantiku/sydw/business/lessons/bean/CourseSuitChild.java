/*
 * Plain holder for one child entry's title, start and end dates, time length and rid.
 */
package com.melnono.zhuantiku.sydw.business.lessons.bean;

public class CourseSuitChild{

	public String EndDate;
	public String Title;
	public String StartDate;
	public String TimeLength;
	public String rid;

}
