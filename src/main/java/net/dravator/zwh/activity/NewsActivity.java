/*
 * A RelativeLayout that shows a paged news list for one column id, with pull-to-refresh and a
 * load-more button. executeWebDate stores the column id and starts the header refresh. The refresh
 * listener clears the adapter and runs RequestDataAsyncTask, whose RequestLoadDataAsyncTask
 * callback fetches wsNewsList(tid, page) and hands results to the adapter. Tapping an item opens
 * the content page; clearMemory empties the list and releases each item's cached bitmap.
 */
package net.dravator.zwh.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import net.dravator.zwh.adapter.NewsIndexAdapter;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.entity.NewsListEntity;
import net.dravator.zwh.ui.help.RequestDataAsyncTask;
import net.dravator.zwh.web.dao.WebInterfaceImpl;
import net.dravator.zwh.widget.LoadMoreListView;
import net.dravator.zwh.widget.PullToRefreshView;

/**
 * 新闻频道
 * 
 */
public class NewsActivity extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * 屏幕数据显示
	 */
	private LoadMoreListView lvnewsdata;
	private RequestDataAsyncTask requestDataAsyncTask;
	private NewsIndexAdapter newsIndexAdapter = null;
	private PullToRefreshView pullToRefreshView = null;
	private WebInterfaceImpl webInterfaceImpl;
	private String tid;

	Context context = null;

	public NewsActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		// init uses its parameter rather than the field, so assigning context afterwards still
		// works. onItemClick later casts this context to Activity.
		init(context);
		this.context = context;

	}

	/**
	 * This constructor skips init and leaves context null, so the list, adapter and task fields
	 * stay unset.
	 */
	public NewsActivity(Context context) {

		super(context);

	}

	public LoadMoreListView getLvnewsdata() {
		return lvnewsdata;
	}

	/**
	 * Description:init 初始化控件
	 */
	public void init(Context context) {
		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE; the inflated layout
		// becomes this view's only child.
		View view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.news_activity, null);
		addView(view);

		lvnewsdata = (LoadMoreListView) findViewById(R.id.lvnewsdata);

		lvnewsdata.setClickloadMoreBtnCallBack(new LoadMoreListView.IClickloadMoreBtnCallBack() {

			@Override
			public void loadMore() {
				// Load more reuses the same task, which supplies the next page number to
				// doInBackground.
				requestDataAsyncTask.executeLoadMore();

			}
		});

		lvnewsdata.setOnItemClickListener(this);

		// 显示下拉刷新
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Clearing before the reload makes the refreshed first page replace the old rows
				// instead of joining them.
				newsIndexAdapter.clear();
				requestDataAsyncTask.executeLoadData();// 下拉刷新
			}
		});

		newsIndexAdapter = new NewsIndexAdapter(context);
		lvnewsdata.setAdapter(newsIndexAdapter);

		// The task is given the refresh view and the list view; with setShowNoDataLayout(true) it
		// is asked to show its no-data layout.
		requestDataAsyncTask = new RequestDataAsyncTask(context, pullToRefreshView, lvnewsdata);
		requestDataAsyncTask.setCallBackAsyncTaskLister(new RequestLoadDataAsyncTask());
		requestDataAsyncTask.setShowNoDataLayout(true);

		webInterfaceImpl = WebInterfaceImpl.getWebInterfaceImpl();

	}

	/**
	 * Description:executeWebDate 请求网络数据
	 */
	public void executeWebDate(String tid) {
		// tid must be stored before the refresh starts, because doInBackground reads it when the
		// task runs.
		this.tid = tid;
		// 刷新 加载条初始化
		pullToRefreshView.headerRefreshing();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NewsListEntity newsListEntity = newsIndexAdapter.getItem(position);
		// Concatenating with an empty string turns a null parameter into the text "null".
		String columnTitle = BaseApplication.getInstance().getParams("columnTitle") + "";
		NewsContentActivity.skipToNewsContentPage(false, newsListEntity.getTypeid(), columnTitle, newsListEntity.getId(), newsListEntity.getTitle(), newsListEntity.getComment(),
				newsListEntity.getImgUrl(), (Activity) context);
	}

	/**
	 * RequestLoadDataAsyncTask 请求列表 异步实现
	 */
	public class RequestLoadDataAsyncTask implements RequestDataAsyncTask.ICallBackAsyncTaskLister {

		@Override
		public void onPreExecute(int currentPage) {

		}

		@Override
		public List<Object> doInBackground(int currentPage) {
			// Fetches one page for the stored column id; currentPage comes from the task.
			List<Object> listObject = webInterfaceImpl.wsNewsList(tid, currentPage);
			return listObject;
		}

		@Override
		public void onPostExecute(List<Object> listDatas, int currentPage) {

			// A null or empty result leaves the adapter unchanged.
			if (listDatas != null && listDatas.size() > 0) {
				newsIndexAdapter.setList(listDatas, true);
			}

		}

	}

	/**
	 * Description:clearMemory 清除图片缓存
	 */
	public void clearMemory() {
		// The count is taken before clearing. The copy below keeps every entity reachable after
		// the adapter is emptied, so each non-empty image URL can still be released from the image
		// cache.
		int len = newsIndexAdapter.getCount();
		if (len > 0) {

			// 得到集合的克隆，并清空集合，这样就无需等待整个集合循环完，就可以清空集合。
			ArrayList<Object> prictureLists = new ArrayList<Object>(newsIndexAdapter.getAlObjects());
			newsIndexAdapter.clear();

			// 释放图片所占的内存
			for (int i = 0; i < len; i++) {
				NewsListEntity newsListEntity = (NewsListEntity) prictureLists.get(i);
				String imgUrl = newsListEntity.getImgUrl();
				if (!TextUtils.isEmpty(imgUrl)) BaseApplication.imageLoaderUtils.clearMemoryBitamp(imgUrl);
			}
		}
	}

}
