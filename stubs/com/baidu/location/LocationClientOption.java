// Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption (the SDK is not served
// here): the settings a LocationClient reads when it starts.
package com.baidu.location;

public class LocationClientOption {
	public static final int NetWorkFirst = 2;

	boolean openGps;
	String addrType;
	int priority;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** The device reports plain WGS84 degrees; no other coordinate type is made. */
	public void setCoorType(String coorType) {
	}

	/** "all" asks for the address text with each fix. */
	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	/** Milliseconds between fixes. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
