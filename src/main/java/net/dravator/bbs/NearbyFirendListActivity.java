/*
 * Shows the nearby posts as a pull-to-refresh list with a load-more button, and opens
 * BBSDetailActivity with the tapped entry's tid and pid. Loading goes through
 * RequestDataAsyncTask, which calls back into RequestLoadDataAsyncTask. Its doInBackground either
 * reuses NearbyFirendActivity.alNearbys or asks WebInterfaceImpl for the entries near the current
 * GPS position, and onPostExecute hands the stored list to the adapter. A header refresh empties
 * the adapter before loading; load-more does not.
 */
package net.dravator.bbs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import net.dravator.lbs.GpsUtils;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.adapter.NearByListAdapter;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.entity.NeabrByLocationEntity;
import net.dravator.zwh.entity.NearByFriendEntity;
import net.dravator.zwh.ui.help.RequestDataAsyncTask;
import net.dravator.zwh.web.dao.WebInterfaceImpl;
import net.dravator.zwh.widget.LoadMoreListView;
import net.dravator.zwh.widget.PullToRefreshView;

public class NearbyFirendListActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/** 列表数据 */
	private LoadMoreListView prictureListView;
	/** 刷新管理者对象 */
	private PullToRefreshView pricutreListPullRefreshView;
	/** 定位 */
	private GpsUtils gpsUtils;
	/** 加载帖子列表数据 */
	private RequestDataAsyncTask requestDataAsyncTask;
	/** web访问接口 */
	private WebInterfaceImpl webInterfaceImpl;
	/** 附近列表数据适配器 */
	private NearByListAdapter nearByListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pricture_list_activity);
		initWidget();
	}

	public void initWidget() {
		BaseApplication baseApplication = BaseApplication.getInstance();
		baseApplication.addActivityInstance(this);
		gpsUtils = baseApplication.getGpsUtils();
		webInterfaceImpl = WebInterfaceImpl.getWebInterfaceImpl();
		pricutreListPullRefreshView = (PullToRefreshView) findViewById(R.id.pricutreListPullRefreshView);
		pricutreListPullRefreshView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// The adapter is emptied before the load; because a non-empty shared list
						// is handed back unchanged, a pull then shows the same entries again
						// rather than new ones.
						nearByListAdapter.clear();
						requestDataAsyncTask.executeLoadData();
					}
				});
		prictureListView = (LoadMoreListView) findViewById(R.id.prictureListView);
		prictureListView
				.setClickloadMoreBtnCallBack(new LoadMoreListView.IClickloadMoreBtnCallBack() {
					@Override
					public void loadMore() {
						// Load-more uses the same callback, and a non-empty shared list is
						// returned whatever the page, so a later page is requested only while that
						// list is empty.
						requestDataAsyncTask.executeLoadMore();
					}
				});
		prictureListView.setOnItemClickListener(this);
		// The task and adapter are created before headerRefreshing below, because the refresh and
		// load-more listeners dereference both fields.
		requestDataAsyncTask = new RequestDataAsyncTask(this,
				pricutreListPullRefreshView, prictureListView);
		requestDataAsyncTask
				.setCallBackAsyncTaskLister(new RequestLoadDataAsyncTask());

		nearByListAdapter = new NearByListAdapter(this);
		prictureListView.setAdapter(nearByListAdapter);
		// Starts the initial header refresh, after every field the refresh listener uses has been
		// set.
		pricutreListPullRefreshView.headerRefreshing();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnshowLeft:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示选中帖子的详情界面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only a non-null entry opens the detail screen; the cast requires the adapter to hold
		// NearByFriendEntity objects.
		NearByFriendEntity nearByFriendEntity = (NearByFriendEntity) nearByListAdapter
				.getItem(position);
		if (nearByFriendEntity != null) {
			Intent intent = new Intent(this, BBSDetailActivity.class);
			intent.putExtra("tid", nearByFriendEntity.getTid());
			intent.putExtra("pid", nearByFriendEntity.getPid());
			startActivity(intent);
		}
	}

	/**
	 * 加载列表数据请求
	 */
	public class RequestLoadDataAsyncTask implements RequestDataAsyncTask.ICallBackAsyncTaskLister {
		/**
		 * Carries the result from the background step to onPostExecute, because doInBackground
		 * returns null and onPostExecute reads this field instead of its listDatas argument.
		 */
		List<Object> nearbyLists;

		@Override
		public void onPreExecute(int currentPage) {

		}

		@Override
		public List<Object> doInBackground(int currentPage) {
			// A non-empty shared list, filled by this class or by the map activity, short-circuits
			// the network request whatever currentPage is.
			if (NearbyFirendActivity.alNearbys != null
					&& NearbyFirendActivity.alNearbys.size() > 0) {
				nearbyLists = NearbyFirendActivity.alNearbys;
			} else {
				// Coordinates go to the web call as strings, e.g. a longitude of 116.4 becomes
				// "116.4".
				String lng = new StringBuilder(String.valueOf(gpsUtils
						.getLongitude())).toString();
				String lat = new StringBuilder(String.valueOf(gpsUtils
						.getLatitude())).toString();
				nearbyLists = webInterfaceImpl.wsLocationInfo(lat, lng,
						currentPage);
				// The response wraps the page: its first element is a NeabrByLocationEntity
				// carrying the total page count and the actual entry list.
				if (nearbyLists != null && nearbyLists.size() > 0) {
					NeabrByLocationEntity nearByLocationEntity = (NeabrByLocationEntity) nearbyLists
							.get(0);
					String countPage = nearByLocationEntity.getTotalPage();
					if (TextUtils.isEmpty(countPage)) {
					}
					// From here nearbyLists holds the inner list; it becomes the shared list only
					// when non-empty, so an empty page leaves an older shared list in place.
					nearbyLists = nearByLocationEntity.getList();
					if (nearbyLists != null && nearbyLists.size() > 0) {
						NearbyFirendActivity.alNearbys = nearbyLists;
					}
				}
			}
			return null;
		}

		@Override
		public void onPostExecute(List<Object> listDatas, int currentPage) {
			// A null or empty result leaves the adapter as it is, so after a header refresh the
			// list stays empty.
			if (nearbyLists != null && nearbyLists.size() > 0) {
				nearByListAdapter.setList(nearbyLists, true);
			}
		}

	}
}
