/*
 * Sends request parameters encrypted: createRequest turns the map into one query string with
 * QueryStringUtil, encrypts it with the CryptoHandle given at construction, and passes
 * RequestFactory a map that holds only that ciphertext under the key "a". The GET and POST paths
 * share this encryption step and differ only in which factory method gets the result.
 */
package com.quasator.cclib.httplib.strategy;

import com.quasator.cclib.crypto.CryptoHandle;
import com.quasator.cclib.httplib.HttpWrapper;
import com.quasator.cclib.httplib.QueryStringUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.log4j.Logger;

/**
 * CC加密策略
 *
 */
public class CCEncryptStrategy implements HttpRequestStrategy {
	private static Logger logger = Logger.getLogger(CCEncryptStrategy.class);
	private CryptoHandle crypto;
	
	/**
	 * 构造方法
	 * @param cryptoHandle
	 */
	public CCEncryptStrategy(final CryptoHandle cryptoHandle){
		this.crypto =  cryptoHandle;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.quasator.cclib.httplib.strategy.HttpRequestStrategy#createRequest(java.lang.String, com.quasator.cclib.httplib.HttpWrapper.HttpMethod, java.util.Map)
	 */
	@Override
	public HttpRequestBase createRequest(final String url, final HttpWrapper.HttpMethod method, final Map<String, String> param) {
		// Only GET takes the GET path; every other method value, null included, is built as a
		// POST.
		return method == HttpWrapper.HttpMethod.GET?creatGetRequest(url,param):creatPostRequest(url,param);
	}
	
	/**
	 * 创建加密请求 PostRequest
	 * 
	 * @param url
	 * @param params
	 * @return
	 */
	private HttpRequestBase creatPostRequest(final String url, final Map<String, String> params) {		
		return RequestFactory.creatPostRequest(url, this.encryptParam(params));	
	}
	
	/**
	 * 创建加密请求 GetRequest
	 * 
	 * @param url
	 * @param params
	 * @return
	 */
	private HttpRequestBase creatGetRequest(final String url, final Map<String, String> params) {		
		return RequestFactory.creatGetRequest(url, this.encryptParam(params));
	}
	
	/**
	 * 加密参数
	 * 
	 * @param params
	 * @return
	 */
	private Map<String, String> encryptParam(final Map<String, String> params){
		// Stays null when either the query string or the ciphertext is null. RequestFactory treats
		// a null map as "no parameters", so the result is a POST without a body or a GET on the
		// bare URL.
		Map<String, String> map = null;
		String paramStr = QueryStringUtil.createQueryString(params);
		if (paramStr == null){
			logger.error("Cannot get valid param!");
		}else{
			String encryptString = this.crypto.encrypt(paramStr);
			if (encryptString == null){
				logger.error("encrypt error!");
			}else{
				map = new HashMap<String, String>();
				// The original parameter names are not sent; the receiver sees only this single
				// field.
				map.put("a", encryptString);
			}
		}
		return map;
	}

	/*
	 * (non-Javadoc)
	 * @see com.quasator.cclib.httplib.strategy.HttpRequestStrategy#getStrategyName()
	 */
	@Override
	public String getStrategyName() {
		return "encrypt";
	}
}
