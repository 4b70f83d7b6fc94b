/*
 * Static helpers that fetch a response string and turn it into model objects. SOAP requests go
 * through WebServiceHelper to WebUrl, or to TongjiWebUrl for the fire-and-forget call, and plain
 * HTTP requests go through HttpRequestHelper. A non-empty string is handed to the shared JsonParse
 * instance, which builds a list or a single object of the requested class. If the response is null
 * or empty, parsing is skipped and null is returned. Because GetResponse turns any exception into
 * null, callers see both a failure and an empty reply as null and must check for it.
 */
package net.dravator.zwh.web;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import net.dravator.zwh.application.BaseApplication;

import org.apache.http.message.BasicNameValuePair;

/**
 * 网络请求WEB数据通用类
 * 
 * 
 */
public class WebDataSubmitUtil {

	/**
	 * 获取wservice请求 并将数据转换成指定的转换类 如需更改转换的JSON请处理JsonParse
	 * 
	 */
	public static ArrayList<Object> getWebServiceData(ArrayList<BasicNameValuePair> params, Class<?> cla, String requestWebServerMethodName) {

		// This stays null unless the response text is non-empty.
		ArrayList<Object> alObjects = null;
		String result = WebServiceHelper.getInstance().GetResponse(WebAccessUrl.NameSpace, requestWebServerMethodName, params, WebAccessUrl.WebUrl);
		// The full raw response is logged together with the method name before parsing.
		Log.i(BaseApplication.TAG, "===========================result: " + result+"  --->"+requestWebServerMethodName);
		if (!TextUtils.isEmpty(result)) {
			// 将数据封装为JSON 并且将JSON数据转换到list集合
			alObjects = JsonParse.getJsonParse().parseWebDataToList("data", result, cla);
		}
		return alObjects;
	}

	/**
	 * The response is discarded and nothing is parsed. Errors appear only in GetResponse's own
	 * log.
	 */
	public static void getWebServiceDataTongji(ArrayList<BasicNameValuePair> params,String requestWebServerMethodName) {
			WebServiceHelper.getInstance().GetResponse(WebAccessUrl.NameSpace, requestWebServerMethodName, params, WebAccessUrl.TongjiWebUrl);
	}
	
	/**
	 * 获取wservice请求 并将数据转换成指定的转换类 如需更改转换的JSON请处理JsonParse
	 * 
	 */
	public static ArrayList<Object> getWebServiceData(ArrayList<BasicNameValuePair> params,String requestWebServerMethodName, Class<?> cla, Class<?> childcla,
																																	String childKey, String childlistKey) {

		// This variant adds childcla, childKey and childlistKey.
		ArrayList<Object> alObjects = null;
		String result = WebServiceHelper.getInstance().GetResponse(WebAccessUrl.NameSpace, requestWebServerMethodName, params, WebAccessUrl.WebUrl);
		Log.i(BaseApplication.TAG, "===========================result: " + result+"  --->"+ requestWebServerMethodName);
		if (!TextUtils.isEmpty(result)) {
			// 将数据封装为JSON 并且将JSON数据转换到list集合
			JsonParse jsonParse = JsonParse.getJsonParse();
			// The child class and keys are passed unchanged to the six-argument
			// parseWebDataToList, with "data" as the root key.
			alObjects = jsonParse.parseWebDataToList("data", result , cla, childcla, childKey, childlistKey);
		}
		return alObjects;
	}
	
	
	/**
	 * 获取wservice请求 并将数据转换成指定的转换类 如需更改转换的JSON请处理JsonParse
	 * 
	 */
	public static ArrayList<Object> getWebServiceDataNoData(ArrayList<BasicNameValuePair> params, Class<?> cla, String requestWebServerMethodName) {

		// This differs from the first overload in two ways: it passes an empty root key instead of
		// "data", and it writes no log.
		ArrayList<Object> alObjects = null;
		String result = WebServiceHelper.getInstance().GetResponse(WebAccessUrl.NameSpace, requestWebServerMethodName, params, WebAccessUrl.WebUrl);
		if (!TextUtils.isEmpty(result)) {
			// 将数据封装为JSON 并且将JSON数据转换到list集合
			alObjects = JsonParse.getJsonParse().parseWebDataToList("", result, cla);
		}
		return alObjects;
	}

	/**
	 * 获取wservice请求 并将数据转换成指定的转换类 如需更改转换的JSON请处理JsonParse
	 * 
	 */
	public static Object getWebServiceDataByObject(ArrayList<BasicNameValuePair> params, Class<?> cla, String requestWebServerMethodName) {
		
		Object alObjects = null;
		String result = WebServiceHelper.getInstance().GetResponse(WebAccessUrl.NameSpace, requestWebServerMethodName, params, WebAccessUrl.WebUrl);
		if (!TextUtils.isEmpty(result)) {
			// 将JSON数据转换为指定类的对象
			JsonParse jsonParse = JsonParse.getJsonParse();
			// Unlike the list helpers, this passes no root key and returns a single object.
			alObjects = jsonParse.parseWebDataToObject(result, cla);
		}
		return alObjects;
	}

	/**
	 * 获取Http请求 并将数据转换成指定的转换类 如需更改转换的JSON请处理JsonParse
	 * 
	 */
	public static ArrayList<Object> getHttpRequestData(String urlpath, Class<?> cla) {

		ArrayList<Object> alObjects = null;
		// No parameters are added here, so urlpath must already be the complete request URL.
		String result = HttpRequestHelper.getInstance().getSubmitResult(urlpath);
		if (!TextUtils.isEmpty(result)) {
			// 将数据封装为JSON 并且将JSON数据转换到list集合
			alObjects = JsonParse.getJsonParse().parseWebDataToList("data", result, cla);
		}
		return alObjects;
	}
	
	/**
	 * 获取Http请求 并将数据转换成指定的转换类 如需更改转换的JSON请处理JsonParse
	 * 
	 */
	public static List<Object> getHttpRequestData(String urlpath, Class<?> cla, Class<?> childcla,
			String childKey, String childlistKey) {
		
		// This has the same flow as the ArrayList variant, but the declared type is List.
		List<Object> alObjects = null;
		String result = HttpRequestHelper.getInstance().getSubmitResult(urlpath);
		if (!TextUtils.isEmpty(result)) {
			// 将数据封装为JSON 并且将JSON数据转换到list集合
			JsonParse jsonParse = JsonParse.getJsonParse();
			alObjects = jsonParse.parseWebDataToList("data", result, cla, childcla, childKey, childlistKey);
		}
		return alObjects;
	}

}
