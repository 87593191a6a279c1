// Stand-in for the kankan wheel picker (not served by Maven Central): the items of a wheel, taken from
// an array. The array itself is kept, so entries filled in later show on the wheel.
package com.kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public CharSequence getItemText(int index) {
        return items[index].toString();
    }
}
