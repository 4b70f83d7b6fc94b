/*
 * Asks the server for its newest build and shows it in a dialog. getInStance keeps a single object
 * but points it at the caller's activity on every call, through a weak reference, so each call
 * should pass the screen now in front. Both check methods read that reference and start a
 * CheckTask. The task calls wsUpdateVersion off the main thread, then on the main thread chooses
 * between silence, a toast and the dialog. The automatic path clears the application's auto-check
 * flag before the request goes out.
 */
package net.dravator.apk.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.web.dao.WebInterfaceImpl;

/**
 * Asks wsUpdateVersion for the latest version and, when it is newer than the installed one, offers
 * to download it (in the browser), to wait, or to skip that version. The automatic check runs once
 * per start and keeps quiet about skipped versions and failures; the check from Settings always
 * answers.
 */
public class UpdateApkVerUtil {

	/** wsUpdateVersion's "position": where the check comes from. */
	static final int CHECK_AUTO = 1;
	static final int CHECK_CLICK = 2;

	private static UpdateApkVerUtil instance;

	private WeakReference<Activity> activity;

	private UpdateApkVerUtil(Activity activity) {
		this.activity = new WeakReference<Activity>(activity);
	}

	public static UpdateApkVerUtil getInStance(Activity activity) {
		if (instance == null) {
			instance = new UpdateApkVerUtil(activity);
		}
		// The reference is replaced on every call, not only on creation, so the dialog opens over
		// the screen that asked and not over the first one ever passed.
		instance.activity = new WeakReference<Activity>(activity);
		return instance;
	}

	public void autoUpdateVerCheck() {
		Activity current = activity.get();
		if (current == null) {
			return;
		}
		BaseApplication application = BaseApplication.getInstance();
		// Without an application object the flag cannot be read, so the automatic check runs on
		// every call.
		if (application != null) {
			if (!application.isAutoCheckUpdateStatus()) {
				return;
			}
			// The flag is cleared before the request is sent, so a failed or silent check still
			// uses up the automatic check.
			application.setAutoCheckUpdateStatus(false);
		}
		new CheckTask(current, true).execute();
	}

	public void clickUpdateVerCheck() {
		Activity current = activity.get();
		if (current == null) {
			return;
		}
		new CheckTask(current, false).execute();
	}

	/**
	 * Trims spaces, then parses the server's version code. Null or non-numeric text gives 0, which
	 * the comparison below never treats as newer than an installed version of 0 or more.
	 */
	private static int toInt(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Holds a strong reference to the activity for one request. auto picks the request position
	 * and also decides whether failures and "up to date" stay silent.
	 */
	private static class CheckTask extends AsyncTask<Void, Void, UpdateApkVerinfo> {
		private final Activity activity;
		private final boolean auto;

		CheckTask(Activity activity, boolean auto) {
			this.activity = activity;
			this.auto = auto;
		}

		@Override
		protected UpdateApkVerinfo doInBackground(Void... params) {
			return WebInterfaceImpl.getWebInterfaceImpl().wsUpdateVersion(auto ? CHECK_AUTO : CHECK_CLICK);
		}

		@Override
		protected void onPostExecute(final UpdateApkVerinfo info) {
			// A finishing activity cannot host a toast or a dialog, so the result is dropped.
			if (activity.isFinishing()) {
				return;
			}
			if (info == null) {
				if (!auto) {
					Toast.makeText(activity, "检查更新失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}
				return;
			}
			PackageInfo packageInfo = UpdatePhoneIMEI.getPackageInfo(activity);
			// Missing package info counts as version 0, so any positive server code is offered.
			// Example: installed 12 and server "13" shows the dialog; server "12" shows the
			// up-to-date toast, and only on the manual path.
			int current = packageInfo == null ? 0 : packageInfo.versionCode;
			final int latest = toInt(info.getVerCode());
			if (latest <= current) {
				if (!auto) {
					Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
				}
				return;
			}
			// Only the automatic check honours a skipped version. A manual check still offers it,
			// and any code other than the skipped one is offered again.
			if (auto && latest == UpdateSharePreferencesImpl.getForgetVerCode(activity)) {
				return;
			}
			new AlertDialog.Builder(activity)
					.setTitle("发现新版本 " + (info.getVerName() == null ? "" : info.getVerName()))
					.setMessage(info.getContent() == null ? "" : info.getContent())
					.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							try {
								// The download address opens in whatever app handles ACTION_VIEW.
								// An address that cannot be parsed or opened lands in the catch
								// and shows the error toast.
								activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getDownloadUrl())));
							} catch (Exception e) {
								Toast.makeText(activity, "下载地址错误", Toast.LENGTH_SHORT).show();
							}
						}
					})
					.setNeutralButton("以后再说", null)
					.setNegativeButton("忽略此版本", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Stores this version code so that later automatic checks stop at the
							// skipped-version test above.
							UpdateSharePreferencesImpl.saveForgetVerCode(activity, latest);
						}
					})
					.show();
		}
	}
}
