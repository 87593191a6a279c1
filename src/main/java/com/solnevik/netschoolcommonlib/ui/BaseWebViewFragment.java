/*
 * Fragment that shows one web page in a WebView and takes all its settings from the argument
 * bundle built by newInstance. onInitView reads the url and flags, sets up or hides the top bar,
 * enables JavaScript and DOM storage, and installs clients that keep navigation inside the view
 * and drive the progress bar. onLoadData and onRestoreState both load the url. onBackPressed steps
 * back through the page history first, and onDestroyView releases the WebView.
 */
package com.solnevik.netschoolcommonlib.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.solnevik.netschoolcommonlib.R;
import com.solnevik.netschoolcommonlib.customview.TopActionBar;

/**
 * 显示一个网页的 Fragment。页内链接在本页打开，返回键先在网页里后退。
 * hasToolbar 时显示自带的标题栏（标题 title，左边返回）；showLoading 时加载中显示进度条。
 */
public class BaseWebViewFragment extends BaseFragment {
    private TopActionBar topActionBar;
    private ProgressBar progressBar;
    private WebView webView;
    private String url;
    private boolean showLoading;

    /**
     * The keys written here must match those read in onInitView.
     */
    public static BaseWebViewFragment newInstance(String url, String title, boolean hasToolbar, boolean showLoading) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("has_toolbar", hasToolbar);
        bundle.putBoolean("show_loading", showLoading);
        BaseWebViewFragment fragment = new BaseWebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int onSetRootViewId() {
        return R.layout.fragment_base_web_view_layout;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        topActionBar = (TopActionBar) rootView.findViewById(R.id.base_web_view_top_bar);
        progressBar = (ProgressBar) rootView.findViewById(R.id.base_web_view_progress);
        webView = (WebView) rootView.findViewById(R.id.base_web_view);
        url = args.getString("url");
        showLoading = args.getBoolean("show_loading");

        if (args.getBoolean("has_toolbar")) {
            topActionBar.setTitle(args.getString("title"));
            // The left button calls the activity's onBackPressed instead of finishing, so the
            // host's normal back handling applies.
            topActionBar.setButtonClickListener(new TopActionBar.OnTopBarButtonClickListener() {
                @Override
                public void onLeftButtonClick(View view) {
                    mActivity.onBackPressed();
                }

                @Override
                public void onRightButtonClick(View view) {
                }

                @Override
                public void onRightButton2Click(View view) {
                }
            });
        } else {
            topActionBar.setVisibility(View.GONE);
        }
        // The bar starts hidden and is shown per page in onPageStarted only when show_loading was
        // set, while onPageFinished hides it in every case.
        progressBar.setVisibility(View.GONE);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the new url in this same view and returning true keeps link clicks
                // inside the page instead of handing them to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (showLoading) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100 and is updated even while the bar is hidden.
                progressBar.setProgress(newProgress);
            }
        });
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        webView.loadUrl(url);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // The page is not saved with the state, so a recreated fragment loads the url again from
        // the start.
        webView.loadUrl(url);
    }

    @Override
    public boolean onBackPressed() {
        // Returning true marks the back press as consumed, and false lets the caller handle it,
        // for example by closing the screen.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed before the base class tears the view down and must not be used
        // after this.
        webView.destroy();
        super.onDestroyView();
    }
}
