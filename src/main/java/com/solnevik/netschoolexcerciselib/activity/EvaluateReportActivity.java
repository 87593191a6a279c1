/*
 * Shows an evaluation report: a radar chart of module scores, a "beat" percentage view, a score
 * trend graph against an average, and monthly totals. onInitView binds the views, sets the title
 * from the optional "title_txt" extra, and then calls initDatas. initDatas hides the three cards,
 * requests the evaluator detail, and shows the cards again in both callbacks, with fillDatas
 * populating the views on success. The title bar's right button fetches share info and opens the
 * share flow, and share results come back through onActivityResult. The two newInstance overloads
 * start the screen with or without a title.
 */
package com.solnevik.netschoolexcerciselib.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solnevik.netschoolcommonlib.customview.TopActionBar;
import com.solnevik.netschoolcommonlib.mvpmodel.ShareInfoBean;
import com.solnevik.netschoolcommonlib.network.BaseResponseModel;
import com.solnevik.netschoolcommonlib.network.NetResponse;
import com.solnevik.netschoolcommonlib.ui.BaseActivity;
import com.solnevik.netschoolcommonlib.utils.ShareUtil;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;
import com.solnevik.netschoolexcerciselib.R;
import com.solnevik.netschoolexcerciselib.mvpmodel.EvaluatorDetailBean;
import com.solnevik.netschoolexcerciselib.network.ExerciseServiceProvider;
import com.solnevik.netschoolexcerciselib.view.EvaluateTradeView;
import com.solnevik.netschoolexcerciselib.view.GraphView;
import com.solnevik.netschoolexcerciselib.view.RadarCharView;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * 评估报告详情
 */

public class EvaluateReportActivity extends BaseActivity {


    private static final String TAG = "EvaluateReportActivity";

    TopActionBar topActionBar;

    GraphView graphView;
    EvaluateTradeView tradeView;
    RadarCharView radarCharView;

    CardView cardview_1, cardview_2, cardview_3;
    TextView tv_beat, tv_score;

    TextView report_tv_day, report_tv_time, report_tv_speed;
    /**
     * Read from the intent in onInitView before initTitle uses it. It is null when the screen was
     * started without a title.
     */
    private String titleText;

    @Override
    protected int onSetRootViewId() {
        return R.layout.activity_evaluatereport;
    }

    @Override
    protected int getFragmentContainerId(int clickId) {
        return 0;
    }

    @Override
    public Object getDataFromActivity(String tag) {
        return null;
    }

    @Override
    public void updateDataFromFragment(String tag, Object data) {

    }

    @Override
    public void onFragmentClickEvent(int clickId, Bundle bundle) {

    }

    @Override
    public boolean setSupportFragment() {
        return false;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // originIntent is supplied by the base activity. The extra key matches the one written by
        // the two-argument newInstance.
        titleText = originIntent.getStringExtra("title_txt");
        topActionBar = (TopActionBar) findViewById(R.id.evaluate_report_title_bar_id);
        graphView = (GraphView) findViewById(R.id.graphView);
        tradeView = (EvaluateTradeView) findViewById(R.id.evaluate_trade_view);
        radarCharView = (RadarCharView) findViewById(R.id.radarCharView);
        cardview_1 = (CardView) findViewById(R.id.cardview_1);
        cardview_2 = (CardView) findViewById(R.id.cardview_2);
        cardview_3 = (CardView) findViewById(R.id.cardview_3);
        tv_beat = (TextView) findViewById(R.id.tv_beat);
        tv_score = (TextView) findViewById(R.id.tv_score);

        report_tv_day = (TextView) findViewById(R.id.report_tv_day);
        report_tv_time = (TextView) findViewById(R.id.report_tv_time);
        report_tv_speed = (TextView) findViewById(R.id.report_tv_speed);

        // Runs after every findViewById call, because both initTitle and initDatas write to the
        // bound views.
        initTitle();
        initDatas();
    }

    private void initTitle() {
        // A missing or empty extra falls back to the default report title.
        if (TextUtils.isEmpty(titleText)) {
            topActionBar.setTitle("评估报告");
        } else {
            topActionBar.setTitle(titleText);
        }
        topActionBar.setButtonClickListener(new TopActionBar.OnTopBarButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                onBackPressed();
            }

            @Override
            public void onRightButton2Click(View view) {

            }

            @Override
            public void onRightButtonClick(View view) {
                onClickShare();
            }
        });
    }

    private void initDatas() {
        // The cards stay hidden while the request runs. They are shown again on error as well, so
        // a failed request still displays the cards with their layout defaults.
        cardview_1.setVisibility(View.GONE);
        cardview_2.setVisibility(View.GONE);
        cardview_3.setVisibility(View.GONE);
        ExerciseServiceProvider.getEvaluatorDetail(compositeSubscription, new NetResponse() {
            @Override
            public void onError(int errorCode) {
                super.onError(errorCode);
                cardview_1.setVisibility(View.VISIBLE);
                cardview_2.setVisibility(View.VISIBLE);
                cardview_3.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(BaseResponseModel model) {
                super.onSuccess(model);
                cardview_1.setVisibility(View.VISIBLE);
                cardview_2.setVisibility(View.VISIBLE);
                cardview_3.setVisibility(View.VISIBLE);
                fillDatas((EvaluatorDetailBean) model.data);
            }
        });
    }

    private void fillDatas(EvaluatorDetailBean evaluatorDetailBean) {
        // These defaults reach the views whenever a section of the response is null. For example,
        // with no powerSummary the beat text shows 0% and the score shows "0". With no forecast
        // series, dates stays null and the arrays keep five zeros each.
        float[] fs = new float[]{0, 0, 0, 0, 0};
        float percent = 0;
        float[] scores = new float[]{0, 0, 0, 0, 0};
        float[] scoresAverage = new float[]{0, 0, 0, 0, 0};
        String[] dates = null;
        String score = "0";

        if (evaluatorDetailBean.moduleSummary != null) {
            Map<String, Integer> axis = new HashMap<>();
            // Each module with a non-empty name becomes a radar axis, keyed by at most the first
            // two characters of its name, with its score truncated to int. A score of 87.6 becomes
            // 87. Two names with the same first two characters share one key, and the later entry
            // overwrites the earlier one.
            for (int index = 0; index < evaluatorDetailBean.moduleSummary.size(); index++) {
                EvaluatorDetailBean.ModuleSummaryBean moduleSummaryBean = evaluatorDetailBean.moduleSummary.get(index);
                if (!TextUtils.isEmpty(moduleSummaryBean.moduleName)) {
                    //最多四个文字就是   机械运动就显示  机械
                    axis.put(moduleSummaryBean.moduleName.substring(0, Math.min(2, moduleSummaryBean.moduleName.length())), (int) moduleSummaryBean.score);
                }
            }
            radarCharView.setAxis(axis);
        }
        //得到 beat 和 score 的值
        if (evaluatorDetailBean.powerSummary != null) {
            EvaluatorDetailBean.PowerSummaryBean powSummary = evaluatorDetailBean.powerSummary;
            percent = powSummary.beat;
            score = String.valueOf(powSummary.score);
        }
        if (evaluatorDetailBean.forecast != null) {
            EvaluatorDetailBean.ForeCastBean foreCastBean = evaluatorDetailBean.forecast;
            if (foreCastBean.series != null) {
                // All three arrays are sized from the series count. dates is one longer and starts
                // with "00", so each series label sits one slot after its values. For example,
                // three series give three scores, three averages and four labels.
                scoresAverage = new float[foreCastBean.series.size()];
                scores = new float[foreCastBean.series.size()];
                dates = new String[foreCastBean.series.size() + 1];
                dates[0] = "00";
                for (int index = 0; index < foreCastBean.series.size(); index++) {
                    // Each series entry must carry at least two data values. data[0] feeds the
                    // average line and data[1] the user's score line.
                    scoresAverage[index] = foreCastBean.series.get(index).data[0];
                    scores[index] = foreCastBean.series.get(index).data[1];
                    // The first two characters of the series name are dropped and a day suffix is
                    // appended. For example, "ab12" becomes "12日". A name shorter than two
                    // characters would make substring throw.
                    dates[index + 1] = foreCastBean.series.get(index).name.substring(2) + "日";
                }
            }
        }
        if (evaluatorDetailBean.monthSummary != null) {
            EvaluatorDetailBean.MonthSummary monthSummary = evaluatorDetailBean.monthSummary;
            report_tv_day.setText(monthSummary.dayCount + "天");
            // The times value is divided by 60 before being shown as minutes.
            report_tv_time.setText(monthSummary.times / 60 + "分钟");
            report_tv_speed.setText(monthSummary.speed + "秒/题");
        }

        tradeView.setPercent(percent);
        graphView.setDatas(scores, scoresAverage, dates);
        // The percentage is truncated to an int for the message, so 87.9 shows as 87%. tradeView
        // receives the unrounded value.
        tv_beat.setText("你击败了" + (int) percent + "%" + "的砖题库用户!");
        tv_score.setText(score);
    }


    private void onClickShare() {
        // The progress indicator is hidden in both callbacks, so it never outlives the request.
        showProgress();
        ExerciseServiceProvider.shareMyReport(compositeSubscription, new NetResponse() {
            @Override
            public void onError(int errorCode) {
                super.onError(errorCode);
                hideProgess();
                ToastUtils.showShort("获取分享数据失败");
            }

            @Override
            public void onSuccess(BaseResponseModel model) {
                super.onSuccess(model);
                hideProgess();
                ShareInfoBean data = ((ShareInfoBean) model.data);
                ShareUtil.share(EvaluateReportActivity.this, data);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK so a share started by onClickShare can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, EvaluateReportActivity.class);
        context.startActivity(intent);
    }

    public static void newInstance(Context context, String title) {
        Intent intent = new Intent(context, EvaluateReportActivity.class);
        // Stored under "title_txt", the key that onInitView reads to set the bar title.
        intent.putExtra("title_txt", title);
        context.startActivity(intent);
    }
}
