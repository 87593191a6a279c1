/*
 * Turns each sensor reading into an angle in degrees, 0 to 359. It posts the angle to the given
 * handler as message ORIENTATION with the value in arg1, or posts -1 when the horizontal part is
 * less than half of z.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.lessonvideo;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;

/**
 * 重力感应：算出手机转过的角度（0~359，竖直向上为 0，拿不准时 -1），发给 handler（what 为 888，arg1 为角度）。
 */
public class OrientationSensorListener implements SensorEventListener {
    public static final int ORIENTATION = 888;
    private final Handler handler;

    public OrientationSensorListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = -event.values[0], y = -event.values[1], z = -event.values[2];
        int orientation = -1;
        // 平放时（水平分量太小）不算角度
        if ((x * x + y * y) * 4 >= z * z) {
            // Example: values (0, 9.8, 0) give x 0 and y -9.8, and atan2(9.8, 0) is 90°, so the
            // angle is 0. Values (0, 0, 9.8) fail the check above and stay -1.
            orientation = 90 - (int) Math.round(Math.toDegrees(Math.atan2(-y, x)));
            while (orientation >= 360) orientation -= 360;
            while (orientation < 0) orientation += 360;
        }
        if (handler != null) {
            handler.obtainMessage(ORIENTATION, orientation, 0).sendToTarget();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
