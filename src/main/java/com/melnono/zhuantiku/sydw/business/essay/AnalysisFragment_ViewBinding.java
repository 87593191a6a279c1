/*
 * Connects AnalysisFragment's indicator strip, question list and floating bar to their views under
 * the fragment's root, and clears them on unbind; unbind throws if it runs twice.
 */
package com.melnono.zhuantiku.sydw.business.essay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;

public class AnalysisFragment_ViewBinding<T extends AnalysisFragment> implements Unbinder {
    protected T target;

    @UiThread
    public AnalysisFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.rv_indicator = Utils.findRequiredViewAsType(source, R.id.rv_indicator, "field 'rv_indicator'", RecyclerView.class);
        // The rv_analysis field is bound to the view with id rv_content, so renaming either side
        // means keeping the other in step.
        target.rv_analysis = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_analysis'", RecyclerView.class);
        target.tv_bar = Utils.findRequiredViewAsType(source, R.id.tv_bar, "field 'tv_bar'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.rv_indicator = null;
        target.rv_analysis = null;
        target.tv_bar = null;

        this.target = null;
    }
}
