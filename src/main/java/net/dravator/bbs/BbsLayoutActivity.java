/*
 * Custom LinearLayout that inflates the board subscription screen and runs its two-level board
 * list. A pull-to-refresh sets defaultid to "0", clears the adapter and loads the top-level
 * groups. Expanding a collapsed group stores its id and position and runs the same task again, so
 * that task fetches that group's boards for the current user. Both loads share one set of
 * callbacks, so defaultid and groupItemid at completion time decide which list a result fills.
 * Tapping a board opens its post list. Tapping its check image stores the board and its group in
 * fields and runs a second task that adds or cancels the subscription, then updates the flag on
 * success.
 */
package net.dravator.bbs;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.dravator.subscribe.ResultEntity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.dialog.ProgressDialogShowUtil;
import net.dravator.zwh.ui.help.RequestDataAsyncTask;
import net.dravator.zwh.web.dao.WebInterfaceImpl;
import net.dravator.zwh.widget.PullToRefreshView;

import org.apache.http.message.BasicNameValuePair;

public class BbsLayoutActivity extends LinearLayout implements
		View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
		RequestDataAsyncTask.ICallBackAsyncTaskLister, PullToRefreshView.OnHeaderRefreshListener {
	BbsExpanBaseAdapter adapter;
	Context context = null;
	ExpandableListView exList;
	PullToRefreshView pullToRefreshView = null;
	/**
	 * "0" marks a top-level load. Otherwise it is the id of the last expanded group.
	 */
	String defaultid = "0";
	/**
	 * Id of the group whose child is being subscribed or cancelled; sent with subscription changes.
	 */
	String rssParentId = "0";
	int groupItemid = 0;
	/**
	 * Group and child positions kept as strings and parsed back with Integer.valueOf when the
	 * subscription result arrives.
	 */
	String groupid = "0";
	String childid = "0";
	String tid = "0";
	/**
	 * "1" asks to subscribe and "0" to cancel. It is always the opposite of the child's current
	 * flag.
	 */
	String oper = "0";
	String parantName = "";
	String childName = "";
	/**
	 * Set to true after any successful subscription change and never cleared here; callers read
	 * and reset it through isHasOper and setHasOper.
	 */
	private boolean hasOper = false;
	ArrayList<BasicNameValuePair> params = null;

	String CheckedItem = "";

	ArrayList<Object> checkEntitys = new ArrayList<Object>();

	ArrayList<Object> initlist = new ArrayList<Object>();

	private WebInterfaceImpl webInterfaceImpl;
	RequestDataAsyncTask requestDataAsyncTask = null;
	RequestDataAsyncTask typerssDataAsyncTask = null;
	/**
	 * Only calls super: context stays null and init is not run, so no layout, list or adapter is
	 * built through this constructor.
	 */
	public BbsLayoutActivity(Context context) {
		super(context);
	}
	

	public BbsLayoutActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}
	
	public void init(Context mcontext) {
		
		
		
		LayoutInflater mLayoutInflater = (LayoutInflater) mcontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = mLayoutInflater.inflate(R.layout.bbssub_activity, null);

		addView(layout);

		initWidget();

	}

	public void initWidget() {
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		webInterfaceImpl = WebInterfaceImpl.getWebInterfaceImpl();
		// The list task is given the pull-to-refresh view, while the subscription task below is
		// given none.
		requestDataAsyncTask = new RequestDataAsyncTask(getContext(),pullToRefreshView,null);
		requestDataAsyncTask.setCallBackAsyncTaskLister(this);
		
		typerssDataAsyncTask = new RequestDataAsyncTask(getContext(),null,null);
		typerssDataAsyncTask.setCallBackAsyncTaskLister(new WsRssTypeEvent());
		adapter = new BbsExpanBaseAdapter(getContext());

		exList = (ExpandableListView) findViewById(R.id.layoutExListView);
		adapter.setAddTypeListener(new OnclickClickEvent());
		exList.setAdapter(adapter);
		exList.setGroupIndicator(null);
		exList.setDivider(null);
		exList.setOnChildClickListener(this);
		exList.setOnGroupClickListener(this);
		pullToRefreshView.headerRefreshing();
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		switch (id) {
		

		default:
			break;
		}

	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		
		// The board's title, its group's title and the board's id as "tid" are passed to
		// BBSListActivity.
		BBSGroundEntity groupentity = (BBSGroundEntity) adapter.getGroupEntities().get(groupPosition);
		BBSGroundEntity childEntity = (BBSGroundEntity) groupentity
				.getChildlist().get(childPosition);
		Intent intent = new Intent(getContext(), BBSListActivity.class);
		intent.putExtra("title", childEntity.getTitle());
		intent.putExtra("parentTitle", groupentity.getTitle());
		intent.putExtra("tid",childEntity.getId());
		getContext().startActivity(intent);
		return false;
	}
	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Only a collapsed group triggers a load; collapsing fetches nothing, and every new expand
		// fetches the children again.
		if (!parent.isGroupExpanded(groupPosition)) {
			BBSGroundEntity groupEntity = (BBSGroundEntity) adapter.getGroupEntities().get(groupPosition);
			defaultid = groupEntity.getId();
			groupItemid = groupPosition;
			parantName = groupEntity.getTitle();
			requestDataAsyncTask.executeSubScribe();
		}
		return false;
	}
	
	/**
	 * 
	 * @Description:选择类型点击事件
	 */
	public class OnclickClickEvent implements BbsExpanBaseAdapter.AddTypeListener {

		@Override
		public void callBackPosition(int groupposition, int childposition) {
			BBSGroundEntity groupentity = (BBSGroundEntity) adapter.getGroupEntities().get(groupposition);
			BBSGroundEntity childentity = (BBSGroundEntity) groupentity.getChildlist().get(childposition);
			tid = childentity.getId();
			rssParentId = groupentity.getId();
			parantName = groupentity.getTitle();
			// These values are read back by WsRssTypeEvent, which runs after this returns on the
			// same fields.
			groupid = groupposition + "";
			childid = childposition + "";
			childName = childentity.getTitle();
			// Toggles the flag: a board with isRss "1" gets oper "0" (cancel), and on success its
			// isRss becomes "0".
			if ("1".equals(childentity.getIsRss())) {
				oper = "0";
			} else {
				oper = "1";
			}
			typerssDataAsyncTask.executeLoadData();
			
		}
	}
	
	@Override
	public void onPreExecute(int currentPage) {
		// Top-level loads show no group spinner; a group load marks that group "show" so
		// getGroupView displays its progress bar.
		if (!"0".equals(defaultid)) {
			BBSGroundEntity groupEntity = (BBSGroundEntity) adapter.getGroupEntities().get(groupItemid);
			groupEntity.setIsload("show");
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public List<Object> doInBackground(int currentPage) {
		return webInterfaceImpl.wsBBSList(BaseApplication
				.getInstance().getCurrentuserid(), defaultid);
	}
	@Override
	public void onPostExecute(List<Object> listDatas, int currentPage) {
		// A null or empty result leaves the adapter untouched.
		if(listDatas != null && listDatas.size() > 0){
			if ("0".equals(defaultid)) {
				// Groups are appended to the list that onHeaderRefresh has just cleared.
				adapter.setList(listDatas, true);
			} else {
				// Uses groupItemid as it is when the result arrives, so it is the group most
				// recently expanded.
				BBSGroundEntity groupEntity = (BBSGroundEntity) adapter.getGroupEntities().get(groupItemid);
				if (groupEntity != null) {
					groupEntity.setChildlist(listDatas);
				}
				groupEntity.setIsload("hide");
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resetting to "0" makes doInBackground request the top level and makes onPostExecute
		// append groups rather than children.
		defaultid = "0";
		adapter.clear();
		requestDataAsyncTask.executeLoadData();
	}
	
	public class WsRssTypeEvent implements RequestDataAsyncTask.ICallBackAsyncTaskLister{

		@Override
		public List<Object> doInBackground(int currentPage) {
			// Sends the board id, its group's id, both titles and the add-or-cancel code stored by
			// callBackPosition.
			return WebInterfaceImpl.getWebInterfaceImpl().wsBBSRssOper(tid,
					rssParentId, childName, parantName, oper);
		}
		@Override
		public void onPreExecute(int currentPage) {
			String message = "";
			// The wait message follows oper: "1" shows the adding text, anything else the
			// cancelling text.
			if ("1".equals(oper)) {
				message = "请稍等,正在添加...";
			} else {
				message = "请稍等,正在取消...";
			}
			ProgressDialogShowUtil.getStance().showDialog(message,
					getContext());
		}
		
		@Override
		public void onPostExecute(List<Object> listDatas, int currentPage) {
			ProgressDialogShowUtil.getStance().dismissDialog();
			if (listDatas != null && listDatas.size() > 0) {
				// Only the first result's status is checked, lowercased and trimmed, so for
				// example " Success " counts as success.
				if ("success".equals(((ResultEntity) listDatas.get(0)).getStatus()
						.toLowerCase().trim())) {
					BBSGroundEntity groupEntity = (BBSGroundEntity) adapter
							.getGroupEntities().get(Integer.valueOf(groupid));
					BBSGroundEntity childEntity = (BBSGroundEntity) groupEntity
							.getChildlist()
							.get(Integer.valueOf(childid));
					// Storing oper as the new flag makes "1" show checked and "0" unchecked, which
					// matches the test in getChildView.
					childEntity.setIsRss(oper);
					hasOper = true;
					adapter.notifyDataSetChanged();
				}
			}
		
		}
		
	}
	/**
	 * @return the hasOper
	 */
	public boolean isHasOper() {
		return hasOper;
	}

	/**
	 * @param hasOper the hasOper to set
	 */
	public void setHasOper(boolean hasOper) {
		this.hasOper = hasOper;
	}
	
}
