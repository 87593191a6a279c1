/*
 * Shows a web page in a fragment below a toolbar with back and share buttons, and on exit tells
 * its caller whether to go home. newInstance packs the address, title, share-text prefix and home
 * flag into the intent, and onInitView reads them back before building the toolbar and fragment.
 */
package com.solnevik.netschoolcommonlib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.solnevik.netschoolcommonlib.R;
import com.solnevik.netschoolcommonlib.customview.TopActionBar;
import com.solnevik.netschoolcommonlib.mvpmodel.ShareInfoBean;
import com.solnevik.netschoolcommonlib.utils.ShareUtil;
import com.umeng.socialize.UMShareAPI;

public class AdvertiseActivity extends BaseFrgContainerActivity {
    private TopActionBar topActionBar;
    private FrameLayout layoutContainer;
    private String url;
    private String title;
    private String prexText;
    private boolean isHome;

    /**
     * From an Activity the page starts for a result with request code 10001, so the caller can
     * read the to_home result; other contexts need FLAG_ACTIVITY_NEW_TASK and get no result.
     */
    static public void newInstance(Context activity, String url, String title, String prex, boolean isToHome) {
        Intent intent = new Intent(activity, AdvertiseActivity.class);
        intent.putExtra("request_url", url);
        intent.putExtra("request_title", title);
        intent.putExtra("prex_text",prex);
        intent.putExtra("to_home",isToHome);
        if (activity instanceof Activity) {
            ((Activity) activity).startActivityForResult(intent, 10001);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    @Override
    protected int onSetRootViewId() {
        return R.layout.activity_advertise_layout;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        topActionBar = rootView.findViewById(R.id.advertise_top_action_bar);
        layoutContainer = rootView.findViewById(R.id.base_fragment_container_id);
        // Extras must be read before initToolbar, which uses title and prexText; to_home defaults
        // to false when absent.
        url = originIntent.getStringExtra("request_url");
        title = originIntent.getStringExtra("request_title");
        prexText=originIntent.getStringExtra("prex_text");
        isHome=originIntent.getBooleanExtra("to_home",false);

        initToolbar();

        BaseWebViewFragment fragment = BaseWebViewFragment.newInstance(url, title, false, false);
        addFragment("BaseWebViewFragment", fragment, false);
    }

    private void initToolbar() {
        topActionBar.setTitle(title);
        topActionBar.showButtonImage(R.drawable.icon_arrow_left, 1);
        topActionBar.showButtonImage(R.drawable.icon_share, 4);
        topActionBar.setButtonClickListener(new TopActionBar.OnTopBarButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                // The back arrow goes through onBackPressed so the result is set just as for the
                // system back key.
                AdvertiseActivity.this.onBackPressed();
            }

            @Override
            public void onRightButton2Click(View view) {

            }

            @Override
            public void onRightButtonClick(View view) {
                //分享
                ShareInfoBean shareInfoBean = new ShareInfoBean();
                shareInfoBean.desc = "我在砖题库万人模考大赛等你！";
                // The share title is the prefix given to newInstance followed by a fixed sign-up
                // line, and it links to the page being shown.
                shareInfoBean.title = prexText+"正在报名中，来参赛吧！";
                shareInfoBean.url = url;
                ShareUtil.share(AdvertiseActivity.this, shareInfoBean);
            }
        });
    }

    /**
     * Gives RESULT_OK with to_home true only when opened with isToHome, otherwise RESULT_CANCELED;
     * finish() is called directly, not super.onBackPressed().
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        if(isHome){
            intent.putExtra("to_home",true);
            setResult(RESULT_OK,intent);
        }else{
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the UMeng share SDK so a share started here can report
        // its outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
