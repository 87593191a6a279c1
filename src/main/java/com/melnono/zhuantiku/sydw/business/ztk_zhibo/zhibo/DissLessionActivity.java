/*
 * Lists hidden courses and lets each be restored. onCreate wires the title bar and list, then
 * loadData fetches the hidden courses on an io thread and refills mList, which DissAdapter reads
 * directly. Each row's button calls recover, which on success removes that course from mList.
 * showList is the one place that toggles the empty view and refreshes the adapter. Both requests
 * are added to compositeSubscription, which onDestroy unsubscribes.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.CourseDiss;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.CourseMineBean;
import com.melnono.zhuantiku.sydw.network.DataController;
import com.melnono.zhuantiku.sydw.utils.RxUtils;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 已隐藏的课程：列出从"我的课程"里隐藏的课程，点恢复后回到我的课程
 */
public class DissLessionActivity extends Activity {
    /**
     * Shared by loadData, recover and DissAdapter. Both results are observed on the main thread,
     * so the list is only changed there.
     */
    private final ArrayList<CourseMineBean.DataBean.ResultBean> mList = new ArrayList<>();
    private DissAdapter mAdapter;
    private RelativeLayout rl_diss_empty;
    private CompositeSubscription compositeSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diss_lession);
        // Must run before loadData, which adds its request to this subscription.
        compositeSubscription = RxUtils.getNewCompositeSubIfUnsubscribed(compositeSubscription);
        ((TextView) findViewById(R.id.textView_TitleBar_Info)).setText("已隐藏课程");
        findViewById(R.id.button_TitleBar_Back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_diss_empty = (RelativeLayout) findViewById(R.id.rl_diss_empty);
        mAdapter = new DissAdapter();
        ((ListView) findViewById(R.id.lv_diss_lession)).setAdapter(mAdapter);
        loadData();
    }

    private void loadData() {
        compositeSubscription.add(DataController.getInstance().getCourseDiss()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CourseMineBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the list stays as it was and nothing retries.
                        ToastUtils.showShort("网络错误，请检查您的网络");
                    }

                    @Override
                    public void onNext(CourseMineBean bean) {
                        // Only 1000000 replaces the list. 1110002 shows a session-expired toast,
                        // and any other code is ignored with the list unchanged.
                        if (bean.code == 1000000) {
                            // Clearing first stops a reload from duplicating rows. A null data or
                            // result leaves the list empty, so the empty view shows.
                            mList.clear();
                            if (bean.data != null && bean.data.result != null) {
                                mList.addAll(bean.data.result);
                            }
                            showList();
                        } else if (bean.code == 1110002) {
                            ToastUtils.showShort("用户会话过期");
                        }
                    }
                }));
    }

    private void showList() {
        // The empty view is visible exactly when mList has no items, so it follows both reloads
        // and recoveries.
        rl_diss_empty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * remove(Object) finds the course by equals, not by position, so rows changed in between do
     * not shift which course is taken out.
     */
    private void recover(final CourseMineBean.DataBean.ResultBean item) {
        compositeSubscription.add(DataController.getInstance().recoverCourseDiss(item.NetClassId, item.orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CourseDiss>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("网络错误，请检查您的网络");
                    }

                    @Override
                    public void onNext(CourseDiss courseDiss) {
                        if (courseDiss.code == 1000000) {
                            mList.remove(item);
                            showList();
                            ToastUtils.showShort("已恢复到我的课程");
                        } else {
                            // For any non-success code the server message is shown as-is and the
                            // list is not changed.
                            ToastUtils.showShort(courseDiss.message);
                        }
                    }
                }));
    }

    private class DissAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(DissLessionActivity.this).inflate(R.layout.item_diss_lession, parent, false);
            }
            // The listener is rebound on every getView, so a recycled row always recovers the
            // course it now shows.
            final CourseMineBean.DataBean.ResultBean item = mList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_diss_title)).setText(item.title);
            ((Button) convertView.findViewById(R.id.bt_diss_recover)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recover(item);
                }
            });
            return convertView;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending callbacks from reaching the views of a destroyed activity.
        RxUtils.unsubscribeIfNotNull(compositeSubscription);
    }
}
