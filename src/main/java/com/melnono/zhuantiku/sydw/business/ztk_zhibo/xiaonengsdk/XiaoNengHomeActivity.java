/*
 * Abstract activity that registers itself as the Ntalker SDK listener in onCreate and clears that
 * registration in onDestroy. logIn signs in the user whose id and name are read from SpUtils, and
 * logOut signs out and then closes the page. The chat callbacks do nothing here. Subclasses must
 * implement initChat to open the conversation screen, using the static site, key, setting and chat
 * fields.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.xiaonengsdk;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import cn.xiaoneng.coreapi.ChatParamsBody;
import cn.xiaoneng.uiapi.Ntalker;
import cn.xiaoneng.uiapi.XNSDKListener;

import com.solnevik.netschoolcommonlib.ui.BaseActivity;
import com.solnevik.netschoolcommonlib.utils.SpUtils;

/**
 * 小能客服宿主Activity基类
 */

public abstract class XiaoNengHomeActivity extends BaseActivity implements XNSDKListener {
    /**
     * 企业id
     */
    public static String siteid = "YOUR_SITE_ID";

    /**
     * SDK初始化，分配的sdkkey
     */

    public static String sdkkey = "YOUR_SDK_KEY";
    /**
     * 分配的设置id
     */
    public static String settingid = "YOUR_SETTING_ID";
    /**
     * 客服分组名称
     */
    public static String groupName = "";

    /**
     * 商品信息，点击访问客服传的字符串
     */
    public static ChatParamsBody chatparams = null;

    public static int startChat = 0;//默认为0

    /**
     * The uid and name are read once, when the activity object is built, so later SpUtils changes
     * are not seen by this instance.
     */
    int userid = SpUtils.getUid();
    String username = SpUtils.getUname();
    int userlevel = 0;     //会员等级标识

    /**
     * Only logIn and logOut are assigned in this class; each stores the status code of its SDK
     * call.
     */
    int initSDK = 0, enableDebug = 0, logIn = 0, logOut = 0, action = 0, destory = 0;
    Ringtone ringtonenotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //发送消息提示音
        Uri uri = Uri.parse("android.resource://" + this.getPackageName() + "/"
                + "2131165185");
        // The notification sound comes from a resource URI built from this package name and a
        // fixed numeric path.
        ringtonenotification = RingtoneManager.getRingtone(this, uri);
        // Registering here sends SDK callbacks to this activity, and onDestroy undoes it.
        Ntalker.getInstance().setSDKListener(this);
        Ntalker.getInstance().setShowCard(true);
    }

    /**
     * 登录小能客服，用户id无效时以空uid登录
     */
    public void logIn() {

        String uid = "";
        // A uid of zero or less counts as no user. For example, userid 42 logs in as "42", while
        // userid 0 keeps the empty uid.
        if (userid > 0) {
            uid = String.valueOf(userid);
        }
        logIn = Ntalker.getInstance().login(uid, username, userlevel);
        // A code of 0 is taken as success; any other value is logged as the error code.
        if (logIn == 0) {
            Log.e("login", "登录成功");
        } else {
            Log.e("login", "登录失败，错误码:" + logIn);
        }

    }

    @Override
    public void onChatMsg(boolean isSelfMsg, String fromgId, String fromnickName, String msgTime, String content, long msgType) {
    }

    @Override
    public void onClickMatchedStr(String matchedStr, String matchType) {
    }

    @Override
    public void onClickUrlorEmailorNumber(int position, String content) {

    }

    @Override
    public void onClickShowGoods(int begin, int len, String skuid, String kfn,
                                 String pdt, String prc, String noti, String sts) {

    }

    @Override
    public void onUnReadMsg(String fromgId, String fromnickName, String msgTime, String content, int msgType) {

    }

    @Override
    public void onError(int errid) {
    }

    @Override
    protected void onDestroy() {
        // The listener is cleared before super.onDestroy, so the SDK no longer calls back into
        // this finished activity.
        Ntalker.getInstance().setSDKListener(null);
        super.onDestroy();
    }

    /**
     * 登出当前账号并关闭页面
     */
    public void logOut() {
        logOut = Ntalker.getInstance().logout();
        if (logOut == 0) {
        }
        // The activity finishes whatever code logout returned.
        finish();
    }

    /**
     * 打开会话界面
     */
    public abstract void initChat();
}
