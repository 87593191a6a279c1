/*
 * Wires EssayActivity's top-bar back button, its two tabs, their underline views, the pager and
 * the fail view to fields on the activity. Clicks on the back button, the tabs and the fail view
 * are routed to the activity's onClick. The four clickable views are also kept in private fields,
 * so unbind can detach their listeners after nulling the activity fields. unbind throws if the
 * bindings were already cleared.
 */
package com.melnono.zhuantiku.sydw.business.essay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;

public class EssayActivity_ViewBinding<T extends EssayActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can clear the listener on each clickable view.
     */
    private View topBarLeftView;
    private View materialView;
    private View analysisView;
    private View failView;

    @UiThread
    public EssayActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredView fails with the quoted description if the id is absent, and castView
        // fails if the view is not of the field's type.
        View iv_top_bar_left = Utils.findRequiredView(source, R.id.iv_top_bar_left, "field 'iv_top_bar_left' and method 'onClick'");
        target.iv_top_bar_left = Utils.castView(iv_top_bar_left, R.id.iv_top_bar_left, "field 'iv_top_bar_left'", ImageView.class);
        topBarLeftView = iv_top_bar_left;
        // ButterKnife's DebouncingOnClickListener ignores further clicks on these views until the
        // main thread has handled the first one, so a quick double tap on back or retry reaches
        // onClick once.
        iv_top_bar_left.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View V) {
                target.onClick(V);
            }
        });

        View tv_material = Utils.findRequiredView(source, R.id.tv_material, "field 'tv_material' and method 'onClick'");
        target.tv_material = Utils.castView(tv_material, R.id.tv_material, "field 'tv_material'", TextView.class);
        materialView = tv_material;
        tv_material.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View V) {
                target.onClick(V);
            }
        });

        View tv_analysis = Utils.findRequiredView(source, R.id.tv_analysis, "field 'tv_analysis' and method 'onClick'");
        target.tv_analysis = Utils.castView(tv_analysis, R.id.tv_analysis, "field 'tv_analysis'", TextView.class);
        analysisView = tv_analysis;
        tv_analysis.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View V) {
                target.onClick(V);
            }
        });

        // The underline views are plain Views, so they need no cast.
        target.indicator_material = Utils.findRequiredView(source, R.id.indicator_material, "field 'indicator_material'");
        target.indicator_analysis = Utils.findRequiredView(source, R.id.indicator_analysis, "field 'indicator_analysis'");
        target.vp_content = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vp_content'", ViewPager.class);

        View ll_fail = Utils.findRequiredView(source, R.id.ll_fail, "field 'll_fail' and method 'onClick'");
        target.ll_fail = Utils.castView(ll_fail, R.id.ll_fail, "field 'll_fail'", LinearLayout.class);
        failView = ll_fail;
        ll_fail.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View V) {
                target.onClick(V);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_top_bar_left = null;
        target.tv_material = null;
        target.tv_analysis = null;
        target.indicator_material = null;
        target.indicator_analysis = null;
        target.vp_content = null;
        target.ll_fail = null;
        // The listeners are dropped so these views no longer call into the activity after it is
        // gone.
        topBarLeftView.setOnClickListener(null);
        topBarLeftView = null;

        materialView.setOnClickListener(null);
        materialView = null;

        analysisView.setOnClickListener(null);
        analysisView = null;

        failView.setOnClickListener(null);
        failView = null;

        this.target = null;
    }
}
