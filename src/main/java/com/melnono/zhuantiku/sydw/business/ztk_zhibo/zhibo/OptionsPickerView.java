/*
 * Builds a picker of up to three wheels from an inflated layout and lays it over the activity by
 * adding it as the last child of the content frame, then removing it again. setPicker stores the
 * nested lists and fills the wheels from the top down. Level 2 is looked up by the first wheel's
 * position, and level 3 by the first two. While linkage is on, the wheel listeners repeat that
 * lookup. Confirm hands the three current positions to the listener before the view is removed.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kankan.wheel.widget.OnWheelChangedListener;
import com.kankan.wheel.widget.WheelView;
import com.kankan.wheel.widget.adapters.ArrayWheelAdapter;
import com.melnono.zhuantiku.sydw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一到三级的滚轮选择器（省、市、区等），从界面底部弹出，盖在界面内容之上。
 * 各项显示其 toString()；联动时第一级变了第二、三级换成它下面的项并回到第一项。
 * 点“确定”把三级选中的位置交给 OnOptionsSelectListener 并收起，点“取消”只收起；
 * setCancelable(true) 时点选择器外的暗处也收起。返回键由界面自己判断 isShowing 后 dismiss。
 */
public class OptionsPickerView<T> implements View.OnClickListener {

    /**
     * The arguments are indexes into the lists given to setPicker, not the items. A level passed
     * as null still reports its hidden wheel's current item.
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Activity activity;
    /**
     * Holds the content frame found by android.R.id.content. rootView is added here, so it draws
     * over the activity's content.
     */
    private final ViewGroup decorView;
    private final View rootView;
    private final TextView tvTitle;
    private final WheelView wv1, wv2, wv3;
    private ArrayList<T> items1;
    private ArrayList<ArrayList<T>> items2;
    private ArrayList<ArrayList<ArrayList<T>>> items3;
    /**
     * Read only by the wheel listeners. When false, moving a wheel leaves the lower wheels as they
     * are.
     */
    private boolean linkage;
    /**
     * When true, onClick dismisses on any click other than confirm, including a click on the root
     * view itself.
     */
    private boolean cancelable;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Activity activity) {
        this.activity = activity;
        decorView = (ViewGroup) activity.findViewById(android.R.id.content);
        // Inflated with the content frame as its parent so its layout params resolve, but not
        // attached; show() does the attaching.
        rootView = LayoutInflater.from(activity).inflate(R.layout.pickerview_options, decorView, false);
        tvTitle = (TextView) rootView.findViewById(R.id.picker_title);
        wv1 = (WheelView) rootView.findViewById(R.id.picker_options1);
        wv2 = (WheelView) rootView.findViewById(R.id.picker_options2);
        wv3 = (WheelView) rootView.findViewById(R.id.picker_options3);
        // Registering the root view sends its own clicks to onClick as well, which is what lets
        // the cancelable flag dismiss the picker.
        rootView.setOnClickListener(this);
        rootView.findViewById(R.id.picker_submit).setOnClickListener(this);
        rootView.findViewById(R.id.picker_cancel).setOnClickListener(this);
        // 联动：上一级变了，下一级换成新的子项并回到第一项
        wv1.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Example: moving wheel 1 to position 5 refills wheel 2 with items2.get(5) at
                // entry 0, then wheel 3 with items3.get(5).get(0). Wheel 2 must come first because
                // showLevel3 reads wheel 2's new position.
                if (linkage) {
                    showLevel2(0);
                    showLevel3(0);
                }
            }
        });
        wv2.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (linkage) {
                    showLevel3(0);
                }
            }
        });
    }

    /**
     * options2Items.get(i) 为第一级第 i 项下的第二级，options3Items.get(i).get(j) 同理；为 null 的级不显示。
     */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        this.linkage = linkage;
        // A null level only hides its wheel. The show helpers also skip that level, so the hidden
        // wheel keeps whatever adapter it had before.
        wv2.setVisibility(items2 == null ? View.GONE : View.VISIBLE);
        wv3.setVisibility(items3 == null ? View.GONE : View.VISIBLE);
        fill(wv1, items1, 0);
        showLevel2(0);
        showLevel3(0);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wv1.setCyclic(cyclic1);
        wv2.setCyclic(cyclic2);
        wv3.setCyclic(cyclic3);
    }

    /** 各级默认选中的位置；超出该级项数的取最后一项 */
    public void setSelectOptions(int option1, int option2, int option3) {
        // Before setPicker there are no lists to fill, so the call returns without changing
        // anything.
        if (items1 == null) {
            return;
        }
        // The wheels are filled from the top down so that each lower level reads the new positions
        // above it. Example: (2, 9, 0) with 4 entries under item 2 selects 2, 3 and 0.
        fill(wv1, items1, option1);
        showLevel2(option2);
        showLevel3(option3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void show() {
        // Adding a view that already has a parent throws IllegalStateException, so a second show()
        // must skip the add.
        if (!isShowing()) {
            decorView.addView(rootView);
        }
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void dismiss() {
        decorView.removeView(rootView);
    }

    @Override
    public void onClick(View v) {
        // The listener, if any, runs before dismiss, so it reads the wheels while they are still
        // attached.
        if (v.getId() == R.id.picker_submit) {
            if (listener != null) {
                listener.onOptionsSelect(wv1.getCurrentItem(), wv2.getCurrentItem(), wv3.getCurrentItem());
            }
            dismiss();
        } else if (v.getId() == R.id.picker_cancel || cancelable) {
            dismiss();
        }
    }

    private void showLevel2(int select) {
        // If wheel 1 points past the end of items2, wheel 2 is left unchanged instead of the call
        // throwing.
        if (items2 != null && wv1.getCurrentItem() < items2.size()) {
            fill(wv2, items2.get(wv1.getCurrentItem()), select);
        }
    }

    private void showLevel3(int select) {
        // Both indexes must be in range. A short sublist at wheel 1's position leaves wheel 3
        // untouched.
        if (items3 != null && wv1.getCurrentItem() < items3.size()
                && wv2.getCurrentItem() < items3.get(wv1.getCurrentItem()).size()) {
            fill(wv3, items3.get(wv1.getCurrentItem()).get(wv2.getCurrentItem()), select);
        }
    }

    /** 换上一级的项，选中 select（超出时取最后一项） */
    private void fill(WheelView wheel, List<T> items, int select) {
        wheel.setViewAdapter(new ArrayWheelAdapter<>(activity, items.toArray()));
        // Example: select 7 with 5 items gives position 4.
        wheel.setCurrentItem(Math.min(select, items.size() - 1));
    }
}
