/*
 * Binds DailyRankingActivity's ten view fields. The constructor looks up each id in the source
 * view and assigns the cast result to the matching field on the target, and unbind sets them all
 * back to null. unbind can succeed only once, because a second call finds the target already
 * cleared and throws.
 */
package com.melnono.zhuantiku.sydw.business.arena.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnono.zhuantiku.sydw.R;

public class DailyRankingActivity_ViewBinding<T extends DailyRankingActivity> implements Unbinder {
    /**
     * Activity whose fields are set; it becomes null after unbind, which is how a repeated call is
     * detected.
     */
    protected T target;

    @UiThread
    public DailyRankingActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is absent from the layout or the view has
        // another type, naming the field in its message.
        target.layout_TitleBar = Utils.findRequiredViewAsType(source, R.id.layout_TitleBar, "field 'layout_TitleBar'", RelativeLayout.class);
        target.button_TitleBar_Back = Utils.findRequiredViewAsType(source, R.id.button_TitleBar_Back, "field 'button_TitleBar_Back'", ImageButton.class);
        target.img_title_right = Utils.findRequiredViewAsType(source, R.id.img_title_right, "field 'img_title_right'", ImageButton.class);
        target.textView_TitleBar_Info = Utils.findRequiredViewAsType(source, R.id.textView_TitleBar_Info, "field 'textView_TitleBar_Info'", TextView.class);
        target.daily_ranking_lv = Utils.findRequiredViewAsType(source, R.id.daily_ranking_lv, "field 'daily_ranking_lv'", ListView.class);
        target.daily_ranking_mine_card = Utils.findRequiredViewAsType(source, R.id.daily_ranking_mine_card, "field 'daily_ranking_mine_card'", CardView.class);
        target.athletic_tv_ranking = Utils.findRequiredViewAsType(source, R.id.athletic_tv_ranking, "field 'athletic_tv_ranking'", TextView.class);
        target.athletic_img_portrait = Utils.findRequiredViewAsType(source, R.id.athletic_img_portrait, "field 'athletic_img_portrait'", ImageView.class);
        target.athletic_tv_daily_name = Utils.findRequiredViewAsType(source, R.id.athletic_tv_daily_name, "field 'athletic_tv_daily_name'", TextView.class);
        target.athletic_ranking_win_num = Utils.findRequiredViewAsType(source, R.id.athletic_ranking_win_num, "field 'athletic_ranking_win_num'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the fields can be cleared through it before this.target is reset.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the fields drops the activity's references to the bound views.
        target.layout_TitleBar = null;
        target.button_TitleBar_Back = null;
        target.img_title_right = null;
        target.textView_TitleBar_Info = null;
        target.daily_ranking_lv = null;
        target.daily_ranking_mine_card = null;
        target.athletic_tv_ranking = null;
        target.athletic_img_portrait = null;
        target.athletic_tv_daily_name = null;
        target.athletic_ranking_win_num = null;

        this.target = null;
    }
}
