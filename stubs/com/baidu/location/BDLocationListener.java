// Stand-in for the Baidu location SDK's com.baidu.location.BDLocationListener (the SDK is not served
// here): receives the fixes a LocationClient reports.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	/** Never called by this stand-in: it does no place search. */
	void onReceivePoi(BDLocation location);
}
