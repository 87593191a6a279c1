/*
 * Loading dialog with an optional tip line, styled by CustomProgressDialog. The view is inflated
 * in the constructor so the message setters work before show(), and it becomes the dialog's
 * content only in onCreate.
 */
package com.solnevik.netschoolcommonlib.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solnevik.netschoolcommonlib.R;

public class CustomLoadingDialog extends Dialog {
	private Activity mContext;
	private TextView mTipView;
	private View mCustomView;

	public CustomLoadingDialog(Activity context) {
		super(context, R.style.CustomProgressDialog);
		mContext = context;

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mCustomView = inflater.inflate(R.layout.layout_custom_progress_dialog,
				null);
		mTipView = (TextView) mCustomView.findViewById(R.id.custom_progress_tips);

		// The tip starts visible, even before any text has been set.
		setIsMessageShow(true);
		// The back key cancels the dialog, but a touch outside it does not.
		setCancelable(true);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mCustomView);
	}

	/**
	 * 设置进度框展示的消息提示字符串
	 * 
	 * @param msg
	 */
	public void setMessage(String msg) {
		// Setting a message also makes the tip visible again after setIsMessageShow(false).
		mTipView.setText(msg);
		mTipView.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置进度框展示的消息提示id引用
	 * 
	 * @param resId
	 */
	public void setMessage(int resId) {
		mTipView.setText(resId);
		mTipView.setVisibility(View.VISIBLE);
	}

	/**
	 * 进度框是否显示消息
	 * 
	 * @param flag
	 */
	public void setIsMessageShow(boolean flag) {
		if (flag) {
			mTipView.setVisibility(View.VISIBLE);
		} else {
			mTipView.setVisibility(View.GONE);
		}
	}
}
