/*
 * Maps an option's position (index 0 to 8, options A to I) to the drawable shown before it, with
 * one array for each pair of question style and option state. Every slot of an array holds the
 * same drawable, so the index only has to stay below 9. Each night array is the very same array
 * object as its day partner, so both modes give the same resource, and a write into one array also
 * changes its partner.
 */
package com.solnevik.netschoolexcerciselib.utils;

import com.solnevik.netschoolexcerciselib.R;

import java.util.Arrays;

/**
 * 选项前的图标，按选项位置取（最多 9 个选项 A~I）：单选为圆、多选为方；默认、选中、划掉、答对、答错各一组。
 * 夜间与白天同图（颜色取自资源）。
 */
public class ArenaConstant {
    public static final int[] SINGLE_IMAGE_DEF = of(R.drawable.practice_option_single_def);
    public static final int[] SINGLE_IMAGE_SELECTED = of(R.drawable.practice_option_single_selected);
    public static final int[] SINGLE_IMAGE_RIGHT = of(R.drawable.practice_option_single_right);
    public static final int[] SINGLE_IMAGE_WRONG = of(R.drawable.practice_option_single_wrong);
    public static final int[] DELETE_IMAGE_DAY = of(R.drawable.practice_option_single_deleted);
    public static final int[] MULTI_IMAGE_DEF = of(R.drawable.practice_option_multi_def);
    public static final int[] MULTI_IMAGE_SELECTED = of(R.drawable.practice_option_multi_selected);
    public static final int[] MULTI_IMAGE_RIGHT = of(R.drawable.practice_option_multi_right);
    public static final int[] MULTI_IMAGE_WRONG = of(R.drawable.practice_option_multi_wrong);
    public static final int[] DELETE_IMAGE_MOTE_DAY = of(R.drawable.practice_option_multi_deleted);

    public static final int[] SINGLE_IMAGE_DEF_NIGHT = SINGLE_IMAGE_DEF;
    public static final int[] SINGLE_IMAGE_SELECTED_NIGHT = SINGLE_IMAGE_SELECTED;
    public static final int[] SINGLE_IMAGE_RIGHT_NIGHT = SINGLE_IMAGE_RIGHT;
    public static final int[] SINGLE_IMAGE_WRONG_NIGHT = SINGLE_IMAGE_WRONG;
    public static final int[] DELETE_IMAGE_NIGHT = DELETE_IMAGE_DAY;
    public static final int[] MULTI_IMAGE_DEF_NIGHT = MULTI_IMAGE_DEF;
    public static final int[] MULTI_IMAGE_SELECTED_NIGHT = MULTI_IMAGE_SELECTED;
    public static final int[] MULTI_IMAGE_RIGHT_NIGHT = MULTI_IMAGE_RIGHT;
    public static final int[] MULTI_IMAGE_WRONG_NIGHT = MULTI_IMAGE_WRONG;
    public static final int[] DELETE_IMAGE_MOTE_NIGHT = DELETE_IMAGE_MOTE_DAY;

    /**
     * Builds a 9-slot array with every slot set to resId, so indexes 0 to 8 all return it and
     * index 9 or higher throws ArrayIndexOutOfBoundsException.
     */
    private static int[] of(int resId) {
        int[] images = new int[9];
        Arrays.fill(images, resId);
        return images;
    }
}
