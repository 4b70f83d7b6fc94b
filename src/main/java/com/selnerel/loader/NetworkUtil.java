package com.selnerel.loader;

import android.content.Context;
import android.net.Proxy;

import net.dravator.zwh.communits.NetWorkUtil;

/**
 * Network state for HttpHelper: the system HTTP proxy and whether a network is up.
 */
public class NetworkUtil {

	/**
	 * The proxy host, "" when none is set.
	 */
	public static String getNetworkProxyUrl() {
		String host = Proxy.getDefaultHost();
		return host == null ? "" : host;
	}

	/**
	 * The proxy port, -1 when none is set.
	 */
	public static int getNetworkProxyPort() {
		return Proxy.getDefaultPort();
	}

	/**
	 * The app's own network check.
	 */
	public static boolean isConnected(Context context) {
		return NetWorkUtil.netWorkConnection(context);
	}
}
