/*
 * Static helpers that read telephony identifiers, the phone number and the first non-loopback IP
 * address. The TelephonyManager is fetched once from whichever Context is passed first and cached
 * in a static field shared by all the telephony methods. getPhoneIMEI builds the same ANDROID_ID
 * and device-id UUID as PhoneBaseInfo.getPhoneUUID and falls back to getIMEI on an exception.
 */
package net.dravator.zwh.communits;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

public class PhoneIMEI {

	static TelephonyManager telephonyManager = null;

	/**
	 * phone imei or esn
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getIMEI(Context mContext) {

		// Lazily cached: later calls reuse this manager even when given a different Context.
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
		}
		String imei = telephonyManager.getDeviceId();
		return imei;

	}

	/**
	 * phone imsi
	 * 
	 * @param mContext
	 * @return
	 */

	public static String getPhoneIMSI(Context mContext) {

		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
		}
		String imsi = telephonyManager.getSubscriberId();
		return imsi;
	}

	/**
	 * phone imei or uuid
	 * 
	 * @param mContext
	 * @return
	 */

	public static String getPhoneIMEI(Context mContext) {

		String uniqueId = "";

		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
		}

		try {
			// Prefixing "" makes a null device id hash as the text "null" rather than throwing.
			String tmDevice = "" + telephonyManager.getDeviceId();
			String androidId = ""
					+ android.provider.Settings.Secure.getString(
							mContext.getContentResolver(),
							android.provider.Settings.Secure.ANDROID_ID);
			// The ANDROID_ID hash becomes the most significant 64 bits. The device id hash,
			// shifted left 32, gives least significant bits whose lower 32 bits are always zero.
			UUID deviceUuid = new UUID(androidId.hashCode(),
					((long) tmDevice.hashCode() << 32));
			uniqueId = deviceUuid.toString();
		} catch (Exception ex) {

			uniqueId = getIMEI(mContext);
		}

		return uniqueId;

	}

	/**
	 * 获取本机第一个非回环地址的IP
	 * 
	 * @return
	 */

	public static String GetHostIp() {
		try {
			Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces();
			// Returns on the first non-loopback address in enumeration order, which can be IPv4 or
			// IPv6. Returns null when no such address is found or the enumeration throws.
			while (en.hasMoreElements()) {
				NetworkInterface intf = en.nextElement();
				Enumeration<InetAddress> ipAddr = intf.getInetAddresses();
				while (ipAddr.hasMoreElements()) {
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

	// 获取本机号码，取不到时返回空字符串

	public static String getPhoneNumber(Context mContext) {

		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
		}
		String lineNum = telephonyManager.getLine1Number();

		// Null and empty both become "", so callers never receive null.
		if (TextUtils.isEmpty(lineNum)) {
			lineNum = "";
		}

		return lineNum;

	}

}
