/*
 * ProgressDialog whose back key dismisses it when it is showing, handled in onKeyDown, which then
 * returns false instead of passing the key to the superclass.
 */
package net.dravator.zwh.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;

public class SimpleProgressDialog extends ProgressDialog {

	public SimpleProgressDialog(Context context) {
		super(context);
	}

	public SimpleProgressDialog(Context context, int theme) {
		super(context, theme);
	}
	
	@Override
	public void onBackPressed() {
		if(isShowing()){
			this.dismiss();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			onBackPressed();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
