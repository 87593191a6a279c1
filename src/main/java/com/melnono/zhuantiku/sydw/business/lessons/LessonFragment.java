/*
 * Hosts a two-page live-course screen: a ViewPager whose child fragments come from an inner
 * FragmentPagerAdapter, with a TabLayout tied to it. onInitView binds the views and wires up the
 * adapter, the page listener and the tabs. When the page changes, the menu of the page being left
 * is closed, and returning to the first page also resets the host activity's tab cover. The search
 * button opens a different search activity depending on the current page. The adapter reuses child
 * fragments already registered under the pager's tag and keeps the outer fields pointing at the
 * instances in use.
 */
package com.melnono.zhuantiku.sydw.business.lessons;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.main.MainTabActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.CourseLiveSearchActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.CourseMineSearchActivity;
import com.melnono.zhuantiku.sydw.utils.RxBus;
import com.solnevik.netschoolcommonlib.ui.BaseFragment;
import com.solnevik.netschoolcommonlib.utils.LogUtils;
import com.solnevik.netschoolcommonlib.utils.Method;

/**
 * 课程
 */

public class LessonFragment extends BaseFragment  implements ViewPager.OnPageChangeListener {

    @BindView(R.id.fg_lesson_tab)
    TabLayout mLessonTab;

    @BindView(R.id.fg_viewpager)
    ViewPager mViewPager;

    private LessonAdapter mAdapter;
    private ShoppingFragment mShoppingFragment;
    private PurchasedFragment mPurchasedFragment;
    private RxBus mRxBus;
    private Unbinder mUnbinder;

    public static LessonFragment newInstance(){
        return new LessonFragment();
    }

    @Override
    public int onSetRootViewId() {
        return R.layout.fragment_lesson;
    }

    /**
     * The early return when rootView is null skips binding, so every later use of the bound views
     * assumes this method ran to the end.
     */
    @Override
    protected void onInitView() {
        mRxBus = new RxBus();
        if(rootView == null){
            return;
        }
        mShoppingFragment = ShoppingFragment.newInstance();
        mPurchasedFragment = PurchasedFragment.newInstance();
        mUnbinder = ButterKnife.bind(this, rootView);
        mLessonTab.addTab(mLessonTab.newTab().setText("全部直播"));
        mLessonTab.addTab(mLessonTab.newTab().setText("我的直播"));
        mAdapter = new LessonAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(this);
        // setupWithViewPager rebuilds the tabs from the adapter, so the labels shown are the
        // adapter's getPageTitle values.
        mLessonTab.setupWithViewPager(mViewPager);
    }

    /**
     * Jumps back to the first page, which also fires onPageSelected(0) when the page actually
     * changes.
     */
    public void currentitem() {
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        LogUtils.i("onPageSelected: position=" + position);
        if (position == 0) {
            PurchasedFragment fragment = (PurchasedFragment) mAdapter.getItem(1);
            if (fragment != null && fragment.getView() != null) {
                fragment.closeMenu();
            }
            ((MainTabActivity) mActivity).changeTabCover(false, null);
        }
        if (position == 1) {
            ShoppingFragment fragment = (ShoppingFragment) mAdapter.getItem(0);
            if (fragment != null && fragment.getView() != null) {
                fragment.closeMenu();
            }
        }


    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroyView() {
        // Nulling the unbinder after unbinding keeps a second call from reaching unbind, which
        // throws once the bindings are cleared.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }

    @OnClick({R.id.shop_tv_search})
    public void onClick(View v) {
        // Rapid repeated taps return here before any activity is started.
        if (Method.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.shop_tv_search: {
                Intent intent = null;
                // Page 0 opens the live-course search and page 1 the user's own course search.
                int currentItem = mViewPager.getCurrentItem();
                if (currentItem == 0) {
                    intent = new Intent(mActivity, CourseLiveSearchActivity.class);
                } else if (currentItem == 1) {
                    intent = new Intent(mActivity, CourseMineSearchActivity.class);
                }
                startActivity(intent);
                break;
            }

        }
    }







    /**
     * Supplies the two page fragments and their titles; the length of tabs fixes the page count at
     * two.
     */
    private class LessonAdapter extends FragmentPagerAdapter {

        String[] tabs = {"全部直播", "我的直播"};
        FragmentManager childFragmentManager;

        LessonAdapter(FragmentManager fm) {
            super(fm);
            childFragmentManager = fm;
        }
        @Override
        public Fragment getItem(int position) {
            final long itemId = getItemId(position);
            String name = makeFragmentName(mViewPager.getId(), itemId);

            Fragment fragment = childFragmentManager.findFragmentByTag(name);
            BaseFragment pageFragment = null;

            if (position == 0) {
                if (fragment == null) {
                    mShoppingFragment = ShoppingFragment.newInstance();
                } else {
                    mShoppingFragment = (ShoppingFragment) fragment;
                }
                pageFragment = mShoppingFragment;
            } else {
                if (fragment == null) {
                    mPurchasedFragment = PurchasedFragment.newInstance();
                } else {
                    mPurchasedFragment = (PurchasedFragment) fragment;
                }
                pageFragment = mPurchasedFragment;
            }

            return pageFragment;
        }

        /**
         * Must match the tag format FragmentPagerAdapter uses; otherwise every lookup misses and
         * new fragments are created.
         */
        private String makeFragmentName(int viewId, long id) {
            return "android:switcher:" + viewId + ":" + id;
        }

        @Override
        public int getCount() {
            return tabs.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position];
        }

    }
}
