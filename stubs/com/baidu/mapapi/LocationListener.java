// Stand-in for the Baidu map SDK's com.baidu.mapapi.LocationListener (a renderer, not rebuilt): receives
// the fixes MKLocationManager reports.
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
