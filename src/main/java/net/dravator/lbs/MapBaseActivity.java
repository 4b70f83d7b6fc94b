/*
 * Base map screen that subclasses extend by supplying their MapView through getMapView. initMap
 * must run before the first onResume: it starts the BMapManager with the key from MapKey, sets up
 * network-only location, adds the my-location overlay and creates the listener that recenters the
 * map on each fix. onResume and onPause register and remove that listener and start and stop the
 * overlay and the manager in pairs. moveToLocation animates to the last fix the listener stored.
 */
package net.dravator.lbs;

import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKLocationManager;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;

/**
 * 地图的基本类，根据地图的GPS定位
 *
 */
public abstract class MapBaseActivity extends MapActivity {
	private MapView mMapView = null;
	private BMapManager mBMapMan;
	private MKLocationManager mLocationManager;
	private LocationListener mLocationListener = null; // onResume时注册此listener，onPause时需要Remove
	private MyLocationOverlay mLocationOverlay = null; // 定位图层
	private MapController mMapController;
	private Location location; 
	private GeoPoint point;
	public abstract MapView getMapView();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	public void initMap(){
		mBMapMan = new BMapManager(this);
		mBMapMan.init(MapKey.MAP_AUTHOR_KEY, null);
		super.initMapActivity(mBMapMan);
		
		mMapView = getMapView();
		
		mMapView.setBuiltInZoomControls(false);
		mMapView.setDrawOverlayWhenZooming(true);
		mLocationManager = mBMapMan.getLocationManager();
		// Only the network provider feeds fixes; GPS is switched off.
		mLocationManager.enableProvider(MKLocationManager.MK_NETWORK_PROVIDER);
		mLocationManager.disableProvider(MKLocationManager.MK_GPS_PROVIDER);
		mLocationOverlay = new MyLocationOverlay(this, mMapView);
		// 将定位图层添加到MapView中
		mMapView.getOverlays().add(mLocationOverlay);
		mMapController = mMapView.getController();
		mMapController.setZoom(12); //设置地图zoom级别
		
		// GeoPoint takes integer microdegrees, that is degrees times 1e6, so this point is the
		// starting center until a fix arrives.
		GeoPoint geoPoint = new GeoPoint(30312429, 120136993);
		mMapController.setCenter(geoPoint); // 设置地图中心点
		
        // 注册定位事件
        mLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (location != null) {
                    // 更新地图上定位点的位置，并移动到该位置
                	MapBaseActivity.this.location = location;
                	if (null != location) {
                	// Degrees are scaled by 1e6 and truncated to int: a latitude of 30.5 becomes
                	// 30500000.
                	point = new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6));
                	mMapController.setCenter(point);
                }
            }

            }
        };
	}
	
	public void showFloatView(View view,double latitude ,double longitude){
		// The view is anchored to the given coordinate, converted to microdegrees, and centered on
		// it; removeView takes it off again.
		GeoPoint geoPoint = new GeoPoint((int)(latitude* 1e6), (int)(longitude * 1e6));
		mMapView.addView(view, new MapView.LayoutParams(
                MapView.LayoutParams.WRAP_CONTENT,
                MapView.LayoutParams.WRAP_CONTENT, geoPoint,
                MapView.LayoutParams.CENTER));
	}
	public void removeView(View view){
		mMapView.removeView(view);
	}
	@Override
	protected void onResume() {
		 // Dereferences fields set in initMap, so calling initMap is a precondition of resuming.
		 mLocationManager.requestLocationUpdates(mLocationListener);

		mLocationOverlay.enableMyLocation();
		mBMapMan.start();
		super.onResume();
	}

	@Override
	protected void onPause() {
		 // Mirrors onResume, so location updates and the overlay stop while the activity is
		 // paused.
		 mLocationManager.removeUpdates(mLocationListener);

		mLocationOverlay.disableMyLocation();
		mBMapMan.stop();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mBMapMan != null) {
			mBMapMan.destroy();
			mBMapMan = null;
		}
		super.onDestroy();
	}
	
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	public void moveToLocation() {
        // Does nothing until the listener has received at least one fix.
        if (null != location) {
            int latitude = (int) (location.getLatitude() * 1e6);
            int longitude = (int) (location.getLongitude() * 1e6);
            GeoPoint geoPoint = new GeoPoint(latitude, longitude);
            MapController mapController = mMapView.getController();
            mapController.animateTo(geoPoint);
        }
    }
}
