/*
 * Receives WeChat payment results and turns them into on-screen outcomes. onCreate and onNewIntent
 * pass the current intent to the WeChat API object, which calls back into onResp, while requests
 * arriving at onReq are ignored. Only pay responses are handled: success offers a jump into the
 * live course, an error offers a support call, a cancel closes the screen, and any other code
 * shows a plain result dialog.
 */
package com.melnono.zhuantiku.sydw.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.pay.PayDetailActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.DialogCallServer;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.LiveVideoActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.PayResultDialog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 支付服务回调Activity
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    private IWXAPI api;
    private String buySuccess = "buySuccess";


    private PayResultDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent() calls return it instead of the one that first
        // launched the activity, which matters when this activity is reused for another result.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 5: 微信支付回调
        if (resp.getType() == 5) {
            // errCode follows the WeChat SDK codes: 0 is success, -1 a general error and -2 a user
            // cancel.
            if (resp.errCode == 0) {
                // The course to open is read from static fields of PayDetailActivity, so they must
                // still hold the paid course when this result arrives; the extras hand it to
                // LiveVideoActivity along with the buySuccess marker.
                dialog = new PayResultDialog(this, R.style.Course_Center_Theme_Dialog,0,  new PayResultDialog.jumpListener() {
                    @Override
                    public void jumpLensson() {
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(),LiveVideoActivity.class);
                        intent.putExtra("rid", PayDetailActivity.mRid);
                        intent.putExtra("NetClassId",PayDetailActivity.mNetClassId);
                        intent.putExtra("BuySuccess",buySuccess);
                        startActivity(intent);
                        finish();
                    }
                });
                dialog.show();
            } else if (resp.errCode == -1) {     //支付错误返回-1
                // On an error, the dialog's call-service callback opens a second confirm dialog;
                // confirming dials the support line, and its finished callback also closes this
                // activity.
                dialog = new PayResultDialog(this, R.style.Course_Center_Theme_Dialog,2,new PayResultDialog.callService() {
                    @Override
                    public void callPhone() {
                        new DialogCallServer(WXPayEntryActivity.this, R.style.Course_Center_Theme_Dialog, new DialogCallServer.CallServerListener() {
                            @Override
                            public void call() {
                                // ACTION_CALL dials directly and needs the CALL_PHONE permission
                                // at run time, or startActivity throws a SecurityException.
                                startActivity(new Intent(
                                        "android.intent.action.CALL",
                                        Uri.parse("tel:4000000000")));
                                finish();
                            }
                        },true, new DialogCallServer.CallListener() {
                            @Override
                            public void finished() {
                                finish();
                            }
                        }).show();
                    }
                },true, new PayResultDialog.PayListener() {
                    @Override
                    public void finished() {
                        finish();
                    }
                });
                dialog.show();
            } else if (resp.errCode == -2) {
                // A cancelled payment closes the screen without showing any dialog.
                finish();
            } else {
                // Any code other than 0, -1 or -2 lands here; the dialog's finish callback closes
                // the activity.
                dialog = new PayResultDialog(this, R.style.Course_Center_Theme_Dialog,1, true,new PayResultDialog.PayListener() {
                    @Override
                    public void finished() {
                        finish();
                    }
                });
                dialog.show();
            }
        }
    }

}
