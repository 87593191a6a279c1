// Stand-in for the Umeng share SDK (not served by Maven Central): the screen the Weibo app returns to
// after a share. No Weibo app calls back here, so there is nothing to hand on and it closes at once.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
