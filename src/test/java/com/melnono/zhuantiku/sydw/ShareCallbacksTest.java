/*
 * Starts both share callback activities and checks that each finishes at once. It then sends
 * ShareActivity a complete share, and the same share without a URL. With full data, the title, the
 * text with two spaces and a newline appended, and the URL reach ShareAction.lastOpened, and the
 * toast reads 分享失败. With a null URL, ShareActivity shows 分享数据有误, cancels and finishes.
 */
package com.melnono.zhuantiku.sydw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.melnono.zhuantiku.sydw.wxapi.WXEntryActivity;
import com.solnevik.netschoolcommonlib.mvpmodel.ShareInfoBean;
import com.solnevik.netschoolcommonlib.ui.ShareActivity;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 分享的回调页：微博、微信回来即关；分享页把内容交给分享替身，结果（没有可达的平台）报“分享失败”，数据不全则取消。 */
@RunWith(RobolectricTestRunner.class)
public class ShareCallbacksTest {

    @Test
    public void callbacksCloseAndShareReportsItsOutcome() {
        assertTrue(Robolectric.buildActivity(WBShareActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ShareInfoBean info = new ShareInfoBean();
        info.title = "错题挑战赛";
        info.desc = "一起来练习吧";
        info.url = "http://127.0.0.1/h5/active/702";
        ShareActivity.showForResult(caller, info);
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        // showForResult starts ShareActivity with request code 10001.
        assertEquals(10001, asked.requestCode);
        // Building the activity from the captured intent delivers the same extras the caller
        // packed.
        Robolectric.buildActivity(ShareActivity.class, asked.intent).setup();
        assertEquals("错题挑战赛", ShareAction.lastOpened.title);
        assertEquals("一起来练习吧  \n", ShareAction.lastOpened.text);
        assertEquals(info.url, ShareAction.lastOpened.targetUrl);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        // Reusing info with only the URL removed makes the URL the single missing field.
        info.url = null;
        ShareActivity.showForResult(caller, info);
        ShareActivity bad = Robolectric.buildActivity(ShareActivity.class, shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("分享数据有误", ShadowToast.getTextOfLatestToast());
        // The caller receives RESULT_CANCELED for the incomplete share.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(bad).getResultCode());
        assertTrue(bad.isFinishing());
    }
}
