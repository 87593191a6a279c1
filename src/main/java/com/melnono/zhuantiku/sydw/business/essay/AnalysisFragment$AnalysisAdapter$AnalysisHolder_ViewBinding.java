/*
 * Binds the seven views of one analysis list row into an AnalysisHolder and clears them again. The
 * constructor looks up each id under the row's root view and stores it in the matching holder
 * field. unbind nulls all seven fields and then the target, so a second unbind throws. The holder
 * calls ButterKnife.bind from its own constructor, and that call leads here.
 */
package com.melnono.zhuantiku.sydw.business.essay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;
import com.solnevik.netschoolexcerciselib.view.ExerciseTextView;

public class AnalysisFragment$AnalysisAdapter$AnalysisHolder_ViewBinding<T extends AnalysisFragment.AnalysisAdapter.AnalysisHolder> implements Unbinder {
    protected T target;

    @UiThread
    public AnalysisFragment$AnalysisAdapter$AnalysisHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field description if the id is missing from the row
        // layout or its view has another type, so the layout and the holder fields must stay in
        // step.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_stem = Utils.findRequiredViewAsType(source, R.id.tv_stem, "field 'tv_stem'", TextView.class);
        target.etv_stem = Utils.findRequiredViewAsType(source, R.id.etv_stem, "field 'etv_stem'", ExerciseTextView.class);
        target.tv_answer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tv_answer'", TextView.class);
        target.etv_answer = Utils.findRequiredViewAsType(source, R.id.etv_answer, "field 'etv_answer'", ExerciseTextView.class);
        target.tv_idea = Utils.findRequiredViewAsType(source, R.id.tv_idea, "field 'tv_idea'", TextView.class);
        target.etv_idea = Utils.findRequiredViewAsType(source, R.id.etv_idea, "field 'etv_idea'", ExerciseTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.tv_title = null;
        target.tv_stem = null;
        target.etv_stem = null;
        target.tv_answer = null;
        target.etv_answer = null;
        target.tv_idea = null;
        target.etv_idea = null;

        this.target = null;
    }
}
