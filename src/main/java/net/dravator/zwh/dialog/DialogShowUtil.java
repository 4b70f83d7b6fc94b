package net.dravator.zwh.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import net.dravator.zwh.activity.R;

/**
 * Lazily created singleton that holds one SimpleDialog and reuses it for every call from the
 * same activity.
 */
public class DialogShowUtil {

	private static DialogShowUtil dialogShowUtil;
	private SimpleDialog simpleDialog;
	private Activity dialogActivity;

	private DialogShowUtil() {
	}

	public static DialogShowUtil getStance() {
		if (dialogShowUtil == null)
			dialogShowUtil = new DialogShowUtil();
		return dialogShowUtil;
	}

	/**
	 * The context must be an Activity. The dialog is built once per activity, so later calls from
	 * the same activity reuse that call's view and context.
	 */
	public void showDialog(Context context, View dialog) {
		Activity parentActivity = (Activity) context;
		if (!parentActivity.isFinishing()) {
			if (simpleDialog == null || dialogActivity != parentActivity) {
				try {
					dimissDialog();
				} catch (Exception e) {
				}
				simpleDialog = new SimpleDialog(context, R.style.dialog_style);
				dialogActivity = parentActivity;
				if (dialog != null) {
					simpleDialog.setContentView(dialog);
				}
				simpleDialog.setCancelable(false);
				WindowManager m = ((Activity) context).getWindowManager();
				Display d = m.getDefaultDisplay();
				android.view.WindowManager.LayoutParams p = simpleDialog
						.getWindow().getAttributes();
				// Screen width minus 100 px; a 720 px display gives a 620 px dialog.
				p.width = d.getWidth() - 100;
				simpleDialog.getWindow().setAttributes(p);
			}
			try {
				simpleDialog.show();
			} catch (Exception e) {
			}
		}
	}

	public void dimissDialog() {
		if (simpleDialog != null && simpleDialog.isShowing()) {
			simpleDialog.dismiss();
		}
	}

}
