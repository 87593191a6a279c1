/*
 * Shows tracking for one shipment in a WebView, using the express company and number passed as the
 * ExpressCorp and ExpressNo extras, which LogisticsActivity sets on a row tap. onCreate reads the
 * extras, initViews finds the views and configures the WebView, and loadWebView then either loads
 * the tracking page or, when either value is missing, shows the empty-state views instead. A
 * progress layout is visible from page start to page finish.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.Logistics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnono.zhuantiku.sydw.R;
import com.solnevik.netschoolcommonlib.network.RetrofitManager;
import com.umeng.analytics.MobclickAgent;
import com.zhy.android.percent.support.PercentLinearLayout;

/*物流详情*/
public class LogisticsDetailActivity extends Activity {
    private static final String TAG = "LogisticsDetailActivity";
    private WebView logistics_info;
    private PercentLinearLayout home_advertise_progress;

    private String expressCorp;
    private String expressNo;

    private TextView tv_logistics_no;
    private TextView tv_logistics_no2;

    private ImageView iv_logistics_no;
    private String string;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logisticsdetail);

        Intent bIntent = getIntent();
        expressCorp = bIntent.getStringExtra("ExpressCorp");//物流公司
        expressNo = bIntent.getStringExtra("ExpressNo");//物流单号

        // Order matters: loadWebView uses logistics_info and the empty-state views that initViews
        // looks up.
        initViews();
        loadWebView();

    }

    private void initViews() {
        ImageButton button_TitleBar_Back = (ImageButton) findViewById(R.id.button_TitleBar_Back);
        Button button_TitleBar_Operation = (Button) findViewById(R.id.button_TitleBar_Operation);
        TextView textView_TitleBar_Info = (TextView) findViewById(R.id.textView_TitleBar_Info);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout_TitleBar);

        textView_TitleBar_Info.setText("物流详情");
        button_TitleBar_Operation.setVisibility(View.GONE);

        button_TitleBar_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        logistics_info = (WebView) findViewById(R.id.logistics_info);
        home_advertise_progress = (PercentLinearLayout) findViewById(R.id.home_advertise_progress);
        tv_logistics_no = (TextView) findViewById(R.id.tv_logistics_no);
        tv_logistics_no2 = (TextView) findViewById(R.id.tv2_logistics_no);
        iv_logistics_no = (ImageView) findViewById(R.id.iv_logistics_no);


        WebSettings webSettings = logistics_info.getSettings();
        // The tracking page is allowed to run scripts and read files, and can be zoomed with the
        // built-in controls.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        //网络图片问题
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上机型允许http和https混合模式加载
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    private void loadWebView() {
        logistics_info.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning the default result, false, lets the WebView load every link itself
                // instead of handing it to another app.
                return super.shouldOverrideUrlLoading(view, url);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hidden once the page finishes; it shows again if a link starts another load.
                home_advertise_progress.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                home_advertise_progress.setVisibility(View.VISIBLE);
            }
        });

        logistics_info.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // TextUtils.isEmpty is true for null as well as empty text, so a missing extra takes the
        // else branch too.
        if (!TextUtils.isEmpty(expressCorp) && !TextUtils.isEmpty(expressNo)) {
            // For example, ExpressNo 123 and ExpressCorp abc load the base URL followed by
            // c/v1/logistics/123?company=abc.
            logistics_info.loadUrl(RetrofitManager.getInstance().getBaseUrl()+"c/v1/logistics/"+expressNo+"?company="+expressCorp);
        } else {
            tv_logistics_no.setVisibility(View.VISIBLE);
            tv_logistics_no2.setVisibility(View.VISIBLE);
            iv_logistics_no.setVisibility(View.VISIBLE);
            // The progress layout is hidden too, since no page will start and then finish to hide
            // it later.
            home_advertise_progress.setVisibility(View.GONE);
            logistics_info.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing with Umeng; the same name must be used in onPageEnd in onPause.
        MobclickAgent.onPageStart("LogisticsDetailActivity");
        //统计时长
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LogisticsDetailActivity");
        MobclickAgent.onPause(this);
    }
}
