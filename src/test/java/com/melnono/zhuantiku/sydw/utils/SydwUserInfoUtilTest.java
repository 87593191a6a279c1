/*
 * Checks that SydwUserInfoUtil.clearUserInfo logs the user out and resets the per-user exam
 * settings, while leaving other stored settings alone. The test fills UserInfoUtil and SydwSpUtils
 * with a logged-in user and non-default values, calls clearUserInfo once, then reads each value
 * back.
 */
package com.melnono.zhuantiku.sydw.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.solnevik.netschoolcommonlib.mvpmodel.UserInfoBean;
import com.solnevik.netschoolcommonlib.utils.SpUtils;
import com.solnevik.netschoolcommonlib.utils.UserInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SydwUserInfoUtilTest {

    /** 退出登录清掉登录信息和该用户的考试设置（地区、题量），下一个用户从未设置开始 */
    @Test
    public void logoutClearsLoginAndTheUsersExamSettings() {
        UserInfoBean user = new UserInfoBean();
        user.token = "t1";
        user.id = 1001;
        user.uname = "zhangsan";
        UserInfoUtil.setUserInfo(user);
        SydwSpUtils.setUserAreaPid(1);
        SydwSpUtils.setUserArea(110);
        SydwSpUtils.setUserCity("北京");
        SydwSpUtils.setUserQcount(20);
        SydwSpUtils.setCommentMINE_PAIXUORIDER(2);

        SydwUserInfoUtil.clearUserInfo();

        assertEquals("", UserInfoUtil.token);
        assertEquals("", SpUtils.getToken());
        assertFalse(SpUtils.getLoginState());
        // After clearing, the getters report their defaults: area pid 0, area 0, city "全国" and
        // question count 10, in place of the 1, 110, city and 20 stored above.
        assertEquals(0, SydwSpUtils.getUserAreaPid());
        assertEquals(0, SydwSpUtils.getUserArea());
        assertEquals("全国", SydwSpUtils.getUserCity());
        assertEquals(10, SydwSpUtils.getUserQcount());
        // 不属于用户的界面设置保留
        assertEquals(2, SydwSpUtils.getCommentMINE_PAIXUORIDER());
    }
}
