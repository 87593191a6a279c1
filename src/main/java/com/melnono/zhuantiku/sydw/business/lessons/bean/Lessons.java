/*
 * Plain mutable holder for one lesson's listing fields. Most values are kept as strings, the sale
 * window appears both as the strings saleStart and saleEnd and as the longs lSaleStart and
 * lSaleEnd, and the is-prefixed flags are ints.
 */
package com.melnono.zhuantiku.sydw.business.lessons.bean;

public class Lessons {

    public String ShortTitle;
    public String CourseLength;
    public String ActualPrice;
    public String NetClassId;
    public String TeacherDesc;
    public String scaleimg;
    public String limitUserCount;
    public long lSaleStart;
    public int isRushClass;
    public int isRushOut;
    public int isCollect;
    public int isSaleOut;
    public int iszhibo;
    public int isBuy;
    public String count;
    public long lSaleEnd;
    public String activeStart;
    public String rid;
    public String title;
    public String buyNum;
    public String saleStart;
    public String saleEnd;



}
