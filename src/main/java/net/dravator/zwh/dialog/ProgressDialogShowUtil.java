/*
 * Lazily created singleton that shows a progress dialog with a fixed title and a given message,
 * and dismisses it later.
 */
package net.dravator.zwh.dialog;

import android.content.Context;

public class ProgressDialogShowUtil {

	private static ProgressDialogShowUtil progressDialogShowUtil;
	private SimpleProgressDialog simpleProgressDialog;
	private static final String title = "系统提示";

	private ProgressDialogShowUtil() {
	}

	public static ProgressDialogShowUtil getStance() {
		if (progressDialogShowUtil == null)
			progressDialogShowUtil = new ProgressDialogShowUtil();
		return progressDialogShowUtil;
	}

	public void showDialog(String Message, Context context) {
		// Each call builds a new dialog and replaces the reference, so dismissDialog reaches only
		// the most recent one.
		simpleProgressDialog = new SimpleProgressDialog(context);
		simpleProgressDialog.setTitle(title);
		simpleProgressDialog.setMessage(Message);
		simpleProgressDialog.show();
	}

	public void dismissDialog() {
		try{
			if (simpleProgressDialog != null && simpleProgressDialog.isShowing()) {
				simpleProgressDialog.dismiss();
			}
		}catch (Exception e) {
		}
	}

}
