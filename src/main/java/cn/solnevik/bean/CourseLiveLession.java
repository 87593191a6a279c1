/*
 * Public-field model of a course-list reply: a code and message, and a data part holding a next
 * value plus a list of per-course results. There is no parsing code here; the fields are plain
 * public members read and written directly. Compared with CourseLiveItem, the sale times here are
 * already longs and buyNum is a String.
 */
package cn.solnevik.bean;

import java.util.ArrayList;

public class CourseLiveLession {

    public int code;
    public String msg;
    public DataBean data;

    /**
     * An inner, non-static class, so each DataBean needs an enclosing CourseLiveLession instance
     * to be created, e.g. outer.new DataBean().
     */
    public class DataBean {

        public int next;
        public ArrayList<ResultBean> result;

        /**
         * Likewise inner to DataBean: creating one needs a DataBean instance, which in turn needs
         * a CourseLiveLession.
         */
        public class ResultBean {

            public String ClassNo;
            public String SubjectName;
            public String rid;
            public String NetClassId;
            public String limitUserCount;
            public String title;
            public String CourseLength;
            public String TeacherDesc;
            public String StartDate;
            public String endDate;
            public String zhibo;
            /**
             * Numeric here, while CourseLiveItem keeps the same value as a String and parses it.
             */
            public long saleStart;
            public long saleEnd;
            public String ActualPrice;
            public String scaleimg;
            public String count;
            public String buyNum;
            public int iszhibo;
            public int isverify;
            public int isBuy;
            public String activeStart;
            public String activeEnd;
            public int isRushOut;
            public int isRushClass;
            public int isNormal;
            public int isSaleOut;
            public int hitsNum;
            public long startTime;
            public long endTime;

            /**
             * Quotes saleStart and saleEnd as if they were strings, though they are longs;
             * startTime and endTime are printed bare.
             */
            @Override
            public String toString() {
                return "ResultBean{" +
                        "ActualPrice='" + ActualPrice + '\'' +
                        ", ClassNo='" + ClassNo + '\'' +
                        ", CourseLength='" + CourseLength + '\'' +
                        ", NetClassId='" + NetClassId + '\'' +
                        ", StartDate='" + StartDate + '\'' +
                        ", SubjectName='" + SubjectName + '\'' +
                        ", TeacherDesc='" + TeacherDesc + '\'' +
                        ", activeEnd='" + activeEnd + '\'' +
                        ", activeStart='" + activeStart + '\'' +
                        ", buyNum='" + buyNum + '\'' +
                        ", count='" + count + '\'' +
                        ", endDate='" + endDate + '\'' +
                        ", hitsNum=" + hitsNum +
                        ", isBuy=" + isBuy +
                        ", isNormal=" + isNormal +
                        ", isRushClass=" + isRushClass +
                        ", isRushOut=" + isRushOut +
                        ", isSaleOut=" + isSaleOut +
                        ", isverify=" + isverify +
                        ", iszhibo=" + iszhibo +
                        ", limitUserCount='" + limitUserCount + '\'' +
                        ", rid='" + rid + '\'' +
                        ", saleEnd='" + saleEnd + '\'' +
                        ", saleStart='" + saleStart + '\'' +
                        ", scaleimg='" + scaleimg + '\'' +
                        ", title='" + title + '\'' +
                        ", zhibo='" + zhibo + '\'' +
                        ", startTime=" + startTime +
                        ", endTime=" + endTime +
                        '}';
            }
        }
    }
}
