/*
 * Holds a list of Lessons together with an integer next value.
 */
package com.melnono.zhuantiku.sydw.business.lessons.bean;

import java.util.List;

public class Courses {

    public int next;
    public List<Lessons> result;
}
