/*
 * Factory methods for CustomConfirmDialog. createDialog sets the title, the message and two
 * default buttons with no click handlers. The other two methods start from it and then change the
 * button texts or the message alignment.
 */
package com.solnevik.netschoolcommonlib.utils;

import android.content.Context;
import android.view.Gravity;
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
        // The listeners are null, so the caller attaches the real handlers, the positive one above
        // all.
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
        // Both buttons are set again, this time with the caller's texts in place of the default
        // cancel and confirm strings.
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
}
