// Stand-in for the QQ connect SDK's com.tencent.tauth.IUiListener (a sign-in service, not rebuilt): the
// outcome of a Tencent.login.
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {
	void onComplete(JSONObject response);

	void onError(UiError e);

	void onCancel();
}
