// Stand-in for the Gensee live/VOD SDK: what a live player reports about its room.
// onJoin: 7 joining, 6 joined; onErr -107 incomplete parameters.
package com.gensee.player;

import com.gensee.entity.PingEntity;
import com.gensee.entity.UserInfo;

import java.util.List;

/**
 * The Player in this package calls only onJoin, onErr, onUserJoin, onUserLeave, onRosterTotal,
 * onDocSwitch and onVideoBegin.
 */
public interface OnPlayListener {
    void onJoin(int result);
    void onLeave(int reason);
    void onErr(int errCode);
    void onCaching(boolean isCaching);
    void onReconnecting();
    void onUserJoin(UserInfo user);
    void onUserLeave(UserInfo user);
    void onUserUpdate(UserInfo user);
    void onRosterTotal(int total);
    void onVideoBegin();
    void onVideoEnd();
    void onVideoSize(int width, int height, boolean isAs);
    void onAudioLevel(int level);
    void onDocSwitch(int docType, String docName);
    void onPageSize(int pos, int width, int height);
    void onPublicMsg(long userId, String msg);
    void onPublish(boolean isPlaying);
    void onSubject(String subject);
    void onModuleFocus(int focus);
    void onIdcList(List<PingEntity> idcs);
    void onRollcall(int timeout);
    void onMicNotify(int notify);
    void onFileShareDl(int ret, String fileUrl, String fileName);
    void onFileShare(int cmd, String fileName, String fileUrl);
    void onScreenStatus(boolean isAs);
    void onInvite(int type, boolean isOpen);
    void onLiveText(String language, String text);
    void onLottery(int cmd, String info);
}
