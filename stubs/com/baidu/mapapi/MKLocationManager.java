// Stand-in for the Baidu map SDK's com.baidu.mapapi.MKLocationManager (a device service, not rebuilt):
// reports the positions Android's LocationManager gives on the enabled providers to each registered
// listener, starting with the last known one. With no provider or no position it reports nothing.
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class MKLocationManager {
	public static final int MK_GPS_PROVIDER = 0;
	public static final int MK_NETWORK_PROVIDER = 1;

	private final Context context;
	private final Set<String> providers = new LinkedHashSet<String>();
	private final Map<LocationListener, android.location.LocationListener> registered = new HashMap<LocationListener, android.location.LocationListener>();

	MKLocationManager(Context context) {
		this.context = context;
		providers.add(LocationManager.GPS_PROVIDER);
		providers.add(LocationManager.NETWORK_PROVIDER);
	}

	private static String name(int provider) {
		return provider == MK_GPS_PROVIDER ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
	}

	public boolean enableProvider(int provider) {
		providers.add(name(provider));
		return true;
	}

	public boolean disableProvider(int provider) {
		providers.remove(name(provider));
		return true;
	}

	public void requestLocationUpdates(final LocationListener listener) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null || listener == null || registered.containsKey(listener))
			return;
		android.location.LocationListener device = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		registered.put(listener, device);
		Location last = null;
		for (String provider : providers) {
			try {
				if (!manager.isProviderEnabled(provider))
					continue;
				manager.requestLocationUpdates(provider, 1000, 0, device, Looper.getMainLooper());
				Location known = manager.getLastKnownLocation(provider);
				if (known != null && (last == null || known.getTime() > last.getTime()))
					last = known;
			} catch (SecurityException | IllegalArgumentException e) {
				// No location permission or no such provider: nothing comes from it.
			}
		}
		if (last != null) {
			final Location first = last;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (registered.containsKey(listener))
						listener.onLocationChanged(first);
				}
			});
		}
	}

	public void removeUpdates(LocationListener listener) {
		android.location.LocationListener device = registered.remove(listener);
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (device != null && manager != null)
			manager.removeUpdates(device);
	}
}
