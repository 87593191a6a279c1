// Stand-in for the Gensee live/VOD SDK: chat events of a live room.
package com.gensee.player;

public interface OnChatListener {
    void onPublish(boolean isPlaying);
    void onChatWithPerson(long userId, String sendName, int senderRole, String text, String rich, int onChatID);
    void onChatWithPublic(long userId, String sendName, int senderRole, String text, String rich, int onChatID);
    void onMute(boolean isMute);
    void onRoomMute(boolean isMute);
    void onReconnection();
}
