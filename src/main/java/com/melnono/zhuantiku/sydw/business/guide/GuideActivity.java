/*
 * Shows the drawables in PAGES as full-screen images in a ViewPager, creating each ImageView when
 * the pager asks and removing it when the pager destroys it. The start button stays hidden until
 * the last page is selected; tapping it clears the first-run flag in PrefStore, opens
 * MainTabActivity if SpUtils reports a login and LoginByPasswordActivity otherwise, then closes
 * this screen.
 */
package com.melnono.zhuantiku.sydw.business.guide;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.base.MyBaseActivity;
import com.melnono.zhuantiku.sydw.business.login.LoginByPasswordActivity;
import com.melnono.zhuantiku.sydw.business.main.MainTabActivity;
import com.melnono.zhuantiku.sydw.utils.PrefStore;
import com.solnevik.netschoolcommonlib.utils.SpUtils;

/**
 * 首次启动的引导页：左右滑动的几页图，最后一页点"立即体验"后记下已看过，按登录状态进主界面或登录。
 */
public class GuideActivity extends MyBaseActivity {
    /**
     * Page count and order come only from this array; the start button follows its last index.
     */
    private static final int[] PAGES = {R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3};

    private ViewPager vp_guide;
    private TextView tv_guide_start;

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initView() {
        vp_guide = (ViewPager) findViewById(R.id.vp_guide);
        tv_guide_start = (TextView) findViewById(R.id.tv_guide_start);
        vp_guide.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The view returned by instantiateItem is itself the key, so an identity check is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = new ImageView(GuideActivity.this);
                // FIT_XY stretches each image to the page size without keeping its aspect ratio.
                page.setScaleType(ImageView.ScaleType.FIT_XY);
                page.setImageResource(PAGES[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // 只在最后一页显示"立即体验"
        vp_guide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three pages only position 2 shows the button; swiping back hides it again.
                tv_guide_start.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        // Hidden at start because onPageSelected is not called for the initial page.
        tv_guide_start.setVisibility(View.GONE);
        tv_guide_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefStore.setGuideFirstRun(false);
                if (SpUtils.getLoginState()) {
                    MainTabActivity.newIntent(GuideActivity.this);
                } else {
                    LoginByPasswordActivity.newIntent(GuideActivity.this);
                }
                // Finishing removes the guide, so going back from the next screen does not return
                // here.
                finish();
            }
        });
    }
}
