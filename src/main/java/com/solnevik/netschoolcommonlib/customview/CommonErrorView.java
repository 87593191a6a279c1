/*
 * Full-size error placeholder that shows an image and a message and doubles as a reload button.
 * updateUI picks the wording and image from current connectivity, also toasting when offline; the
 * setters can override text, colour and image afterwards. A click anywhere on the view goes to the
 * reload listener.
 */
package com.solnevik.netschoolcommonlib.customview;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnevik.netschoolcommonlib.R;
import com.solnevik.netschoolcommonlib.utils.NetUtil;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;

public class CommonErrorView extends RelativeLayout {
    private Context mContext;
    private int resId = R.layout.common_error_view_layout;
    private View rootView;
    ImageView imgError;
    TextView tvError;

    public CommonErrorView(Context context) {
        super(context, null);
        mContext = context;
        init();
    }

    public CommonErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // Inflating with attachToRoot true adds the layout's views as children of this view and
        // returns this view itself, so rootView is the same object as this.
        rootView = LayoutInflater.from(mContext).inflate(resId, this,true);
        imgError=(ImageView)rootView.findViewById(R.id.arena_exam_main_error_img);
        tvError=(TextView)rootView.findViewById(R.id.arena_exam_main_error_tv);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void updateUI() {
        // Connectivity is checked at call time, so the message reflects the network state at the
        // moment updateUI runs, not when the view was built.
        if (NetUtil.isConnected()) {
            tvError.setText("加载失败，点击屏幕重新加载");
            imgError.setImageResource(R.drawable.down_no_num);
        } else {
            ToastUtils.showShort("网络错误，请检查您的网络");
            tvError.setText("加载失败，请检查您的网络连接情况");
            imgError.setImageResource(R.mipmap.icon_network_fail);
        }
    }

    public void setErrorTextColor(int color) {
        tvError.setTextColor(color);
    }

    /**
     * change错误页面默认提示
     *
     * @param text
     */
    public void setErrorText(String text) {
        tvError.setText(text);
    }

    /**
     * 设置带样式的错误提示文字
     */
    public void setErrorText(SpannableString text) {
        tvError.setText(text, TextView.BufferType.SPANNABLE);
    }

    public void setErrorImage(int resId) {
        imgError.setImageResource(resId);
    }

    /**
     * 点击错误页面重新加载的监听器
     *
     * @param onClickListener the on reload button click listener
     */
    public void setOnReloadButtonListener(OnClickListener onClickListener) {
        // The listener is set on the whole view rather than on a button, so a tap anywhere on the
        // error area triggers a reload.
        setOnClickListener(onClickListener);
    }
}
