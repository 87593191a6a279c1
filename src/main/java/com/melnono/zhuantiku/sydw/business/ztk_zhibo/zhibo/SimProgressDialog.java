/*
 * A Dialog in the CustomProgressDialog style whose content is an inflated layout showing the given
 * message. The message is set only at construction, and a touch outside the dialog does not
 * dismiss it.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melnono.zhuantiku.sydw.R;

/**
 * 简单的加载进度框：转圈加一行提示文字，返回键可取消
 */
public class SimProgressDialog extends Dialog {

    public SimProgressDialog(Context context, String message) {
        super(context, R.style.CustomProgressDialog);
        View view = View.inflate(context, R.layout.layout_custom_progress_dialog, null);
        ((TextView) view.findViewById(R.id.custom_progress_tips)).setText(message);
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }
}
