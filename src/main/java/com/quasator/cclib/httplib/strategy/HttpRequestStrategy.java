package com.quasator.cclib.httplib.strategy;

import com.quasator.cclib.httplib.HttpWrapper;

import java.util.Map;

import org.apache.http.client.methods.HttpRequestBase;

/**
 * Http请求策略接口
 */
public interface HttpRequestStrategy {
	/**
	 * 创建Http请求
	 * @param url
	 * @param method
	 * @param param
	 * @return
	 */
	public HttpRequestBase createRequest(final String url, final HttpWrapper.HttpMethod method, final Map<String, String> param);
	/**
	 * 获取策略名称
	 * @return
	 */
	public  String getStrategyName();
}
