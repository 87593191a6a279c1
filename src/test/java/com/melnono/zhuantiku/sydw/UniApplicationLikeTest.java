/*
 * Checks under Robolectric that the application wiring works, in three independent tests that
 * share no fields. The runtime Application must be a UniApplication that is registered as the
 * shared context, and it must track started activities in ActivityStack.
 * UniApplicationLike.onCreate must copy the token, uid and name saved in SpUtils into
 * UserInfoUtil's static fields. Each push payload handed to PushAgent must become one notification
 * whose tap intent opens the screen chosen by the payload's type.
 */
package com.melnono.zhuantiku.sydw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.melnono.zhuantiku.sydw.business.me.ActionDetailActivity;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.BuyDetailsActivity;
import com.solnevik.netschoolcommonlib.base.ActivityStack;
import com.solnevik.netschoolcommonlib.base.UniApplicationContext;
import com.solnevik.netschoolcommonlib.ui.AdvertiseActivity;
import com.solnevik.netschoolcommonlib.ui.BaseFrgContainerActivity;
import com.solnevik.netschoolcommonlib.utils.SpUtils;
import com.solnevik.netschoolcommonlib.utils.UserInfoUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UniApplicationLikeTest {

    @Test
    public void applicationStartSetsUpContextAndActivityStack() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof UniApplication);
        assertSame(app, UniApplicationContext.getContext());

        // setup() takes the activity through create, start and resume, so the stack must already
        // hold it when setup returns; the stack lookup is by class.
        Activity activity = Robolectric.buildActivity(BaseFrgContainerActivity.class, new Intent()).setup().get();
        assertSame(activity, ActivityStack.getInstance().getActivity(BaseFrgContainerActivity.class));
        // finishAllActivity must call finish on every tracked activity, and isFinishing on this
        // one is the visible proof.
        ActivityStack.getInstance().finishAllActivity();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onCreateLoadsLoginFromSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // These values are stored before onCreate runs, so they are exactly what onCreate must
        // read back into UserInfoUtil.
        SpUtils.setToken("token-42");
        SpUtils.setUid(42);
        SpUtils.setUname("zhang");

        new UniApplicationLike(app, 0, false, 0L, 0L, new Intent()).onCreate();

        assertEquals("token-42", UserInfoUtil.token);
        assertEquals(42, UserInfoUtil.userId);
        assertEquals("zhang", UserInfoUtil.userName);
    }

    @Test
    public void pushedMessageBecomesNotificationOpeningItsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // There is one payload per type 0, 1 and 2, and screens[i] is the activity the payload at
        // the same index must open.
        String[] payloads = {
                "{type:0,title:'模考开始',content:'全国模考今晚开考',url:'http://h5/simulate/21'}",
                "{type:1,title:'新课',content:'公基精讲班开课',NetClassId:'5001'}",
                "{type:2,title:'活动',content:'备考季',url:'http://h5/active/11',activityTitle:'备考季',id:11}"};
        String[] screens = {AdvertiseActivity.class.getName(), BuyDetailsActivity.class.getName(),
                ActionDetailActivity.class.getName()};
        for (int i = 0; i < payloads.length; i++) {
            PushAgent.getInstance(app).deliver(new UMessage(payloads[i]));
            // Each delivery must reuse notification id 1 instead of adding a new one, which is why
            // the size stays 1 on every pass.
            Notification n = shadowOf(nm).getNotification(1);
            assertEquals(1, shadowOf(nm).size());
            Intent tap = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(screens[i], tap.getComponent().getClassName());
        }
        // After the loop, notification 1 holds the last payload (type 2), so its title, url and id
        // all come from that payload.
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals("活动", shadowOf(n).getContentTitle().toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("http://h5/active/11", tap.getStringExtra("url"));
        // The id is read with getLongExtra, so the app must put it in as a long; an int extra
        // would make this return the default 0.
        assertEquals(11L, tap.getLongExtra("id", 0));
    }
}
