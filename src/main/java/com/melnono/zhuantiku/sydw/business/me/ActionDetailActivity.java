/*
 * Shows one activity's web page inside the fragment container, with a back arrow and a share icon
 * in the top bar. onInitView reads the extras into fields that the share and back handlers use
 * later. It adds the web fragment only when the container has none, and sends a view-count request
 * when a positive id is present. Back either just closes the page or first opens the main tab
 * screen, depending on toHome.
 */
package com.melnono.zhuantiku.sydw.business.me;

import android.view.View;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.main.MainTabActivity;
import com.melnono.zhuantiku.sydw.mvpmodel.me.ActionNumberAddBean;
import com.melnono.zhuantiku.sydw.network.ServiceProvider;
import com.solnevik.netschoolcommonlib.customview.TopActionBar;
import com.solnevik.netschoolcommonlib.mvpmodel.ShareInfoBean;
import com.solnevik.netschoolcommonlib.ui.BaseFrgContainerActivity;
import com.solnevik.netschoolcommonlib.ui.BaseWebViewFragment;
import com.solnevik.netschoolcommonlib.utils.ShareUtil;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 活动详情（网页）。extras：activityTitle、url；id（活动中心、推送带来，打开即记一次浏览）；
 * toHome（从启动页来，返回时进主界面）。
 */
public class ActionDetailActivity extends BaseFrgContainerActivity {
    private String title;
    private String url;
    private boolean toHome;

    @Override
    protected int onSetRootViewId() {
        return R.layout.activity_advertise_layout;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        title = originIntent.getStringExtra("activityTitle");
        url = originIntent.getStringExtra("url");
        toHome = originIntent.getBooleanExtra("toHome", false);
        // A missing id defaults to 0, which skips the view count below.
        long id = originIntent.getLongExtra("id", 0);

        TopActionBar topActionBar = (TopActionBar) rootView.findViewById(R.id.advertise_top_action_bar);
        topActionBar.setTitle(title);
        topActionBar.showButtonImage(R.drawable.icon_arrow_left, 1);
        topActionBar.showButtonImage(R.drawable.icon_share, 4);
        topActionBar.setButtonClickListener(new TopActionBar.OnTopBarButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                onBackPressed();
            }

            @Override
            public void onRightButtonClick(View view) {
                // Shares the page with its title used as both title and description and its url as
                // the link.
                ShareInfoBean shareInfoBean = new ShareInfoBean();
                shareInfoBean.title = title;
                shareInfoBean.desc = title;
                shareInfoBean.url = url;
                ShareUtil.share(ActionDetailActivity.this, shareInfoBean);
            }

            @Override
            public void onRightButton2Click(View view) {
            }
        });
        // When the activity is recreated, the fragment manager restores the web fragment, so a new
        // one is added only when the container is empty.
        if (getSupportFragmentManager().findFragmentById(R.id.base_fragment_container_id) == null) {
            addFragment("BaseWebViewFragment", BaseWebViewFragment.newInstance(url, title, false, false), false);
        }
        // Only positive ids are counted; 0 means the caller passed no id.
        if (id > 0) {
            addActionNum(id);
        }
    }

    /**
     * 浏览数加一，结果不影响界面
     */
    private void addActionNum(long id) {
        // Subscribes on IO with no observeOn because none of the callbacks touch views; every
        // result and error is ignored, so a failed count never reaches the user.
        compositeSubscription.add(ServiceProvider.getHttpService().addActionNum(id)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ActionNumberAddBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ActionNumberAddBean bean) {
                    }
                }));
    }

    @Override
    public void onBackPressed() {
        if (toHome) {
            // Opens the main tab screen before finishing, so the user lands on the main screen
            // instead of just leaving this page.
            MainTabActivity.newIntent(this);
        }
        finish();
    }
}
