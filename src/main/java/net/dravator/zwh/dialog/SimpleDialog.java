package net.dravator.zwh.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

public class SimpleDialog extends Dialog {

	public SimpleDialog(Context context) {
		super(context);
	}

	public SimpleDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * The back key only dismisses the dialog when it is showing.
	 */
	@Override
	public void onBackPressed() {
		if (isShowing()) {
			this.dismiss();
		}
	}

	/**
	 * The back key is routed to onBackPressed and returns false; other keys use default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
