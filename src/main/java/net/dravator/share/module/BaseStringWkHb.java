/*
 * Builds the OAuth 1.0 signature base string: callers set the method and URL and add parameters in
 * any order, then getBaseString sorts a copy, joins it and percent-encodes the URL and the joined
 * string with encode. Parameters accumulate over calls.
 */
package net.dravator.share.module;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * OAuth 1.0 签名基串：METHOD&编码(URL)&编码(按名、值排序后以 & 连接的 名=值)。
 * 参数值按调用方给出的样子使用（需要编码的值由调用方先编码）。
 */
public class BaseStringWkHb {

	private String httpMethod = "GET";
	private String url = "";
	private final List<String[]> params = new ArrayList<String[]>();

	public void setHttpMethod(String httpMethod) {
		this.httpMethod = httpMethod;
	}

	public void setURL(String url) {
		this.url = url;
	}

	public void addParams(String name, String value) {
		// A null value is stored as "", so the comparator and the join never see a null value.
		params.add(new String[] { name, value == null ? "" : value });
	}

	public String getBaseString() {
		// Sorting a copy leaves params in insertion order, so repeated calls give the same result.
		List<String[]> sorted = new ArrayList<String[]>(params);
		Collections.sort(sorted, new Comparator<String[]>() {
			@Override
			public int compare(String[] a, String[] b) {
				// Equal names fall back to the value, so a=2 and a=1 come out as a=1&a=2.
				int byName = a[0].compareTo(b[0]);
				return byName != 0 ? byName : a[1].compareTo(b[1]);
			}
		});
		StringBuilder joined = new StringBuilder();
		for (String[] param : sorted) {
			if (joined.length() > 0) {
				joined.append('&');
			}
			joined.append(param[0]).append('=').append(param[1]);
		}
		// The joined string is encoded as a whole, so its & and = become %26 and %3D.
		return httpMethod.toUpperCase() + "&" + encode(url) + "&" + encode(joined.toString());
	}

	/**
	 * RFC 3986 百分号编码
	 */
	static String encode(String s) {
		try {
			// URLEncoder gives "a b*~" as "a+b*%7E"; the replaces turn that into "a%20b%2A~". A
			// literal + was already %2B, so only spaces are hit.
			return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
