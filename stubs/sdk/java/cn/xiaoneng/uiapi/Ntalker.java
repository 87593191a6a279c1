// Stand-in for the Xiaoneng customer-service chat SDK (not served by Maven Central). There is no chat
// server here: it keeps the SDK's state (set up, logged-in user, listener) and records each chat window
// that would open (lastChat) so it can be checked. Calls answer 0 for success, else an error code.
package cn.xiaoneng.uiapi;

import android.app.Activity;
import android.content.Context;

import cn.xiaoneng.coreapi.ChatParamsBody;

public class Ntalker {
    /** 缺少参数 */
    public static final int ERROR_PARAM = 202;

    private static final Ntalker INSTANCE = new Ntalker();

    public boolean debug;
    public boolean showCard;
    public String siteid;
    public String uid;
    public String uname;
    public XNSDKListener listener;
    /** 最近一次打开的聊窗：设置 id 与商品参数 */
    public String lastChatSetting;
    public ChatParamsBody lastChat;

    public static Ntalker getInstance() {
        return INSTANCE;
    }

    public int enableDebug(boolean enable) {
        debug = enable;
        return 0;
    }

    /** 权限由应用自己的申请负责；这里不弹框 */
    public void getPermissions(Activity activity, int requestCode, String[] permissions) {
    }

    public int initSDK(Context context, String siteid, String sdkkey) {
        if (siteid == null || siteid.isEmpty() || sdkkey == null || sdkkey.isEmpty()) {
            return ERROR_PARAM;
        }
        this.siteid = siteid;
        return 0;
    }

    public void setSDKListener(XNSDKListener listener) {
        this.listener = listener;
    }

    public void setShowCard(boolean show) {
        showCard = show;
    }

    /** 空 uid 为访客 */
    public int login(String uid, String uname, int userlevel) {
        this.uid = uid;
        this.uname = uname;
        return 0;
    }

    public int logout() {
        uid = null;
        uname = null;
        return 0;
    }

    public int startChat(Context context, String settingid, String groupName, String kfuid, String kfname,
                         ChatParamsBody params) {
        if (settingid == null || settingid.isEmpty()) {
            return ERROR_PARAM;
        }
        lastChatSetting = settingid;
        lastChat = params;
        return 0;
    }

    public void destroy() {
        siteid = null;
        listener = null;
        logout();
    }
}
