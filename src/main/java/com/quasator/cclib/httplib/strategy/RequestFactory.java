/*
 * Turns a URL and a string map into HttpClient requests. POST parameters go into a UTF-8
 * form-encoded body, and GET parameters go into a query string built by QueryStringUtil. Both
 * methods return null instead of throwing when no request can be built, so callers must check the
 * result.
 */
package com.quasator.cclib.httplib.strategy;

import com.quasator.cclib.httplib.QueryStringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;
import org.apache.log4j.Logger;

/**
 * 请求创建工厂
 */
public class RequestFactory {
	private static Logger logger = Logger.getLogger(RequestFactory.class);
	/**
	 * 创建Post请求
	 * @param url
	 * @param param
	 * @return
	 */
	public static HttpRequestBase creatPostRequest(final String url, final Map<String, String> param) {		
		// A null map gives a POST with no entity. If decoding or building the entity throws
		// UnsupportedEncodingException, the error is logged and null is returned.
		try {
			HttpPost post = new HttpPost(url);
			if(param != null){
				List<NameValuePair> list = new ArrayList<NameValuePair>();
				Iterator<Entry<String, String>> i = param.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, String> et = i.next();
					// Each value is URL-decoded before the form entity encodes it again. For
					// example, a value arriving as "a%20b" becomes "a b" and is sent as "a+b".
					list.add(new BasicNameValuePair(et.getKey(), URLDecoder.decode(et.getValue(), "utf-8")));
				}
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(list, "utf-8");
				post.setEntity(entity);
			}
			return post;
		} catch (UnsupportedEncodingException e) {
			logger.error(e.getClass().getName() + ": "+ e.getMessage() + ": Param error!");
		}
		return null;
	}
	
	/**
	 * 创建Get请求
	 * @param url
	 * @param param
	 * @return
	 */
	public static HttpRequestBase creatGetRequest(final String url, final Map<String, String> param){
		HttpGet get = null;
		// A null map gives a GET on the bare URL. If QueryStringUtil returns null for a non-null
		// map, null is returned.
		if (param == null){
			get = new HttpGet(url);
		}else{
			String paramStr = QueryStringUtil.createQueryString(param);
			if (paramStr == null){
				logger.error("Cannot get valid param!" + url);
			}else{
				get = new HttpGet(String.format("%s?%s", url,paramStr));	
			}
		}
		return get;
	}
}
