/*
 * Builds a title bar in code as a RelativeLayout that holds a centred title and three TextView
 * buttons, then applies any XML attributes. Buttons are chosen by the position constants.
 * showButtonImage and showButtonText switch a button between an icon and text and make it visible.
 * All three buttons share one click handler, which identifies the pressed view and forwards the
 * click to the single OnTopBarButtonClickListener.
 */
package com.solnevik.netschoolcommonlib.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnevik.netschoolcommonlib.R;
import com.solnevik.netschoolcommonlib.utils.DisplayUtil;

/**
 * 标题栏：居中标题，左边一个按钮（位置 1，默认显示返回箭头），右边两个按钮（位置 3 在左、位置 4 在最右，默认隐藏）。
 * 布局里可用 topBarTitle、topBarLeftImage、topBarRightImage 设置标题和按钮图片。
 */
public class TopActionBar extends RelativeLayout {
    /**
     * These are the position values that showButtonImage and showButtonText accept, and any other
     * value leaves the bar unchanged.
     */
    public static final int BUTTON_LEFT = 1;
    public static final int BUTTON_RIGHT2 = 3;
    public static final int BUTTON_RIGHT = 4;

    public interface OnTopBarButtonClickListener {
        void onLeftButtonClick(View view);

        void onRightButtonClick(View view);

        void onRightButton2Click(View view);
    }

    private final TextView tvTitle;
    private final TextView btnLeft;
    private final TextView btnRight;
    private final TextView btnRight2;
    /**
     * While this is null, button clicks are ignored.
     */
    private OnTopBarButtonClickListener listener;

    public TopActionBar(Context context) {
        this(context, null);
    }

    public TopActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sets a 48dp minimum height, and the buttons fill the bar's height.
        setMinimumHeight(DisplayUtil.dp2px(48));
        setBackgroundResource(R.color.common_top_bar_bg);

        // The buttons need ids because btnRight2 is placed LEFT_OF the right button by its id.
        btnLeft = newButton(R.id.common_top_bar_left);
        LayoutParams lpLeft = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lpLeft.addRule(ALIGN_PARENT_LEFT);
        addView(btnLeft, lpLeft);

        btnRight = newButton(R.id.common_top_bar_right);
        LayoutParams lpRight = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lpRight.addRule(ALIGN_PARENT_RIGHT);
        addView(btnRight, lpRight);

        btnRight2 = newButton(R.id.common_top_bar_right2);
        LayoutParams lpRight2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lpRight2.addRule(LEFT_OF, R.id.common_top_bar_right);
        addView(btnRight2, lpRight2);

        // The title is added last, so it draws above the buttons where they overlap. It is centred
        // on the whole bar rather than between the buttons.
        tvTitle = new TextView(context);
        tvTitle.setId(R.id.common_top_bar_title);
        tvTitle.setSingleLine();
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setTextColor(getResources().getColor(R.color.common_text_dark));
        LayoutParams lpTitle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpTitle.addRule(CENTER_IN_PARENT);
        addView(tvTitle, lpTitle);

        // By default the left button shows the back arrow and both right buttons are hidden. The
        // XML attributes read below can override these defaults.
        showButtonImage(R.drawable.icon_arrow_left, BUTTON_LEFT);
        btnRight.setVisibility(GONE);
        btnRight2.setVisibility(GONE);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopActionBar);
        if (a.hasValue(R.styleable.TopActionBar_topBarTitle)) {
            setTitle(a.getString(R.styleable.TopActionBar_topBarTitle));
        }
        if (a.hasValue(R.styleable.TopActionBar_topBarLeftImage)) {
            // An attribute that is present but holds no resource reference yields 0, which clears
            // the left icon while still showing the button.
            showButtonImage(a.getResourceId(R.styleable.TopActionBar_topBarLeftImage, 0), BUTTON_LEFT);
        }
        if (a.hasValue(R.styleable.TopActionBar_topBarRightImage)) {
            showButtonImage(a.getResourceId(R.styleable.TopActionBar_topBarRightImage, 0), BUTTON_RIGHT);
        }
        // The TypedArray must be recycled once it has been read.
        a.recycle();
    }

    private TextView newButton(int id) {
        TextView button = new TextView(getContext());
        button.setId(id);
        button.setGravity(Gravity.CENTER);
        button.setMinWidth(DisplayUtil.dp2px(48));
        button.setPadding(DisplayUtil.dp2px(12), 0, DisplayUtil.dp2px(12), 0);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(getResources().getColor(R.color.common_text_dark));
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                // Any view other than the left and right buttons is treated as btnRight2. Only the
                // three buttons get this handler.
                if (v == btnLeft) {
                    listener.onLeftButtonClick(v);
                } else if (v == btnRight) {
                    listener.onRightButtonClick(v);
                } else {
                    listener.onRightButton2Click(v);
                }
            }
        });
        return button;
    }

    /**
     * Maps 1, 3 and 4 to the buttons; 2 and any other value give null.
     */
    private TextView button(int position) {
        switch (position) {
            case BUTTON_LEFT:
                return btnLeft;
            case BUTTON_RIGHT2:
                return btnRight2;
            case BUTTON_RIGHT:
                return btnRight;
            default:
                return null;
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * The colour stays for later setTitle(String) calls, which change only the text.
     */
    public void setTitle(String title, int color) {
        tvTitle.setText(title);
        tvTitle.setTextColor(color);
    }

    /**
     * 把 position（1 左，3 右二，4 右）处的按钮显示为图片。
     */
    public void showButtonImage(int resId, int position) {
        TextView button = button(position);
        if (button != null) {
            // Clearing the text first leaves only the icon, which goes in the left drawable slot.
            button.setText("");
            button.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
            button.setVisibility(VISIBLE);
        }
    }

    /**
     * 把 position（1 左，3 右二，4 右）处的按钮显示为文字。
     */
    public void showButtonText(String text, int position) {
        TextView button = button(position);
        if (button != null) {
            // All four drawables are cleared so that an earlier icon does not stay beside the
            // text.
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            button.setText(text);
            button.setVisibility(VISIBLE);
        }
    }

    /**
     * 显示或隐藏最右边的按钮。
     */
    public void showRightButton(boolean show) {
        // Showing the button again restores whatever icon or text it last had.
        btnRight.setVisibility(show ? VISIBLE : GONE);
    }

    public void setButtonClickListener(OnTopBarButtonClickListener listener) {
        this.listener = listener;
    }
}
