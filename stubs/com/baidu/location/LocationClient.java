// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (a device service, not
// rebuilt): reads the position from Android's LocationManager (the network provider first when the
// option says so, GPS only when it is opened) and reports each fix to the registered listeners, with the
// address from Android's Geocoder when the option asks for it. With no provider or no position it
// reports nothing.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private LocationManager manager;

	private final android.location.LocationListener deviceListener = new android.location.LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			report(location);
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

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		if (started)
			return;
		started = true;
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null)
			return;
		List<String> order = new ArrayList<String>();
		if (option.priority == LocationClientOption.NetWorkFirst) {
			order.add(LocationManager.NETWORK_PROVIDER);
			if (option.openGps)
				order.add(LocationManager.GPS_PROVIDER);
		} else {
			if (option.openGps)
				order.add(LocationManager.GPS_PROVIDER);
			order.add(LocationManager.NETWORK_PROVIDER);
		}
		try {
			for (String provider : order) {
				if (!manager.isProviderEnabled(provider))
					continue;
				manager.requestLocationUpdates(provider, option.scanSpan, 0, deviceListener, Looper.getMainLooper());
				final Location last = manager.getLastKnownLocation(provider);
				if (last != null) {
					// Reported later, so a listener may stop this client without racing start().
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							report(last);
						}
					});
				}
				return;
			}
		} catch (SecurityException | IllegalArgumentException e) {
			// No location permission or no such provider: nothing is reported.
		}
	}

	public void stop() {
		if (started && manager != null)
			manager.removeUpdates(deviceListener);
		started = false;
	}

	private void report(Location location) {
		if (!started)
			return;
		BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude(), address(location));
		for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
			l.onReceiveLocation(fix);
	}

	private String address(Location location) {
		if (!"all".equals(option.addrType) || !Geocoder.isPresent())
			return null;
		try {
			List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0)
				return found.get(0).getAddressLine(0);
		} catch (Exception e) {
			// No geocoding service: the fix goes out without an address.
		}
		return null;
	}
}
