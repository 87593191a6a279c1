/*
 * Builds a vertical dropdown menu bar: a row of equal-width text tabs, a one-dp underline, and
 * below them a container holding a clickable mask with the popup panels stacked over it.
 * setPopupMenu must run before any tab exists, because it creates the tabs, the mask and one panel
 * per tab. Tapping a tab goes through switchMenu, which shows that tab's panel and highlights the
 * tab, while closeMenu hides everything again. currentPosition is the shared state: it is -1 while
 * closed, otherwise the tab-row child index of the open tab, and an optional listener hears each
 * open and close.
 */
package com.melnono.zhuantiku.sydw.business.lessons.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnono.zhuantiku.sydw.R;

import java.util.List;

/**
 * 弹出菜单
 */
public class PopupBar extends LinearLayout {

    //绘制UI的容器
    private LinearLayout tabMenuView;
    /**
     * Holds the mask at child 0 and popupMenuViews at child 1, filling the space under the
     * underline.
     */
    private FrameLayout containerView;
    /**
     * One child per tab, in tab order; panel k belongs to the tab frame at tab-row index 2k.
     */
    private FrameLayout popupMenuViews;
    /**
     * Full-size tinted view under the panels; a tap on it calls closeMenu.
     */
    private View maskView;

    //当前菜单位置
    private int currentPosition = -1;
    //属性
    private int dividerColor = 0xFFCCCCCC;
    /**
     * ARGB defaults; the constructor replaces each one with its styled attribute when that
     * attribute is set.
     */
    private int textSelectedColor = 0xFF890C85;
    private int textUnselectedColor = 0xFF111111;
    private int maskColor = 0x88888888;
    /**
     * Used as pixels: it is read with getDimensionPixelSize and applied with COMPLEX_UNIT_PX, so
     * the default 14 means 14 px.
     */
    private int menuTextSize = 14;
    /**
     * Drawn to the right of the open tab's text, with menuUnselectedIcon on the other tabs;
     * getDrawable yields null for an unset attribute, which leaves that tab without an icon.
     */
    private Drawable menuSelectedIcon;
    private Drawable menuUnselectedIcon;
    /**
     * Single optional listener, replaced by setChangeListener and null-checked before each call.
     */
    private onMenuChangeListener mCloseListener;

    public PopupBar(Context context) {
        this(context, null);
    }

    public PopupBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the fixed frame once: the tab row at child 0, the underline at 1 and the container at
     * 2; tabs and panels are added later by setPopupMenu.
     */
    public PopupBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        /**
         * get styled attributes
         */
        int underlineColor = 0xFFCCCCCC;
        int menuBackgroundColor = 0xFFFFFFFF;
        int tabHeight = 0;
        // The numeric indices are positions within the R.styleable.PopupBar array, so they follow
        // that array's attribute order; any attribute not set keeps the default given above.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PopupBar);
        underlineColor = array.getColor(0, underlineColor);
        dividerColor = array.getColor(1, dividerColor);
        textSelectedColor = array.getColor(2, textSelectedColor);
        textUnselectedColor = array.getColor(3, textUnselectedColor);
        menuBackgroundColor = array.getColor(4, menuBackgroundColor);
        maskColor = array.getColor(5, maskColor);
        menuTextSize = array.getDimensionPixelSize(6, menuTextSize);
        // tabHeight becomes the exact height of the tab row; without the attribute it stays 0.
        tabHeight = (int) array.getDimension(7, tabHeight);
        menuSelectedIcon = array.getDrawable(8);
        menuUnselectedIcon = array.getDrawable(9);
        // Recycled only after all ten values are read; the TypedArray must not be touched
        // afterwards.
        array.recycle();

        tabMenuView = new LinearLayout(context);
        // Full width at a fixed height; the tabs split the width through their weight in addTab.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                tabHeight);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(menuBackgroundColor);
        tabMenuView.setLayoutParams(params);
        addView(tabMenuView, 0);

        View underLine = new View(getContext());
        // dpTpPx(1) rounds, so at density 1.5 the line is 1.5 + 0.5 = 2 px tall.
        underLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpTpPx(1)));
        underLine.setBackgroundColor(underlineColor);
        addView(underLine,1);

        containerView = new FrameLayout(context);
        containerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(containerView, 2);
    }

    /**
     * 添加菜单
     *
     * @param tabTexts
     *            菜单上的文本内容
     * @param popupViews
     *            弹出窗的内容
     */
    public void setPopupMenu(@NonNull List<String> tabTexts, @NonNull List<View> popupViews) {
        // The lists must be the same size because tab k opens panel k; the check runs before any
        // view is added, so a mismatch leaves the bar unchanged.
        if (tabTexts.size() != popupViews.size())
            throw new IllegalArgumentException("params not match, tabTexts.size() should be equal popupViews.size()");

        // Each tab adds one frame, plus a divider after every tab but the last, so n tabs give
        // 2n-1 row children; with 3 tabs the frames sit at indices 0, 2 and 4.
        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts,i);
        }

        //添加mask
        maskView = new View(getContext());
        maskView.setLayoutParams(
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        maskView.setBackgroundColor(maskColor);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        // Index 0 puts the mask under the panel container, which is added at index 1.
        containerView.addView(maskView,0);
        // Stays hidden until the first tab opens.
        maskView.setVisibility(GONE);

        /**
         * 添加 弹出窗
         */
        popupMenuViews = new FrameLayout(getContext());
        // Hidden until switchMenu opens a tab; closeMenu hides it again.
        popupMenuViews.setVisibility(View.GONE);
        containerView.addView(popupMenuViews, 1);

        // Each panel keeps its own height through WRAP_CONTENT and takes the same index as its
        // tab, so popupMenuViews child i/2 pairs with tab-row child i.
        for (int i = 0; i < popupViews.size(); i++) {
            popupViews.get(i).setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            popupMenuViews.addView(popupViews.get(i), i);
        }

    }

    /**
     * Adds tab i's frame to the tab row, followed by a divider unless i is the last index. The
     * click listener sits on the frame, not on the TextView, because switchMenu matches its
     * argument against the row's children.
     */
    private void addTab(@NonNull List<String> tabTexts,int i){
        final FrameLayout frame = new FrameLayout(getContext());
        // Width 0 with weight 1 gives every tab an equal share of the row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        lp.gravity = Gravity.CENTER;
        frame.setLayoutParams(lp);
        final TextView tab = new TextView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        tab.setSingleLine();
        tab.setEllipsize(TextUtils.TruncateAt.END);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, menuTextSize);
        tab.setLayoutParams(params);
        tab.setTextColor(textUnselectedColor);
        // The icon goes to the right of the text, and every tab starts in the unselected look.
        tab.setCompoundDrawablesWithIntrinsicBounds(null, null, menuUnselectedIcon, null);
        tab.setCompoundDrawablePadding(20);
        tab.setPadding(20, 0, 20, 0);
        tab.setText(tabTexts.get(i));
        frame.addView(tab);
        frame.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                switchMenu(frame);
            }
        });
        tabMenuView.addView(frame);
        //添加分割线
        if (i < tabTexts.size() - 1) {
            // Divider width dpTpPx(0.5f): at density 2 that is 1.0 + 0.5, truncated to 1 px; at
            // density 3 it is 2 px.
            View view = new View(getContext());
            LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(dpTpPx(0.5f), ViewGroup.LayoutParams.MATCH_PARENT);
            viewParams.setMargins(0, 20, 0, 20);
            view.setLayoutParams(viewParams);
            view.setBackgroundColor(dividerColor);
            tabMenuView.addView(view);

        }
    }

    /**
     * 设置子菜单内容
     *
     * @param text
     */
    public void setTabText(String text) {
        // Renames only the open tab and does nothing while the menu is closed; currentPosition is
        // a row child index, so getChildAt reaches the frame directly.
        if (currentPosition != -1)
            ((TextView) ((FrameLayout) tabMenuView.getChildAt(currentPosition)).getChildAt(0)).setText(text);
    }

    /**
     * 设置子菜单是否能够点击
     */
    public void setTabClickable(boolean clickable){
        // Steps by 2 to visit only the tab frames, skipping the dividers between them.
        for(int i = 0  ; i < tabMenuView.getChildCount();i += 2){
            ((FrameLayout) tabMenuView.getChildAt(i)).setClickable(clickable);
        }
    }


    /**
     * 关闭菜单
     */
    public void closeMenu() {
        // Acts only while a tab is open, so repeated calls don't notify the listener again.
        if (currentPosition != -1) {
            ((TextView) ((FrameLayout) tabMenuView.getChildAt(currentPosition)).getChildAt(0))
                    .setTextColor(textUnselectedColor);
            ((TextView) ((FrameLayout) tabMenuView.getChildAt(currentPosition)).getChildAt(0))
                    .setCompoundDrawablesWithIntrinsicBounds(null, null, menuUnselectedIcon, null);
            popupMenuViews.setVisibility(View.GONE);
            popupMenuViews.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.popup_menu_out));
            maskView.setVisibility(GONE);
            maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.popup_mask_out));
            // Reset last, since the lines above still need currentPosition to reach the open tab's
            // TextView.
            currentPosition = -1;
            if(mCloseListener != null)
            mCloseListener.onChange(false);
        }
    }
    /**
     * True while a tab's panel is open.
     */
    public boolean isShowing(){
        return currentPosition != -1;
    }

    /**
     * Walks every tab frame at the even row indices. A tap on the open tab closes the menu; any
     * other tap opens the tapped tab. The first open also shows the panel container and mask with
     * their in-animations, while a switch between tabs only swaps panels. Every other frame is
     * reset to the unselected look and its panel hidden, so after the loop the target's panel is
     * the only one visible. Example: with row child 0 open, tapping row child 2 shows panel 1,
     * hides panel 0 and sets currentPosition to 2.
     */
    private void switchMenu(View target) {
        System.out.println(currentPosition);
        for (int i = 0; i < tabMenuView.getChildCount(); i = i + 2) {
            if (target == tabMenuView.getChildAt(i)) {
                if (currentPosition == i) {
                    closeMenu();
                } else {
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
                    ((TextView) ((FrameLayout) tabMenuView.getChildAt(i)).getChildAt(0))
                            .setCompoundDrawablesWithIntrinsicBounds(null, null, menuSelectedIcon, null);
                    // Fires on a first open and again on each switch between tabs.
                    if(mCloseListener != null)
                    mCloseListener.onChange(true);
                }
            } else {
                ((TextView) ((FrameLayout) tabMenuView.getChildAt(i)).getChildAt(0))
                        .setTextColor(textUnselectedColor);
                ((TextView) ((FrameLayout) tabMenuView.getChildAt(i)).getChildAt(0))
                        .setCompoundDrawablesWithIntrinsicBounds(null, null, menuUnselectedIcon, null);
                // i / 2 turns the row index into the panel index, so row child 4 maps to panel 2.
                popupMenuViews.getChildAt(i / 2).setVisibility(View.GONE);
            }
        }

    }


    /**
     * Converts dp to px for this view's display; adding 0.5 before the int cast rounds to nearest,
     * so 1 dp at density 2.75 gives 2.75 + 0.5 = 3.25, which is 3 px.
     */
    public  int dpTpPx(float dpValue){
            DisplayMetrics dm = getResources().getDisplayMetrics();
            return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, dm)+0.5);
    }

    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public void setChangeListener(onMenuChangeListener closeListener){
        mCloseListener = closeListener;
    }
    /**
     * open is true when a tab opens or the menu switches to another tab, and false when closeMenu
     * closes it.
     */
    public interface onMenuChangeListener{
        void onChange(boolean open);
    }
}
