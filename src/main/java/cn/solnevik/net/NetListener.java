package cn.solnevik.net;

import android.content.Context;

import org.json.JSONObject;

/**
 * <p>功能:网络接口，连接服务端并且获取数据</p>
 */
public interface NetListener {
	
	/**
	 * 获取与网页和jsp文件中一致的context,而不是getActivity()
	 */
	public Context getContext();

	/**
	 * 通讯异常的传递方式
	 * @param e 抛出的异常
	 */
	public void onConnectionError(Exception e);


	/**
	 * 发送请求成功，接收到响应结果，请求
	 * @param result
	 * @param httptag
	 */
	void recvDataFromConn(JSONObject result, int httptag);

}
