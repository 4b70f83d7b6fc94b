/*
 * Base Activity for the web page screens that gives them a window without a title bar.
 */
package net.dravator.zwh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * 网页界面（TempleateWebView）的公共基类：无标题栏的窗口
 */
public class WebViewBaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content is set, so subclasses call
		// setContentView after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
