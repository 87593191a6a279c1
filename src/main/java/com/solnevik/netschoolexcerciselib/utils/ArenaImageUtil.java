/*
 * Renders an already laid-out view into a new RGB_565 bitmap by drawing it onto a canvas backed by
 * that bitmap.
 */
package com.solnevik.netschoolexcerciselib.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 做题界面的截图。
 */
public class ArenaImageUtil {

    /**
     * 把界面画成一张图，作为“更多设置”面板切换字体、日夜间时的背景；界面尚未排版（宽或高为 0）时为 null。
     */
    public static Bitmap screenShootForArenaMore(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // RGB_565 has no alpha channel, so areas the view leaves transparent come out black in the
        // image.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
