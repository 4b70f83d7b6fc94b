/*
 * Builds the push request URL by appending device and version fields from a ParamEntity as query
 * parameters.
 */
package net.dravator.zwh.push;

import java.net.URLEncoder;

public class PushOrUpdateUrlUnits
{
	static String split = "&";
	public static String getLastUrl(String url ,ParamEntity paramEntity)
	{
		// A "?" is appended here, so url must not already have a query. With getPush() returning
		// "on", the result ends "...&deviceToken=...&push=on".
		String lastUrl = url;
		lastUrl += "?sys="+ URLEncoder.encode(paramEntity.getSys());
		lastUrl += split+"os="+URLEncoder.encode(paramEntity.getOs());
		// uid is always sent with an empty value.
		lastUrl += split+"uid="+"";
		lastUrl += split+"imei="+URLEncoder.encode(paramEntity.getImei());
		lastUrl += split+"imsi="+URLEncoder.encode(paramEntity.getImsi());
		lastUrl += split+"currVer="+URLEncoder.encode(paramEntity.getCurrVer());
		lastUrl += split+"verCode="+URLEncoder.encode(paramEntity.getVerCode());
		lastUrl += split+"verName="+URLEncoder.encode(paramEntity.getVerName());
		lastUrl += split+"sid="+URLEncoder.encode(paramEntity.getSid());
		lastUrl += split+"deviceToken="+ URLEncoder.encode(paramEntity.getDeviceToken());
		// push is the only value appended without URL encoding.
		lastUrl += split+"push="+paramEntity.getPush();
		
		return lastUrl;
	}
}
