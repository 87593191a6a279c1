package com.melnono.zhuantiku.sydw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.solnevik.netschoolcommonlib.base.ActivityStack;
import com.solnevik.netschoolcommonlib.base.UniApplicationContext;
import com.solnevik.netschoolcommonlib.ui.BaseFrgContainerActivity;
import com.solnevik.netschoolcommonlib.utils.SpUtils;
import com.solnevik.netschoolcommonlib.utils.UserInfoUtil;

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

        Activity activity = Robolectric.buildActivity(BaseFrgContainerActivity.class, new Intent()).setup().get();
        assertSame(activity, ActivityStack.getInstance().getActivity(BaseFrgContainerActivity.class));
        ActivityStack.getInstance().finishAllActivity();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onCreateLoadsLoginFromSettings() {
        Application app = RuntimeEnvironment.getApplication();
        SpUtils.setToken("token-42");
        SpUtils.setUid(42);
        SpUtils.setUname("zhang");

        new UniApplicationLike(app, 0, false, 0L, 0L, new Intent()).onCreate();

        assertEquals("token-42", UserInfoUtil.token);
        assertEquals(42, UserInfoUtil.userId);
        assertEquals("zhang", UserInfoUtil.userName);
    }
}
