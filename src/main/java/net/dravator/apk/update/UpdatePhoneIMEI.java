/*
 * Reads device and app details for the update check: the IMEI and IMSI from the telephony service,
 * the first non-loopback IP address of any network interface, and this app's package info. Each
 * telephony getter stores the service it fetches in the shared static field before using it, so
 * that field holds whichever manager was fetched last.
 */
package net.dravator.apk.update;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class UpdatePhoneIMEI {

	static TelephonyManager	telephonyManager;

	public static String getIMEI(Context mContext) {
		telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telephonyManager.getDeviceId();
		return imei;
	}

	/**
	 * 获取IMSI IMSI：国际移动用户识别码（IMSI：International Mobile Subscriber Identification Number）是区别移动用户的标志，
	 * 储存在SIM卡中，可用于区别移动用户的有效信息。 IMSI由MCC、MNC组成，其中MCC为移动国家号码，由3位数字组成，
	 * 唯一地识别移动客户所属的国家，我国为460；MNC为网络id，由2位数字组成，用于识别移动客户所归属的移动网络，中国移动为00，中国联通为01,中国电信为03
	 * 
	 * @param mContext
	 * @return IMSI，获取失败时为 null
	 */
	public static String getPhoneIMSI(Context mContext) {
		String imsi = null;
		telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// Any exception from getSubscriberId is swallowed, so the caller then gets null.
		try {
			imsi = telephonyManager.getSubscriberId();
		} catch (Exception e) {
		}
		return imsi;
	}

	public static String getPhoneIMEI(Context mContext) {
		String deviceId;
		telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// Appending an empty string turns a null device ID into the text "null", so this
			// branch never returns null.
			deviceId = telephonyManager.getDeviceId() + "";
		} catch (SQLException e) {
			deviceId = getIMEI(mContext);
		}
		return deviceId;
	}

	public static String GetHostIp() {
		try {
			// Walks the interfaces in enumeration order and returns the first non-loopback address
			// found, which may be IPv4 or IPv6. If none is found, or any exception is thrown, the
			// result is null.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> ipAddr = intf.getInetAddresses(); ipAddr.hasMoreElements();) {
					InetAddress inetAddress = ipAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
		} catch (Exception ex) {
		}
		return null;
	}

	public static PackageInfo getPackageInfo(Activity context) {
		PackageInfo pi = null;
		try {
			PackageManager pm = context.getPackageManager();
			// Flag 0 asks for the basic package info only; an unknown package name leaves pi null.
			pi = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return pi;
	}

}
