/*
 * Saves and reads one int, a version code kept under a fixed key, through the shared preferences
 * helper; reading gives 0 when nothing has been saved.
 */
package net.dravator.apk.update;

import android.app.Activity;

public class UpdateSharePreferencesImpl {

	public final static String	FORGET_CURRENT_VER_KEY	= "forget_verCode";

	public static void saveForgetVerCode(Activity context, int verCode) {
		UpdateSharedReferencesUtil.getInstance(context).saveParams(FORGET_CURRENT_VER_KEY, verCode);
	}

	public static int getForgetVerCode(Activity context) {
		return UpdateSharedReferencesUtil.getInstance(context).getIntParams(FORGET_CURRENT_VER_KEY, 0);
	}

}
