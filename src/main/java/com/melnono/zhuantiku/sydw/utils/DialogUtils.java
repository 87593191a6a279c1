/*
 * Builds a one-off, title-less tip dialog at the given screen coordinates over a transparent
 * window. A tap on the tip or outside it dismisses the dialog.
 */
package com.melnono.zhuantiku.sydw.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melnono.zhuantiku.sydw.R;

/**
 * 本应用的提示框（通用的确认框在 C 的 DialogUtils）。
 */
public class DialogUtils {

    /**
     * 在首页评估报告入口处（屏幕坐标 left, top）显示一次引导提示，点一下就关掉。
     * 界面已在关闭时不显示并返回 false，显示了返回 true。
     */
    public static boolean createShowEvaluateReportTipsDialog(Activity activity, int left, int top) {
        // Showing a dialog for an activity that is finishing can fail with a window error, so the
        // dialog is skipped.
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        final Dialog dialog = new Dialog(activity);
        // Must run before setContentView, because requesting a window feature after the content is
        // set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_evaluate_report_tips);
        dialog.setCanceledOnTouchOutside(true);
        dialog.findViewById(R.id.evaluate_report_tips_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // TOP|START makes x and y offsets from the top-left corner instead of from the centre.
        window.setGravity(Gravity.TOP | Gravity.START);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = left;
        params.y = top;
        window.setAttributes(params);
        dialog.show();
        return true;
    }
}
