/*
 * Caches the system NotificationManager from the first context passed in and returns that same
 * object on every later call.
 */
package net.dravator.zwh.push;

import android.app.NotificationManager;
import android.content.Context;

public class ZwhNotificationManagerUnits
{
	static  NotificationManager notificationManager;
	public static NotificationManager  getNotificationManager(Context context)
	{
		if(notificationManager == null)
		{
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		return notificationManager;
	}
}
