/*
 * Shares the ShareInfoBean passed in the share_info extra. onCreate closes the screen if the extra
 * is missing. onPostCreate calls ShareUtil.share when desc, title and url are all set, and
 * otherwise shows an error and finishes with RESULT_CANCELED. Activity results are passed on to
 * the share library; callers start the screen through showForResult.
 */
package com.solnevik.netschoolcommonlib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solnevik.netschoolcommonlib.R;
import com.solnevik.netschoolcommonlib.mvpmodel.ShareInfoBean;
import com.solnevik.netschoolcommonlib.utils.ShareUtil;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;
import com.umeng.socialize.UMShareAPI;

public class ShareActivity extends Activity {

    private ShareInfoBean shareInfoBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_layout);

        shareInfoBean = (ShareInfoBean) getIntent().getSerializableExtra("share_info");
        if (shareInfoBean == null) {
            finish();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (shareInfoBean != null && shareInfoBean.desc != null && shareInfoBean.title != null && shareInfoBean.url != null) {
            ShareUtil.share(this, shareInfoBean);
        } else {
            ToastUtils.showShort("分享数据有误");
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving with back always reports RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to UMShareAPI so that the share started in onPostCreate can
        // finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    public static void showForResult(Activity activity, ShareInfoBean shareInfoBean) {
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra("share_info", shareInfoBean);
        activity.startActivityForResult(intent, 10001);
    }
}
