/*
 * Loads the user's wrong-question records for one subject from mHttpService and shows them as a
 * multilevel tree in rv_tree. afterCreate reads the subject from the arguments set by newInstance,
 * shows the loading state and calls loadData. It also subscribes to the app bus so that an
 * Event.ErrorRedoRight from ErrorActivity triggers a fresh load. loadData fetches on an IO thread,
 * answers on the main thread and switches the notify views through show_loadFail or
 * show_loadSuccess. isReset picks between a full failure view and a toast.
 */
package com.melnono.zhuantiku.sydw.business.me.error;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.adapter.MultilevelTreeAdapter;
import com.melnono.zhuantiku.sydw.base.MyBaseFragment;
import com.melnono.zhuantiku.sydw.event.Event;
import com.melnono.zhuantiku.sydw.mvpmodel.MultilevelTreeBean;
import com.melnono.zhuantiku.sydw.view.CustomDialog;
import com.melnono.zhuantiku.sydw.view.custom.CatchLinearLayoutManager;
import com.solnevik.netschoolcommonlib.utils.NetUtil;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 个人中心-错题集的fragment class
 */

public class ErrorFragment extends MyBaseFragment {
    @BindView(R.id.ll_notify)
    LinearLayout ll_notify;
    @BindView(R.id.iv_empty)
    ImageView image_empty;
    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;
    @BindView(R.id.tv_notify)
    TextView tv_notify;
    @BindView(R.id.rv_tree)
    RecyclerView rv_tree;

    /**
     * Set by casting getActivity(), so this fragment must be hosted by ErrorActivity or the cast
     * throws ClassCastException.
     */
    ErrorActivity mActivity;
    /**
     * Subject number from the arguments, 2 or 3, or 2 when the key is absent; loadData forces
     * other values to 2.
     */
    int subject;

    private CustomDialog customDialog;
    /**
     * Data of the most recent response, assigned before its code is checked.
     */
    private List<MultilevelTreeBean.MultilevelTreeModel> mList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_error_collection;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mActivity = (ErrorActivity) getActivity();
        // getArguments() is null unless newInstance set them, so a fragment created another way
        // fails here.
        subject = getArguments().getInt("subject", 2);
        show_loadData();
        loadData(true);
        //收到错题重做事件时重新加载
        mCompositeSubscription.add(mRxBus.toObservable(Object.class)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof Event.ErrorRedoRight) {
                            loadData(true);
                        }
                    }
                }));
    }

    /**
     * 加载数据
     */
    private void loadData(final boolean isReset) {
        // With no connection no request is made. When isReset is true the failure view appears;
        // otherwise only a toast is shown.
        if (!NetUtil.isConnected()) {
            if (isReset) {
                show_loadFail("不好了，网络被外星人绑架了");
            } else {
                ToastUtils.showShort("无网络，请检查网络设置");
            }
        } else {
            // Any other value is forced to 2; for example, 7 becomes 2 and the request is sent
            // with "2".
            if (subject != 2 && subject != 3) {
                subject = 2;
            }
            // The subscription joins mCompositeSubscription from the base fragment. observeOn the
            // main thread lets the callbacks below update views.
            mCompositeSubscription.add(mHttpService.getErrorList(String.valueOf(subject))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<MultilevelTreeBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (isReset) {
                                show_loadFail("获取错题记录失败");
                            } else {
                                ToastUtils.showShort("获取错题记录失败");
                            }
                        }

                        @Override
                        public void onNext(MultilevelTreeBean multilevelTreeBean) {
                            int code = multilevelTreeBean.code;
                            mList = multilevelTreeBean.data;
                            // Only code 1000000 with a non-empty list shows the tree. Code 1000000
                            // with null or empty data shows the empty message.
                            if (code == 1000000) {
                                if (mList != null && mList.size() > 0) {
                                    // Each response, including each bus-triggered reload, builds a
                                    // fresh adapter and layout manager that replace the old ones.
                                    // This list passes 1 where the favorites list passes 2.
                                    final MultilevelTreeAdapter multilevelTreeAdapter = new MultilevelTreeAdapter(mActivity, 1, subject);
                                    rv_tree.setLayoutManager(new CatchLinearLayoutManager(mActivity));
                                    rv_tree.setAdapter(multilevelTreeAdapter);
                                    multilevelTreeAdapter.addAll(MultilevelTreeAdapter.resetTreeData(mList), 0);
                                    show_loadSuccess();
                                } else {
                                    show_loadFail("暂时没有错题记录");
                                }
                            } else if (code == 1110002) {//用户会话过期---掉线
                                if (isReset) {
                                    show_loadFail("用户会话过期");
                                } else {
                                    ToastUtils.showShort("用户会话过期");
                                }
                            } else {
                                // Every other code is handled exactly like onError.
                                if (isReset) {
                                    show_loadFail("获取错题记录失败");
                                } else {
                                    ToastUtils.showShort("获取错题记录失败");
                                }
                            }
                        }
                    }));
        }
    }


    /**
     * loading状态
     */
    private void show_loadData() {
        // Loading state: the spinner and text are on and the empty image is off.
        ll_notify.setVisibility(View.VISIBLE);
        image_empty.setVisibility(View.GONE);
        progress_bar.setVisibility(View.VISIBLE);
        tv_notify.setVisibility(View.VISIBLE);
        tv_notify.setText("获取数据中...");
    }

    /**
     * 加载失败
     */
    private void show_loadFail(String notify) {
        // Failures and the empty list share this state: the image and message are on and the
        // spinner is off.
        ll_notify.setVisibility(View.VISIBLE);
        image_empty.setVisibility(View.VISIBLE);
        progress_bar.setVisibility(View.GONE);
        tv_notify.setVisibility(View.VISIBLE);
        tv_notify.setText(notify);
    }

    /**
     * 加载成功
     */
    private void show_loadSuccess() {
        // Hides the whole notify area; none of the three state methods changes rv_tree's
        // visibility.
        ll_notify.setVisibility(View.GONE);
        image_empty.setVisibility(View.GONE);
        progress_bar.setVisibility(View.GONE);
        tv_notify.setVisibility(View.GONE);
        tv_notify.setText("");
    }

    /**
     * The bundle should carry an int under "subject", which afterCreate reads.
     */
    public static ErrorFragment newInstance(Bundle args) {
        ErrorFragment errorFragment = new ErrorFragment();
        errorFragment.setArguments(args);
        return errorFragment;
    }
}
