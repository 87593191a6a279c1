package com.melnono.zhuantiku.sydw.business.essay;

import static com.solnevik.netschoolexcerciselib.PracticeTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.melnono.zhuantiku.sydw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 申论做题：newIntent 带上试卷 id（0 不打开）；代码里取题（getQuestions）是空的，界面只有材料/解析两栏，没有题。 */
@RunWith(RobolectricTestRunner.class)
public class EssayActivityTest {

    @Test
    public void opensWithThePaperIdAndLoadsNothing() throws Exception {
        login();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EssayActivity.newIntent(caller, 0);
        assertNull(shadowOf(caller).getNextStartedActivity());
        EssayActivity.newIntent(caller, 9001);
        EssayActivity essay = Robolectric.buildActivity(EssayActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals(9001, essay.id);
        assertNull(essay.moduleList);
        assertNull(essay.vp_content.getAdapter());
        essay.findViewById(R.id.ll_fail).performClick();       // 重试：仍只显示空的翻页
        shadowOf(Looper.getMainLooper()).idle();        // 放开 ButterKnife 的点击防抖，后面的测试才点得动
        assertEquals(View.GONE, essay.ll_fail.getVisibility());
        assertEquals(View.VISIBLE, essay.vp_content.getVisibility());
    }
}
