/*
 * Shows a list of shipments fetched once through DataController on an io thread, with results
 * delivered on the main thread. onCreate builds the adapter over mLogisticsList, then initViews
 * creates and shows the progress dialog, and then initData subscribes. The subscriber either fills
 * the shared list or shows the empty-state views, and it dismisses the dialog. Tapping a row opens
 * LogisticsDetailActivity with that item's express company and number. onDestroy cancels the
 * subscription and dismisses the dialog.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.Logistics;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.SimProgressDialog;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.LogisticsBean;
import com.melnono.zhuantiku.sydw.network.DataController;
import com.solnevik.netschoolcommonlib.network.BaseListResponseModel;
import com.solnevik.netschoolcommonlib.utils.SpUtils;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*物流信息*/
public class LogisticsActivity extends FragmentActivity {
    private static final String TAG = "LogisticsActivity";
    private RelativeLayout layout_TitleBar;
    private ImageButton button_TitleBar_Back;
    private TextView textView_TitleBar_Info;
    private Button button_TitleBar_Operation;
    private SimProgressDialog m_progress;
    private String username;

    /**
     * The adapter keeps this same list instance, so it must be changed in place, as onNext does
     * with clear and addAll; assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<LogisticsBean> mLogisticsList = new ArrayList<>();
    private LogisticsAdapter adapter;
    private ListView rListView;

    private TextView tv_logistics_no;
    private ImageView iv_logistics_no;
    /**
     * Held so onDestroy can cancel the request if the activity closes before it answers.
     */
    private Subscription mSubscription;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);

        rListView = (ListView) findViewById(R.id.refreshlistview);

        tv_logistics_no = (TextView) findViewById(R.id.tv_logistics_no);
        iv_logistics_no = (ImageView) findViewById(R.id.iv_logistics_no);
        //获取屏幕尺寸传给适配器
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);

        adapter = new LogisticsAdapter(this,mLogisticsList,metric.widthPixels,metric.heightPixels
        );
        rListView.setAdapter(adapter);
        // initViews must run before initData: it creates m_progress, which the subscriber
        // callbacks dismiss.
        initViews();
        initData();


        rListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                try {
                    Intent intent = new Intent(LogisticsActivity.this, LogisticsDetailActivity.class);

                    // position indexes mLogisticsList directly, which works because the adapter
                    // draws row n from element n of this same list.
                    LogisticsBean LogisticsInfoItem = mLogisticsList.get(position);

                    // These two extras are what LogisticsDetailActivity reads to build its
                    // tracking URL.
                    intent.putExtra("ExpressCorp", LogisticsInfoItem.getExpressCorp());//物流公司
                    intent.putExtra("ExpressNo", LogisticsInfoItem.getExpressNo());//物流单号
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        });
    }

    private void initData() {
        // Network work runs on the io scheduler; callbacks come back on the main thread because
        // they touch views and the dialog.
        mSubscription = DataController.getInstance().getLogistic()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseListResponseModel<LogisticsBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the list keeps whatever it held, which is empty on the first
                        // load, and only a toast explains why.
                        m_progress.dismiss();
                        ToastUtils.showShort("获取物流信息失败");
                    }

                    @Override
                    public void onNext(BaseListResponseModel<LogisticsBean> logisticsBeanBaseListResponseModel) {
                        // 1000000 means success: the list is refilled and the dialog dismissed. -1
                        // hides the list, shows the empty-state views and the server message. Any
                        // other code leaves the dialog showing.
                        if (logisticsBeanBaseListResponseModel.code == 1000000) {
                            List<LogisticsBean> data = logisticsBeanBaseListResponseModel.data;
                            mLogisticsList.clear();
                            // Clearing first makes the list hold exactly the returned items.
                            mLogisticsList.addAll(data);
                            m_progress.dismiss();
                            // The adapter reads the list lazily in getCount and getView, so rows
                            // only redraw after this call.
                            adapter.notifyDataSetChanged();

                        } else if (logisticsBeanBaseListResponseModel.code == -1) {
                            tv_logistics_no.setVisibility(View.VISIBLE);
                            iv_logistics_no.setVisibility(View.VISIBLE);
                            // The list is hidden so that only the empty-state image and text
                            // remain.
                            rListView.setVisibility(View.GONE);
                            ToastUtils.showShort(logisticsBeanBaseListResponseModel.message);
                            m_progress.dismiss();
                        }

                    }
                });
    }

    private void initViews() {
        layout_TitleBar = (RelativeLayout) findViewById(R.id.layout_TitleBar);
        button_TitleBar_Back = (ImageButton) findViewById(R.id.button_TitleBar_Back);
        textView_TitleBar_Info = (TextView) findViewById(R.id.textView_TitleBar_Info);
        button_TitleBar_Operation = (Button) findViewById(R.id.button_TitleBar_Operation);


        textView_TitleBar_Info.setText("物流信息");
        button_TitleBar_Operation.setVisibility(View.GONE);
        username = SpUtils.getUname();

        m_progress = new SimProgressDialog(this, getResources().getString(R.string.solnevik_course_center_progress));

        button_TitleBar_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The dialog appears before the request starts and stays until onNext with code 1000000 or
        // -1, or onError, dismisses it.
        m_progress.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page timing: onPageStart here pairs with onPageEnd in onPause, and the page name
        // must match in both.
        MobclickAgent.onPageStart("LogisticsActivity");
        //统计时长
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LogisticsActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null) {
            // Unsubscribing stops callbacks from reaching views of a destroyed activity.
            mSubscription.unsubscribe();
        }
        if (m_progress != null) {
            // Dismissing here keeps the dialog's window from outliving the activity when it closes
            // while loading.
            m_progress.dismiss();
        }
    }
}
