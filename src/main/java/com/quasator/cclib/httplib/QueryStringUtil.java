package com.quasator.cclib.httplib;

import com.quasator.cclib.crypto.Hashlib;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Query strings as the strategies and AbstractRemoteFileHandle pass them. The one rule: map values
 * and query strings hold URL-encoded (UTF-8) text, kept as it is both ways; a signed query adds
 * "time" (milliseconds) and "hash", the MD5 of its sorted params, decoded, with the salt.
 */
public class QueryStringUtil {
	private static Logger logger = Logger.getLogger(QueryStringUtil.class);
	private static final String TIME = "time";
	private static final String HASH = "hash";

	/**
	 * "k=v&..." in the map's order; null for a null map, key or value.
	 */
	public static String createQueryString(Map<String, String> params) {
		if (params == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (e.getKey() == null || e.getValue() == null) {
				return null;
			}
			if (sb.length() != 0) {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		return sb.toString();
	}

	/**
	 * The pairs of "k=v&..." in order, values still encoded; empty for null.
	 */
	public static Map<String, String> createQueryMap(String queryString) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (queryString == null) {
			return map;
		}
		for (String pair : queryString.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			if (eq < 0) {
				map.put(pair, "");
			} else {
				map.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return map;
	}

	public static String createHashedQueryString(Map<String, String> params, long timeMillis, String salt) {
		Map<String, String> sorted = new TreeMap<String, String>();
		if (params != null) {
			sorted.putAll(params);
		}
		sorted.put(TIME, String.valueOf(timeMillis));
		String query = createQueryString(sorted);
		String hash = hash(sorted, salt);
		if (query == null || hash == null) {
			return null;
		}
		return query + "&" + HASH + "=" + hash;
	}

	/**
	 * True when the hash matches and the time is at most timeTolerate seconds from now.
	 */
	public static boolean validateHashedQueryString(String rawQuery, String salt, int timeTolerate) {
		if (rawQuery == null) {
			return false;
		}
		Map<String, String> sorted = new TreeMap<String, String>(createQueryMap(rawQuery));
		String hash = sorted.remove(HASH);
		String time = sorted.get(TIME);
		if (hash == null || time == null) {
			return false;
		}
		try {
			if (Math.abs(System.currentTimeMillis() - Long.parseLong(time)) > timeTolerate * 1000L) {
				logger.info("query out of time: " + rawQuery);
				return false;
			}
		} catch (NumberFormatException e) {
			return false;
		}
		return hash.equalsIgnoreCase(hash(sorted, salt));
	}

	private static String hash(Map<String, String> sorted, String salt) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : sorted.entrySet()) {
				if (e.getValue() == null) {
					return null;
				}
				sb.append(e.getKey()).append('=').append(URLDecoder.decode(e.getValue(), "UTF-8")).append('&');
			}
		} catch (UnsupportedEncodingException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		}
		return Hashlib.md5(sb.append(salt).toString());
	}
}
