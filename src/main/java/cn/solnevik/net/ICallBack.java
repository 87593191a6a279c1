package cn.solnevik.net;

import android.os.Bundle;
import android.os.Message;

/**
 * <p>功能:通知更新界面的回调函数</p>
 */
public interface ICallBack {
    /**
     * 更新界面上的数据
     *
     * 在用于层被调用。
     * 前台{@link #setData(android.os.Message)可以设置更新的数据}
     */
     void setData(Message message);

    /**
     *
     * Handles<br>
     * 在用于层被调用。
     * 下载进度
     * @param pro 当前下载进度
     */

    void setProgress(int pro);

    /**
     *
     * 在用于层被调用。
     对于那些不方便handles传递数据的地方可以调用此发送数据
     * @param bundle 请求类型
     */
    void setParams(Bundle bundle);

    /**
     * <p>Handles<br>
     * 在用于层被调用。
     * 下载完成，设置进度条
     *
     * @param finished 是否下载完毕
     */
     void setFinished(boolean finished);

    /**
     * <p>Handles<br>
     * 在用于层被调用。
     *
     * 下载，加压错误发送消息到用户层
     *
     * @param error 错误号
     */
    void setError(String error);
}
