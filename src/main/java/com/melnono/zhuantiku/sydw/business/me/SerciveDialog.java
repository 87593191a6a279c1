/*
 * Shows a given layout in a dialog with no title bar and a transparent, full-screen window, and
 * fills its tv_tel label with one of two fixed numbers chosen by type.
 */
package com.melnono.zhuantiku.sydw.business.me;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.melnono.zhuantiku.sydw.R;

public class SerciveDialog extends Dialog {

    public View mContentView;

    /**
     * The layout needs a tv_tel view when type is 0 or 1; any other type leaves the label as the
     * layout sets it.
     */
    public SerciveDialog(Context context, int layoutRes, int type) {
        super(context);
        // 去掉自带的标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 透明背景
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mContentView = View.inflate(context, layoutRes, null);
        // Must follow requestWindowFeature, because Android rejects window features once content
        // is set.
        setContentView(mContentView);
        if(type==0) {
            TextView tv_tel = (TextView) mContentView.findViewById(R.id.tv_tel);
            tv_tel.setText("400-000-0000");
        }else if(type==1){
            TextView tv_tel = (TextView) mContentView.findViewById(R.id.tv_tel);
            tv_tel.setText("010-00000000-0000");
        }
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
