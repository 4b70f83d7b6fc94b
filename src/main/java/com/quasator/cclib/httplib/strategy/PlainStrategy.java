/*
 * Passes the caller's parameter map to RequestFactory unchanged, building a GET for HttpMethod.GET
 * and a POST for anything else, with no hashing or encryption added.
 */
package com.quasator.cclib.httplib.strategy;

import com.quasator.cclib.httplib.HttpWrapper;

import java.util.Map;

import org.apache.http.client.methods.HttpRequestBase;

/**
 * 明文策略
 */
public class PlainStrategy implements HttpRequestStrategy {
	/*
	 * (non-Javadoc)
	 * @see com.quasator.cclib.httplib.strategy.HttpRequestStrategy#createRequest(java.lang.String, com.quasator.cclib.httplib.HttpWrapper.HttpMethod, java.util.Map)
	 */
	@Override
	public HttpRequestBase createRequest(final String url, final HttpWrapper.HttpMethod method, final Map<String, String> param) {
		return method == HttpWrapper.HttpMethod.GET?RequestFactory.creatGetRequest(url, param):RequestFactory.creatPostRequest(url, param);
	}

	/*
	 * (non-Javadoc)
	 * @see com.quasator.cclib.httplib.strategy.HttpRequestStrategy#getStrategyName()
	 */
	@Override
	public String getStrategyName() {
		// Differs from the "hash" and "encrypt" names returned by the other strategies.
		return "simple";
	}
}
