/*
 * Holds the map key passed to BMapManager.init in MapBaseActivity.initMap.
 */
package net.dravator.lbs;

public class MapKey {
	/**
	 * 地图中密匙
	 */
	public final static String MAP_AUTHOR_KEY = "YOUR_BAIDU_MAP_KEY";
}
