// Stand-in for the Xiaoneng customer-service chat SDK (not served by Maven Central): the callbacks the
// SDK makes to the app (messages, taps in the chat window, errors).
package cn.xiaoneng.uiapi;

public interface XNSDKListener {
    void onChatMsg(boolean isSelfMsg, String fromgId, String fromnickName, String msgTime, String content, long msgType);

    void onClickMatchedStr(String matchedStr, String matchType);

    void onClickUrlorEmailorNumber(int position, String content);

    void onClickShowGoods(int begin, int len, String skuid, String kfn, String pdt, String prc, String noti, String sts);

    void onUnReadMsg(String fromgId, String fromnickName, String msgTime, String content, int msgType);

    void onError(int errid);
}
