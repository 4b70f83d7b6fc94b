package net.dravator.zwh.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import net.dravator.zwh.application.BaseApplication;

/**
 * Short toasts shown from any thread: calls made off the main thread are posted to it.
 */
public class ToastView {

	private static Handler mainHandler;

	public static void showToast(String msg) {
		showToast(msg, BaseApplication.getInstance());
	}

	public static void showToast(int resId) {
		Context context = BaseApplication.getInstance();
		if (context != null) {
			showToast(context.getString(resId), context);
		}
	}

	/**
	 * The application context is used for the toast, so a finishing Activity may be passed.
	 */
	public static void showToast(final String msg, Context context) {
		if (context == null) {
			return;
		}
		final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		Runnable show = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			if (mainHandler == null) {
				mainHandler = new Handler(Looper.getMainLooper());
			}
			mainHandler.post(show);
		}
	}
}
