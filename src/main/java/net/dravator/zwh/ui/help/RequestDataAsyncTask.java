package net.dravator.zwh.ui.help;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.dravator.zwh.activity.R;
import net.dravator.zwh.widget.LoadMoreListView;
import net.dravator.zwh.widget.PullToRefreshView;

/**
 * Loads a list page by page. executeLoadData loads page 1 and executeLoadMore the next page;
 * each load runs the callbacks on a new AsyncTask (onPreExecute and onPostExecute on the UI
 * thread, doInBackground on a worker) with the page number. It drives the widgets it was given:
 * the load-more footer of a LoadMoreListView, the header of a PullToRefreshView and, when
 * setShowNoDataLayout(true), a "no data" view in place of the list after an empty first page.
 */
public class RequestDataAsyncTask {

	private Context context;
	private PullToRefreshView refreshView;
	private ListView listView;
	private ICallBackAsyncTaskLister callBackAsyncTaskLister;

	/**
	 * Page of the latest load.
	 */
	private int currentPage = 1;

	private boolean showNoDataLayout = false;
	private String notDataMsg = "暂时没有数据";
	private int notDataImgResId = 0;
	private View noDataView;

	public interface ICallBackAsyncTaskLister {
		void onPreExecute(int currentPage);

		List<Object> doInBackground(int currentPage);

		void onPostExecute(List<Object> listDatas, int currentPage);
	}

	public RequestDataAsyncTask(Context context) {
		this(context, null, null);
	}

	/**
	 * refreshView and listView may be null; only a LoadMoreListView gets its footer driven.
	 */
	public RequestDataAsyncTask(Context context, PullToRefreshView refreshView, ListView listView) {
		this.context = context;
		this.refreshView = refreshView;
		this.listView = listView;
	}

	public void setCallBackAsyncTaskLister(ICallBackAsyncTaskLister callBackAsyncTaskLister) {
		this.callBackAsyncTaskLister = callBackAsyncTaskLister;
	}

	/**
	 * 加载第一页
	 */
	public void executeLoadData() {
		currentPage = 1;
		new LoadTask(currentPage, true).execute();
	}

	/**
	 * 加载下一页
	 */
	public void executeLoadMore() {
		currentPage++;
		new LoadTask(currentPage, true).execute();
	}

	/**
	 * Runs the callbacks once more with the current page, leaving the page count and the widgets
	 * alone (used to load the children of an expanded group).
	 */
	public void executeSubScribe() {
		new LoadTask(currentPage, false).execute();
	}

	public void setShowNoDataLayout(boolean showNoDataLayout) {
		this.showNoDataLayout = showNoDataLayout;
	}

	public void setNotDataMsg(String notDataMsg) {
		this.notDataMsg = notDataMsg;
	}

	public String getNotDataMsg() {
		return notDataMsg;
	}

	public void setNotDataImgResId(int notDataImgResId) {
		this.notDataImgResId = notDataImgResId;
	}

	public void hideLoadMore() {
		if (listView instanceof LoadMoreListView) {
			((LoadMoreListView) listView).hideLoadMore();
		}
	}

	/**
	 * Shows the "no data" view, with the message and image set, in place of the list. It goes into
	 * the PullToRefreshView, or else into the list's parent.
	 */
	public void showNotDataView() {
		ViewGroup container = refreshView;
		if (container == null && listView != null) {
			ViewParent parent = listView.getParent();
			if (parent instanceof ViewGroup) {
				container = (ViewGroup) parent;
			}
		}
		if (container == null) {
			return;
		}
		if (noDataView == null) {
			noDataView = LayoutInflater.from(context).inflate(R.layout.request_nodata_layout, container, false);
			container.addView(noDataView);
		}
		TextView tvRequestNoData = (TextView) noDataView.findViewById(R.id.tvRequestNoData);
		ImageView ivRequestNoData = (ImageView) noDataView.findViewById(R.id.ivRequestNoData);
		tvRequestNoData.setText(notDataMsg);
		if (notDataImgResId != 0) {
			ivRequestNoData.setImageResource(notDataImgResId);
			ivRequestNoData.setVisibility(View.VISIBLE);
		} else {
			ivRequestNoData.setVisibility(View.GONE);
		}
		noDataView.setVisibility(View.VISIBLE);
		if (listView != null) {
			listView.setVisibility(View.GONE);
		}
	}

	private void hideNotDataView() {
		if (noDataView != null) {
			noDataView.setVisibility(View.GONE);
		}
		if (listView != null) {
			listView.setVisibility(View.VISIBLE);
		}
	}

	private class LoadTask extends AsyncTask<Void, Void, List<Object>> {

		private final int page;
		/**
		 * False for executeSubScribe: only the callbacks run.
		 */
		private final boolean driveWidgets;

		LoadTask(int page, boolean driveWidgets) {
			this.page = page;
			this.driveWidgets = driveWidgets;
		}

		@Override
		protected void onPreExecute() {
			if (driveWidgets && listView instanceof LoadMoreListView) {
				((LoadMoreListView) listView).fillLoadMore(page);
			}
			if (callBackAsyncTaskLister != null) {
				callBackAsyncTaskLister.onPreExecute(page);
			}
		}

		@Override
		protected List<Object> doInBackground(Void... params) {
			if (callBackAsyncTaskLister != null) {
				return callBackAsyncTaskLister.doInBackground(page);
			}
			return null;
		}

		/**
		 * The widgets are set before the callback, so a callback may still change them (hide the
		 * footer of an unpaged list).
		 */
		@Override
		protected void onPostExecute(List<Object> result) {
			if (driveWidgets) {
				boolean empty = result == null || result.size() == 0;
				if (empty && page > 1 && currentPage == page) {
					// Nothing came back: the next load-more asks for this page again.
					currentPage = page - 1;
				}
				if (listView instanceof LoadMoreListView) {
					LoadMoreListView loadMoreListView = (LoadMoreListView) listView;
					if (result == null && page > 1) {
						// A failed request: the footer takes a tap again to retry.
						loadMoreListView.enableLoadMore();
					} else if (empty) {
						loadMoreListView.hideLoadMore();
					} else {
						loadMoreListView.showLoadMore();
					}
				}
				if (refreshView != null) {
					refreshView.onHeaderRefreshComplete();
				}
				if (showNoDataLayout && page == 1) {
					if (empty) {
						showNotDataView();
					} else {
						hideNotDataView();
					}
				}
			}
			if (callBackAsyncTaskLister != null) {
				callBackAsyncTaskLister.onPostExecute(result, page);
			}
		}
	}
}
