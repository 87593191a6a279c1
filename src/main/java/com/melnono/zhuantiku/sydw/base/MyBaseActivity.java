/*
 * Base for the app's activities. Subclasses supply a layout id and an initView that runs once
 * views are bound, and they get a per-screen subscription container and the shared HTTP service.
 */
package com.melnono.zhuantiku.sydw.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melnono.zhuantiku.sydw.network.HttpService;
import com.melnono.zhuantiku.sydw.network.ServiceProvider;

import rx.subscriptions.CompositeSubscription;

/**
 * 应用自己的界面基类：onCreate 里填充 getLayoutId 的布局、ButterKnife 绑定，再 initView。
 * 界面直接用 mHttpService 发请求，放进 mCompositeSubscription，界面销毁时一并取消。
 */
public abstract class MyBaseActivity extends AppCompatActivity {
    protected CompositeSubscription mCompositeSubscription;
    protected HttpService mHttpService;
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCompositeSubscription = new CompositeSubscription();
        mHttpService = ServiceProvider.getHttpService();
        // The layout must be set before ButterKnife binds, and binding must happen before
        // initView, or the @BindView fields are still null.
        setContentView(getLayoutId());
        mUnbinder = ButterKnife.bind(this);
        initView();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    @Override
    protected void onDestroy() {
        // Unsubscribing first stops pending responses from touching views that unbind is about to
        // clear.
        mCompositeSubscription.unsubscribe();
        mUnbinder.unbind();
        super.onDestroy();
    }
}
