/*
 * Builds requests from the output of QueryStringUtil.createHashedQueryString. It passes the
 * caller's parameters, the current time in milliseconds and the salt given at construction, parses
 * the result back into a map with createQueryMap, and hands that map to RequestFactory. The GET
 * and POST paths apply the same transformation and differ only in the factory method. The
 * timestamp is read on every call, so it can differ between two requests built from the same
 * parameters.
 */
package com.quasator.cclib.httplib.strategy;

import com.quasator.cclib.httplib.HttpWrapper;
import com.quasator.cclib.httplib.QueryStringUtil;

import java.util.Date;
import java.util.Map;

import org.apache.http.client.methods.HttpRequestBase;

/**
 * 哈希策略
 */
public class HashedStrategy implements HttpRequestStrategy {
	private String salt;
	
	/**
	 * 构造方法
	 * @param salt
	 */
	public HashedStrategy(final String salt) {
		this.salt = salt;
	}

	/*
	 * (non-Javadoc)
	 * @see com.quasator.cclib.httplib.strategy.HttpRequestStrategy#createRequest(java.lang.String, com.quasator.cclib.httplib.HttpWrapper.HttpMethod, java.util.Map)
	 */
	@Override
	public HttpRequestBase createRequest(final String url, final HttpWrapper.HttpMethod method, final Map<String, String> param) {
		// Only GET takes the GET path; every other method value, null included, becomes a POST.
		return method == HttpWrapper.HttpMethod.GET?creatGetRequest(url, param):creatPostRequest(url, param);
	}
	
	/**
	 * 构造一个哈希Post请求
	 * 
	 * @param url
	 * @param params
	 * @return
	 */
	private HttpRequestBase creatPostRequest(final String url, final Map<String, String> params){
		Map<String, String> map = QueryStringUtil.createQueryMap(QueryStringUtil.createHashedQueryString(params, new Date().getTime(),this.salt));
		return RequestFactory.creatPostRequest(url, map);
	}
	
	/**
	 * 构造一个哈希Get请求
	 * @param url
	 * @param params
	 * @return
	 */
	private HttpRequestBase creatGetRequest(final String url, final Map<String, String> params){
		Map<String, String> map = QueryStringUtil.createQueryMap(QueryStringUtil.createHashedQueryString(params, new Date().getTime(),this.salt));
		return RequestFactory.creatGetRequest(url, map);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.quasator.cclib.httplib.strategy.HttpRequestStrategy#getStrategyName()
	 */
	@Override
	public String getStrategyName() {
		return "hash";
	}
}
