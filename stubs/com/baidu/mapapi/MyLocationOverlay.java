// Stand-in for the Baidu map SDK's com.baidu.mapapi.MyLocationOverlay (a renderer, not rebuilt): the
// "my position" layer; this stand-in draws no layers, so switching it on and off changes nothing.
package com.baidu.mapapi;

import android.content.Context;

public class MyLocationOverlay extends Overlay {
	public MyLocationOverlay(Context context, MapView mapView) {
	}

	public boolean enableMyLocation() {
		return true;
	}

	public void disableMyLocation() {
	}
}
