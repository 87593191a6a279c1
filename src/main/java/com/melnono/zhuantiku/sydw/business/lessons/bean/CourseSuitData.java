/*
 * Pairs one CourseSuitFather entry with an ArrayList of CourseSuitChild entries.
 */
package com.melnono.zhuantiku.sydw.business.lessons.bean;

import java.util.ArrayList;

public class CourseSuitData{

	public CourseSuitFather father;
	public ArrayList<CourseSuitChild> child;

}
