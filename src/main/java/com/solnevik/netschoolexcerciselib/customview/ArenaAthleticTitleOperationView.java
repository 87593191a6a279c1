/*
 * A title bar with three text buttons: favorite, draft and one wired to correction. Each click is
 * forwarded to one optional listener. init inflates the layout and makes each button call a public
 * onClick method, which does nothing until setAthleticTitleOperationListener supplies a listener.
 * setFavorState changes the favorite button's left icon to show the favorited or unfavorited
 * state.
 */
package com.solnevik.netschoolexcerciselib.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevik.netschoolexcerciselib.R;

public class ArenaAthleticTitleOperationView extends LinearLayout {

    private Context mContext;
    private int resId = R.layout.arena_athtic_title_operation_view_layout;
    private View rootView;

    TextView btnFavor;
    TextView btnDraft;
    TextView btnMore;
    /**
     * Single receiver for all three button callbacks; it stays null until the setter is called.
     */
    private AthleticTitleOperationListener listener;

    public ArenaAthleticTitleOperationView(Context context) {
        super(context, null);
        mContext = context;
        init();
    }

    public ArenaAthleticTitleOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        rootView = LayoutInflater.from(mContext).inflate(resId, this, true);

        btnFavor = (TextView) rootView.findViewById(R.id.arena_athletic_title_favor);
        btnFavor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickFav();
            }
        });
        btnDraft = (TextView) rootView.findViewById(R.id.arena_athletic_title_draft);
        btnDraft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickDraft();
            }
        });
        // The view with the correct_answer id is held as btnMore, and its click goes to
        // onClickCorrectError.
        btnMore = (TextView) rootView.findViewById(R.id.arena_athletic_title_correct_answer);
        btnMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMore();
            }
        });
    }

    /**
     * Being public, these methods can also be called directly; without a listener they do nothing.
     */
    public void onClickDraft() {
        if (listener != null) {
            listener.onClickDraft();
        }
    }

    public void onClickFav() {
        if (listener != null) {
            listener.onClickFavor();
        }
    }

    public void onClickMore() {
        if (listener != null) {
            listener.onClickCorrectError();
        }
    }

    /**
     * setCompoundDrawables draws with the drawable's current bounds, which start empty. Each
     * branch therefore sets the bounds to the drawable's minimum size first, or the icon would not
     * appear.
     */
    public void setFavorState(boolean flag) {
        if (flag) {
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_collected);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btnFavor.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_uncollected);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btnFavor.setCompoundDrawables(drawable, null, null, null);
        }
    }

    public void setAthleticTitleOperationListener(AthleticTitleOperationListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the three title buttons, one for each click.
     */
    public interface AthleticTitleOperationListener {

        public void onClickFavor();

        public void onClickDraft();

        void onClickCorrectError();
    }
}
