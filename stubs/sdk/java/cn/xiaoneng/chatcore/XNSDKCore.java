// Stand-in for the Xiaoneng customer-service chat SDK (not served by Maven Central): the SDK core;
// keeps how often (seconds) unread messages are polled.
package cn.xiaoneng.chatcore;

public class XNSDKCore {
    private static final XNSDKCore INSTANCE = new XNSDKCore();
    public int unReadMsgTime;

    public static XNSDKCore getInstance() {
        return INSTANCE;
    }

    public void setReceiveUnReadMsgTime(int seconds) {
        unReadMsgTime = seconds;
    }
}
