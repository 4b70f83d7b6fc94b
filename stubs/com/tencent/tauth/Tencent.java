// Stand-in for the QQ connect SDK's com.tencent.tauth.Tencent (a sign-in service, not rebuilt): there is
// no QQ service here, so no session is ever valid and login reports an error to its listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

public class Tencent {
	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public boolean isSessionValid() {
		return false;
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		listener.onError(new UiError(-1, "QQ sign-in is not available", "app " + appId + ", scope " + scope));
		return -1;
	}

	public void logout(Context context) {
	}
}
