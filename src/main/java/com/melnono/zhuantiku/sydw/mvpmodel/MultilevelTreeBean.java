/*
 * Describes a tree under a response code; each MultilevelTreeModel holds counts, accuracy, speed,
 * a level and expand and isLast flags, and its children list holds nodes of the same type, so any
 * depth can nest.
 */
package com.melnono.zhuantiku.sydw.mvpmodel;

import java.io.Serializable;
import java.util.List;

public class MultilevelTreeBean implements Serializable {
    public int code ;
    public List<MultilevelTreeModel> data ;

    public class MultilevelTreeModel implements Serializable {
        public int id ;
        public String name ;
        public int qnum ;
        public int unum ;
        public boolean expand ;
        public List<MultilevelTreeModel> children ;
        public boolean isLast ;
        public int level ;
        public int times ;
        public int wnum ;
        public int rnum ;
        public double accuracy ;
        public int speed ;
    }

}
