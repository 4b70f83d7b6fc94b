/*
 * Queries ConnectivityManager for the active network to report whether any network is usable and
 * whether that network is Wi-Fi.
 */
package net.dravator.zwh.communits;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {

	// 判断网络是否可用
	public static boolean netWorkConnection(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		// No active network and an active but unavailable one both count as no connection.
		if (networkinfo == null || !networkinfo.isAvailable()) {
			return false;
		}
		return true;
	}

	public static boolean isWifi(Context context) {
		boolean bindex = false;
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		if (networkinfo != null && networkinfo.isAvailable()) {
			// Mobile or other network types give false, as does having no available network at
			// all.
			if (networkinfo.getType() == ConnectivityManager.TYPE_WIFI) {
				bindex = true;
			}
		}

		return bindex;
	}

}
