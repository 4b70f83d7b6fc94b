/*
 * Shows nearby posts as floating views on a Baidu MapView and lets the user reload, share a
 * snapshot, search users, recenter and switch marker style. Each load runs
 * RequestLoadDataAsyncTask: the background step reuses the shared NearbyFirendActivity.alNearbys
 * list or fetches a page from WebInterfaceImpl, then publishes the index of every entry that has
 * both coordinates. The UI step removes the previous load's views once and adds one view from
 * getFloatShowView per index. mapViewList records every added view so the next load can remove it.
 * Loads start from initWidget, the show-mode and refresh buttons, and the REFRESH_MAP_ACTION
 * broadcast.
 */
package net.dravator.bbs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.MapView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.lbs.GpsUtils;
import net.dravator.lbs.MapBaseActivity;
import net.dravator.share.module.Share;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.communits.NetWorkUtil;
import net.dravator.zwh.communits.ViewConvertBitmap;
import net.dravator.zwh.dialog.ToastView;
import net.dravator.zwh.entity.NeabrByLocationEntity;
import net.dravator.zwh.entity.NearByFriendEntity;
import net.dravator.zwh.media.DownloadPhoto;
import net.dravator.zwh.web.dao.WebInterfaceImpl;

public class NearbyFirendMapActivity extends MapBaseActivity implements
		View.OnClickListener {
	/** 刷新Map 的Action */
	public static final String REFRESH_MAP_ACTION = "com.baidu.map.refresh";
	/** 是否显示全图也 */
	public boolean isShowHead = false;
	private Button btnUserSearch;
	/** 修改地图 显示 模式 */
	private Button btnShowModel;
	/** 定位 */
	private GpsUtils gpsUtils;
	/** 地图控件 */
	private MapView nearByMapView;
	/** web访问接口 */
	private WebInterfaceImpl webInterfaceImpl;
	/** 刷新地理位置精校数据 定位 */
	private Button btnNearbyLocation;
	/** 分享 */
	private Button btnNearbyShare;
	/** 刷新 */
	private Button btnNearbyRefresh;
	/** 添加 View 界面 */
	private LayoutInflater inflater;
	/** 地图的 View 列表 */
	public ArrayList<View> mapViewList = new ArrayList<View>();
	/** 更换模式广播 */
	private RefreshMapBroadCastReciver refreshMapBroadCastReciver;
	/** 当前页 */
	private int currentPage = 0;
	/** 最大页 */
	private int totalPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearby_map_activity);
		initWidget();
	}

	public void initWidget() {
		BaseApplication baseApplication = BaseApplication.getInstance();
		baseApplication.addActivityInstance(this);
		btnUserSearch = (Button) findViewById(R.id.btnUserSearch);
		btnUserSearch.setOnClickListener(this);
		btnShowModel = (Button) findViewById(R.id.btnShowModel);
		btnShowModel.setOnClickListener(this);
		btnNearbyShare = (Button) findViewById(R.id.btnNearbyShare);
		btnNearbyShare.setOnClickListener(this);
		btnNearbyRefresh = (Button) findViewById(R.id.btnNearbyRefresh);
		btnNearbyRefresh.setOnClickListener(this);
		btnNearbyLocation = (Button) findViewById(R.id.btnNearbyLocation);
		btnNearbyLocation.setOnClickListener(this);
		gpsUtils = baseApplication.getGpsUtils();
		nearByMapView = (MapView) findViewById(R.id.nearByMapView);
		webInterfaceImpl = WebInterfaceImpl.getWebInterfaceImpl();
		inflater = getLayoutInflater();
		// The receiver is registered here and unregistered in onDestroy, so refresh broadcasts
		// reach this activity for its whole life.
		refreshMapBroadCastReciver = new RefreshMapBroadCastReciver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(REFRESH_MAP_ACTION);
		registerReceiver(refreshMapBroadCastReciver, intentFilter);
		super.initMap();
		 new RequestLoadDataAsyncTask().execute();
	}

	@Override
	public MapView getMapView() {
		return nearByMapView;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public View getFloatShowView(NearByFriendEntity nearByFriendEntity) {
		View view;
		ImageView ivNearbyUserImg;
		// When isShowHead is true, the layout also shows the post title; when false, it holds only
		// the picture, under a different ImageView id.
		if (isShowHead) {
			view = inflater.inflate(R.layout.nearby_map_show_layout, null);
			ivNearbyUserImg = (ImageView) view
					.findViewById(R.id.ivNearbyUserImg);
			TextView tvNearbyPosts = (TextView) view
					.findViewById(R.id.tvNearbyPosts);
			tvNearbyPosts.setText(nearByFriendEntity.getTitle());
		} else {
			view = inflater.inflate(R.layout.nearby_show_head_layout, null);
			ivNearbyUserImg = (ImageView) view
					.findViewById(R.id.ivNearbyHeadImg);
		}
		String headImg = nearByFriendEntity.getHeadImg();
		// Without a head image URL the ImageView keeps what the inflated layout gives it;
		// otherwise the loader gets the URL with comment_pic as the fallback resource.
		if (!TextUtils.isEmpty(headImg)) {
			BaseApplication.imageLoaderUtils.display(headImg, ivNearbyUserImg,
					R.drawable.comment_pic);
		}
		// Every view built here is recorded so that the first progress update of the next load can
		// remove it from the map.
		mapViewList.add(view);
		view.setOnClickListener(new ClickNearbyPostsListener(
				nearByFriendEntity));
		return view;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in initWidget.
		if (refreshMapBroadCastReciver != null) {
			unregisterReceiver(refreshMapBroadCastReciver);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnShowModel:
			// Flipping the style and reloading redraws all markers with the other layout; while
			// the shared list is non-empty, no request is made.
			isShowHead = !isShowHead;
			 new RequestLoadDataAsyncTask().execute();
			break;
		case R.id.btnNearbyShare:
			Bitmap bitmap = ViewConvertBitmap
					.convertViewToBitmap(nearByMapView);
			if (bitmap != null) {
				// The button stays disabled until SaveBitmapToLocalTask finishes, so only one save
				// runs at a time; a null bitmap leaves it enabled and does nothing.
				btnNearbyShare.setClickable(false);
				new SaveBitmapToLocalTask().execute(bitmap);
			}
			break;
		case R.id.btnUserSearch:
			Intent intent = new Intent(this, NearbyUserSearchActivity.class);
			startActivity(intent);
			break;
		case R.id.btnNearbyLocation:
			moveToLocation();
			break;
		case R.id.btnNearbyRefresh:
			// Only this button bypasses the shared list, and only when a network is available;
			// otherwise a toast is shown and nothing loads.
			if (NetWorkUtil.netWorkConnection(this)) {
				RequestLoadDataAsyncTask refreshTask = new RequestLoadDataAsyncTask();
				refreshTask.forceRefresh = true;
				refreshTask.execute();
			} else {
				ToastView.showToast(R.string.network_error);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 加载列表数据请求
	 */
	public class RequestLoadDataAsyncTask extends
			AsyncTask<String, Integer, String> {

		double latPoint;
		double lngPoint;
		NearByFriendEntity nearByFriendEntity;
		List<Object> listDatas;
		/**
		 * Set only by the refresh button before execute, to skip the shared-list shortcut.
		 */
		boolean forceRefresh;
		/**
		 * Belongs to one task, so each load clears the old markers once, on its first progress
		 * update.
		 */
		boolean cleared;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Pages cycle from 1 to totalPage: starting at 0 and 0 the first run uses page 1;
			// after a response reports 3 pages the next runs use 2, 3, then wrap to 1. A totalPage
			// of 0 keeps every run on page 1.
			currentPage++;
			if (currentPage > totalPage) {
				currentPage = 1;
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// The page counter has already advanced in onPreExecute even when this shortcut serves
			// the cached list.
			if (!forceRefresh && NearbyFirendActivity.alNearbys != null
					&& NearbyFirendActivity.alNearbys.size() > 0) {
				listDatas = NearbyFirendActivity.alNearbys;
			} else {
				String lng = new StringBuilder(String.valueOf(gpsUtils
						.getLongitude())).toString();
				String lat = new StringBuilder(String.valueOf(gpsUtils
						.getLatitude())).toString();
				listDatas = webInterfaceImpl.wsLocationInfo(lat, lng,
						currentPage);
				if (listDatas != null && listDatas.size() > 0) {
					NeabrByLocationEntity nearByLocationEntity = (NeabrByLocationEntity) listDatas
							.get(0);
					// An empty count is treated as 0 pages; a count that is not an integer makes
					// parseInt throw NumberFormatException on the background thread.
					String countPage = nearByLocationEntity.getTotalPage();
					if (TextUtils.isEmpty(countPage)) {
						countPage = "0";
					}
					totalPage = Integer.parseInt(countPage);
					listDatas = nearByLocationEntity.getList();
					// An empty page leaves the previous shared list untouched, and the loop below
					// then publishes nothing.
					if (listDatas != null && listDatas.size() > 0) {
						NearbyFirendActivity.alNearbys = listDatas;
					}
				}
			}
			if (listDatas != null) {
				int size = listDatas.size();
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						nearByFriendEntity = (NearByFriendEntity) listDatas
								.get(i);
						String strLat = nearByFriendEntity.getLat();
						String strLng = nearByFriendEntity.getLng();
						// Entries missing either coordinate are skipped and get no view; a
						// coordinate that is not a number makes parseDouble throw.
						if (!TextUtils.isEmpty(strLat)
								&& !TextUtils.isEmpty(strLng)) {
							latPoint = Double.parseDouble(strLat);
							lngPoint = Double.parseDouble(strLng);
							// onProgressUpdate reads the entry and its coordinates by this index.
							publishProgress(i);
						}
					}
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// The first published entry starts a new pass, so markers from the previous load are
			// removed before the first new one is added.
			if (!cleared) {
				// If a load publishes no entries, this never runs and the previous markers stay on
				// the map.
				cleared = true;
				int size = mapViewList.size();
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						removeView(mapViewList.get(i));
					}
					mapViewList.clear();
				}
			}
			// The entry's coordinates are parsed again here; they are non-empty because only such
			// indexes are published.
			NearByFriendEntity entity = (NearByFriendEntity) listDatas.get(values[0]);
			showFloatView(getFloatShowView(entity), Double.parseDouble(entity.getLat()),
					Double.parseDouble(entity.getLng()));
		}
	}

	/**
	 * 跳转到列表中指定的帖子
	 */
	public class ClickNearbyPostsListener implements View.OnClickListener {
		NearByFriendEntity nearByFriendEntity;

		public ClickNearbyPostsListener(NearByFriendEntity nearByFriendEntity) {
			this.nearByFriendEntity = nearByFriendEntity;
		}

		@Override
		public void onClick(View v) {
			// Each marker view holds its own entry, so a tap opens BBSDetailActivity with that
			// post's tid and pid, as the list activity does.
			Intent intent = new Intent(NearbyFirendMapActivity.this,
					BBSDetailActivity.class);
			intent.putExtra("tid", nearByFriendEntity.getTid());
			intent.putExtra("pid", nearByFriendEntity.getPid());
			startActivity(intent);
		}
	}

	/**
	 * 保存Bitmap
	 */
	public class SaveBitmapToLocalTask extends
			AsyncTask<Bitmap, String, String> {

		@Override
		protected String doInBackground(Bitmap... params) {
			// Runs on a background thread; its return value is handed unchanged to
			// Share.showDialog below.
			return DownloadPhoto.getInStance().writeBitampToSdcard(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			String shareContent = getString(R.string.share_nearby_content);
			// trim removes leading and trailing whitespace and replace drops every remaining
			// space, e.g. " a b " becomes "ab".
			shareContent = shareContent.trim().replace(" ", "");
			Share.showDialog(NearbyFirendMapActivity.this, shareContent, result);
			// Re-enables the button disabled in onClick, whatever value the save returned.
			btnNearbyShare.setClickable(true);
		}

	}

	/**
	 * 广播 刷新注册广播
	 */
	public class RefreshMapBroadCastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Calls the base class's initMap directly, then starts a load with forceRefresh false,
			// so a non-empty shared list is reused.
			NearbyFirendMapActivity.super.initMap();
			 new RequestLoadDataAsyncTask().execute();
		}
	}
}
