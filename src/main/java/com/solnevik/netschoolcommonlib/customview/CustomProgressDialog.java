/*
 * A dialog that shows a horizontal progress bar with a percentage and cannot be dismissed by
 * touching outside it. Callers set max first and then feed progress values.
 */
package com.solnevik.netschoolcommonlib.customview;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnevik.netschoolcommonlib.R;

/**
 * 下载进度框（横向进度条和百分比）。setProgress 时若还没显示就显示出来。
 */
public class CustomProgressDialog extends Dialog {
    private final ProgressBar progressBar;
    private final TextView tvPercent;

    public CustomProgressDialog(Context context) {
        super(context, R.style.CustomConfirmDialog);
        setContentView(R.layout.dialog_custom_download_progress);
        progressBar = (ProgressBar) findViewById(R.id.custom_download_progress_bar);
        tvPercent = (TextView) findViewById(R.id.custom_download_progress_percent);
        setCanceledOnTouchOutside(false);
    }

    public void setMax(int max) {
        progressBar.setMax(max);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        int max = progressBar.getMax();
        // The multiplication is done in long to avoid int overflow for large values; for example,
        // 3,000,000 of 6,000,000 gives 50%. With max 0 the percent text is blank.
        tvPercent.setText(max > 0 ? (int) (progress * 100L / max) + "%" : "");
        if (!isShowing()) {
            show();
        }
    }
}
