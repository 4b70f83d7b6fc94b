/*
 * Shows the posts of one forum section, identified by the tid extra, in a pull-to-refresh list
 * that can load further pages. Pulling the header clears the adapter and asks RequestDataAsyncTask
 * to load data, and the load-more button asks it for more. RequestWebDataEvent does the fetch for
 * a given page and appends each non-empty page to the adapter. The right header button opens the
 * compose screen and tapping a post opens its detail; both need a network connection and a
 * logged-in user. Other screens can set the static flag to force one reload on the next resume.
 */
package net.dravator.bbs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.communits.NetWorkUtil;
import net.dravator.zwh.dialog.ToastView;
import net.dravator.zwh.qqlogin.UserDetailEntity;
import net.dravator.zwh.ui.help.RequestDataAsyncTask;
import net.dravator.zwh.web.dao.WebInterfaceImpl;
import net.dravator.zwh.widget.LoadMoreListView;
import net.dravator.zwh.widget.PullToRefreshView;

public class BBSListActivity extends Activity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, LoadMoreListView.IClickloadMoreBtnCallBack, AdapterView.OnItemClickListener {
	Button btnshowLeft = null;
	Button btnshowRight = null;
	TextView tvMainTitle = null;
	ImageView ivMainImgTitle = null;
	RequestDataAsyncTask requestDataAsyncTask = null;
	PullToRefreshView pullToRefreshView = null;
	LoadMoreListView lvluntandata;
	BBsListAdapter bsListAdapter;
	private BaseApplication baseApplication;
	TextView tvmaincontent;
	ImageButton ib_accountmanagement_fanhui;
	private String title;
	private String parentTitle;//传递二级标题名称
	private String tid;
	private WebInterfaceImpl webInterfaceImpl;
	/**
	 * Set to true from elsewhere to make onResume reload the list once, after which onResume sets
	 * it back to false; being static, it is shared by every instance of this activity.
	 */
	public static boolean BBSListActivity_delMainPostsRefreshList = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bbslist_activity);
		initWidget();
	}

	/**
	 * 初始化控件
	 */
	public void initWidget() {
		baseApplication = BaseApplication.getInstance();
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		parentTitle = intent.getStringExtra("parentTitle");
		tid = intent.getStringExtra("tid");
		lvluntandata = (LoadMoreListView) findViewById(R.id.lvluntandata);
		lvluntandata.setClickloadMoreBtnCallBack(this);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		// The task is given both the refresh view and the list, while the data itself comes from
		// the callback object set on the next line.
		requestDataAsyncTask = new RequestDataAsyncTask(this, pullToRefreshView, lvluntandata);
		requestDataAsyncTask.setCallBackAsyncTaskLister(new RequestWebDataEvent());
		requestDataAsyncTask.setShowNoDataLayout(true);
		bsListAdapter = new BBsListAdapter(this);
		tvMainTitle = (TextView) findViewById(R.id.tvMainTitle);
		tvMainTitle.setVisibility(View.VISIBLE);
		tvMainTitle.setText(title);
		btnshowLeft = (Button) findViewById(R.id.btnshowLeft);
		btnshowRight = (Button) findViewById(R.id.btnshowRight);
		btnshowRight.setOnClickListener(this);
		ivMainImgTitle = (ImageView) findViewById(R.id.ivMainImgTitle);
		ivMainImgTitle.setVisibility(View.GONE);
		btnshowLeft.setBackgroundResource(net.dravator.share.R.xml.arrow_back_click);
		btnshowRight.setBackgroundResource(R.xml.luntansend_click);
		btnshowLeft.setOnClickListener(this);
		tvMainTitle.setText(title);
		lvluntandata.setAdapter(bsListAdapter);
		lvluntandata.setOnItemClickListener(this);
		BaseApplication application = BaseApplication.getInstance();
		application.addActivityInstance(this);
		webInterfaceImpl = WebInterfaceImpl.getWebInterfaceImpl();
		// Done last, once the adapter, the task and all the listeners above have been set.
		pullToRefreshView.headerRefreshing();
	}

	public class RequestWebDataEvent implements RequestDataAsyncTask.ICallBackAsyncTaskLister {

		@Override
		public void onPreExecute(int currentPage) {

		}

		@Override
		public List<Object> doInBackground(int currentPage) {
			// Fetches one page of posts for this section's tid, using the page number the task
			// passes in.
			List<Object> webdatas = webInterfaceImpl.wsBBSPostList(tid, currentPage);

			return webdatas;
		}

		@Override
		public void onPostExecute(List<Object> listDatas, int currentPage) {
			// A null or empty page leaves the adapter untouched; otherwise the page is appended
			// after the posts already shown and the list redraws.
			if (listDatas != null && listDatas.size() > 0)
				bsListAdapter.setList(listDatas, true);

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads once after another screen raised the flag, then flips it back to false so later
		// resumes do not reload again.
		if (BBSListActivity_delMainPostsRefreshList == true) {
			pullToRefreshView.headerRefreshing();
			BBSListActivity_delMainPostsRefreshList = !BBSListActivity_delMainPostsRefreshList;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 左边按钮
		case R.id.btnshowLeft:
			finish(); // 关闭当前Activity
			break;
		case R.id.btnshowRight:
			// Posting needs both a connection and a logged-in user, and each missing condition
			// shows its own toast.
			if (NetWorkUtil.netWorkConnection(this)){
				UserDetailEntity userEntity = baseApplication.getUserEntity();
				if(userEntity!=null ){
					Intent intent = new Intent(BBSListActivity.this, BBSReleaseActivity.class);
					// The section's tid is passed under the key "pid", together with both titles.
					intent.putExtra("pid", tid);
					intent.putExtra("title", title);
					intent.putExtra("parentTitle", parentTitle);
					startActivity(intent);
				}else{
					ToastView.showToast(R.string.not_login_error);
				}
			}else{
				ToastView.showToast(R.string.network_error);
			}
			break;
		}

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clearing before loading makes a refresh replace the list, since setList only appends.
		bsListAdapter.clear();
		requestDataAsyncTask.executeLoadData();
	}

	@Override
	public void loadMore() {
		// The next page number comes from the task, which passes it to doInBackground.
		requestDataAsyncTask.executeLoadMore();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (NetWorkUtil.netWorkConnection(this)){
				UserDetailEntity userEntity = baseApplication.getUserEntity();
				if(userEntity!=null){
					// Each list item is cast to BbsPostListEntity, so the adapter must hold only
					// those objects; both the post's pid and its tid go to the detail screen.
					BbsPostListEntity bbsListEntity = (BbsPostListEntity) bsListAdapter.getItem(position);
					Intent intent = new Intent(BBSListActivity.this, BBSDetailActivity.class);
					intent.putExtra("pid", bbsListEntity.getPid());
					intent.putExtra("tid", bbsListEntity.getTid());
					startActivity(intent);
				}else{
					ToastView.showToast(R.string.not_login_error);
				}
			}else{
				ToastView.showToast(R.string.network_error);
			}
	}
}
