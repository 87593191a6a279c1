/*
 * Holds shared HTTP headers in a map. Header names are registered with addHeaderKey and values are
 * set with setHeaderValue. setHeaderProperty then copies every entry onto a connection.
 */
package com.zenvitor.net;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>联网公共头信息：子类登记头名并设值，联网时逐个写入请求头</p>
 */
public class NetConfiguration {
	protected Map<String, String> m_mapHeader = new HashMap<String, String>();

	/**
	 * 登记头名，尚无值的先置为空串
	 */
	public void addHeaderKey(String[] arrKey) {
		for (String key : arrKey) {
			// An already registered key keeps its value, so registering it again does not reset a
			// header set earlier.
			if (!m_mapHeader.containsKey(key))
				m_mapHeader.put(key, "");
		}
	}

	public void setHeaderValue(String key, String value) {
		m_mapHeader.put(key, value);
	}

	/**
	 * 把全部公共头写入连接的请求头，须在connect之前调用
	 */
	public void setHeaderProperty(HttpURLConnection conn) {
		for (Map.Entry<String, String> e : m_mapHeader.entrySet()) {
			// Headers still without a value are sent with an empty value.
			conn.setRequestProperty(e.getKey(), e.getValue());
		}
	}
}
