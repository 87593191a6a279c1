package com.melnono.zhuantiku.sydw.view;

/**
 * 通用POSITIONADAPTER
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    // From PagerAdapter
    int getCount();
}
