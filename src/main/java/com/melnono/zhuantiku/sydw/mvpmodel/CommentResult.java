/*
 * Holds a single course name string, null until set.
 */
package com.melnono.zhuantiku.sydw.mvpmodel;

public class CommentResult {
    public String courseName;
}
