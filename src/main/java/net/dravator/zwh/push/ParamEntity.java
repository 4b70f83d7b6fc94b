package net.dravator.zwh.push;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import net.dravator.apk.update.UpdatePhoneIMEI;
import net.dravator.zwh.communits.PhoneIMEI;

/**
 * The device parameters of the push and push-toggle URLs, as SoapHeaderParamUtils has them (which
 * needs an Activity; this takes any Context), with the device id of the SOAP header's strUid. Every field but mContext and paramEntity
 * has a getter, as ServiceConnectionSE.setHttpHead sends each as an HTTP header of the same name.
 * No value is null.
 */
public class ParamEntity {
	private static ParamEntity paramEntity;
	private Context mContext;
	private String sys;
	private String os;
	private String imei;
	private String imsi;
	private String currVer;
	private String verCode;
	private String verName;
	private String sid;
	private String deviceToken;
	private String push;

	private ParamEntity(Context context) {
		mContext = context;
		sys = Build.MODEL;
		os = "android" + Build.VERSION.RELEASE;
		imei = text(PhoneIMEI.getPhoneIMEI(context));
		imsi = text(UpdatePhoneIMEI.getPhoneIMSI(context));
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			currVer = text(packageInfo.versionName);
			verCode = text(packageInfo.versionCode);
			verName = currVer;
			deviceToken = currVer;
			sid = text(packageInfo.packageName);
		} catch (PackageManager.NameNotFoundException e) {
			currVer = verCode = verName = deviceToken = sid = "";
		}
		// The "push" preferences keep "1" while push is on.
		push = "1".equals(context.getSharedPreferences("push", Context.MODE_PRIVATE).getString("pushstatus", "")) ? "on" : "off";
	}

	public static synchronized ParamEntity getInstent(Context context) {
		if (paramEntity == null) {
			Context app = context.getApplicationContext();
			paramEntity = new ParamEntity(app != null ? app : context);
		}
		return paramEntity;
	}

	private static String text(Object value) {
		return value == null ? "" : value.toString();
	}

	public String getSys() {
		return sys;
	}

	public String getOs() {
		return os;
	}

	public String getImei() {
		return imei;
	}

	public String getImsi() {
		return imsi;
	}

	public String getCurrVer() {
		return currVer;
	}

	public String getVerCode() {
		return verCode;
	}

	public String getVerName() {
		return verName;
	}

	public String getSid() {
		return sid;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public String getPush() {
		return push;
	}

	public void setPush(String push) {
		this.push = push;
	}
}
