// Stand-in for the Baidu map SDK's com.baidu.mapapi.MapActivity (a renderer, not rebuilt): a plain
// Activity that map screens extend.
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {
	public boolean initMapActivity(BMapManager manager) {
		return manager != null;
	}

	protected abstract boolean isRouteDisplayed();
}
