package net.dravator.zwh.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import net.dravator.zwh.activity.R;

/**
 * Builds the upload progress dialog the way DialogShowUtil builds its dialog, but hands the dialog
 * back so the caller can hide and show it again. It keeps no dialog itself, so each screen owns
 * its own.
 */
public class UploadDialogUtil {

	private static UploadDialogUtil uploadDialogUtil;

	private UploadDialogUtil() {
	}

	public static UploadDialogUtil getDialogInstance(Context context) {
		if (uploadDialogUtil == null)
			uploadDialogUtil = new UploadDialogUtil();
		return uploadDialogUtil;
	}

	/**
	 * The context must be an Activity. The dialog is not cancelable: the caller hides it when the
	 * upload ends or is cancelled.
	 */
	public Dialog showDialog(Context context, View content) {
		SimpleDialog simpleDialog = new SimpleDialog(context, R.style.dialog_style);
		if (content != null) {
			simpleDialog.setContentView(content);
		}
		simpleDialog.setCancelable(false);
		Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = simpleDialog.getWindow().getAttributes();
		p.width = d.getWidth() - 100;
		simpleDialog.getWindow().setAttributes(p);
		if (!((Activity) context).isFinishing()) {
			simpleDialog.show();
		}
		return simpleDialog;
	}
}
