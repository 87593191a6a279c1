/*
 * Holds a numeric code and a Data whose course_jiangyi list holds Course entries of four strings;
 * the toString methods nest, so printing a HandoutBean prints its Data and every Course.
 */
package com.melnono.zhuantiku.sydw.mvpmodel.zhibo;

import java.util.List;

public class HandoutBean {
    public long code;
    public Data data;

    /**
     * Data and Course are non-static inner classes, so creating one with new needs an enclosing
     * HandoutBean instance.
     */
    public class Data {
        public List<Course> course_jiangyi;

        @Override
        public String toString() {
            return "Data{" +
                    "course_jiangyi=" + course_jiangyi +
                    '}';
        }
    }

    public class Course {
        public String id;
        public String title;
        public String downloadurl;
        public String pubDate;

        @Override
        public String toString() {
            return "Course{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", downloadUrl='" + downloadurl + '\'' +
                    ", pubDate='" + pubDate + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "HandoutBean{" +
                "code=" + code +
                ", data=" + data +
                '}';
    }
}
