/*
 * Shows a payment result dialog whose content depends on the type given to the constructor: 0
 * success, 1 failure, 2 abnormal. onCreate inflates the layout, finds the views and then sets them
 * up for that type. On success, a Runnable posted on dialogHandler counts down once a second. Each
 * tick sends the remaining count as the message code so the handler can update the tip text. At
 * zero it dismisses and calls the jump listener. On failure the user can dismiss by tapping
 * outside or on the tip. The abnormal case shows a call button that dismisses and calls the
 * service listener.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnono.zhuantiku.sydw.R;

public class PayResultDialog extends Dialog {

    private ImageView iv_dialog_pay;
    private TextView tv_pay_info;
    private TextView tv_pay_dialog_tip;
    private Button bt_pay_call;
    /**
     * These are the values of mType; any other type matches no case in initMethod, so the layout's
     * defaults stay and no click listeners are set.
     */
    private static final int SUCCESS = 0;
    private static final int FAILE = 1;
    private static final int UNUSUAL = 2;
    /**
     * Constructors that never assign this leave it at 0, which is SUCCESS, so those dialogs run
     * the countdown.
     */
    private int mType;

    public PayResultDialog(Context context) {
        super(context);

    }

    public PayResultDialog(Context context, int theme) {
        super(context, theme);

    }

    public PayResultDialog(Context context, int theme, int type) {
        super(context, theme);
        mType = type;
    }

    /**
     * This is the only constructor that sets mJlistener, so only dialogs built with it call
     * jumpLensson when the countdown ends.
     */
    public PayResultDialog(Context context, int theme, int type, jumpListener listener) {
        super(context, theme);
        mType = type;
        mJlistener = listener;
    }

    /**
     * mListener is used only by the call button in the UNUSUAL case.
     */
    public PayResultDialog(Context context, int theme, int type, callService listener) {
        super(context, theme);
        mType = type;
        mListener = listener;
    }

    /**
     * isWX and mPayListener are read only by the failure tip click and by the back key.
     */
    public PayResultDialog(Context context, int theme, int type, boolean isWX, PayListener payListener) {
        super(context, theme);
        mType = type;
        this.isWX = isWX;
        mPayListener = payListener;
    }

    public PayResultDialog(Context context, int theme, int type, callService listener, boolean isWX, PayListener payListener) {
        super(context, theme);
        mType = type;
        mListener = listener;
        this.isWX = isWX;
        mPayListener = payListener;
    }

    public PayResultDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_payresult);
        // The dialog starts out non-cancelable; only the FAILE branch turns cancel back on.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        // This must run after initView, because every branch uses the view fields that initView
        // fills in.
        initMethod(mType);
    }

    private void initMethod(int type) {
        switch (type) {
            case SUCCESS:
                bt_pay_call.setVisibility(View.GONE);
                iv_dialog_pay.setImageResource(R.drawable.icon_pay_sucess);
                tv_pay_info.setText("支付成功");
                // The text starts at 3 seconds; the handler only has texts for counts 2, 1 and 0.
                tv_pay_dialog_tip.setText("3秒后进入学习");

                // The countdown starts as soon as the dialog is created.
                runable = new MyRunable();
                runable.start();
                break;
            case FAILE:
                setCanceledOnTouchOutside(true);
                setCancelable(true);
                bt_pay_call.setVisibility(View.GONE);
                iv_dialog_pay.setImageResource(R.drawable.icon_pay_faile);
                tv_pay_info.setText("支付失败");
                tv_pay_dialog_tip.setText("请选择其他支付方式");
                tv_pay_dialog_tip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       dismiss();
                        // After dismissing, mPayListener.finished is called only when isWX was
                        // set.
                        if (isWX && mPayListener != null)
                           mPayListener.finished();

                    }
                });
                break;
            case UNUSUAL:
                bt_pay_call.setVisibility(View.VISIBLE);
                iv_dialog_pay.setImageResource(R.drawable.icon_pay_warn);
                tv_pay_info.setText("支付异常");
                tv_pay_dialog_tip.setVisibility(View.GONE);
                bt_pay_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                        if (mListener!=null)
                            mListener.callPhone();
                    }
                });
                break;
        }
    }

    private void initView() {
        iv_dialog_pay = (ImageView) findViewById(R.id.iv_dialog_pay);
        tv_pay_info = (TextView) findViewById(R.id.tv_pay_info);
        tv_pay_dialog_tip = (TextView) findViewById(R.id.tv_pay_dialog_tip);
        bt_pay_call = (Button) findViewById(R.id.bt_pay_call);
    }

    private MyRunable runable;

    /**
     * This returns true for every key, so the dialog consumes all key presses. Back dismisses the
     * dialog only when it is not a success dialog, so back cannot end the countdown early.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mType!=SUCCESS) {
                    dismiss();
                    if (isWX&&mPayListener!=null) {
                        mPayListener.finished();
                    }
                }

                break;
        }
        return true;
    }

    /**
     * A countdown that reschedules itself on dialogHandler. flag gates each run, and currentItem
     * holds the seconds left.
     */
    class MyRunable implements Runnable {

        boolean flag = false;

        int currentItem = 3;

        @Override
        public void run() {
            // After stop clears flag, a run that is already due does nothing.
            if (flag) {
                // Removing pending posts before reposting keeps a single one-second chain.
                dialogHandler.removeCallbacks(this);
                // Trace from 3: the tick at 1s sends 2, at 2s sends 1, and at 3s sends 0
                // ("即将开始跳转"). At 4s currentItem is 0, so the else branch stops, dismisses and
                // jumps.
                if (currentItem > 0) {
                    currentItem--;
                    dialogHandler.sendEmptyMessage(currentItem);
                    dialogHandler.postDelayed(this, 1000);
                } else {
                    stop();
                    dismiss();
                    if (mJlistener!=null)
                        mJlistener.jumpLensson();
                }
            }
        }

        /**
         * 开始倒计时
         */
        public void start() {
            flag = true;
            // The first tick comes one second later, so the starting 3-second text stays up until
            // then.
            dialogHandler.postDelayed(this, 1000);
        }

        /**
         * 停止倒计时
         */
        public void stop() {
            flag = false;
            dialogHandler.removeCallbacks(this);
        }
    }

    private callService mListener;

    public interface callService {
        void callPhone();
    }

    private jumpListener mJlistener;

    public interface jumpListener {
        void jumpLensson();
    }

    /**
     * msg.what is the number of seconds left. 3 is never sent, because the first tick has already
     * decremented it to 2.
     */
    private Handler dialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    tv_pay_dialog_tip.setText("即将开始跳转");
                    break;
                case 1:
                    tv_pay_dialog_tip.setText("1秒后进入学习");
                    break;
                case 2:
                    tv_pay_dialog_tip.setText("2秒后进入学习");
                    break;
                default:
                    break;
            }
        }

    };

    private boolean isWX=false;
    private PayListener mPayListener;

    public interface PayListener {
        void finished();
    }
}
