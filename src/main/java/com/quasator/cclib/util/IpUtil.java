package com.quasator.cclib.util;

import javax.servlet.http.HttpServletRequest;

public class IpUtil {
	/**
	 * The client's address as a proxy in front passes it on, else the peer's address.
	 */
	public static String getIpAddr(HttpServletRequest request) {
		String[] headers = {"X-Forwarded-For", "Proxy-Client-IP", "WL-Proxy-Client-IP"};
		for (String h : headers) {
			String ip = request.getHeader(h);
			if (ip != null && ip.length() != 0 && !"unknown".equalsIgnoreCase(ip)) {
				// X-Forwarded-For lists the client first
				return ip.split(",")[0].trim();
			}
		}
		return request.getRemoteAddr();
	}

	/**
	 * "127.0.0.1" gives 2130706433; addresses from 128.0.0.0 up give negative numbers.
	 */
	public static int ip2int(String ip) {
		String[] parts = ip.split("\\.");
		int v = 0;
		for (String p : parts) {
			v = (v << 8) | (Integer.parseInt(p.trim()) & 0xff);
		}
		return v;
	}

	public static String int2ip(int v) {
		return String.format("%d.%d.%d.%d", v >>> 24, (v >>> 16) & 0xff, (v >>> 8) & 0xff, v & 0xff);
	}
}
