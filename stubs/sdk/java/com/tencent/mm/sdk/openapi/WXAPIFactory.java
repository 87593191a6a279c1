// Stand-in for the old WeChat SDK (not served by Maven Central). This is a billing stand-in: there is
// no WeChat app here to take a payment, so no paid answer ever arrives. sendReq answers the way WeChat
// answers, by starting the app's <package>.wxapi.WXPayEntryActivity with the answer, and that answer
// is always an error (errCode -1); handleIntent hands every answer on as errCode -1.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
    private static final String EXTRA_TYPE = "wxapi_resp_type";
    private static final int ERR_COMM = -1;

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            private String registered;

            @Override
            public boolean registerApp(String id) {
                registered = TextUtils.isEmpty(id) ? null : id;
                return registered != null;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (registered == null || req == null) {
                    return false;
                }
                Intent answer = new Intent().setClassName(context.getPackageName(),
                        context.getPackageName() + ".wxapi.WXPayEntryActivity");
                answer.putExtra(EXTRA_TYPE, req.getType());
                if (!(context instanceof Activity)) {
                    answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(answer);
                return true;
            }

            @Override
            public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent != null && intent.hasExtra(EXTRA_TYPE)) {
                    handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0), ERR_COMM));
                }
            }
        };
    }
}
