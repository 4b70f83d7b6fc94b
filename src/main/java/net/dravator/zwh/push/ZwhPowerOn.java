/*
 * Handles screen-on events the same way the screen-off receiver handles screen-off. While
 * "pushstatus" is "1" it calls startService, which either starts the service or, if it is running,
 * triggers an immediate poll.
 */
package net.dravator.zwh.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ZwhPowerOn extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String status = context.getSharedPreferences("push", 0).getString("pushstatus", "0");
		if("1".equals(status))
		{
			Intent localIntent = new Intent(context, ZwhMessageGetService.class);
			context.startService(localIntent);
		}   
	}
}
