/*
 * Reads device identifiers and screen metrics through a Context that getPhoneBaseInfo stores
 * statically, so getPhoneBaseInfo must be called before any other method. getPhoneUUID combines
 * the ANDROID_ID setting and the telephony device id into a UUID string, falling back to getIMEI
 * when that throws. The screen methods cast the stored context to Activity, so they need an
 * activity context.
 */
package net.dravator.zwh.communits;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.Display;

import java.util.UUID;

public class PhoneBaseInfo {

	static Context mContext;
	static PhoneBaseInfo phoneBaseInfo = new PhoneBaseInfo();
	private static TelephonyManager telephonyManager;

	/**
	 * Overwrites the shared context on each call; every method below uses the context passed last.
	 */
	public static PhoneBaseInfo getPhoneBaseInfo(Context mcontext) {
		mContext = mcontext;
		return phoneBaseInfo;
	}

	/**
	 * 获取SIM卡的IMSI码
	 * 
	 * SIM卡唯一标识：IMSI 国际移动用户识别码（IMSI：International MobileSubscriber
	 * Identification Number）是区别移动用户的标志， 储存在SIM卡中，可用于区别移动用户的有效信息。
	 * IMSI由MCC、MNC组成，其中MCC为移动国家号码，由3位数字组成，
	 * 唯一地识别移动客户所属的国家，我国为460；MNC为网络id，由2位数字组成，
	 * 用于识别移动客户所归属的移动网络，中国移动为00，中国联通为01,中国电信为03
	 * 
	 * 电话id：移动的为deviceId(IMEI) 电信的为(MEID或者ESN) 唯一的设备ID：
	 * GSM手机的 IMEI 和 CDMA手机的 MEID. Return null ifdevice ID is not available.
	 */
	public String getPhoneIMSI() {
		telephonyManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telephonyManager.getSubscriberId();
		return imsi;
	}

	public String getPhoneUUID() {

		String uniqueId = "";

		telephonyManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The "" prefix turns a null device id into the text "null", so the hashCode call below
		// never sees null.
		String tmDevice = "" + telephonyManager.getDeviceId();
		try {

			String androidId = ""
					+ android.provider.Settings.Secure.getString(
							mContext.getContentResolver(),
							android.provider.Settings.Secure.ANDROID_ID);
			// The ANDROID_ID hash, sign-extended, forms the most significant 64 bits. The device
			// id hash is shifted left 32, so it fills the upper half of the least significant 64
			// bits and the lower 32 bits stay zero.
			UUID deviceUuid = new UUID(androidId.hashCode(),
					((long) tmDevice.hashCode() << 32));
			if (deviceUuid != null) {
				uniqueId = deviceUuid.toString();
			} else {
				uniqueId = getIMEI();

			}

		} catch (Exception ex) {

			// Any exception while building the id falls back to the raw device id, which can
			// itself be null.
			uniqueId = getIMEI();
		}

		return uniqueId;
	}

	// 获取IMEI

	public String getIMEI() {

		telephonyManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telephonyManager.getDeviceId();
		return imei;

	}

	public String getScreenWidth() {

		// Throws ClassCastException if the stored context is not an Activity.
		Display display = ((Activity) mContext).getWindow()
				.getWindowManager().getDefaultDisplay();

		int widthPiexl = display.getWidth();

		return "" + widthPiexl;

	}

	public String getScreenHeight() {

		Display display = ((Activity) mContext).getWindow()
				.getWindowManager().getDefaultDisplay();

		int heightPiexl = display.getHeight();

		return "" + heightPiexl;

	}

	// 按屏幕分辨率返回请求图片的规格编号

	public int getRequestImageId() {

		Display display = ((Activity) mContext).getWindow()
				.getWindowManager().getDefaultDisplay();

		int heightPiexl = display.getHeight();
		int widthPiexl = display.getWidth();

		// Matches on pixel area, so orientation does not matter: 480 by 800 portrait gives 384000,
		// equal to 800*480, and returns 3. Any size not listed also returns 3.
		return (heightPiexl * widthPiexl == 320 * 240) ? 1
				: (heightPiexl * widthPiexl == 480 * 320) ? 2
						: (heightPiexl * widthPiexl == 800 * 480) ? 3
								: (heightPiexl * widthPiexl == 854 * 480) ? 4
										: (heightPiexl * widthPiexl == 960 * 540) ? 5
												: (heightPiexl * widthPiexl == 1024 * 600) ? 6 : 3;

	}

}
