/*
 * Polls the push server on a background thread and broadcasts ZwhMessageGetService.action whenever
 * a reply carries message text. The constructor stores the context and the request URL in static
 * fields and creates one shared Runnable. ConnectStart posts that Runnable to a Handler on a
 * dedicated HandlerThread, and each run schedules the next one _time milliseconds later until
 * ConnectStop removes it. Because the Runnable reads the static fields, a later constructor call
 * changes the URL and context that the running loop uses.
 */
package net.dravator.zwh.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Timer;
import java.util.TimerTask;

import org.xml.sax.InputSource;

public class ZwhMessageGet
{
	static Context _context;

	static String imei = "";

	static InputStream input = null;

	static ParseXML parse = null;

	/**
	 * Delay between polls in milliseconds, so 360000 is six minutes.
	 */
	private static int _time = 360000;

	public static String _path = "";

	public static void set_time(int time)
	{
		_time = time;
	}

	public static Timer timer = null;

	public static TimerTask temerTask = null;

	/**
	 * Created when the class loads, so every poll runs on this HandlerThread's looper instead of
	 * the main thread.
	 */
	private static Handler handler = new Handler(pollLooper());

	private static Looper pollLooper()
	{
		HandlerThread thread = new HandlerThread("ZwhMessageGet");
		thread.start();
		return thread.getLooper();
	}

	static Runnable runnable = null;

	TelephonyManager tm;
	
	ParamEntity paramEntity;
	
	

	public ZwhMessageGet(String path, Context context)
	{

		_context = context;
		paramEntity = ParamEntity.getInstent(_context);
		paramEntity.setPush("on");
		_path = PushOrUpdateUrlUnits.getLastUrl(path,paramEntity);
		Log.d("XHaohao", _path);
		
		String item = _context.getSharedPreferences("push", 0).getString("pushstatus", null);
		
		// Unlike in the receivers, a missing "pushstatus" counts as enabled here.
		if(item == null || item.equals("1")){

		parse = new ParseXML();
		// Kept static and built only once, so constructing this class again never creates a second
		// polling loop.
		if (runnable == null)
		{
			// Polls the push server and re-schedules itself after each run
			runnable = new Runnable()
			{

				public void run()
				{
					int rand = (int) (Math.random() * 10) * 1000;
					// The random "par" value makes each request URL differ from the previous one.
					input = parse.getFile(
							_path + "&par=" + Math.random()*1000,
							_context);

					if (input != null)
					{
						// Cleared before parsing so that text from an earlier reply is not
						// broadcast again.
						ZwhParseMessageXML.content = "";
						parse.parseXml(new ZwhParseMessageXML(), new InputSource(new BufferedInputStream(input)));
						Log.d("Zhao", ZwhParseMessageXML.content);
						if (ZwhParseMessageXML.content.trim().length() == 0)
						{

						}
						else
						{
							Intent intent = new Intent();
							intent.setAction(ZwhMessageGetService.action);
							_context.sendBroadcast(intent);

						}

					}
					// Reschedules even when no input was received, so a failed request skips only
					// one round.
					handler.postDelayed(this, _time);
				}
			};
		}
		
		}

	}

	public String readToString(InputStream inputStream)
	{
		String result = null;
		// Reads the whole stream in chunks of 1024 characters, and returns null if reading fails.
		Reader reader = new BufferedReader(new InputStreamReader(inputStream));

		try
		{
			char[] temp = new char[1024];
			StringBuilder sb = new StringBuilder();
			int len = 0;
			while ((len = reader.read(temp)) != -1)
			{
				sb.append(temp, 0, len);
			}

			result = sb.toString();

		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return result;
	}

	public static void ConnectStop()
	{
		handler.removeCallbacks(runnable);
	}

	public static void ConnectStart()
	{
		// Removing pending posts first keeps a single scheduled run. A repeated start therefore
		// polls at once instead of adding a parallel loop.
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, 0);
	}

	/**
	 * Returns 0 when the package cannot be found.
	 */
	public int getApkVerCode()
	{
		PackageManager pm = _context.getPackageManager();
		PackageInfo pi;
		int verCode = 0;
		try
		{
			pi = pm.getPackageInfo(_context.getPackageName(), 0);
			verCode = pi.versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return verCode;
	}

	/**
	 * Returns an empty string when the package cannot be found.
	 */
	public String getApkVerName()
	{
		PackageManager pm = _context.getPackageManager();
		PackageInfo pi;
		String verName = "";
		try
		{
			pi = pm.getPackageInfo(_context.getPackageName(), 0);
			verName = pi.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return verName;
	}

}
