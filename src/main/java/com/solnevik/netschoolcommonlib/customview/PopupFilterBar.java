/*
 * Drop-down filter bar: a row of equal-width tabs above a panel area, where tapping a tab opens
 * that tab's own view beneath it over a dimming mask. The constructor builds three fixed children
 * (tab row, underline, container) from XML attributes, and setPopupMenu must then add the tabs,
 * the mask and the panel views. switchMenu and closeMenu share currentPosition, which is -1 while
 * closed and otherwise the child index of the open tab inside the tab row. The change listener
 * hears each open and close.
 */
package com.solnevik.netschoolcommonlib.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevik.netschoolcommonlib.R;
import com.solnevik.netschoolcommonlib.utils.DisplayUtil;

import java.util.List;

public class PopupFilterBar extends LinearLayout {

    /**
     * 下拉菜单打开或关闭事件
     */
    public interface onMenuChangeListener {
        /**
         * 显示或隐藏下拉菜单时触发
         *
         * @param show true为显示，否则为隐藏
         */
        void onChange(boolean show);
    }

    //该listener用于监听 显示或隐藏 下拉菜单的动作
    private onMenuChangeListener mCloseListener;

    /**
     * 下拉栏控件
     */
    private LinearLayout tabMenuView;
    /**
     * containerView, built in the constructor, holds the mask at index 0 and popupMenuViews at
     * index 1, so panels draw above the mask; popupMenuViews, built in setPopupMenu, holds one
     * panel per tab in tab order.
     */
    private FrameLayout containerView, popupMenuViews;
    /**
     * Full-area tinted view behind the panel; tapping it closes the menu.
     */
    private View maskView;

    /**
     * 当前显示的下拉栏位置
     */
    private int currentPosition = -1;


    /**
     * tab之间分隔线颜色
     */
    private int dividerColor = 0xFFCCCCCC;
    /**
     * 字体选中颜色
     */
    private int textSelectedColor = 0xFF890C85;
    /**
     * 字体未选中颜色
     */
    private int textUnselectedColor = 0xFF111111;
    /**
     * 蒙板颜色
     */
    private int maskColor = 0x88888888;

    /**
     * Icons drawn to the right of each tab text; either is null when its attribute is absent,
     * leaving the tab without an icon in that state.
     */
    private Drawable menuSelectedIcon, menuUnselectedIcon;

    /**
     * 字体大小(单位：px)
     */
    private int menuTextSize = 14;

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param attrs    属性
     * @param defStyle 风格
     */
    public PopupFilterBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);

        // Local defaults used only when the XML leaves an attribute out; with no tabHeight
        // attribute the tab row is 0 px high.
        int underlineColor = 0xFFCCCCCC, tabBackgroundColor = 0xFFFFFFFF;
        int tabHeight = 0;

        //读取布局文件中定义的属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PopupFilterBar);
        underlineColor = typedArray.getColor(R.styleable.PopupFilterBar_popup_underlineColor, underlineColor);
        dividerColor = typedArray.getColor(R.styleable.PopupFilterBar_popup_dividerColor, dividerColor);
        textSelectedColor = typedArray.getColor(R.styleable.PopupFilterBar_popup_textSelectColor, textSelectedColor);
        textUnselectedColor = typedArray.getColor(R.styleable.PopupFilterBar_popup_textUnSelectColor, textUnselectedColor);
        tabBackgroundColor = typedArray.getColor(R.styleable.PopupFilterBar_popup_menuBackgroundColor, tabBackgroundColor);
        maskColor = typedArray.getColor(R.styleable.PopupFilterBar_popup_maskColor, maskColor);
        // Read as a whole pixel size, and addTab applies it with COMPLEX_UNIT_PX so it is not
        // scaled a second time.
        menuTextSize = typedArray.getDimensionPixelSize(R.styleable.PopupFilterBar_popup_textSize, menuTextSize);
        tabHeight = (int) typedArray.getDimension(R.styleable.PopupFilterBar_popup_tabHeight, tabHeight);

        menuSelectedIcon = typedArray.getDrawable(R.styleable.PopupFilterBar_popup_SelectIcon);
        menuUnselectedIcon = typedArray.getDrawable(R.styleable.PopupFilterBar_popup_unSelectIcon);
        // Every attribute is copied out before recycle(), since the TypedArray must not be used
        // after it.
        typedArray.recycle();

        tabMenuView = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, tabHeight);
        tabMenuView.setOrientation(LinearLayout.HORIZONTAL);
        tabMenuView.setBackgroundColor(tabBackgroundColor);
        tabMenuView.setLayoutParams(params);
        // Children go in at explicit indices 0, 1 and 2: the tab row on top, then the one-dp
        // underline, then the container that fills the rest.
        addView(tabMenuView, 0);

        View underLine = new View(getContext());
        underLine.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(1F)));
        underLine.setBackgroundColor(underlineColor);
        addView(underLine, 1);

        containerView = new FrameLayout(context);
        containerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        addView(containerView, 2);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public PopupFilterBar(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs   属性
     */
    public PopupFilterBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置下拉菜单信息
     *
     * @param tabTexts   tab文字数组
     * @param popupViews 特殊视图控件集合
     */
    public void setPopupMenu(@NonNull List<String> tabTexts, @NonNull List<View> popupViews) {
        // Tab i opens panel i, so the two lists must be the same length; otherwise nothing is
        // built.
        if (tabTexts.size() != popupViews.size())
            throw new IllegalArgumentException("params not match, tabTexts.size() should be equal popupViews.size()");

        //添加tab
        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts, i);
        }

        //遮罩
        maskView = new View(getContext());
        maskView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        maskView.setBackgroundColor(maskColor);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        containerView.addView(maskView, 0);
        // Mask and panel frame both start hidden; switchMenu shows them on the first open.
        maskView.setVisibility(View.GONE);
        //下拉菜单
        popupMenuViews = new FrameLayout(getContext());
        popupMenuViews.setVisibility(View.GONE);
        containerView.addView(popupMenuViews, 1);

        //添加详细展开menu item
        for (int i = 0; i < popupViews.size(); i++) {
            // Each panel fills the width but keeps its own height, so the mask stays visible and
            // tappable below a short panel.
            popupViews.get(i).setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            popupMenuViews.addView(popupViews.get(i), i);
        }
    }

    private void addTab(@NonNull final List<String> tabTexts, final int i) {
        final FrameLayout frame = new FrameLayout(this.getContext());
        // Zero width with weight 1 makes all tabs share the row width equally, whatever their text
        // length.
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        lp.gravity = Gravity.CENTER;
        frame.setLayoutParams(lp);

        TextView tab = new TextView(this.getContext());

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        tab.setSingleLine();
        tab.setEllipsize(TextUtils.TruncateAt.END);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, menuTextSize);
        tab.setLayoutParams(params);
        tab.setTextColor(textUnselectedColor);
        tab.setCompoundDrawablesWithIntrinsicBounds(null, null, menuUnselectedIcon, null);
        // The icon gap and padding are raw pixels, not dp.
        tab.setCompoundDrawablePadding(20);
        tab.setPadding(20, 0, 20, 0);
        tab.setText(tabTexts.get(i));

        frame.addView(tab);
        // The click is set on the frame rather than the TextView, so switchMenu can find the tab
        // by comparing the frame with the row's children.
        frame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu(frame);
            }
        });
        tabMenuView.addView(frame);

        // A divider follows every tab but the last, so tab k sits at child index 2k; with three
        // tabs the row is tab, divider, tab, divider, tab at indices 0 to 4.
        if (i < tabTexts.size() - 1) {
            View view = new View(getContext());
            LayoutParams viewParams = new LayoutParams(DisplayUtil.dp2px(0.5f),
                    LayoutParams.MATCH_PARENT);
            viewParams.setMargins(0, 20, 0, 20);
            view.setLayoutParams(viewParams);
            view.setBackgroundColor(dividerColor);
            tabMenuView.addView(view);
        }
    }

    /**
     * 设置当前tab的文字
     *
     * @param text 文字
     */
    public void setTabText(String text) {
        // Only the open tab can be renamed; with the menu closed the call does nothing.
        if (currentPosition != -1) {
            ((TextView) ((FrameLayout) tabMenuView.getChildAt(currentPosition)).getChildAt(0)).setText(text);
        }
    }
    /**
     * 设置tab是否可点击
     *
     * @param clickable
     */
    public void setTabClickable(boolean clickable) {
        // tab与分隔线交替排列，步长为2只处理tab
        for (int i = 0; i < tabMenuView.getChildCount(); i += 2) {
            ((FrameLayout) tabMenuView.getChildAt(i)).setClickable(clickable);
        }
    }

    /**
     * 关闭菜单
     */
    public void closeMenu() {
        // Does nothing when already closed, so the listener hears false only on a real close.
        if (currentPosition != -1) {
            ((TextView) ((FrameLayout) tabMenuView.getChildAt(currentPosition)).getChildAt(0)).setTextColor(textUnselectedColor);
            ((TextView) ((FrameLayout) tabMenuView.getChildAt(currentPosition)).getChildAt(0)).setCompoundDrawablesWithIntrinsicBounds(null, null, menuUnselectedIcon, null);
            // Only the panel frame is hidden; the open panel itself stays VISIBLE inside it until
            // the next switchMenu sets every other panel to GONE.
            popupMenuViews.setVisibility(View.GONE);
            popupMenuViews.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.popup_menu_out));
            maskView.setVisibility(GONE);
            maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.popup_mask_out));

            currentPosition = -1;

            if (mCloseListener != null) {
                mCloseListener.onChange(false);
            }
        }
    }

    /**
     * 是否显示下拉菜单
     *
     * @return true为显示，false为隐藏
     */
    public boolean isShowing() {
        return currentPosition != -1;
    }

    /**
     * 切换下拉菜单的显示或隐藏状态
     *
     * @param target 被点击的菜单项
     */
    private void switchMenu(View target) {
        System.out.println(currentPosition);

        // Steps by 2 over tab frames only, and the panel for the tab at child index i is panel i /
        // 2. Example: tapping the third tab matches at i = 4, sets currentPosition to 4 and shows
        // panel 2.
        for (int i = 0; i < tabMenuView.getChildCount(); i += 2) {
            if (target == tabMenuView.getChildAt(i)) {
                // Tapping the tab that is already open closes the menu.
                if (currentPosition == i) {
                    closeMenu();
                } else {
                    // The frame, the mask and their in-animations start only when nothing was
                    // open; switching between tabs swaps the panel without animation.
                    if (currentPosition == -1) {
                        popupMenuViews.setVisibility(View.VISIBLE);
                        popupMenuViews.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.popup_menu_in));
                        maskView.setVisibility(VISIBLE);
                        maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.popup_mask_in));
                        popupMenuViews.getChildAt(i / 2).setVisibility(View.VISIBLE);
                    } else {
                        popupMenuViews.getChildAt(i / 2).setVisibility(View.VISIBLE);
                    }
                    currentPosition = i;
                    ((TextView) ((FrameLayout) tabMenuView.getChildAt(i)).getChildAt(0)).setTextColor(textSelectedColor);
                    ((TextView) ((FrameLayout) tabMenuView.getChildAt(i)).getChildAt(0)).setCompoundDrawablesWithIntrinsicBounds(null, null, menuSelectedIcon, null);
                    // The listener also receives true on a switch from one open tab to another,
                    // not only on the first open.
                    if (mCloseListener != null) {
                        mCloseListener.onChange(true);
                    }
                }

            } else {
                ((TextView) ((FrameLayout) tabMenuView.getChildAt(i)).getChildAt(0)).setTextColor(textUnselectedColor);
                ((TextView) ((FrameLayout) tabMenuView.getChildAt(i)).getChildAt(0)).setCompoundDrawablesWithIntrinsicBounds(null, null, menuUnselectedIcon, null);
                // Every other tab is reset to the unselected style and its panel hidden, which
                // also clears a panel left VISIBLE by closeMenu.
                popupMenuViews.getChildAt(i / 2).setVisibility(View.GONE);
            }
        }
    }

    /**
     * The listener receives both opens (true) and closes (false) despite its name; passing null
     * stops the calls.
     */
    public void setChangeListener(onMenuChangeListener closeListener) {
        this.mCloseListener = closeListener;
    }
}
