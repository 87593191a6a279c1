package com.solnevik.netschoolcommonlib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solnevik.netschoolcommonlib.R;
import com.solnevik.netschoolcommonlib.customview.CustomConfirmDialog;

/**
 * 常用对话框。返回的确认框还没显示，调用方设置按钮后自己 show。
 */
public class DialogUtils {

    /**
     * 标题、内容，按钮为"取消"和"确定"（确定按钮的事件由调用方设置）。
     */
    public static CustomConfirmDialog createDialog(Context context, String title, String message) {
        CustomConfirmDialog dialog = new CustomConfirmDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setNegativeButton(context.getString(R.string.solnevik_dialog_cancel), null);
        dialog.setPositiveButton(context.getString(R.string.solnevik_dialog_confirm), null);
        return dialog;
    }

    /**
     * 退出确认：按钮文字由调用方给出（title 可为 null）。
     */
    public static CustomConfirmDialog createExitConfirmDialog(Context context, String title, String message,
                                                              String negativeText, String positiveText) {
        CustomConfirmDialog dialog = createDialog(context, title, message);
        dialog.setNegativeButton(negativeText, null);
        dialog.setPositiveButton(positiveText, null);
        return dialog;
    }

    /**
     * 新版本提示：更新说明较长，左对齐显示。
     */
    public static CustomConfirmDialog createUpdateDialog(Context context, String title, String message) {
        CustomConfirmDialog dialog = createDialog(context, title, message);
        ((TextView) dialog.findViewById(R.id.custom_confirm_message)).setGravity(Gravity.START);
        return dialog;
    }

    /**
     * 在屏幕坐标 (left, top) 处显示"评估报告"的提示，点一下就消失。界面已关闭时不显示并返回 false。
     */
    public static boolean createShowEvaluateReportTipsDialog(Activity activity, int left, int top) {
        if (Method.isActivityFinished(activity)) {
            return false;
        }
        final Dialog dialog = new Dialog(activity, R.style.CustomConfirmDialog);
        dialog.setContentView(R.layout.dialog_evaluate_report_tips);
        dialog.setCanceledOnTouchOutside(true);
        dialog.findViewById(R.id.evaluate_report_tips_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP | Gravity.START);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = left;
            lp.y = top - statusBarHeight(activity);
            lp.dimAmount = 0.3f;
            window.setAttributes(lp);
        }
        dialog.show();
        return true;
    }

    private static int statusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
