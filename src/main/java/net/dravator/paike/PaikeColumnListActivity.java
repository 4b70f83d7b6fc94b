/*
 * Shows a pageable list of entries for one column: the column id and title come in as intent
 * extras. Pull-to-refresh clears the adapter and reloads through requestDataAsyncTask. The
 * load-more button asks the same task for the next page. Both requests go through
 * RequestWebDataEvent, which sends the column id and page number to wsNewsClapList and hands
 * results to the adapter. Tapping a row opens PaikeCommentActivity with that entry's fields.
 */
package net.dravator.paike;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.zwh.activity.R;
import net.dravator.zwh.adapter.PaikeColumnListAdapter;
import net.dravator.zwh.ui.help.RequestDataAsyncTask;
import net.dravator.zwh.web.dao.WebInterfaceImpl;
import net.dravator.zwh.widget.LoadMoreListView;
import net.dravator.zwh.widget.PullToRefreshView;

import org.apache.http.message.BasicNameValuePair;

public class PaikeColumnListActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,LoadMoreListView.IClickloadMoreBtnCallBack{
	/**
	 * Static handle to the live instance; cleared in onDestroy only if no newer instance has
	 * replaced it.
	 */
	public static PaikeColumnListActivity activity 		= null;
	LoadMoreListView 		lvpaikecolumn 				= null;
	Button 					btnshowLeft 				= null;
	Button 					btnshowRight 				= null;
	TextView 				tvMainTitle 				= null;
	ImageView 				ivMainImgTitle 				= null;
	PullToRefreshView 		pullToRefreshView 			= null;
	TextView 				tvmaincontent;
	RequestDataAsyncTask 	requestDataAsyncTask 		= null;
	PaikeColumnListAdapter 	paikeColumnListAdapter 		= null;
	ArrayList<BasicNameValuePair> valuePairs 			= null;
	String title = "";
	String id = "";
	ImageButton ib_accountmanagement_fanhui;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.paikecolumnlist_activity);
		title     = this.getIntent().getStringExtra("title");
		// Read before initWidget, because initWidget uses title for the header text and the
		// request reads id as "tid".
		id        = this.getIntent().getStringExtra("id");
		activity = this;
		
		initWidget();
	}

	public void initWidget() {
		lvpaikecolumn = (LoadMoreListView) findViewById(R.id.lvpaikecolumn);
		lvpaikecolumn.setClickloadMoreBtnCallBack(this);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		// The task is given the refresh view and the list view along with this activity; page
		// loading is delegated to RequestWebDataEvent.
		requestDataAsyncTask = new RequestDataAsyncTask(this,pullToRefreshView,lvpaikecolumn);
		requestDataAsyncTask.setCallBackAsyncTaskLister(new RequestWebDataEvent());
		requestDataAsyncTask.setShowNoDataLayout(true);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		paikeColumnListAdapter = new PaikeColumnListAdapter(this);
		tvMainTitle 	= (TextView) findViewById(R.id.tvMainTitle);
		btnshowLeft 	= (Button) 	 findViewById(R.id.btnshowLeft);
		btnshowRight 	= (Button)   findViewById(R.id.btnshowRight);
		ivMainImgTitle 	= (ImageView)findViewById(R.id.ivMainImgTitle);
		ivMainImgTitle.setVisibility(View.GONE);
		tvMainTitle.setVisibility(View.VISIBLE);
		btnshowRight.setVisibility(View.GONE);
		btnshowLeft.setBackgroundResource(net.dravator.share.R.xml.arrow_back_click);
		btnshowLeft.setOnClickListener(this);
		tvMainTitle.setText(title);
		lvpaikecolumn.setAdapter(paikeColumnListAdapter);		
		lvpaikecolumn.setOnItemClickListener(this);
		// Sets the header refreshing when the screen opens. Rows are filled only by
		// onHeaderRefresh and loadMore through requestDataAsyncTask.
		pullToRefreshView.headerRefreshing();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (activity == this) {
			activity = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnshowLeft:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is passed to the adapter unchanged, so the entry and all six arguments come
		// from the row that was tapped.
		PaikeColumnListEntity paikeColumnListEntity = paikeColumnListAdapter.getItem(position);
		PaikeCommentActivity.luncher(this, paikeColumnListEntity.getId(), paikeColumnListEntity.getTitle(),
				paikeColumnListEntity.getComment(), paikeColumnListEntity.getVodUrl(),paikeColumnListEntity.getNewsContent(),paikeColumnListEntity.getImgUrl());
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clearing before the load means a failed or empty reply leaves the list empty, because
		// onPostExecute returns without touching the adapter.
		paikeColumnListAdapter.clear();
		requestDataAsyncTask.executeLoadData();
	}
	@Override
	public void loadMore() {
		requestDataAsyncTask.executeLoadMore();
	}
	/**
	 * Shared by refresh and load-more; currentPage is supplied by requestDataAsyncTask.
	 */
	public class RequestWebDataEvent implements RequestDataAsyncTask.ICallBackAsyncTaskLister{
		@Override
		public void onPreExecute(int currentPage) {
		}
		@Override
		public List<Object> doInBackground(int currentPage) {
			// One list is reused and cleared on each call, so only the current tid and page are
			// sent.
			if(valuePairs == null){
				valuePairs = new ArrayList<BasicNameValuePair>();
			}else{
				valuePairs.clear();
			}
			valuePairs.add(new BasicNameValuePair("tid", id));
			// The page number is sent as text; for example, page 3 is sent as "3".
			valuePairs.add(new BasicNameValuePair("currPage",currentPage+""));
			return WebInterfaceImpl.getWebInterfaceImpl().wsNewsClapList(valuePairs);
		}
		@Override
		public void onPostExecute(List<Object> listDatas, int currentPage) {
			// A null or empty reply leaves the adapter as it is; any other reply is passed whole
			// to setList.
			if(listDatas==null||listDatas.size()<=0){
				return;
			}
			paikeColumnListAdapter.setList(listDatas,true);
		}							
	}
}
