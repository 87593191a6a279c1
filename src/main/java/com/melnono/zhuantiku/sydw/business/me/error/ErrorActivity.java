/*
 * Shows the wrong-question screen with the same layout and tab setup as the favorites screen: two
 * tabs, each holding an ErrorFragment for subject 2 or 3. When a result with request code 1033 and
 * RESULT_OK comes back to this activity, it posts Event.ErrorRedoRight on MyRxBus. Each
 * ErrorFragment that subscribed in afterCreate then reloads its list.
 */
package com.melnono.zhuantiku.sydw.business.me.error;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.base.MyBaseActivity;
import com.melnono.zhuantiku.sydw.event.Event;
import com.melnono.zhuantiku.sydw.utils.MyRxBus;

/**
 * 个人中心-错题集 class
 */

public class ErrorActivity extends MyBaseActivity {

    @BindView(R.id.tv_top_bar_center)
    TextView tv_top_bar_center;
    @BindView(R.id.tl_indicator)
    TabLayout tl_indicator;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_error_collection;
    }

    @Override
    public void initView() {
        tv_top_bar_center.setText("错题库");
        tl_indicator.addTab(tl_indicator.newTab().setText("公共基础"));
        tl_indicator.addTab(tl_indicator.newTab().setText("行政能力"));
        mViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
        // Called after the adapter is set, so the tab titles shown come from getPageTitle; keep
        // the tabs array in step with getItem.
        tl_indicator.setupWithViewPager(mViewPager);
    }

    @OnClick(R.id.iv_top_bar_back)
    public void onClick() {
        finish();
    }

    /** 重做或查看（请求码 1033）后错题有变化：两页都重新加载 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this pair triggers the event; any other request code, or a cancelled result, leaves
        // both lists as they are. The bus reaches the fragments on both tabs without this activity
        // holding references to them.
        if (requestCode == 1033 && resultCode == RESULT_OK) {
            MyRxBus.getDefault().post(new Event.ErrorRedoRight());
        }
    }

    public static void newInstance(Context context) {
        // Starts the screen with a plain Intent that carries no extras.
        Intent intent = new Intent(context, ErrorActivity.class);
        context.startActivity(intent);
    }

    /**
     * 适配器
     */
    class FragmentAdapter extends FragmentPagerAdapter {
        String[] tabs;

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
            tabs = new String[]{"公共基础", "行政能力"};
        }

        /**
         * Position 0 gets subject 2 and every other position gets 3, so with two pages position 1
         * gets 3. ErrorFragment reads the value under the key "subject".
         */
        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            if (position == 0) {
                bundle.putInt("subject", 2);
            } else {
                bundle.putInt("subject", 3);
            }
            return ErrorFragment.newInstance(bundle);
        }

        @Override
        public int getCount() {
            // The page count comes from the tabs array, so getPageTitle is only asked for indexes
            // 0 and 1.
            return tabs.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position];
        }
    }
}
