/*
 * Fragment counterpart of MyBaseActivity that also exposes the default RxBus. Setup follows the
 * view lifecycle, so a fragment whose view is destroyed and rebuilt gets a fresh subscription
 * container and a fresh binding each time.
 */
package com.melnono.zhuantiku.sydw.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melnono.zhuantiku.sydw.network.HttpService;
import com.melnono.zhuantiku.sydw.network.ServiceProvider;
import com.melnono.zhuantiku.sydw.utils.MyRxBus;

import rx.subscriptions.CompositeSubscription;

/**
 * 应用自己的 Fragment 基类：填充 getLayoutId 的布局并 ButterKnife 绑定，视图建好后 afterCreate。
 * 请求与总线订阅放进 mCompositeSubscription，视图销毁时一并取消。
 */
public abstract class MyBaseFragment extends Fragment {
    protected CompositeSubscription mCompositeSubscription;
    protected HttpService mHttpService;
    protected MyRxBus mRxBus;
    private Unbinder mUnbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A CompositeSubscription cannot be reused after unsubscribe, so a new one is made for
        // every view creation.
        mCompositeSubscription = new CompositeSubscription();
        mHttpService = ServiceProvider.getHttpService();
        mRxBus = MyRxBus.getDefault();
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // afterCreate runs only after the view exists and the bindings are set, and it receives
        // the saved state for restoring.
        afterCreate(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected abstract void afterCreate(Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        mCompositeSubscription.unsubscribe();
        mUnbinder.unbind();
        super.onDestroyView();
    }
}
