/*
 * Builds and shows a non-cancelable AlertDialog from a message, button labels and click listeners.
 * The dialog it shows is held in a static field, so only the latest one is tracked across all
 * instances, and each show dismisses the one before it. The static alert helpers build a
 * one-button box whose default listener simply dismisses it.
 */
package net.dravator.zwh.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class MsgBox {
	private String message;
	private String positiveText = "";
	private String negativeText = "";
	private DialogInterface.OnClickListener positiveListener;
	private DialogInterface.OnClickListener negativeListener;
	/**
	 * Static, so dismiss can close the current dialog without a reference to the MsgBox that
	 * opened it.
	 */
	private static AlertDialog alert;

	public void setPositiveText(String positiveText) {
		this.positiveText = positiveText;
	}

	public void setNegativeText(String negativeText) {
		this.negativeText = negativeText;
	}

	public void setPositiveListener(
			DialogInterface.OnClickListener positiveListener) {
		this.positiveListener = positiveListener;
	}

	public void setNegativeListener(
			DialogInterface.OnClickListener negativeListener) {
		this.negativeListener = negativeListener;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void show(final Activity activity) {
		dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(this.message).setCancelable(false);
		// An empty label is replaced by a default label before building the dialog.
		if ("".equals(positiveText))
			positiveText = "确  定";
		if ("".equals(negativeText))
			negativeText = "取  消";
		// A button appears only when its listener is set, so a negative label alone adds no
		// button.
		if (positiveListener != null)
			builder.setPositiveButton(positiveText, positiveListener);
		if (negativeListener != null)
			builder.setNegativeButton(negativeText, negativeListener);
		// Assigned before show, so even if show throws, a later dismiss still reaches this dialog.
		alert = builder.create();
		try {
			alert.show();
		} catch (Exception e) {
		}
	}

	public static void dismiss() {
		if (alert != null) {
			alert.dismiss();
			alert = null;
		}
	}

	public static void alert(final String info, final Activity activity) {
		alert(info, activity, null);
	}

	public static void alert(final String info, final Activity activity,
			final DialogInterface.OnClickListener listener) {
		MsgBox msg = new MsgBox();
		msg.message = info;
		// With no listener, the single button just closes the box.
		if (listener == null) {
			msg.positiveListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					MsgBox.dismiss();
				}
			};
		} else {
			msg.positiveListener = listener;
		}
		msg.show(activity);

	}

}
