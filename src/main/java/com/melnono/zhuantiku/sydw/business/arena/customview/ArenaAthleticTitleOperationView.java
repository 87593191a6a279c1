/*
 * A strip of three tappable actions (draft, favorite and error correction) that inflates its own
 * layout, binds its favorite button and forwards each tap to one optional listener. Taps made
 * before a listener is set are dropped. setFavorState switches the favorite button's left icon
 * between the collected and uncollected images.
 */
package com.melnono.zhuantiku.sydw.business.arena.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnono.zhuantiku.sydw.R;

public class ArenaAthleticTitleOperationView extends LinearLayout {


    private int resId = R.layout.arena_athtic_title_operation_view_layout;
    private Context mContext;
    private View rootView;
    private AthleticTitleOperationListener listener;

    @BindView(R.id.arena_athletic_title_favor)
    TextView btnFavor;

    /**
     * Callbacks the host implements; each one maps to exactly one tapped child view.
     */
    public interface AthleticTitleOperationListener {
        void onClickDraft();

        void onClickFavor();

        void onClickCorrectError();
    }


    public ArenaAthleticTitleOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }


    public ArenaAthleticTitleOperationView(Context context) {
        super(context, null);
        mContext = context;
        init();
    }

    private void init() {
        // With attachToRoot true, inflate returns this view itself, so the bind call below fills
        // this object's annotated fields.
        rootView = LayoutInflater.from(mContext).inflate(resId, this, true);
        ButterKnife.bind(rootView);
    }


    //我的草稿
    @OnClick(R.id.arena_athletic_title_draft)
    public void onClickDraft() {
        if (listener != null) {
            listener.onClickDraft();
        }
    }

    //我的收藏
    @OnClick(R.id.arena_athletic_title_favor)
    public void onClickFav() {
        if (listener != null) {
            listener.onClickFavor();
        }
    }

    //纠错
    @OnClick(R.id.arena_athletic_title_correct_answer)
    public void onClickMore() {
        if (listener != null) {
            listener.onClickCorrectError();
        }
    }

    /**
     * Only the icon changes; the button's text and click handling stay as they are.
     */
    public void setFavorState(boolean state) {
        if (state) {
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_collected);
            // setCompoundDrawables draws a drawable at its bounds, so the bounds are set to its
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btnFavor.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_uncollected);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btnFavor.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Passing null turns every tap into a no-op.
     */
    public void setAthleticTitleOperationListener(AthleticTitleOperationListener l) {
        this.listener = l;
    }
}
