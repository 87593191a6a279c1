/*
 * Builds a two-button confirm dialog from a fixed layout and lets callers set the title, message,
 * button texts, colours and click actions. Each button's handler is installed once in the
 * constructor and reads the listener field at click time, so the setters work before or after
 * show. The title starts hidden until a non-empty title is set.
 */
package com.solnevik.netschoolcommonlib.customview;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solnevik.netschoolcommonlib.R;

/**
 * 确认框：标题（为空时不显示）、内容、取消与确定两个按钮。点按钮先关闭对话框，再调用该按钮的监听。
 */
public class CustomConfirmDialog extends Dialog {
    private final TextView tvTitle;
    private final TextView tvMessage;
    private final TextView btnNegative;
    private final TextView btnPositive;
    private final View divider;
    /**
     * Either listener may stay null, in which case its button only dismisses the dialog.
     */
    private View.OnClickListener negativeListener;
    private View.OnClickListener positiveListener;

    public CustomConfirmDialog(Context context) {
        super(context, R.style.CustomConfirmDialog);
        setContentView(R.layout.dialog_custom_confirm);
        tvTitle = (TextView) findViewById(R.id.custom_confirm_title);
        tvMessage = (TextView) findViewById(R.id.custom_confirm_message);
        btnNegative = (TextView) findViewById(R.id.custom_confirm_negative);
        btnPositive = (TextView) findViewById(R.id.custom_confirm_positive);
        divider = findViewById(R.id.custom_confirm_button_divider);
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the listener, so the dialog closes even if the listener
                // throws.
                dismiss();
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
            }
        });
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
            }
        });
        // Calls the override below, so the title view starts hidden.
        setTitle(null);
    }

    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        tvMessage.setText(message);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        btnNegative.setText(text);
        negativeListener = listener;
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        btnPositive.setText(text);
        positiveListener = listener;
    }

    /**
     * Changes only the action and keeps the current button text.
     */
    public void setPositiveButtonClickListener(View.OnClickListener listener) {
        positiveListener = listener;
    }

    public void setPositiveColor(int color) {
        btnPositive.setTextColor(color);
    }

    public void setNegativeColor(int color) {
        btnNegative.setTextColor(color);
    }

    /**
     * 隐藏取消按钮后只剩确定按钮。
     */
    public void setCancelBtnVisibility(boolean visible) {
        btnNegative.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The divider between the buttons is hidden along with the cancel button, so no stray line
        // is left beside the single button.
        divider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
