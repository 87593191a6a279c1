/*
 * Shows the user's evaluation report. On creation it picks the five- or six-axis radar chart from
 * the stored subject, hides the three report cards behind a loading view and fetches the evaluator
 * detail on an IO thread. The result is delivered on the main thread, where fillData turns it into
 * chart percentages, a beat percentage, a score, month figures and a trend graph. The right
 * top-bar button fetches share info and passes it to ShareUtil, and the left one closes the
 * screen. Both requests are added to one CompositeSubscription that onDestroy unsubscribes.
 */
package com.melnono.zhuantiku.sydw.business.arena.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.base.BaseResponseModel;
import com.melnono.zhuantiku.sydw.mvpmodel.exercise.EvaluatorDetailBean;
import com.melnono.zhuantiku.sydw.mvpmodel.me.ShareInfoBean;
import com.melnono.zhuantiku.sydw.network.HttpService;
import com.melnono.zhuantiku.sydw.network.RetrofitManager;
import com.melnono.zhuantiku.sydw.utils.CommonUtils;
import com.melnono.zhuantiku.sydw.utils.RxUtils;
import com.melnono.zhuantiku.sydw.utils.ShareUtil;
import com.melnono.zhuantiku.sydw.utils.SpUtils;
import com.melnono.zhuantiku.sydw.view.CustomDialog;
import com.melnono.zhuantiku.sydw.view.ProgressView;
import com.melnono.zhuantiku.sydw.view.custom.FiveDimensionalRadarCharView;
import com.melnono.zhuantiku.sydw.view.custom.GraphView;
import com.melnono.zhuantiku.sydw.view.custom.SixDimensionalRadarCharView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The activity is its own click listener, so setListener registers this for both top-bar buttons
 * and onClick tells them apart by view id.
 */
public class EvaluateReportActivity extends Activity implements View.OnClickListener {
    /**
     * Page key passed to MobclickAgent in both onResume and onPause, so the start and end events
     * pair up under the same name.
     */
    private static final String TAG = "EvaluateReportActivity";
    @BindView(R.id.graphView)
    GraphView graphView;
    @BindView(R.id.progressView)
    ProgressView progressView;
    @BindView(R.id.fiveDimensionalRadarCharView)
    FiveDimensionalRadarCharView fiveDimensionalRadarCharView;
    @BindView(R.id.sixDimensionalRadarCharView)
    SixDimensionalRadarCharView sixDimensionalRadarCharView;
    @BindView(R.id.tv_title_titlebar)
    TextView tv_title_titlebar;
    @BindView(R.id.rl_left_topbar)
    RelativeLayout rl_left_topbar;
    @BindView(R.id.cardview_1)
    CardView cardview_1;
    @BindView(R.id.cardview_2)
    CardView cardview_2;
    @BindView(R.id.cardview_3)
    CardView cardview_3;
    @BindView(R.id.loadview)
    View loadview;
    @BindView(R.id.tv_beat)
    TextView tv_beat;
    @BindView(R.id.tv_score)
    TextView tv_score;
    @BindView(R.id.rl_right_topbar)
    RelativeLayout rl_right_topbar;
    @BindView(R.id.report_tv_day)
    TextView report_tv_day;
    @BindView(R.id.report_tv_time)
    TextView report_tv_time;
    @BindView(R.id.report_tv_speed)
    TextView report_tv_speed;
    private HttpService mZtkService;
    /**
     * Holds the subscriptions of both requests. It is created in initData before anything is
     * added, so getImage depends on initData having run from onCreate.
     */
    private CompositeSubscription mCompositeSubscription;
    /**
     * Kept as a field so onDestroy can dismiss a dialog that is still showing. Each tap on the
     * share button replaces it with a new dialog.
     */
    private CustomDialog customDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluatereport);
        // Binding must follow setContentView so the generated binding finds every view, and it
        // must precede initData, which uses the bound fields at once.
        ButterKnife.bind(this);
        initData();
        setListener();
    }

    private void initData() {
        // Subject 2 shows the six-axis chart and every other value shows the five-axis one, but
        // fillData only fills the five-axis chart for subject 3.
        if (SpUtils.getUserSubject() == 2) {
            fiveDimensionalRadarCharView.setVisibility(View.GONE);
            sixDimensionalRadarCharView.setVisibility(View.VISIBLE);
        } else {
            sixDimensionalRadarCharView.setVisibility(View.GONE);
            fiveDimensionalRadarCharView.setVisibility(View.VISIBLE);
        }
        rl_right_topbar.setVisibility(View.VISIBLE);
        // Returns a fresh composite when the current one is missing or already unsubscribed, so
        // later adds do not land in a dead composite.
        mCompositeSubscription = RxUtils.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        mZtkService = RetrofitManager.getInstance().getService();
        if (SpUtils.getUserSubject()==3) {
            tv_title_titlebar.setText(R.string.aatEvaluatorReport);
        } else {
            tv_title_titlebar.setText(R.string.commonEvaluatorReport);
        }
        // Cards stay hidden behind the loading view until the request ends, whether it succeeds or
        // fails.
        cardview_1.setVisibility(View.GONE);
        cardview_2.setVisibility(View.GONE);
        cardview_3.setVisibility(View.GONE);
        loadview.setVisibility(View.VISIBLE);
        Observable<EvaluatorDetailBean> mObservable = mZtkService.getEvaluatorDetail();
        // This local variable shadows the field of the same name, which is why the add below needs
        // this. to reach the composite.
        Subscription mCompositeSubscription = mObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EvaluatorDetailBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the cards are shown but fillData is not called, so they keep
                        // whatever the layout or earlier state put in them.
                        e.printStackTrace();
                        cardview_1.setVisibility(View.VISIBLE);
                        cardview_2.setVisibility(View.VISIBLE);
                        cardview_3.setVisibility(View.VISIBLE);
                        loadview.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(EvaluatorDetailBean evaluatorDetailBean) {
                        cardview_1.setVisibility(View.VISIBLE);
                        cardview_2.setVisibility(View.VISIBLE);
                        cardview_3.setVisibility(View.VISIBLE);
                        loadview.setVisibility(View.GONE);
                        fillData(evaluatorDetailBean);
                    }
                });
        this.mCompositeSubscription.add(mCompositeSubscription);
    }

    /**
     * Each output starts at zero, "0" or null, so the charts, graph and labels are still set when
     * parts of the response are missing. Scores are divided by 100 before they reach a chart, so a
     * score of 85 becomes 0.85.
     */
    private void fillData(EvaluatorDetailBean evaluatorDetailBean) {
        float[] per1 = new float[]{0, 0, 0, 0, 0};
        float[] per2 = new float[]{0, 0, 0, 0, 0,0};
        float per3 = 0;
        float[] per4 = new float[]{0, 0, 0, 0, 0};
        float[] per5 = new float[]{0, 0, 0, 0, 0};
        String[] per6 = null;
        String per7 = "0";
        if (evaluatorDetailBean != null && evaluatorDetailBean.data != null) {
            if (evaluatorDetailBean.data.moduleSummary != null) {
                // Modules beyond the chart's axis count fall into the default branch and are
                // dropped, and slots with no matching module stay at 0.
                for (int i = 0; i < evaluatorDetailBean.data.moduleSummary.size(); i++) {
                    EvaluatorDetailBean.ModuleSummaryBean moduleSummaryBean = evaluatorDetailBean.data.moduleSummary.get(i);
                    if (SpUtils.getUserSubject()==3) {
                        // Server order is remapped onto the five axes as 0→0, 1→1, 2→3, 3→4, 4→2.
                        // For example, a fifth module scoring 60 ends up in per1[2] as 0.6.
                        switch (i) {
                            case 0:
                                per1[0] = moduleSummaryBean.score / 100f;
                                break;
                            case 1:
                                per1[1] = moduleSummaryBean.score / 100f;
                                break;
                            case 2:
                                per1[3] = moduleSummaryBean.score / 100f;
                                break;
                            case 3:
                                per1[4] = moduleSummaryBean.score / 100f;
                                break;
                            case 4:
                                per1[2] = moduleSummaryBean.score / 100f;
                                break;
                            default:
                                break;
                        }
                    } else if (SpUtils.getUserSubject()==2) {
                        // Six-axis mapping is 0→4, 1→2, 2→5, 3→3, 4→0, 5→1. For example, a first
                        // module scoring 70 becomes per2[4] = 0.7.
                        switch (i) {
                            case 0:
                                per2[4] = moduleSummaryBean.score / 100f;
                                break;
                            case 1:
                                per2[2] = moduleSummaryBean.score / 100f;
                                break;
                            case 2:
                                per2[5] = moduleSummaryBean.score / 100f;
                                break;
                            case 3:
                                per2[3] = moduleSummaryBean.score / 100f;
                                break;
                            case 4:
                                per2[0] = moduleSummaryBean.score / 100f;
                                break;
                            case 5:
                                per2[1] = moduleSummaryBean.score / 100f;
                                break;
                            default:
                                break;
                        }
                    }
                }
            }

            if (evaluatorDetailBean.data.powerSummary != null) {
                EvaluatorDetailBean.PowerSummaryBean powerSummaryBean = evaluatorDetailBean.data.powerSummary;
                // The beat value feeds the progress view as is and the beat text in truncated
                // form, while the score is shown only as text.
                per3 = powerSummaryBean.beat;
                per7 = String.valueOf(powerSummaryBean.score);
            }

            if (evaluatorDetailBean.data.forecast != null) {
                EvaluatorDetailBean.ForeCastBean forecastBean = evaluatorDetailBean.data.forecast;
                if (forecastBean.series != null) {
                    // Both point arrays have one entry per series, and the label array has one
                    // more entry, with "00" in front of the first point. For example, three series
                    // give three points per line and four labels.
                    per5 = new float[forecastBean.series.size()];
                    per4 = new float[forecastBean.series.size()];
                    per6 = new String[forecastBean.series.size() + 1];
                    per6[0] = "00";
                    for (int i = 0; i < forecastBean.series.size(); i++) {
                        // Each series must carry at least two numbers: data[0] goes to per5 and
                        // data[1] goes to per4.
                        per5[i] = forecastBean.series.get(i).data[0];
                        per4[i] = forecastBean.series.get(i).data[1];
                        // Each label drops the first two characters of the series name and appends
                        // a day suffix. For example, "ab12" becomes "12" followed by the suffix.
                        per6[i + 1] = forecastBean.series.get(i).name.substring(2) + "日";
                    }
                }

            }
        }
        // Month figures are checked separately from the charts. When they are absent, the three
        // text views are not touched.
        if (evaluatorDetailBean != null && evaluatorDetailBean.data != null
                && evaluatorDetailBean.data.monthSummary != null) {
            EvaluatorDetailBean.MonthSummary monthSummary = evaluatorDetailBean.data.monthSummary;
            report_tv_day.setText(monthSummary.dayCount + "天");
            // The times value is divided by 60 before the minutes suffix is added.
            report_tv_time.setText((monthSummary.times / 60) + "分钟");
            report_tv_speed.setText((monthSummary.speed) + "秒/题");

        }
        // Only subjects 3 and 2 feed a radar chart; any other subject leaves the visible five-axis
        // chart at its own defaults.
        if (SpUtils.getUserSubject()==3) {
            fiveDimensionalRadarCharView.setPercent(per1);
        } else if (SpUtils.getUserSubject()==2) {
            sixDimensionalRadarCharView.setPercent(per2);
        }
        progressView.setPercent(per3);
        graphView.setDatas(per4, per5, per6);
        // The int cast truncates the beat, so 87.9 is shown as 87.
        tv_beat.setText("你击败了" + (int) per3 + "%的砖题库用户!");
        tv_score.setText(per7);
    }

    private void setListener() {
        rl_left_topbar.setOnClickListener(this);
        rl_right_topbar.setOnClickListener(this);
    }

    /**
     * Starts the report with no extras, because all of its content comes from the server request
     * in initData.
     */
    public static void newIntent(Context context) {
        Intent intent = new Intent(context, EvaluateReportActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left_topbar:
                this.finish();
                break;
            case R.id.rl_right_topbar:
                getImage();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a progress dialog, requests the share info and dismisses the dialog on both success
     * and error before acting on the result.
     */
    private void getImage() {
        customDialog = new CustomDialog(this, R.layout.dialog_feedback_commit);
        TextView tv_notify_message = (TextView) customDialog.mContentView
                .findViewById(R.id.tv_notify_message);
        tv_notify_message.setText("获取分享数据中...");
        customDialog.show();
        Observable<BaseResponseModel<ShareInfoBean>> getReportImage = RetrofitManager.getInstance().getService().shareMyReport();
        Subscription mCompositeSubscription = getReportImage.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponseModel<ShareInfoBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        customDialog.dismiss();
                        CommonUtils.showToast("获取分享数据失败");
                    }

                    @Override
                    public void onNext(BaseResponseModel<ShareInfoBean> testBean) {
                        customDialog.dismiss();
                        // Only code 1000000 counts as success. Any other code gives the same
                        // failure toast as a network error.
                        if (testBean.code == 1000000) {
                            getImage(testBean.data);
                        } else {
                            CommonUtils.showToast("获取分享数据失败");
                        }
                    }
                });
        // Adds to the shared composite through this., because the local variable above shadows the
        // field.
        this.mCompositeSubscription.add(mCompositeSubscription);
    }

    /**
     * A null payload gets the same failure toast as a failed request; otherwise the description,
     * title and url are passed to ShareUtil.
     */
    private void getImage(ShareInfoBean data) {
        if (data != null) {
            String content = data.desc;
            String title = data.title;
            String picBig = data.url;
            ShareUtil.test(this,content,title,picBig);
        } else {
            CommonUtils.showToast("获取分享数据失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so that share flows started from ShareUtil
        // receive their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops pending responses from touching the views of a destroyed activity.
        RxUtils.unsubscribeIfNotNull(mCompositeSubscription);
        // Still null if the share button was never tapped.
        if (customDialog != null) {
            customDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start is recorded before the session resume, and onPause records them in the
        // matching order.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);        //友盟统计
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this); //友盟统计
    }
}
