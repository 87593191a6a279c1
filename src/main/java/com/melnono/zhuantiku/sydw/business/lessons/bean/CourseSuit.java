/*
 * Plain holder pairing an integer code with a CourseSuitData payload.
 */
package com.melnono.zhuantiku.sydw.business.lessons.bean;

public class CourseSuit{

	public CourseSuitData data;
	public int code;

}
