// Stand-in for the Baidu map SDK's com.baidu.mapapi.GeoPoint (a renderer, not rebuilt): a position in
// millionths of a degree.
package com.baidu.mapapi;

public class GeoPoint {
	final int latitudeE6;
	final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}
}
