package com.quasator.cclib.util;

import java.util.List;

public class StringUtil {
	/**
	 * "name" gives "Name", as in the bean accessors getName and setName.
	 */
	public static String capUpper(String s) {
		if (s == null || s.length() == 0) {
			return s;
		}
		return s.substring(0, 1).toUpperCase() + s.substring(1);
	}

	/**
	 * The separator comes first: join(",", [a, b]) gives "a,b".
	 */
	public static String join(String sep, List<String> items) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.size(); i++) {
			if (i > 0) {
				sb.append(sep);
			}
			sb.append(items.get(i));
		}
		return sb.toString();
	}
}
