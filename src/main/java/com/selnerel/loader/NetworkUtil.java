package com.selnerel.loader;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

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

	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
