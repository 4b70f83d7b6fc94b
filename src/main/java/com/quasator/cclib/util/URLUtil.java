/*
 * Normalises URIs and pulls out the scheme-and-host prefix, reusing FilepathUtil.regularPath for
 * slash handling.
 */
package com.quasator.cclib.util;

public class URLUtil {
	public static String regularURI(String uri) {
		String result;
		if(null == uri) {
			result = null;
		} else {
			// protocol:///file/path or protocol://domain/file/path
			String tempUri = uri.replaceFirst("://", ":::");
			tempUri = tempUri.replace("\\", "/");	
			result = FilepathUtil.regularPath(tempUri).replaceFirst(":::", "://");
		}
		return result;
	}
	
	public static String getDomain(String url) {
		int end = url.replace("://", ":::").indexOf("/");
		return end < 0 ? url + "/" : url.substring(0, end + 1);
	}
}
