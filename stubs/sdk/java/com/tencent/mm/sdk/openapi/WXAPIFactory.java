// Stand-in for the old WeChat SDK (not served by Maven Central). This is a billing stand-in: there is
// no WeChat app here to take a payment, so no paid answer ever arrives; an answer an intent carries
// reaches the handler with errCode -1 (an error) unless the intent says otherwise.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
    private static final String EXTRA_TYPE = "wxapi_resp_type";
    private static final String EXTRA_ERR_CODE = "wxapi_resp_err_code";

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent != null && intent.hasExtra(EXTRA_TYPE)) {
                    handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0),
                            intent.getIntExtra(EXTRA_ERR_CODE, -1)));
                }
            }
        };
    }
}
