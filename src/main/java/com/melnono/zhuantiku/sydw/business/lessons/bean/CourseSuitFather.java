/*
 * Plain holder for the parent entry: the same fields as a child entry plus teacher description
 * text.
 */
package com.melnono.zhuantiku.sydw.business.lessons.bean;

public class CourseSuitFather{

	public String EndDate;
	public String Title;
	public String StartDate;
	public String TimeLength;
	public String rid;
	public String TeacherDesc;
}
