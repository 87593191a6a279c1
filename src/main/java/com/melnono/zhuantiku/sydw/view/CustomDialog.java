/*
 * Wraps an inflated layout in a plain Dialog whose window has no title and no background, so the
 * layout alone sets the look.
 */
package com.melnono.zhuantiku.sydw.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * 无标题、透明背景的对话框，内容是传入的布局；调用方经 mContentView（或 findViewById）取其中的控件。
 */
public class CustomDialog extends Dialog {

    public View mContentView;

    public CustomDialog(Context context, int layoutRes) {
        super(context);
        // 去掉自带的标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 透明背景，外观全由布局决定
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Android requires the no-title request to come before setContentView. Because the layout
        // is inflated with no parent, the layout params of its root are ignored.
        mContentView = View.inflate(context, layoutRes, null);
        setContentView(mContentView);
    }
}
