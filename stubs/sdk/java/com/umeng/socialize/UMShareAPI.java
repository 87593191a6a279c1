// Stand-in for the Umeng share SDK (not served by Maven Central). No platform app is started, so no
// activity result is awaited: ShareAction reports to its callback directly.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
