// Stand-in for the kankan wheel picker (not served by Maven Central): told when a wheel's current item
// changes.
package com.kankan.wheel.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
