/*
 * Integer codes for subject types, kept as public constants; the codes are not contiguous and jump
 * from 3 to 24.
 */
package com.solnevik.netschoolcommonlib.utils;

public class CommonConstants {
    public static final int SUBJECT_TYPE_GWY    = 1;
    public static final int SUBJECT_TYPE_GONG_JI  = 2;
    public static final int SUBJECT_TYPE_XING_CE    = 3;
    public static final int SUBJECT_TYPE_ZONG_HE = 24;
}
