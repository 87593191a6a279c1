// Stand-in for the Gensee live/VOD SDK: answer of a request (sending chat, changing speed).
package com.gensee.taskret;

public interface OnTaskRet {
    void onTaskRet(boolean ok, int code, String msg);
}
