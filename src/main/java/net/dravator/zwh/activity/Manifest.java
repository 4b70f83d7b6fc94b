/*
 * Holds the location service permission name as a string constant.
 */
package net.dravator.zwh.activity;

public final class Manifest {

	public static final class permission {
		/**
		 * 定位权限
		 */
		public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
	}
}
