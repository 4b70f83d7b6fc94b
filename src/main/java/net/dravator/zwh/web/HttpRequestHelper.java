package net.dravator.zwh.web;

import com.selnerel.loader.HttpHelper;

/**
 * Plain HTTP GET for the push toggle and other text replies.
 */
public class HttpRequestHelper {

	private static HttpRequestHelper httpRequestHelper = new HttpRequestHelper();

	public static HttpRequestHelper getInstance() {
		return httpRequestHelper;
	}

	/**
	 * The body of a GET of url as text, or null when the request fails.
	 */
	public String getSubmitResult(String url) {
		try {
			return HttpHelper.doGet(url);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}
}
