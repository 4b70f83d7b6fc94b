/*
 * Keeps push polling running and turns its broadcasts into status-bar notifications. onCreate
 * registers receivers for the message action and for screen off and screen on, then constructs
 * ZwhMessageGet. Every start request reaches onStart, which restarts polling at once, and screen
 * changes call startService, so each screen change triggers an immediate poll. onDestroy starts
 * the service again while "pushstatus" is "1". When a message broadcast arrives, updateReceiver
 * calls notification(), which reads the text and program id left in ZwhParseMessageXML.
 */
package net.dravator.zwh.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.photo.ui.R;

import java.util.Calendar;

public class ZwhMessageGetService extends Service
{

	public static NotificationManager myNotificationManager = null;

	public static Notification myNotification;

	public static String action = "zwh_phsh";

	/**
	 * Serves as both the notification id and the PendingIntent request code, and goes up by one
	 * after each notification. Messages therefore stack instead of replacing each other, and each
	 * keeps its own extras.
	 */
	static int messagenotificationid = 1000;

	String temp = "";

	int id = 16;

	public ZwhMessageGetService()
	{

	}

	@Override
	public IBinder onBind(Intent arg0)
	{
		return null;
	}

	public void onCreate()
	{
		super.onCreate();
		updateReceiver update = new updateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		registerReceiver(update, filter);
		System.out.println("打开服务员");
		IntentFilter filter_off = new IntentFilter("android.intent.action.SCREEN_OFF");
		ZwhPowerOff mScreenOffReceiver_off = new ZwhPowerOff();
		registerReceiver(mScreenOffReceiver_off, filter_off);

		IntentFilter filter_on = new IntentFilter("android.intent.action.SCREEN_ON");
		ZwhPowerOn mScreenOffReceiver_on = new ZwhPowerOn();
		registerReceiver(mScreenOffReceiver_on, filter_on);

		new ZwhMessageGet("http://push.example:8088/api_push.ashx", this);

	}

	public void onDestroy()
	{
		super.onDestroy();
		String status = getSharedPreferences("push", 0).getString("pushstatus", "0");
		if ("1".equals(status))
		{
			Intent localIntent = new Intent();
			localIntent.setClass(this, ZwhMessageGetService.class);
			startService(localIntent);
		}

	}

	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
		// The default onStartCommand calls this method, so every startService call ends up here.
		ZwhMessageGet.ConnectStart();
	}

	public int onStartCommand(Intent intent, int flags, int startId)
	{
		flags = 1;
		// The default implementation forwards to onStart.
		return super.onStartCommand(intent, flags, startId);
	}

	public void notification()
	{
		myNotificationManager = ZwhNotificationManagerUnits.getNotificationManager(this);
		Intent intentsub = new Intent();
		// Opens the package's FirstActivity with status "push" and the message's program id, or
		// "0" when none was parsed.
		intentsub.setComponent(new ComponentName(getPackageName(), getPackageName() + ".FirstActivity"));
		intentsub.setAction(Intent.ACTION_VIEW);
		intentsub.putExtra("status", "push");
		intentsub.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentsub.putExtra("progId", TextUtils.isEmpty(ZwhParseMessageXML.progid) == false ? ZwhParseMessageXML.progid : "0");
		// Records in the "push" preferences that a push notification was shown.
		getSharedPreferences("push", 0).edit().putInt("status", 1).commit();

		// FLAG_UPDATE_CURRENT replaces the extras of any existing PendingIntent that has the same
		// request code.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, messagenotificationid, intentsub, PendingIntent.FLAG_UPDATE_CURRENT);
		myNotification = new Notification();;
		myNotification.icon = R.drawable.ic_launcher;;
		myNotification.flags = Notification.FLAG_AUTO_CANCEL;
		myNotification.contentView = new RemoteViews(getPackageName(), net.dravator.zwh.activity.R.layout.notification_message);
		myNotification.defaults = Notification.DEFAULT_SOUND;
		myNotification.contentView.setTextViewText(net.dravator.zwh.activity.R.id.notification_title, this.getResources().getString(com.selnerel.ui.R.string.app_name));
		myNotification.contentView.setTextViewText(net.dravator.zwh.activity.R.id.notification_time, getSystemTime());
		myNotification.contentView.setTextViewText(net.dravator.zwh.activity.R.id.notification_content, ZwhParseMessageXML.content);
		myNotification.contentIntent = pendingIntent;
		myNotificationManager.notify(messagenotificationid, myNotification);
		messagenotificationid++;

	}

	public String getSystemTime()
	{
		String time = "";
		Calendar c = Calendar.getInstance();
		// Pads minutes below 10 with a zero, so 9:05 gives "9:05" and 14:30 gives "14:30". The
		// hour is not padded.
		if (c.get(Calendar.MINUTE) >= 10)
		{

			time = c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE);
		}
		else
		{

			time = c.get(Calendar.HOUR_OF_DAY) + ":0" + c.get(Calendar.MINUTE);
		}

		return time;
	}

	/**
	 * Registered in onCreate for action, and receives the broadcasts sent by the polling loop in
	 * ZwhMessageGet.
	 */
	class updateReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context arg0, Intent arg1)
		{
			notification();

		}
	}

}
