/*
 * Decides whether network use is allowed, using the Wi-Fi flag from the application singleton:
 * always on Wi-Fi, and off Wi-Fi only when the stored getGNetWorkState preference is false.
 */
package net.dravator.network;

import android.content.Context;

import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.file.SharedPreferencesDao;

/**
 * 用于检查使用的网络的状态
 *
 */
public class WiFiNetWorkCheck {
	public static boolean isUseNetWork(Context context){
		boolean isUseNetWork = false;
		boolean wifi = BaseApplication.getInstance().isNetWorkToWifi();
		if(wifi || ( !wifi && !SharedPreferencesDao.getGNetWorkState(context))){
			isUseNetWork = true;
		}else{
			isUseNetWork = false;
		}
		return isUseNetWork;
	}
}
