/*
 * Shows a confirmation dialog for leaving the app. If the user agrees, it finishes the registered
 * activities and the main activity and clears web cookies. getExitUnits stores the given Context
 * in a static field that ExitProgressDialog then uses to build the dialog, so getExitUnits must be
 * called with a usable activity context before each show.
 */
package net.dravator.zwh.communits;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.CookieManager;

import com.photo.ui.R;

import java.util.ArrayList;

import net.dravator.zwh.activity.MainActivity;
import net.dravator.zwh.application.BaseApplication;

import org.apache.http.message.BasicNameValuePair;

public class ExitUnits {
	static ExitUnits exitUnits = new ExitUnits();
	static Context mContext = null;
	ArrayList<BasicNameValuePair> valuePairs = null;

	/**
	 * Each call replaces the shared context, so the dialog is built from whichever context was
	 * passed last.
	 */
	public static ExitUnits getExitUnits(Context _Context) {
		mContext = _Context;
		return exitUnits;
	}

	// 退出程序提示框

	public void ExitProgressDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle(mContext.getResources().getString(com.selnerel.ui.R.string.app_name));
		builder.setMessage(
				"您确定要退出"
						+ mContext.getResources().getString(com.selnerel.ui.R.string.app_name)
						+ "吗?")
				.setCancelable(false)
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@SuppressWarnings("deprecation")
					public void onClick(DialogInterface dialog, int id) {

						// Finishes every registered activity and closes the database before the
						// entered flag is cleared.
						BaseApplication.getInstance()
								.exitApplicationFinish();
						BaseApplication.getInstance()
								.setEnter(false);
						// The main activity is finished separately whenever its static reference
						// is set, in addition to the registered list.
						if(MainActivity.mainActivity!=null){
							MainActivity.mainActivity.finish();
						}
						CookieManager.getInstance().removeAllCookie();

					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();
		// Any exception from show is swallowed; in that case no dialog appears and nothing else
		// happens.
		try {
			alert.show();
		} catch (Exception ex) {

		}
	}

}
