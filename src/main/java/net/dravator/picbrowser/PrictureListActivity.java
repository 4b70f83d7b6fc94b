/*
 * A RelativeLayout that inflates a picture list and fills a PrictureListAdapter either from the
 * stored collection or from the web news list for a channel tid, paging through a shared
 * RequestDataAsyncTask. refreshData stores the mode and tid that the RequestLoadDataAsyncTask
 * callback reads when fetching, then calls headerRefreshing on the pull view; pulling the header
 * empties the adapter and reloads, and the load-more button asks for the next page. Tapping an
 * item either opens the browse screen or, in edit mode, deletes it from the collection in a
 * DelCollectionTask and removes it from the adapter. clearMemory empties the adapter and evicts
 * the cached bitmaps of its image URLs.
 */
package net.dravator.picbrowser;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import net.dravator.zwh.activity.R;
import net.dravator.zwh.adapter.PrictureListAdapter;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.data.service.PrictureCollectionServices;
import net.dravator.zwh.dialog.ToastView;
import net.dravator.zwh.entity.NewsListEntity;
import net.dravator.zwh.ui.help.RequestDataAsyncTask;
import net.dravator.zwh.web.dao.WebInterfaceImpl;
import net.dravator.zwh.widget.LoadMoreListView;
import net.dravator.zwh.widget.PullToRefreshView;

/**
 * 图片列表界面
 * 
 */
public class PrictureListActivity extends RelativeLayout implements View.OnClickListener,
		PrictureListAdapter.IGridItemClickCallBack {
	private Context context;
	private RequestDataAsyncTask requestDataAsyncTask;
	private PrictureListAdapter prictureListAdapter;
	/**
	 * Chooses in gridItemClickCallBack between opening the browser and deleting; edit keeps it in
	 * step with the adapter's edit flag.
	 */
	private boolean isEdit = false;
	/**
	 * Set by refreshData and read in RequestLoadDataAsyncTask.doInBackground to pick the data
	 * source.
	 */
	private boolean isCollection = false;
	private PrictureCollectionServices prictureCollectionServices;
	private LoadMoreListView prictureListView;
	private PullToRefreshView pricutreListPullRefreshView;
	private String tid = "";
	/**
	 * Captured in init so refreshData can restore the task's own empty message after collection
	 * mode has replaced it.
	 */
	private String defaultNotDataMsg;

	public PrictureListActivity(Context context) {
		super(context);
	}

	/**
	 * Builds the child views through init and keeps the context, which gridItemClickCallBack casts
	 * to Activity.
	 */
	public PrictureListActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		this.context = context;
	}

	public LoadMoreListView getPrictureListView() {
		return prictureListView;
	}

	public void init(final Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a root and then added as this layout's only child.
		View view = inflater.inflate(R.layout.pricture_list_activity, null);
		addView(view);
		pricutreListPullRefreshView = (PullToRefreshView) findViewById(R.id.pricutreListPullRefreshView);
		pricutreListPullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// The adapter is emptied before the reload so old rows do not stay next to the
				// fresh ones.
				prictureListAdapter.clear();
				requestDataAsyncTask.executeLoadData();
			}
		});
		prictureListView = (LoadMoreListView) findViewById(R.id.prictureListView);

		prictureListView.setDivider(null);
		prictureListView.setClickloadMoreBtnCallBack(new LoadMoreListView.IClickloadMoreBtnCallBack() {

			@Override
			public void loadMore() {
				requestDataAsyncTask.executeLoadMore();
			}
		});
		prictureListAdapter = new PrictureListAdapter(context);
		prictureListAdapter.setiGridItemClickCallBack(this);
		prictureListView.setAdapter(prictureListAdapter);
		// The task gets both the pull view and the list view; its data comes from the
		// RequestLoadDataAsyncTask callback set next.
		requestDataAsyncTask = new RequestDataAsyncTask(context, pricutreListPullRefreshView, prictureListView);
		requestDataAsyncTask.setCallBackAsyncTaskLister(new RequestLoadDataAsyncTask());
		requestDataAsyncTask.setShowNoDataLayout(true);
		defaultNotDataMsg = requestDataAsyncTask.getNotDataMsg();
		prictureCollectionServices = new PrictureCollectionServices();

	}

	/**
	 * 刷新数据
	 * 
	 * @param isCollection
	 *            是否是收藏夹
	 * @param tid
	 *            对应频道tid
	 */
	public void refreshData(boolean isCollection, String tid) {
		this.isCollection = isCollection;
		this.tid = tid;
		pricutreListPullRefreshView.headerRefreshing();
		// Collection mode gets its own empty-state text and picture; the else branch puts the
		// defaults back, so switching to a channel undoes it.
		if (isCollection) {
			requestDataAsyncTask.setNotDataMsg("暂时还没有收藏内容!");
			requestDataAsyncTask.setNotDataImgResId(R.drawable.collect_notdata);
		} else {
			requestDataAsyncTask.setNotDataMsg(defaultNotDataMsg);
			requestDataAsyncTask.setNotDataImgResId(R.drawable.nodate_icon);

		}
	}

	@Override
	public void onClick(View arg0) {
		int navButtonId = arg0.getId();
		switch (navButtonId) {
		default:
			break;
		}
	}

	/**
	 * 点击事件回调
	 */
	@Override
	public void gridItemClickCallBack(NewsListEntity newsListEntity) {

		// In edit mode a tap deletes the entry instead of opening it.
		if (!isEdit) {
			PrictureBrowseActivity.luncher((Activity) context, newsListEntity);
		} else {

			new DelCollectionTask(newsListEntity).execute();

		}

	}

	/**
	 * 设置编辑状态
	 * 
	 * @param isEdit
	 *            是否处于编辑状态
	 */
	public void setEditStatus(boolean isEdit) {
		this.isEdit = isEdit;

	}

	/**
	 * 图片头部编辑按钮点击事件处理(传入点击处理后的编辑convert状态)
	 */
	public void edit(boolean isConvertEditState) {
		setEditStatus(isConvertEditState);
		prictureListAdapter.setEdit(isConvertEditState);
	}

	/**
	 * 删除文章
	 * 
	 */
	public class DelCollectionTask extends AsyncTask<String, String, String> {
		private NewsListEntity newsListEntity;
		private Object[] result;

		public DelCollectionTask(NewsListEntity newsListEntity) {
			super();
			this.newsListEntity = newsListEntity;
		}

		@Override
		protected String doInBackground(String... params) {
			result = prictureCollectionServices.delCollectionInfo(newsListEntity.getId());
			publishProgress();
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			// Concatenation turns element 0 into a String whatever its type.
			String msg = result[0] + "";
			boolean success = (Boolean) result[1];
			if (success) {
				prictureListAdapter.remove(newsListEntity);
				int count = prictureListAdapter.getCount();
				// Removing the last entry shows the no-data view, since no reload will run.
				if (count == 0) {
					requestDataAsyncTask.showNotDataView();
				}
			} else {

				if (!TextUtils.isEmpty(msg)) {
					ToastView.showToast(msg);
				}

			}
		};
	}

	/**
	 * 请求数据完成工厂类
	 */
	public class RequestLoadDataAsyncTask implements RequestDataAsyncTask.ICallBackAsyncTaskLister {

		/**
		 * 异步任务执行前处理逻辑
		 */
		@Override
		public void onPreExecute(int page) {
		}

		/**
		 * 请求数据
		 * 
		 * @param page
		 *            当前请求页
		 * */
		@Override
		public List<Object> doInBackground(int page) {
			ArrayList<Object> alPrictures = null;
			if (isCollection) {
				// Collection mode ignores page and returns every stored entry in one call.
				alPrictures = prictureCollectionServices.findAllCollection();
			} else {
				alPrictures = WebInterfaceImpl.getWebInterfaceImpl().wsNewsList(tid, page);
			}
			return alPrictures;
		}

		/**
		 * 异步任务后续处理逻辑
		 * 
		 * @param listDatas
		 *            所有页面的总数据
		 * @param page
		 *            当前请求页
		 * */
		@Override
		public void onPostExecute(List<Object> listDatas, int page) {
			// A null or empty result leaves the adapter as it was.
			if (null != listDatas && listDatas.size() > 0) {
				prictureListAdapter.setList(listDatas, true);

			}
			if (isCollection) {
				// The whole collection came in one call, so there is nothing more to load.
				prictureListView.hideLoadMore();
			}

		}

	}

	/**
	 * 清除listview点击过滤的过的单元格(释放内存)
	 */
	public void clearMemory() {
		int count = prictureListAdapter.getCount();
		if (count > 0) {
			// The entries are copied before clear, so the loop still has them even if getAlColumns
			// returns the adapter's own list; each must be a NewsListEntity.
			ArrayList<Object> prictureLists = new ArrayList<Object>(prictureListAdapter.getAlColumns());
			// 清除pricutreListAdapter集合
			prictureListAdapter.clear();
			for (int i = 0; i < count; i++) {
				NewsListEntity newsListEntity = (NewsListEntity) prictureLists.get(i);
				String imgUrl = newsListEntity.getImgUrl();
				if (!TextUtils.isEmpty(imgUrl)) {
					BaseApplication.imageLoaderUtils.clearMemoryBitamp(imgUrl);
				}
			}
		}

	}

}
