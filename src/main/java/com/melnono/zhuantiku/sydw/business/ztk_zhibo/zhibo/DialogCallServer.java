/*
 * Dialog with a call button and a cancel button whose actions are reported through two callback
 * interfaces. The call button invokes CallServerListener.call and then dismisses, but only when
 * that listener was supplied. Cancel and the back key both dismiss and, when isWX is set, notify
 * CallListener.finished. Buttons are looked up in onCreate, so they exist only once the dialog has
 * been created.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.melnono.zhuantiku.sydw.R;

/**
 * 联系客服dialog
 */
public class DialogCallServer extends Dialog {

    private Button bt_call,bt_cancel;
    private CallServerListener callListener;
    private CallListener mPayListener;
    /**
     * False unless the five-argument constructor passes true; gates the finished callback on
     * cancel and back.
     */
    private boolean isWX;

    public DialogCallServer(Context context, int themeResId, CallServerListener callServerListener) {
        super(context, themeResId);
        this.callListener = callServerListener;
    }

    public DialogCallServer(Context context, int themeResId, CallServerListener callServerListener,boolean isWX,CallListener payListener) {
        super(context, themeResId);
        this.callListener = callServerListener;
        this.isWX = isWX;
        this.mPayListener = payListener;
    }

    /**
     * These constructors set no listeners, so the call button neither calls nor dismisses.
     */
    public DialogCallServer(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public DialogCallServer(Context context) {
        super(context);
    }

    public DialogCallServer(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_callserver);
        initView();
        initMethod();
    }

    private void initMethod() {
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (isWX){
                    if (mPayListener!=null){
                        mPayListener.finished();
                    }
                }
            }
        });
        bt_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the click is ignored and the dialog stays open.
                if (callListener!=null){
                   callListener.call();
                    dismiss();
                }
            }
        });
    }

    private void initView() {
        bt_call = (Button) findViewById(R.id.bt_call);
        bt_cancel = (Button) findViewById(R.id.bt_cancel);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is consumed, not only back, because true is returned for all key codes; only
        // back dismisses.
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                dismiss();
                if (isWX){
                    if (mPayListener!=null){
                        mPayListener.finished();
                    }
                }
                break;
        }
        return true;
    }

    //联系客服按钮监听
    public interface CallServerListener {
        void call();
    }

    //付款完成监听
    public interface CallListener{
        void finished();
    }

}
