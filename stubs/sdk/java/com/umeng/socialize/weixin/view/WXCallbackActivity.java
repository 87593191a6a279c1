// Stand-in for the Umeng share SDK (not served by Maven Central): the screen the WeChat app returns to
// after a share or login. No WeChat app calls back here, so there is nothing to hand on and it closes
// at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
