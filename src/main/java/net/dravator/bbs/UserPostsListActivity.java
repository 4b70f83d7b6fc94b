/*
 * Shows one user's posts in a pull-to-refresh list that can load further pages and opens a post's
 * detail screen when a row is tapped. initWidget reads the "title" and "uid" extras, wires the
 * list, the refresh header and a RequestDataAsyncTask, and hands that task a RequestWebDataEvent
 * whose doInBackground fetches a page for uid and whose onPostExecute passes the rows to the
 * adapter. A header refresh empties the adapter before loading again, while the load-more button
 * asks the task for the next page. The public static flag lets other screens ask for one reload,
 * which runs on the next onResume.
 */
package net.dravator.bbs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.dravator.zwh.activity.R;
import net.dravator.zwh.adapter.UserPostsListAdapter;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.entity.UserPostsEntity;
import net.dravator.zwh.ui.help.RequestDataAsyncTask;
import net.dravator.zwh.web.dao.WebInterfaceImpl;
import net.dravator.zwh.widget.LoadMoreListView;
import net.dravator.zwh.widget.PullToRefreshView;

public class UserPostsListActivity extends Activity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		LoadMoreListView.IClickloadMoreBtnCallBack,
		AdapterView.OnItemClickListener {

	private LoadMoreListView lvluntandata; // 数据流
	// 返回，发帖
	private Button btnshowLeft, btnshowRight;
	// 赋值打开后，onresume中进行刷新数据list
	public static boolean UserPostsListActivity_delMainPostsRefreshList = false;
	// 显示标题，图片标题
	private ImageView ivMainImgTitle;
	private TextView tvMainTitle;
	// 内容
	private PullToRefreshView pullToRefreshView;
	// 数据请求异步类
	private RequestDataAsyncTask requestDataAsyncTask;
	// 数据Adapter
	private UserPostsListAdapter userPostsListAdapter;
	private WebInterfaceImpl webInterfaceImpl;
	// 用户uid
	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bbslist_activity);
		// Must run after setContentView, because initWidget looks up views in the inflated layout.
		initWidget();
	}

	/**
	 * 初始化控件
	 */
	public void initWidget() {
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		uid = intent.getStringExtra("uid");
		lvluntandata = (LoadMoreListView) findViewById(R.id.lvluntandata);
		lvluntandata.setClickloadMoreBtnCallBack(this);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		requestDataAsyncTask = new RequestDataAsyncTask(this, pullToRefreshView,
				lvluntandata);
		// The page fetch and the hand-off to the adapter live in RequestWebDataEvent, so this must
		// be set before the first refresh at the end of initWidget.
		requestDataAsyncTask.setCallBackAsyncTaskLister(new RequestWebDataEvent());
		// 给Adapter赋值
		userPostsListAdapter = new UserPostsListAdapter(this);
		tvMainTitle = (TextView) findViewById(R.id.tvMainTitle);
		tvMainTitle.setVisibility(View.VISIBLE);
		tvMainTitle.setText(title);
		btnshowLeft = (Button) findViewById(R.id.btnshowLeft);
		btnshowRight = (Button) findViewById(R.id.btnshowRight);
		btnshowRight.setVisibility(View.GONE);
		ivMainImgTitle = (ImageView) findViewById(R.id.ivMainImgTitle);
		ivMainImgTitle.setVisibility(View.GONE);
		btnshowLeft.setBackgroundResource(net.dravator.share.R.xml.arrow_back_click);
		btnshowRight.setBackgroundResource(R.xml.luntansend_click);
		btnshowLeft.setOnClickListener(this);

		tvMainTitle.setText(title);
		lvluntandata.setAdapter(userPostsListAdapter);
		lvluntandata.setOnItemClickListener(this);
		BaseApplication baseapplication = BaseApplication.getInstance();
		// Registers this screen with the application instance.
		baseapplication.addActivityInstance(this);

		webInterfaceImpl = WebInterfaceImpl.getWebInterfaceImpl();
		// Puts the header into its refreshing state so the first page loads without the user
		// pulling.
		pullToRefreshView.headerRefreshing();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (UserPostsListActivity_delMainPostsRefreshList) {
			pullToRefreshView.headerRefreshing();
			// Runs only when the flag is true, so the negation always sets it back to false.
			UserPostsListActivity_delMainPostsRefreshList = !UserPostsListActivity_delMainPostsRefreshList;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.btnshowLeft:
			this.finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Old rows are cleared first so a refresh does not show stale items next to the reloaded
		// page.
		userPostsListAdapter.clear();
		requestDataAsyncTask.executeLoadData();
	}

	// 加载更多数据
	@Override
	public void loadMore() {
		requestDataAsyncTask.executeLoadMore();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped row's pid and tid are the only data passed to BBSDetailActivity; a null item
		// opens nothing.
		if (userPostsListAdapter != null) {
			UserPostsEntity userPostsEntity = (UserPostsEntity) userPostsListAdapter
					.getItem(position);
			if (userPostsEntity != null) {

				Intent intent = new Intent(UserPostsListActivity.this,
						BBSDetailActivity.class);
				intent.putExtra("pid", userPostsEntity.getPid());
				intent.putExtra("tid", userPostsEntity.getTid());
				startActivity(intent);
			}
		}
	}

	/**
	 * 请求后台数据事件
	 * 
	 */
	public class RequestWebDataEvent implements RequestDataAsyncTask.ICallBackAsyncTaskLister {
		@Override
		public void onPreExecute(int currentPage) {

		}

		@Override
		public List<Object> doInBackground(int currentPage) {
			// The task's page number is sent as a string, e.g. page 2 becomes "2".
			return webInterfaceImpl.wsBBSUserPostList(uid, currentPage + "");
		}

		@Override
		public void onPostExecute(List<Object> listDatas, int currentPage) {
			// A null or empty result leaves the adapter untouched, so after a refresh that found
			// nothing the cleared list stays empty.
			if (listDatas != null && listDatas.size() > 0) {
				userPostsListAdapter.setList(listDatas, true);
			}
		}
	}
}
