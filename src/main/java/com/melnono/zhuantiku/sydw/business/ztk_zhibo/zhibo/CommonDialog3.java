/*
 * A confirm dialog with two buttons that shows an optional title and two content lines, and calls
 * back when the user confirms. The constructor only stores the texts, the listener and the layout
 * id. onCreate inflates the layout, then initView looks up the views and initMethod wires the
 * clicks and fills in the text. That order matters: initMethod uses the views that initView found.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melnono.zhuantiku.sydw.R;

public class CommonDialog3 extends Dialog implements View.OnClickListener {

    private Button bt_dialog_cancel;
    private Button bt_dialog_sure;
    private String title;
    private String contentTop;
    private String contentBottom;
    private TextView tv_dialog_content_top;
    private TextView tv_dialog_content_bottom;
    private TextView tv_dialog_hint;
    /**
     * 0 means no layout was given, and onCreate then falls back to dialog_common3.
     */
    private int xmlID = 0;
    private DialogCilckListener listener;
    /**
     * With this constructor the listener and texts stay null, so the layout's own text shows and
     * the sure button only dismisses.
     */
    public CommonDialog3(Context context) {
        super(context);
    }

    public CommonDialog3(Context context, int theme,DialogCilckListener listener,String title,String contentTop,String contentBottom,int xmlID) {
        super(context, theme);
        this.xmlID=xmlID;
        this.listener=listener;
        this.title=title;
        this.contentTop=contentTop;
        this.contentBottom=contentBottom;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A custom layout must contain both button ids, or initMethod fails when it sets their
        // click listeners.
        if (xmlID==0){
            xmlID=R.layout.dialog_common3;
        }
        setContentView(xmlID);

        initView();

        initMethod();
    }

    private void initMethod() {

        bt_dialog_cancel.setOnClickListener(this);
        bt_dialog_sure.setOnClickListener(this);
        // A null or empty string leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(title)){
            tv_dialog_hint.setText(title);
        }

        if (!TextUtils.isEmpty(contentTop)){
            tv_dialog_content_top.setText(contentTop);
        }

        if (!TextUtils.isEmpty(contentBottom)){
            tv_dialog_content_bottom.setText(contentBottom);
        }

    }

    private void initView() {

        bt_dialog_cancel = (Button) findViewById(R.id.bt_dialog_cancel);
        bt_dialog_sure = (Button) findViewById(R.id.bt_dialog_sure);
        tv_dialog_content_top = (TextView) findViewById(R.id.tv_dialog_content_top);
        tv_dialog_content_bottom = (TextView) findViewById(R.id.tv_dialog_content_bottom);
        tv_dialog_hint = (TextView) findViewById(R.id.tv_dialog_hint);
        // Touching outside does not close the dialog, but the back key still cancels it because
        // setCancelable is left untouched.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            // On confirm, the callback runs before the dialog is dismissed.
            case R.id.bt_dialog_sure:
                if (listener!=null){
                    listener.onClick();
                    dismiss();
                }
                dismiss();
                break;
            case R.id.bt_dialog_cancel:
                dismiss();
                break;
        }

    }

    public interface DialogCilckListener{
        void onClick();
    }

}
