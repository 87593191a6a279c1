/*
 * A dialog the user can close only through its close button: back and outside touches are
 * disabled. A click dismisses the dialog and then notifies the optional CourseCancelListener.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.melnono.zhuantiku.sydw.R;

public class CourseCenterDialog extends Dialog {
    /**
     * Only set by the three-argument constructor; otherwise it stays null and closing just
     * dismisses.
     */
    private CourseCancelListener listener;

    private Button btnClose;

    public CourseCenterDialog(Context context) {
        super(context);
    }

    protected CourseCenterDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public CourseCenterDialog(Context context, int theme) {
        super(context, theme);
    }

    public CourseCenterDialog(Context context, int theme, CourseCancelListener listener) {
        super(context, theme);
        this.listener=listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_course_center);
        setCanceledOnTouchOutside(false);
        // With both cancel paths off, the close button is the only way out unless code calls
        // dismiss.
        setCancelable(false);
        btnClose = (Button) findViewById(R.id.btn_dialog_course_center_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback, so the callback runs with the
                // dialog already closing.
                dismiss();
                if (listener != null) {
                    listener.CancelListener();
                }
            }
        });
    }

    public interface CourseCancelListener{
        void CancelListener();
    }
}
