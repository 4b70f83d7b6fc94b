/*
 * Builds a reusable view, not an Activity, listing 报料 items under three tabs (hot, new, own)
 * marked by selectPosition 0, 1, 2 and fetched with bidType 109001, 109002, 109003. Tab clicks
 * clear the adapter, recolour the tabs and call refreshData, which sets bidType and starts a
 * header refresh only when the list is empty. The header refresh and load-more button drive one
 * RequestDataAsyncTask that fetches pages for the current bidType and user. The own tab and
 * publish button need a logged-in user, otherwise LoginActivity opens.
 */
package net.dravator.zwh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.zwh.adapter.BaoLiaoAdapter;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.entity.BidListEntity;
import net.dravator.zwh.qqlogin.UserDetailEntity;
import net.dravator.zwh.ui.help.MenuViewClickEventIntercept;
import net.dravator.zwh.ui.help.RequestDataAsyncTask;
import net.dravator.zwh.web.dao.WebInterfaceImpl;
import net.dravator.zwh.widget.LoadMoreListView;
import net.dravator.zwh.widget.PullToRefreshView;

/**
 * 报料
 */
public class BaoLiaoActivity extends RelativeLayout implements View.OnClickListener,AdapterView.OnItemClickListener{

	private Button btnshowLeft = null;
	private Button  btnshowRight = null;
	private TextView tvMainTitle = null;
	private ImageView ivMainImgTitle = null;
	private TextView tvHotRelease=null;
	private TextView tvNewRelease = null;
	private TextView tvMyRelease = null;
	/**
	 * -1 before any tab is chosen, so the first onClick on the hot tab passes its check; 0, 1 and
	 * 2 mark the hot, new and own tabs.
	 */
	private int selectPosition = -1;
	private BaoLiaoAdapter baoLiaoAdapter = null;
	private LoadMoreListView releaseNoteListView = null;
	private PullToRefreshView baoLiaoRefreshView = null;
	
	private RequestDataAsyncTask requestDataAsyncTask = null;//请求数据
	private WebInterfaceImpl webInterfaceImpl = null;
	
	/**
	 * Sent with every page request and passed to the detail screen as typeId; changed only through
	 * refreshData.
	 */
	private String bidType = "109001";
	/**
	 * Set by a header refresh so the next non-empty result replaces the rows; an empty result
	 * leaves it set and the old rows in place.
	 */
	private boolean isRefresh = false;
	
	/**
	 * Assigned only by the two-argument constructor, after init has run; used to start screens
	 * from clicks.
	 */
	private Context context;
	
	public BaoLiaoActivity(Context context) {
		super(context);
	}

	public BaoLiaoActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		this.context = context;
	}

	public void init(Context context){
		
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.baoliao_activity, null);
		this.addView(view);
		btnshowLeft = (Button) findViewById(R.id.btnshowLeft);
		btnshowLeft.setVisibility(View.GONE);
		
		btnshowRight = (Button) findViewById(R.id.btnshowRight);
		btnshowRight.setBackgroundResource(R.xml.baoliao_click);
		btnshowRight.setOnClickListener(this);
		btnshowRight.setText("");
		
		ivMainImgTitle = (ImageView) findViewById(R.id.ivMainImgTitle);
		ivMainImgTitle.setVisibility(View.VISIBLE);
		
		tvMainTitle = (TextView) findViewById(R.id.tvMainTitle);
		tvMainTitle.setVisibility(View.GONE);
		
		tvHotRelease=(TextView) findViewById(R.id.tvHotRelease);
		tvHotRelease.setOnClickListener(this);
		
		tvNewRelease=(TextView) findViewById(R.id.tvNewRelease);
		tvNewRelease.setOnClickListener(this);
		
		tvMyRelease = (TextView) findViewById(R.id.tvMyRelease);
		tvMyRelease.setOnClickListener(this);
		
		baoLiaoRefreshView = (PullToRefreshView) findViewById(R.id.baoLiaoRefreshView);
		baoLiaoRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				isRefresh = true;
				requestDataAsyncTask.executeLoadData();
			}
		});
		
		releaseNoteListView = (LoadMoreListView) findViewById(R.id.releaseNoteListView);
		
		releaseNoteListView.setClickloadMoreBtnCallBack(new LoadMoreListView.IClickloadMoreBtnCallBack() {
			@Override
			public void loadMore() {
				requestDataAsyncTask.executeLoadMore();
			}
		});
		baoLiaoAdapter = new BaoLiaoAdapter(context);
		releaseNoteListView.setAdapter(baoLiaoAdapter);
		releaseNoteListView.setOnItemClickListener(this);
		webInterfaceImpl = WebInterfaceImpl.getWebInterfaceImpl();
		requestDataAsyncTask = new RequestDataAsyncTask(context, baoLiaoRefreshView, releaseNoteListView);
		requestDataAsyncTask.setCallBackAsyncTaskLister(new RequestLoadDataAsyncTask());
		requestDataAsyncTask.setShowNoDataLayout(false);
		
		// Selects the hot tab at start: selectPosition is -1, so the adapter is cleared, bidType
		// becomes 109001 and a header refresh begins.
		onClick(tvHotRelease);
		
		RelativeLayout rlNavigationLayout = (RelativeLayout) findViewById(R.id.rlNavigationLayout);
		MenuViewClickEventIntercept.interceptEvent(rlNavigationLayout, new int[]{R.id.tvHotRelease,R.id.tvNewRelease,R.id.tvMyRelease});
		
		LinearLayout llBaoLiaoTitleLayout = (LinearLayout) findViewById(R.id.llBaoLiaoTitleLayout);
		MenuViewClickEventIntercept.interceptEvent(llBaoLiaoTitleLayout, new int[]{R.id.btnshowLeft,R.id.btnshowRight});
		
	}
	
	public class RequestLoadDataAsyncTask implements RequestDataAsyncTask.ICallBackAsyncTaskLister{
		
		@Override
		public void onPreExecute(int currentPage) {
		}

		@Override
		public List<Object> doInBackground(int currentPage) {
			final String userId = BaseApplication.getInstance().getUserId_2();
			// Reads bidType and the logged-in user's id at each request, so a page follows the tab
			// selected at that moment.
			ArrayList<Object> albBaoLiaoEntities = webInterfaceImpl.wsBidList(bidType,currentPage, userId);
			return albBaoLiaoEntities;
		}

		@Override
		public void onPostExecute(List<Object> listDatas, int currentPage) {
			 if(listDatas!=null && listDatas.size()>0){
				 if(isRefresh){
					 baoLiaoAdapter.clear();
					 isRefresh = false;
				 }
			     baoLiaoAdapter.setList(listDatas, true);
		    }
		}
		
	}
	
	/**
	 * 刷新数据
	 * @param bidType_type
	 */
	public void refreshData(String bidType_type){
		// Does nothing while the list has rows, which is why tab handlers clear the adapter first;
		// e.g. switching to the new tab clears the list, sets bidType to 109002 and starts a
		// header refresh. An empty argument falls back to 109001.
		if(baoLiaoAdapter.getCount() == 0){
			if(TextUtils.isEmpty(bidType_type)){
				bidType = "109001";
			}
			else{
				bidType = bidType_type;
			}
			baoLiaoRefreshView.headerRefreshing();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		  case R.id.tvHotRelease:
			  // Clicking the tab already selected does nothing, so its rows are not reloaded.
			  if(selectPosition != 0){
				  baoLiaoAdapter.clear();
				  changeNavigationBgToRed(tvHotRelease);
				  changeNavigationBgToWhite(tvNewRelease);
				  changeNavigationBgToWhite(tvMyRelease);
				  selectPosition = 0;
				  refreshData("109001");
				  baoLiaoRefreshView.setVisibility(View.VISIBLE);
			  }
		  	  break;
		  case R.id.tvNewRelease:
			  if(selectPosition != 1){
				  baoLiaoAdapter.clear();
				  changeNavigationBgToRed(tvNewRelease);
				  changeNavigationBgToWhite(tvHotRelease);
				  changeNavigationBgToWhite(tvMyRelease);
				  selectPosition = 1;
				  refreshData("109002");	
				  baoLiaoRefreshView.setVisibility(View.VISIBLE);
			  }
			  break;
		  case R.id.tvMyRelease:
			  refesh(true);
			  break;
		  case R.id.btnshowRight:
			   UserDetailEntity userDetailEntity = BaseApplication.getInstance().getUserEntity();
			   if(userDetailEntity != null){
				   Intent it = new Intent(context, BaoLiaoReleaseActivity.class);
				   context.startActivity(it);
			   }
			   else{
				   login();
			   }
			  break;
		}
	}
	
	/**
	 * Switching to the own tab clears and recolours it but loads 109003 only for a logged-in user;
	 * otherwise the list stays empty and login opens if isneedlogin is true. Calling again while
	 * this tab is selected and no user is logged in opens login whatever isneedlogin is.
	 */
	public void refesh(boolean isneedlogin){
		if(selectPosition != 2){
			releaseNoteListView.hideLoadMore();
			baoLiaoAdapter.clear();
			changeNavigationBgToRed(tvMyRelease);
			changeNavigationBgToWhite(tvHotRelease);
			changeNavigationBgToWhite(tvNewRelease);
			selectPosition = 2;
			UserDetailEntity userDetailEntity = BaseApplication.getInstance().getUserEntity();
			if(userDetailEntity != null){
				baoLiaoRefreshView.setVisibility(View.VISIBLE);
				refreshData("109003");	
			}
			else{
				if(isneedlogin){
					login();
				}
			}
		}
		else{
			if(selectPosition == 2){
				UserDetailEntity userDetailEntity = BaseApplication.getInstance().getUserEntity();
				if(userDetailEntity == null){
					login();
				}
			}
		}
	}
	
	/**
	 * 改变导航背景色为红色
	 */
	public void changeNavigationBgToRed(TextView tvNavigation){
		tvNavigation.setBackgroundResource(R.drawable.navigation_bg);
		tvNavigation.setTextColor(Color.parseColor("#FFFFFF"));
	}
	
	/**
	 * 改变导航背景色为白色
	 */
	public void changeNavigationBgToWhite(TextView tvNavigation){
		// #00000000 is fully transparent ARGB, so the unselected tab shows the layout behind it,
		// with black text.
		tvNavigation.setBackgroundColor(Color.parseColor("#00000000"));
		tvNavigation.setTextColor(Color.parseColor("#000000"));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Stays empty if the item has no entity; a non-null item is cast to BidListEntity, so the
		// adapter must hold only that type.
		String item_id = "";
		Object obj = baoLiaoAdapter.getItem(position);
		if(obj != null){
			BidListEntity bidListEntity = (BidListEntity)obj;
			if(bidListEntity != null){
				item_id = bidListEntity.getId();
			}
			Intent it = new Intent(context, BaoLiaoDetailActivity.class);
			it.putExtra("bidId", item_id);
			it.putExtra("attribute", bidListEntity.getAttribute());
			// typeId is the current bidType, which matches the selected tab because every tab
			// switch that shows rows resets it through an emptied list.
			it.putExtra("typeId", bidType);
			context.startActivity(it);
		}
	}

	/**
	 * The context must be an Activity, because the login screen is started from it with
	 * startActivityForResult and request code 111; ismain is sent as true.
	 */
	public void login(){
		Intent it = new Intent(context, LoginActivity.class);
		it.putExtra("ismain", true);
		((Activity)context).startActivityForResult(it, 111);
	}
	
	/**
	 * Returns -1 until a tab is chosen; setSelectPosition changes it without recolouring tabs or
	 * loading data, which decides whether the next tab click is ignored.
	 */
	public int getSelectPosition() {
		return selectPosition;
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}

	
}
