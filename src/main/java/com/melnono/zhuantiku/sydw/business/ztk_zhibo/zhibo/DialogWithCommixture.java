/*
 * Two-button dialog whose title, message and button labels all come from the constructor. The
 * buttons do nothing until setLeftButton or setRightButton gives them a listener. Nothing here
 * dismisses the dialog on a click, so a listener must call dismiss itself if needed.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melnono.zhuantiku.sydw.R;

/**
 * 标题、提示内容和左右两个按钮的对话框；按钮做什么由调用方设置
 */
public class DialogWithCommixture extends Dialog {
    private final Button mLeft;
    private final Button mRight;

    /**
     * Argument order puts message before title.
     */
    public DialogWithCommixture(Context context, String message, String title, String leftText, String rightText) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_commixture);
        ((TextView) findViewById(R.id.tv_commixture_title)).setText(title);
        ((TextView) findViewById(R.id.tv_commixture_message)).setText(message);
        mLeft = (Button) findViewById(R.id.bt_commixture_left);
        mRight = (Button) findViewById(R.id.bt_commixture_right);
        mLeft.setText(leftText);
        mRight.setText(rightText);
    }

    /**
     * Replaces any earlier listener on the left button.
     */
    public void setLeftButton(View.OnClickListener listener) {
        mLeft.setOnClickListener(listener);
    }

    public void setRightButton(View.OnClickListener listener) {
        mRight.setOnClickListener(listener);
    }
}
