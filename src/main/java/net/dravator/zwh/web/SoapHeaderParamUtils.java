/*
 * Holds the device and app values that are sent as HTTP headers. The constructor fills most fields
 * from Build, PhoneBaseInfo, the package manager and two SharedPreferences files.
 * ServiceConnectionSE.setHttpHead then reads each field through its getter and sends it as a
 * header named after the field. So a field only reaches the wire if it has a matching no-argument
 * getter and a non-null value. Setters let callers override values, such as the user id, before
 * the headers are copied.
 */
package net.dravator.zwh.web;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import net.dravator.zwh.communits.PhoneBaseInfo;

public class SoapHeaderParamUtils {
	/**
	 * Not set by the constructor, so they stay null and setHttpHead sends no header for them until
	 * a setter is called.
	 */
	private Object strKey, strValue;
	private Object strSys = "";
	private Object strOs = "";
	private Object strUid = "";
	private Object strImei = "";
	private Object strImsi = "";
	private Object strVerName = "";
	private Object strCurrVer = "";
	private Object strVerCode = "";
	private Object strSid = "";
	private Object strPush = "";
	private Object strMobile = "";
	private Object strIP = "";
	/**
	 * strOperators and strNetwork have no getters, so setHttpHead's getter lookup finds nothing
	 * for them and sends no header.
	 */
	private Object strOperators = "";
	private Object strNetwork = "";
	private Object strDeviceToken = "";
	/**
	 * Replaced by the String from getIsFirstInstall in the constructor, despite the 0 start value.
	 */
	private Object intFirstInstall = 0;
	private Object intDisplay_Width = 0;
	private Object intDisplay_Height = 0;
	private Object isJailBreak = "";
	private Object channelid = "";

	public Object getStrKey() {
		return strKey;
	}

	public void setStrKey(Object strKey) {
		this.strKey = strKey;
	}

	public Object getStrValue() {
		return strValue;
	}

	public void setStrValue(Object strValue) {
		this.strValue = strValue;
	}

	public Object getStrSys() {
		return strSys;
	}

	public void setStrSys(Object strSys) {
		this.strSys = strSys;
	}

	public Object getStrOs() {
		return strOs;
	}

	public void setStrOs(Object strOs) {
		this.strOs = strOs;
	}

	public Object getStrUid() {
		return strUid;
	}

	public void setStrUid(Object strUid) {
		this.strUid = strUid;
	}

	public Object getStrImei() {
		return strImei;
	}

	public void setStrImei(Object strImei) {
		this.strImei = strImei;
	}

	public Object getStrImsi() {
		return strImsi;
	}

	public void setStrImsi(Object strImsi) {
		this.strImsi = strImsi;
	}

	public Object getStrVerName() {
		return strVerName;
	}

	public void setStrVerName(Object strVerName) {
		this.strVerName = strVerName;
	}

	public Object getStrCurrVer() {
		return strCurrVer;
	}

	public void setStrCurrVer(Object strCurrVer) {
		this.strCurrVer = strCurrVer;
	}

	public Object getStrVerCode() {
		return strVerCode;
	}

	public void setStrVerCode(Object strVerCode) {
		this.strVerCode = strVerCode;
	}

	public Object getStrSid() {
		return strSid;
	}

	public void setStrSid(Object strSid) {
		this.strSid = strSid;
	}

	public Object getStrPush() {
		return strPush;
	}

	public void setStrPush(Object strPush) {
		this.strPush = strPush;
	}

	public Object getStrMobile() {
		return strMobile;
	}

	public void setStrMobile(Object strMobile) {
		this.strMobile = strMobile;
	}

	public Object getStrIP() {
		return strIP;
	}

	public void setStrIP(Object strIP) {
		this.strIP = strIP;
	}

	public Object getStrDeviceToken() {
		return strDeviceToken;
	}

	public void setStrDeviceToken(Object strDeviceToken) {
		this.strDeviceToken = strDeviceToken;
	}

	public Object getIntFirstInstall() {
		return intFirstInstall;
	}

	public void setIntFirstInstall(Object intFirstInstall) {
		this.intFirstInstall = intFirstInstall;
	}

	public Object getIntDisplay_Width() {
		return intDisplay_Width;
	}

	public void setIntDisplay_Width(Object intDisplayWidth) {
		intDisplay_Width = intDisplayWidth;
	}

	public Object getIntDisplay_Height() {
		return intDisplay_Height;
	}

	public void setIntDisplay_Height(Object intDisplayHeight) {
		intDisplay_Height = intDisplayHeight;
	}

	public Object getIsJailBreak() {
		return isJailBreak;
	}

	public void setIsJailBreak(Object isJailBreak) {
		this.isJailBreak = isJailBreak;
	}

	public Object getChannelid() {
		return channelid;
	}

	public void setChannelid(Object channelid) {
		this.channelid = channelid;
	}

	static SoapHeaderParamUtils zgwsParamEntity = null;

	/**
	 * Builds a fresh instance on every call, so device and preference values are read again each
	 * time.
	 */
	public static SoapHeaderParamUtils getZgwsParamEntity(Context context) {
		return new SoapHeaderParamUtils(context);
	}

	public SoapHeaderParamUtils(Context context) {
		strOs = "android" + Build.VERSION.RELEASE;
		strSys = Build.MODEL;
		strUid = "";
		// A null or empty phone UUID is stored as "", so the header value is never null.
		strImei = TextUtils.isEmpty(PhoneBaseInfo.getPhoneBaseInfo(context).getPhoneUUID()) ? "" : PhoneBaseInfo
				.getPhoneBaseInfo(context).getPhoneUUID();
		strImsi = TextUtils.isEmpty(PhoneBaseInfo.getPhoneBaseInfo(context).getPhoneIMSI()) ? "" : PhoneBaseInfo
				.getPhoneBaseInfo(context).getPhoneIMSI();
		PackageInfo packageInfo = getApkVerCode(context);
		if (packageInfo != null) {
			// The version name goes into strCurrVer, strDeviceToken and strVerName alike. If the
			// package lookup failed, all of these keep "".
			strCurrVer = packageInfo.versionName;
			// Stored as a string, for example versionCode 12 becomes "12".
			strVerCode = packageInfo.versionCode + "";
			strDeviceToken = packageInfo.versionName;
			strSid = packageInfo.packageName;
			strVerName = packageInfo.versionName;
		}
		strPush = getPushState(context);
		// Screen size comes from PhoneBaseInfo, replacing the initial 0 values.
		intFirstInstall = getIsFirstInstall(context);
		intDisplay_Width = PhoneBaseInfo.getPhoneBaseInfo(context).getScreenWidth();
		intDisplay_Height = PhoneBaseInfo.getPhoneBaseInfo(context).getScreenHeight();
		// Fixed literal values that do not depend on the device.
		channelid = "xhmm";
		isJailBreak = "0";
	}

	/** 获取版本号 **/
	private PackageInfo getApkVerCode(Context context) {
		PackageInfo pi = null;
		try {
			PackageManager pm = context.getPackageManager();
			// Flag 0 asks for the basic package info only, which is enough for versionName,
			// versionCode and packageName.
			pi = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pi;
	}

	/**
	 * 获取 push 状态
	 */
	private String getPushState(Context _mContext) {
		SharedPreferences sharedPreferences = _mContext.getSharedPreferences("push", Context.MODE_PRIVATE);
		// Reads key "pushstatus" from the private "push" preferences and defaults to "off" when
		// the key is missing.
		return (sharedPreferences != null) ? sharedPreferences.getString("pushstatus", "off") : "off";
	}

	/**
	 * 判断应用是否第一次安装
	 */
	private String getIsFirstInstall(Context _mContext) {
		SharedPreferences sharedPreferences = _mContext.getSharedPreferences("install", Context.MODE_PRIVATE);
		// Reads key "firstInstall" from the private "install" preferences. A missing key gives "",
		// and "1" is returned only when the preferences object is null.
		return (sharedPreferences != null) ? sharedPreferences.getString("firstInstall", "") : "1";
	}
}
