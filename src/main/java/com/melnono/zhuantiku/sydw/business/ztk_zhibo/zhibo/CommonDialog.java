/*
 * Shows a two-button confirm dialog whose title, upper text and lower text come from the
 * constructor and are applied in onCreate. onCreate inflates xmlID, or R.layout.dialog_common when
 * it is 0, then initView finds the views by id and initMethod wires both buttons and fills any
 * non-empty text. A custom layout must contain the same five ids, since the buttons are used
 * without null checks. Confirm runs the DialogCilckListener when one is set and then dismisses;
 * cancel only dismisses, and touches outside the dialog do not close it.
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

public class CommonDialog extends Dialog implements View.OnClickListener{

    public interface DialogCilckListener{
        void onClick();
    }
    private Button bt_dialog_sure;
    private Button bt_dialog_cancel;
    private TextView tv_dialog_content_top ;
    private TextView tv_dialog_content_bottom ;
    private TextView tv_dialog_hint ;
    private DialogCilckListener listener ;
    private String title;
    private String contentTop;
    private String contentBottom;
    private int xmlID = 0;


    /**
     * With this constructor the listener and texts stay null and xmlID stays 0, so the default
     * layout shows its own text and confirm only dismisses.
     */
    public CommonDialog(Context context) {
        super(context);
    }

    public CommonDialog(Context context, int themeResId, DialogCilckListener listener, String title, String contentTop, String contentBottom,int xmlID) {
        super(context, themeResId);
        this.listener = listener;
        this.title = title;
        this.contentTop = contentTop;
        this.contentBottom = contentBottom;
        this.xmlID = xmlID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 picks the default layout; any other id is inflated as given.
        if (xmlID ==0) {
            xmlID = R.layout.dialog_common;
        }
        setContentView(xmlID);
        initView();
        initMethod();
    }

    private void initMethod() {
        bt_dialog_cancel.setOnClickListener(this);
        bt_dialog_sure.setOnClickListener(this);
        // A null or empty string leaves the text from the layout in place.
        if (!TextUtils.isEmpty(title)) {
            tv_dialog_hint.setText(title);
        }

        if (!TextUtils.isEmpty(contentTop)) {
            tv_dialog_content_top.setText(contentTop);
        }

        if (!TextUtils.isEmpty(contentBottom)) {
            tv_dialog_content_bottom.setText(contentBottom);
        }
    }

    private void initView() {
        bt_dialog_cancel = (Button)findViewById(R.id.bt_dialog_cancel);
        bt_dialog_sure   = (Button)findViewById(R.id.bt_dialog_sure);
        tv_dialog_content_top = (TextView)findViewById(R.id.tv_dialog_content_top);
        tv_dialog_content_bottom = (TextView)findViewById(R.id.tv_dialog_content_bottom);
        tv_dialog_hint = (TextView)findViewById(R.id.tv_dialog_hint);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
            switch(v.getId()) {
                case R.id.bt_dialog_sure:
                    // The listener runs before the dialog closes; without one, confirm behaves
                    // like cancel.
                    if (listener != null) {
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
}
