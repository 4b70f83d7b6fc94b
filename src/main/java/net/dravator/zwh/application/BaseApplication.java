/*
 * Holds app-wide state for the process. onCreate stores this instance in the static application
 * field, starts GPS location, records whether the active network is Wi-Fi, opens the database
 * through BaseDAO, loads the logged-in user, and sets up crash handling and image loading. Other
 * code reaches it through getInstance and reads shared values from it: the current user id, the
 * open SQLiteDatabase, a key-value params map and a list of registered activities. getInstance
 * returns null until onCreate has run. exitApplicationFinish finishes the registered activities
 * and then closes the database through onTerminate.
 */
package net.dravator.zwh.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.selnerel.loader.ImageLoaderUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.comm.crash.CrashHandler;
import net.dravator.lbs.GpsUtils;
import net.dravator.zwh.communits.DisplayImageOptionsUnits;
import net.dravator.zwh.communits.NetWorkUtil;
import net.dravator.zwh.data.db.BaseDAO;
import net.dravator.zwh.file.FilePathUtils;
import net.dravator.zwh.qqlogin.UserDetailEntity;
import net.dravator.zwh.qqlogin.UserLoginUnits;

@SuppressLint("HandlerLeak")
public class BaseApplication extends Application {

	public static String TAG = "tag";

	private BaseDAO baseDAO;
	private GpsUtils gpsUtils;
	private UserDetailEntity userEntity;

	private SQLiteDatabase sqLiteDatabase;

	private boolean isEnter = false;

	public boolean isEnter() {
		return isEnter;
	}

	public void setEnter(boolean isEnter) {
		this.isEnter = isEnter;
	}

	public static BaseApplication getInstance() {

		return application;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, so anything called later in onCreate, and any later caller of
		// getInstance, sees this instance rather than null.
		application = this;
		autoCheckUpdateStatus = true;
		gpsUtils = GpsUtils.getStance(getApplicationContext());
		gpsUtils.startLocationGPS();//获取经纬度
		isNetWorkToWifi = NetWorkUtil.isWifi(getApplicationContext());//判读是WIFI还是3G/4G网络标记
		baseDAO = BaseDAO.getStance(this);
		// The handle is kept for getSqLiteDatabase, while onTerminate closes the database through
		// baseDAO rather than through this field.
		sqLiteDatabase = baseDAO.openDB();//创建数据库
		handler = new Handler();

		// Sets userEntity and currentuserid; when there is no stored user, currentuserid becomes
		// "0".
		initCurrentUser(UserLoginUnits.getCurrentUser(this));//获取用户登录信息

		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		// 图片加载
		imageLoaderUtils = new ImageLoaderUtils(this);
		imageLoaderUtils.setCacheDiskPath(FilePathUtils.CACHE_IMG_DIR);
		imageLoader = ImageLoader.getInstance();
		
		// The ImageLoader singleton fetched above only becomes usable once init runs here, and
		// display relies on this having happened.
		initImageLoader(getApplicationContext());
		
	}
	
	/**
	 * Configures the global ImageLoader with a thread priority two below normal and only one
	 * cached size per image in memory. Disk cache file names are MD5 hashes, and tasks run
	 * last-in-first-out, so the most recently requested images load first.
	 */
	public void initImageLoader(Context context){
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.enableLogging() // Not necessary in common
		.build();
		ImageLoader.getInstance().init(config);
	}

	ImageLoader imageLoader = null;

	/**
	 * Stores the given user and derives currentuserid from it: null yields "0". A non-null user
	 * with an empty uid keeps that empty uid here, whereas getUserId_2 maps it to "0".
	 */
	public void initCurrentUser(UserDetailEntity _userDetailEntity) {

		setUserEntity(_userDetailEntity);

		if (userEntity != null) {
			currentuserid = userEntity.getUid();
		} else {
			currentuserid = "0";
		}

	}

	public static BaseApplication application;

	public static Handler handler;

	public static ImageLoaderUtils imageLoaderUtils;

	public static final String COLUMN_TITLE_KEY = "columnTitle";

	/**
	 * Activities registered through addActivityInstance, so that exitApplicationFinish can finish
	 * them together; entries stay until that exit call removes them.
	 */
	private ArrayList<Activity> alActivities = new ArrayList<Activity>();

	public void addActivityInstance(Activity _activity) {

		alActivities.add(_activity);
	}

	// 关闭所有已登记的Activity并结束应用
	public void exitApplicationFinish() {
		// Each non-null entry is removed and i is stepped back, so the element shifted into slot i
		// is not skipped; null entries are left in place and passed over. Example: with [A, B], A
		// is removed at i=0, i drops to -1 and then rises to 0, and B is then read at index 0.
		for (int i = 0; i < alActivities.size(); i++) {
			Activity activity = alActivities.get(i);
			if (activity != null) {
				alActivities.remove(i);
				i--;
				activity.finish();
			}
		}

		// Calls onTerminate directly so that the database is closed through baseDAO.
		this.onTerminate();
	}

	/**
	 * In-memory key-value store shared by callers of saveParams and getParams; values last only as
	 * long as the process, and a repeated key overwrites the earlier value.
	 */
	private HashMap<String, Object> paramsMap = new HashMap<String, Object>();

	public void saveParams(String _str, Object _obj) {
		paramsMap.put(_str, _obj);
	}

	public Object getParams(String _str) {
		return paramsMap.get(_str);
	}

	public GpsUtils getGpsUtils() {
		return gpsUtils;
	}

	public SQLiteDatabase getSqLiteDatabase() {
		return sqLiteDatabase;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();

		// Any exception from closing is swallowed, so termination continues.
		try {
			if (baseDAO != null) {
				baseDAO.closeDB();
			}

		} catch (Exception ex) {

		}

	}

	public UserDetailEntity getUserEntity() {
		return userEntity;
	}

	public void setUserEntity(UserDetailEntity userEntity) {
		this.userEntity = userEntity;
	}

	/**
	 * 获取当前用户id，未登录或为空时返回"0"
	 * 
	 * @return
	 */
	public String getUserId_2() {
		// Starting from "0" means both a missing user and an empty uid give "0".
		String uid="0";
		// Reads through the static instance rather than this; both are the same object once
		// onCreate has run.
		UserDetailEntity userEntity=getInstance().getUserEntity();
		if(userEntity!=null){
			uid=userEntity.getUid();
			if(TextUtils.isEmpty(uid)){
				uid="0";
			}
		}
		return uid;
	}
	
	private boolean autoCheckUpdateStatus = true;

	public boolean isAutoCheckUpdateStatus() {

		return autoCheckUpdateStatus;
	}

	public void setAutoCheckUpdateStatus(boolean _autoCheckUpdateStatus) {

		this.autoCheckUpdateStatus = _autoCheckUpdateStatus;
	}

	private String soapHeaderParam = "";

	public String getSoapHeaderParam() {
		return soapHeaderParam;
	}

	public void setSoapHeaderParam(String soapHeaderParam) {
		this.soapHeaderParam = soapHeaderParam;
	}

	private boolean isNetWorkToWifi=true;

	public boolean isNetWorkToWifi() {
		return isNetWorkToWifi;
	}

	public void setNetWorkToWifi(boolean isNetWorkToWifi) {
		this.isNetWorkToWifi = isNetWorkToWifi;
	}

	private String currentuserid="0";

	public String getCurrentuserid() {
		return currentuserid;
	}

	public void setCurrentuserid(String currentuserid) {
		this.currentuserid = currentuserid;
	}
	
	/**
	 * Returns currentuserid, but when it is "0" (no user loaded), substitutes a fixed uid string
	 * instead.
	 */
	public String getPaikeUid() {
		String uid=currentuserid;
		if("0".equals(uid)){
			uid="87ACA21FD20C9C52";
		}
		return uid;
	}
	
	/**
	 * Loads imgurl into imageView with display options built from defaultPicId; it depends on
	 * initImageLoader having run, which onCreate does.
	 */
	public void display(String imgurl, ImageView imageView,int defaultPicId){
		imageLoader.displayImage(imgurl, imageView, DisplayImageOptionsUnits.getIns().displayImageOptions(defaultPicId));
	}

}
