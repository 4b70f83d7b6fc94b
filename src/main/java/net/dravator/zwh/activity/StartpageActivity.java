/*
 * Splash screen that hides the title bar, runs full screen, and checks airplane mode and
 * connectivity in onResume before starting InitDataAsyTask. The task waits one second off the UI
 * thread. If StartImageUnits supplies a start image, it shows the image through onProgressUpdate
 * and holds it for two more seconds. onPostExecute then either shows the NavigationView guide or
 * fades the image out and opens MainActivity. UseAppListener is the guide's way out into initApp.
 * startImgBitmap is shared between the task and onDestroy, which clears the view and hands the
 * bitmap to the image loader.
 */
package net.dravator.zwh.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import net.dravator.navigation.NavigationView;
import net.dravator.network.WiFiNetWorkCheck;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.communits.AnimationUtil;
import net.dravator.zwh.file.SharedPreferencesDao;
import net.dravator.zwh.ui.help.StartImageUnits;

public class StartpageActivity extends Activity {

	private Bitmap startImgBitmap;
	private StartImageUnits startImageUnits;
	private ImageView imageView;
	private NavigationView rlNavigationLayout;
	private InitDataAsyTask initDataAsyTask;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, which is why both window calls
		// come ahead of the layout being set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//hideTitle
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_page_activity);
		imageView = (ImageView) findViewById(R.id.ivStartImage);
		rlNavigationLayout = (NavigationView) findViewById(R.id.rlNavigationLayout);

		startImageUnits = new StartImageUnits(this);
		// The start image is only requested when WiFiNetWorkCheck.isUseNetWork returns true;
		// InitDataAsyTask later reads whatever path StartImageUnits reports.
		if (WiFiNetWorkCheck.isUseNetWork(this)) {
			startImageUnits.executeStartImage();
		}
		BaseApplication baseApplication = BaseApplication.getInstance();
		baseApplication.addActivityInstance(this);
		baseApplication.setAutoCheckUpdateStatus(true);
		baseApplication.setEnter(true);
	}

	@Override
	protected void onResume() {
		// onResume runs again after returning from the settings screen, so the network check
		// repeats, but only the first pass with a network starts InitDataAsyTask.
		if (isAirMode()) {
			// With airplane mode on, the network branch is skipped entirely, and confirming the
			// message finishes this activity.
			show_msg("请不要在飞行模式下使用本软件.");
		} else {
			ConnectivityManager cm = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo niWorkInfo = cm.getActiveNetworkInfo();
			// A null NetworkInfo means no active network, which is treated the same as an
			// unavailable one and opens the settings dialog.
			if (niWorkInfo != null && niWorkInfo.isAvailable()) {
				if (initDataAsyTask == null) {
					initDataAsyTask = new InitDataAsyTask();
					initDataAsyTask.execute();
				}
			} else {
				setNetworkMethod();
			}
		}

		super.onResume();
	}

	/**
	 * Shared exit for onPostExecute and UseAppListener; finish removes the splash, so back from
	 * MainActivity does not return here.
	 */
	public void initApp() {
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 判断是否开启飞行模式
	 */
	public boolean isAirMode() {
		// AIRPLANE_MODE_ON is read with a default of 0, so a missing setting counts as off and any
		// nonzero value counts as on.
		boolean isAirplaneModeOn = Settings.System.getInt(
				getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
		return isAirplaneModeOn;
	}

	private void setNetworkMethod() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the user must pick either the settings button or the button that
		// kills the process.
		builder.setCancelable(false);
		builder.setTitle("系统提示");
		builder.setMessage("您现在网络不可用,是否进行设置?");
		builder.setNegativeButton("设置",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = null;
						// 判断手机系统的版本 即API大于10 就是3.0或以上版本
						if (Build.VERSION.SDK_INT > 10) {
							intent = new Intent(
									Settings.ACTION_SETTINGS);
						} else {
							intent = new Intent();
							// On older systems the wireless settings screen is opened directly by
							// package and class name.
							ComponentName component = new ComponentName(
									"com.android.settings",
									"com.android.settings.WirelessSettings");
							intent.setComponent(component);
							intent.setAction("android.intent.action.VIEW");
						}
						startActivity(intent);
					}
				}).setPositiveButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Cancel kills the whole process rather than only finishing this
								// activity.
								android.os.Process
										.killProcess(android.os.Process.myPid());
							}
						}).show();
	}

	public void show_msg(String msg) {
		new AlertDialog.Builder(this).setTitle("提示:").setMessage(msg)
				.setMessage(msg).setIcon(R.drawable.ic_launcher)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Confirming the message closes the splash screen.
						finish();
					}
				}).show();
	}

	/**
	 * 按键事件-主要判断返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 返回键

			// Back kills the process at once, so the super call below is in effect reached only
			// for other keys.
			android.os.Process.killProcess(android.os.Process.myPid());
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The view drops the bitmap before it is handed over for recycling, so it does not try to
		// draw a recycled bitmap; startImgBitmap is still null if no image was ever published.
		imageView.setImageBitmap(null);
		BaseApplication.imageLoaderUtils.recycle(startImgBitmap);
	}

	/**
	 * Background half of the splash: the waiting and image loading run off the UI thread, and the
	 * image reaches the UI thread through publishProgress.
	 */
	public class InitDataAsyTask extends AsyncTask<String, Bitmap, String> {
		@Override
		protected String doInBackground(String... params) {

			try {
				// Minimum splash time of one second, whether or not there is an image.
				Thread.sleep(1000);

				if (startImageUnits != null) {
					String imagepath = startImageUnits.getoldPath();
					// An empty stored path means no image, so the task ends after the first
					// second; with an image the total wait is 1000 + 2000 = 3000 ms.
					if (!TextUtils.isEmpty(imagepath)) {
						Bitmap istartImgBitmap = startImageUnits
								.getStartImage();
						if (istartImgBitmap != null) {
							publishProgress(istartImgBitmap);
							Thread.sleep(2000);
						}
					}
				}
			} catch (InterruptedException e) {
				// An interrupted sleep still falls through to the return, so onPostExecute runs
				// and navigation happens early.
				e.printStackTrace();
			}
			return "";
		}

		protected void onProgressUpdate(Bitmap... values) {
			// Kept in the field so onDestroy can release it.
			startImgBitmap = values[0];
			if (startImgBitmap != null) {
				imageView.setImageBitmap(startImgBitmap);
			}
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// When isFirstUseApp returns false, saveUseAppPath is called and the guide is shown
			// instead of moving on; when it returns true, the image fades out and MainActivity
			// opens straight away.
			boolean isFirtUse=SharedPreferencesDao.isFirstUseApp(StartpageActivity.this);
			if (!isFirtUse) {
				SharedPreferencesDao.saveUseAppPath(StartpageActivity.this);
				// In this branch the guide's listener is the only thing that leaves this screen,
				// through startUseApp.
				rlNavigationLayout
						.setUseAppListener(new StartpageActivity.UseAppListener());
				rlNavigationLayout.setAnimation(AnimationUtil.inAnimation());
				rlNavigationLayout.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.GONE);
			} else {
				imageView.setAnimation(AnimationUtil.outAnimation());
				imageView.setVisibility(View.GONE);
				initApp();
			}
		}
	}

	/**
	 * Bridges the guide's IUseAppListener callback to initApp, animating the guide out first.
	 */
	public class UseAppListener implements NavigationView.IUseAppListener {

		@Override
		public void startUseApp() {
			rlNavigationLayout.setAnimation(AnimationUtil.outAnimation());
			initApp();
		}
	}
}
