/*
 * On each received broadcast, records in the application singleton whether the current connection
 * is Wi-Fi, the flag that WiFiNetWorkCheck reads.
 */
package net.dravator.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.communits.NetWorkUtil;

public class NetWorkChangeReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		BaseApplication.getInstance().setNetWorkToWifi(NetWorkUtil.isWifi(context));
	}


}
