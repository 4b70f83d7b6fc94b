/*
 * Keeps one shared instance that wraps a Baidu LocationClient and caches the latest address,
 * longitude and latitude it reports. getStance supplies the context that startLocationGPS later
 * uses to build the client. The client repeats fixes every 10 seconds until one arrives with a
 * non-empty address, and then stops itself. Each fix is passed to the registered
 * LocationInfoListener, and the getters, including the city and province parsers, read the cached
 * values.
 */
package net.dravator.lbs;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 利用gps系统进行用户当前的位置定位。
 *
 */
public class GpsUtils {
	private static GpsUtils gpsUtils = null;
	private static Context context;
	public LocationClient mLocationClient = null;
	private String address;
	private double Longitude;
	private double latitude;
	private LocationInfoListener locationInfoListener;
	private GpsUtils() {
	}
	/**
	 * 获取位置信息后的回调接口
	 *
	 */
	public interface LocationInfoListener{
		void location(String address);
	}
	
	public static GpsUtils getStance(Context mContext) {
		if (gpsUtils == null)
			gpsUtils = new GpsUtils();
		// The context is replaced on every call, even when the instance already exists; only a
		// client built after this call uses it.
		context = mContext;
		return gpsUtils;
	}
	
	
	/**
	 * 获得得位置信息
	 */
	public void startLocationGPS() {
		// The client and its listener are built once; after stopGps clears the field, the next
		// start builds a fresh client from the latest context.
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(context);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setCoorType("bd09ll"); // 设置坐标类型
			option.setAddrType("all");
			option.setPriority(LocationClientOption.NetWorkFirst);
			// A scan span of 10000 ms makes the client repeat fixes every 10 seconds until the
			// listener stops it.
			option.setScanSpan(10000);
			mLocationClient.setLocOption(option);
			mLocationClient.registerLocationListener(new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation location) {
					if (location == null) {
						return;
					}
					address = location.getAddrStr(); // 获取地址
					Longitude = location.getLongitude(); // 获取经度
					latitude = location.getLatitude(); // 获取纬度
					// Only a fix that carries an address stops the client, but the listener below
					// is still told about fixes whose address is empty.
					if (!TextUtils.isEmpty(address))
						mLocationClient.stop(); // 停止获取定位信息
					if(locationInfoListener != null){
						locationInfoListener.location(address);
					}
				}

				@Override
				public void onReceivePoi(BDLocation location) {
				}
			});
		}
		if (!mLocationClient.isStarted()) {
			mLocationClient.start(); // 开始获取定位信息
		}

	}

	/**
	 * 停止GPS
	 */
	public void stopGps() {
		if (mLocationClient != null) {
			mLocationClient.stop();
			mLocationClient = null;
		}
	}

	/**
	 * 获得用户所在地址的收信息
	 * @return 
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * 获得用户所在的城市信息
	 * @return
	 */
	public String getUserCity() {
		String cityUser = "";
		try {
			if (!TextUtils.isEmpty(address)) {
				// An address shaped like X省Y市Z区 yields X省Y市; without 市 the whole address is kept,
				// and with no address the fixed fallback name is used.
				int nIndex = address.indexOf("市");
				if (nIndex != -1)
					cityUser = address.substring(0, nIndex + 1);
				else
					cityUser = address;
			}else{
				cityUser ="最武汉";
			}
		} catch (Exception e) {
			
		}
		return cityUser + "手机用户";
	}

	/**
	 * 获取省的名字
	 * @return
	 */
	public String getProvinceName(){
		String protectName =""; 
		if(!TextUtils.isEmpty(address)){
			// When 省 is missing, indexOf returns -1 and substring(0, 0) gives an empty string.
			int province = address.indexOf("省");
			protectName = address.substring(0, province+1);
		}
		return protectName;
	}
	/**
	 * 位置信息的经度
	 * @return
	 */
	public double getLongitude() {
		return Longitude;
	}

	/**
	 * 位置信息的纬度
	 * @return
	 */
	public double getLatitude() {
		return latitude;
	}
	
	/**
	 * 获取位置信息后的回调事件
	 * @param locationInfoListener
	 */
	public void setLocationInfoListener(LocationInfoListener locationInfoListener) {
		this.locationInfoListener = locationInfoListener;
	}

}
