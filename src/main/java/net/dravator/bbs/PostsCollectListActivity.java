/*
 * Screen listing the posts the current user has collected, with pull-to-refresh and a load-more
 * button. initWidget wires the list, the pull view and a RequestDataAsyncTask whose callbacks are
 * RequestWebDataEvent, and it ends by starting a header refresh for the first load. A header
 * refresh clears the adapter and loads again, the load-more button asks the task for more, and
 * each background call fetches one page of collected posts for the stored user id. The task itself
 * handles the empty-list message, and tapping a post opens its detail screen.
 */
package net.dravator.bbs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.ui.help.RequestDataAsyncTask;
import net.dravator.zwh.ui.help.RequestDataAsyncTask.ICallBackAsyncTaskLister;
import net.dravator.zwh.web.dao.WebInterfaceImpl;
import net.dravator.zwh.widget.LoadMoreListView;
import net.dravator.zwh.widget.LoadMoreListView.IClickloadMoreBtnCallBack;
import net.dravator.zwh.widget.PullToRefreshView;
import net.dravator.zwh.widget.PullToRefreshView.OnHeaderRefreshListener;

public class PostsCollectListActivity extends Activity implements
		OnClickListener,OnHeaderRefreshListener,IClickloadMoreBtnCallBack,OnItemClickListener {

	private WebInterfaceImpl webInterfaceImpl;

	private Button btnshowLeft = null;
	private Button btnshowRight = null;
	private TextView tvMainTitle = null;
	private ImageView ivMainImgTitle = null;
	private RequestDataAsyncTask requestDataAsyncTask = null;
	private PullToRefreshView pullToRefreshView = null;
	private LoadMoreListView lvluntandata;
	private BBsListAdapter bsListAdapter;
	private BaseApplication baseApplication;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bbslist_activity);
		initWidget();
	}

	public void initWidget() {
		baseApplication = BaseApplication.getInstance();
		lvluntandata = (LoadMoreListView) findViewById(R.id.lvluntandata);
		lvluntandata.setClickloadMoreBtnCallBack(this);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		requestDataAsyncTask = new RequestDataAsyncTask(this,pullToRefreshView, lvluntandata);
		requestDataAsyncTask.setCallBackAsyncTaskLister(new RequestWebDataEvent());
		// The empty-list layout and its text are left to the task, so onPostExecute here only
		// fills the list.
		requestDataAsyncTask.setShowNoDataLayout(true);
		requestDataAsyncTask.setNotDataMsg("您暂时还没有收藏帖子");
		bsListAdapter = new BBsListAdapter(this);

		tvMainTitle = (TextView) findViewById(R.id.tvMainTitle);
		tvMainTitle.setVisibility(View.VISIBLE);
		tvMainTitle.setText(R.string.collect_posts_title);
		btnshowLeft = (Button) findViewById(R.id.btnshowLeft);
		btnshowLeft
				.setBackgroundResource(net.dravator.share.R.xml.arrow_back_click);
		btnshowLeft.setOnClickListener(this);

		btnshowRight = (Button) findViewById(R.id.btnshowRight);
		btnshowRight.setVisibility(View.GONE);
		ivMainImgTitle = (ImageView) findViewById(R.id.ivMainImgTitle);
		ivMainImgTitle.setVisibility(View.GONE);

		lvluntandata.setAdapter(bsListAdapter);
		lvluntandata.setOnItemClickListener(this);
		BaseApplication application = BaseApplication.getInstance();
		application.addActivityInstance(this);
		webInterfaceImpl = WebInterfaceImpl.getWebInterfaceImpl();
		// Starting the refresh last means the adapter and webInterfaceImpl, which the load uses,
		// are already set when the first load begins.
		pullToRefreshView.headerRefreshing();
	}

	@Override
	protected void onResume() {
		super.onResume();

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

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clearing before executeLoadData makes a refresh replace the list instead of adding to
		// what is shown.
		bsListAdapter.clear();
		requestDataAsyncTask.executeLoadData();
	}

	@Override
	public void loadMore() {
			requestDataAsyncTask.executeLoadMore();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Any failure in reading the tapped item or building the intent is caught and ignored, so
		// such a row opens nothing.
		try {
			BbsPostListEntity bbsListEntity  =  (BbsPostListEntity)bsListAdapter.getItem(arg2);
			Intent intent =new Intent(this,BBSDetailActivity.class);
			// The detail screen is given the item's getPid and getTid values under the keys "pid"
			// and "tid".
			intent.putExtra("pid", bbsListEntity.getPid());
			intent.putExtra("tid", bbsListEntity.getTid());
			startActivity(intent);	
		} catch (Exception e) {
		}
		
	}

	public class RequestWebDataEvent implements ICallBackAsyncTaskLister {

		@Override
		public void onPreExecute(int currentPage) {
			
		}

		@Override
		public List<Object> doInBackground(int currentPage) {
			String uid =  baseApplication.getUserId_2();
			// The page number goes as a decimal string, e.g. page 2 is sent as "2".
			return webInterfaceImpl.wsCollectBBSPostList(uid, new StringBuilder().append(currentPage).toString());
			
		}

		@Override
		public void onPostExecute(List<Object> listDatas, int currentPage) {
			// Null or empty pages are skipped, leaving whatever the list already shows.
			if(listDatas!=null&&listDatas.size()>0){
				bsListAdapter.setList(listDatas, true);
			}	
		}
		
		

	}

}
