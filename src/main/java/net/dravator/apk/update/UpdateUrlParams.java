/*
 * Builds the update-check URL by appending the device model, the OS release, an empty uid, the
 * IMEI, the IMSI and the app's version code and name as query parameters.
 */
package net.dravator.apk.update;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.net.URLEncoder;

public class UpdateUrlParams {
	static String split = "&";

	public static String	getHasParamUrl(String url, Activity context) {
		String os = Build.VERSION.RELEASE;
		String sys = Build.MODEL;
		// 系统Id:
		String uid = "";
		// 系统IMEI
		String imei = UpdatePhoneIMEI.getPhoneIMEI(context);
		// 系统IMSI
		String imsi = UpdatePhoneIMEI.getPhoneIMSI(context);
		// 获取当前app版本
		PackageInfo packageInfo = UpdatePhoneIMEI.getPackageInfo(context);
		String currVer = "";
		String VerName = "";
		if (null != packageInfo) {
			currVer = packageInfo.versionCode + "";
			VerName = packageInfo.versionName;
		}

		StringBuilder stringBuilder = new StringBuilder(url);
		// A "?" is always added, so the url passed in must not already carry a query string.
		// Parameters follow in a fixed order joined by "&"; for example, version code 12 and name
		// "1.2" end the string with "currVer=12&verName=1.2".
		stringBuilder.append("?");
		stringBuilder.append("sys=" + URLEncoder.encode(String.valueOf(sys)) + split);
		stringBuilder.append("os=" + URLEncoder.encode(String.valueOf(os)) + split);
		stringBuilder.append("uid=" + uid + split);
		// String.valueOf turns a null IMEI or IMSI into "null" before it is encoded.
		stringBuilder.append("imei=" + URLEncoder.encode(String.valueOf(imei)) + split);
		stringBuilder.append("imsi=" + URLEncoder.encode(String.valueOf(imsi)) + split);
		// The version code is digits only, so it is appended without encoding; it stays empty if
		// the package info could not be read.
		stringBuilder.append("currVer=" + currVer + split);
		stringBuilder.append("verName=" + URLEncoder.encode(String.valueOf(VerName)));
		return stringBuilder.toString();
	}
}
