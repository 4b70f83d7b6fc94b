/*
 * Screen that lists subscription categories as an expandable list. On start, one task fetches the
 * top-level groups with tid "0". Expanding a group fetches that group's children by its id.
 * Tapping a child's check icon sends a subscribe or unsubscribe request and, when it succeeds,
 * flips the child's check mark. The shared fields defaultid and groupItemid tell the activity's
 * callbacks which load they serve: "0" means the top-level load, shown with a blocking dialog, and
 * any other id means a group load, shown with that group's inline spinner.
 */
package net.dravator.subscribe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.zwh.activity.R;
import net.dravator.zwh.dialog.ProgressDialogShowUtil;
import net.dravator.zwh.ui.help.RequestDataAsyncTask;
import net.dravator.zwh.web.dao.WebInterfaceImpl;

import org.apache.http.message.BasicNameValuePair;

public class SubscribeActivity extends Activity implements View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, RequestDataAsyncTask.ICallBackAsyncTaskLister

{
	ExpandableListView exList;
	ExpandBaseAdapter adapter;
	/**
	 * "0" selects the top-level load in the shared callbacks; any other value is the id of the
	 * group being loaded.
	 */
	String defaultid = "0";
	/**
	 * Adapter position of the group whose children are loading; it is read only when defaultid is
	 * not "0".
	 */
	int groupItemid  = 0;
	String groupid = "0";
	String childid = "0";
	/**
	 * tid, groupid, childid and oper carry the last toggle request from the check-icon tap to the
	 * WsRssTypeEvent callbacks; groupid and childid are positions kept as strings.
	 */
	String tid ="0";
	String oper = "0";
	/**
	 * Becomes "success" after the first toggle the server accepts and stays that way; it is
	 * returned to the caller under "oper".
	 */
	String hasOper ="";
	/**
	 * Reused by the top-level load and the toggle request, and cleared before each use.
	 */
	ArrayList<BasicNameValuePair> params =null;
	String CheckedItem="";
	Button btnshowLeft = null;
	Button btnshowRight = null;
	TextView tvMainTitle = null;
	ImageView ivMainImgTitle = null;
	ArrayList<Object> checkEntitys = new ArrayList<Object>();
	ArrayList<Object> initlist = new ArrayList<Object>();
	RequestDataAsyncTask requestDataAsyncTask = null;
	RequestDataAsyncTask typerssDataAsyncTask = null;
	
	   @Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.subscribe_main);
			
			initlist = SubScribeUnits.getCheckTypeallData(this);
			
			initWidget();
		}
	
	@Override
   	public boolean onKeyDown(final int keyCode, final KeyEvent event) {        		
   		// back() sets result 555 and finishes, and the key event is then still passed on to the
   		// superclass.
   		if (keyCode == KeyEvent.KEYCODE_BACK) {
   			back();
   		}
   		return super.onKeyDown(keyCode, event);
   	}
	
	
	/**
	 * 返回事件
	 */
	public void back()
	{
	     Intent intent = new Intent();
	     intent.putExtra("oper", hasOper);
	     setResult(555, intent);
		finish();
	}
	
	/**
	 * 初始化组件
	 */
	public void initWidget() 
	{
		// Two tasks with different callbacks: this one loads the top-level groups through the
		// activity's own methods, and the other sends toggle requests through WsRssTypeEvent.
		requestDataAsyncTask = new RequestDataAsyncTask(this, null, null);
		requestDataAsyncTask.setCallBackAsyncTaskLister(this);//回调
		
		typerssDataAsyncTask = new RequestDataAsyncTask(this, null, null);
		typerssDataAsyncTask.setCallBackAsyncTaskLister(new WsRssTypeEvent());//回调
		
		//初始化控件
		adapter = new ExpandBaseAdapter(this);
		exList = (ExpandableListView) findViewById(R.id.layoutExListView);
		adapter.setAddTypeListener(new OnclickClickEvent());
		exList.setAdapter(adapter);
		exList.setGroupIndicator(null);
		exList.setDivider(null);
		exList.setOnChildClickListener(this);
		exList.setOnGroupClickListener(this);
		
		tvMainTitle = (TextView) findViewById(R.id.tvMainTitle);
		btnshowLeft = (Button) findViewById(R.id.btnshowLeft);
		btnshowRight = (Button) findViewById(R.id.btnshowRight);
		ivMainImgTitle = (ImageView) findViewById(R.id.ivMainImgTitle);
		
		ivMainImgTitle.setVisibility(View.GONE);
		tvMainTitle.setVisibility(View.VISIBLE);
		btnshowRight.setVisibility(View.GONE);
		
		btnshowLeft.setBackgroundResource(net.dravator.share.R.xml.arrow_back_click);
		btnshowLeft.setOnClickListener(this);
		tvMainTitle.setText(getString(R.string.dingyue_listvalue));
		// Runs while defaultid is still "0", so onPreExecute shows the dialog and onPostExecute
		// appends the results as groups.
		requestDataAsyncTask.executeLoadData();//我的订阅信息调用
	}

	public void onClick(final View v) {
		final int vID = v.getId();
		switch (vID) {
		case R.id.btnshowLeft:
			back();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent,
			View v, int groupPosition, int childPosition, long id) 
	{
		
		try{
			
			GroupEntity groupEntity = (GroupEntity)adapter.getGroupEntities().get(groupPosition);
			
			List<Object>  groupList = groupEntity.getItemEntities();
			
			// A group with no loaded children ignores the tap. Any exception in this block, such
			// as a bad cast or index, is swallowed and the tap does nothing.
			if(groupList != null && groupList.size()>0){
				
				GroupEntity childEntity =  (GroupEntity)groupList.get(childPosition);
				
				String checkValues =  childEntity.getTitle();
				
				String itemid =  childEntity.getId();
				
				String attribute =  childEntity.getAttribute();
				
				Intent intent = new Intent();
				
				intent.putExtra("checkValues", checkValues);
				
				intent.putExtra("id", itemid);
				
				intent.putExtra("attribute", attribute);
				
				// Result code 444 carries the chosen child's title, id and attribute back to the
				// caller.
				setResult(444, intent);
				
				finish();
			}
			
		}catch(Exception e){
			
		}
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) 
	{
		

		// Loads only when expanding, so collapsing an open group makes no request; returning false
		// lets the list expand or collapse the group itself. For example, expanding position 2
		// sets groupItemid to 2 and defaultid to that group's id.
		if(!parent.isGroupExpanded(groupPosition))
		{
			
			GroupEntity groupEntity = (GroupEntity)adapter.getGroupEntities().get(groupPosition);
			defaultid =	groupEntity.getId();
			groupItemid = groupPosition;
			// Each expand loads through its own task, which keeps this group's id and position.
			RequestDataAsyncTask groupTask = new RequestDataAsyncTask(this, null, null);
			groupTask.setCallBackAsyncTaskLister(new GroupLoad(defaultid, groupPosition));
			groupTask.executeSubScribe();

		}
		
		return false;
	}
	
	@Override
	public void onPreExecute(int currentPage) 
	{
				
		// For a group load, this marks the group at groupItemid "show" so that getGroupView
		// displays its spinner.
		if(!"0".equals(defaultid)){
			
			GroupEntity groupEntity = (GroupEntity)adapter.getGroupEntities().get(groupItemid);
			
			groupEntity.setIsload("show");	
			
			adapter.notifyDataSetChanged();	
		}else{
			
			ProgressDialogShowUtil.getStance().showDialog("加载数据中,请稍等...", this);
		}
		
	}

	@Override
	public List<Object> doInBackground(int currentPage) 
	{
		
		// Only the top-level load reaches this method, because GroupLoad supplies its own
		// doInBackground.
		if(params == null)
		{			
			params = new ArrayList<BasicNameValuePair>();	
		}		
		else
		{
			params.clear();
		}
		
         params.add(new BasicNameValuePair("tid", defaultid));
	     ArrayList<Object> entitys = WebInterfaceImpl.getWebInterfaceImpl().wsTypeRessList(params);
	     return entitys;
	}

	@Override
	public void onPostExecute(List<Object> listDatas, int currentPage) {
		
		
		if(listDatas != null)
		{
			// On "0" the fetched list is appended as groups. Otherwise it becomes the child list
			// of the group at groupItemid, and that group's spinner is hidden.
			if("0".equals(defaultid)){

				adapter.setList(listDatas,true);
				
				ProgressDialogShowUtil.getStance().dismissDialog();

			}else{
				GroupEntity groupEntity = (GroupEntity)adapter.getGroupEntities().get(groupItemid);
				if(groupEntity !=null)
				{
					groupEntity.setItemEntities(listDatas);
				}

				groupEntity.setIsload("hide");
				
				adapter.notifyDataSetChanged();				
			}
		}
		else
		{
			// A null result closes the dialog and hides the group's inline spinner.
			if(!"0".equals(defaultid)){
				GroupEntity groupEntity = (GroupEntity)adapter.getGroupEntities().get(groupItemid);
				groupEntity.setIsload("hide");
				adapter.notifyDataSetChanged();
			}
			ProgressDialogShowUtil.getStance().dismissDialog();
		}
	}
	
	
	/**
	 * Loads one group's children. onGroupClick has just set defaultid and groupItemid when
	 * onPreExecute runs; the result sets them back to its own group before the shared callback
	 * reads them, so a second expand before this result arrives doesn't move the children to the
	 * other group.
	 */
	private class GroupLoad implements RequestDataAsyncTask.ICallBackAsyncTaskLister
	{
		final String id;
		final int position;

		GroupLoad(String id, int position)
		{
			this.id = id;
			this.position = position;
		}

		@Override
		public void onPreExecute(int currentPage)
		{
			SubscribeActivity.this.onPreExecute(currentPage);
		}

		@Override
		public List<Object> doInBackground(int currentPage)
		{
			// Builds its own parameter list from the id captured at construction, instead of
			// reading the shared params field or defaultid.
			ArrayList<BasicNameValuePair> groupParams = new ArrayList<BasicNameValuePair>();
			groupParams.add(new BasicNameValuePair("tid", id));
			return WebInterfaceImpl.getWebInterfaceImpl().wsTypeRessList(groupParams);
		}

		@Override
		public void onPostExecute(List<Object> listDatas, int currentPage)
		{
			defaultid = id;
			groupItemid = position;
			SubscribeActivity.this.onPostExecute(listDatas, currentPage);
		}
	}
	
	public class  OnclickClickEvent implements ExpandBaseAdapter.AddTypeListener
	{
		
		@Override
		public void callBackPosition(int groupposition, int childposition) 
		{
			
			GroupEntity groupEntity = (GroupEntity)adapter.getGroupEntities().get(groupposition);
			
			GroupEntity childEntity = (GroupEntity)groupEntity.getItemEntities().get(childposition);

			tid = childEntity.getId();
			
			
			groupid = groupposition+"";
			childid = childposition+"";
			
			// A child already selected ("1") sends oper "0" to unsubscribe; any other child sends
			// "1" to subscribe. The same value becomes the child's selected state if the server
			// accepts the request.
			if("1".equals(childEntity.getSelected())){
			
				oper = "0";
			}else{
				
				oper ="1";
			}
		
			// Reuses the one toggle task; its onPreExecute picks the wait message from oper.
			typerssDataAsyncTask.executeLoadData();//调用
			
		}
	
	}
	
	
	/**
	 * 添加订阅消息服务
	 *
	 */
	public class WsRssTypeEvent implements net.dravator.zwh.ui.help.RequestDataAsyncTask.ICallBackAsyncTaskLister
	{

		@Override
		public List<Object> doInBackground(int arg0) 
		{
			
            if(params == null)
			{			
            	params = new ArrayList<BasicNameValuePair>();	
			}			
            else
			{
            	params.clear();
			}
            
			params.add(new BasicNameValuePair("tid", tid));
			params.add(new BasicNameValuePair("oper", oper));
			ArrayList<Object> entitys = WebInterfaceImpl.getWebInterfaceImpl().wsTypeRss(params);
			return entitys;
			
		}

		@Override
		public void onPostExecute(List<Object> listDatas, int arg1) 
		{
			
			// The dialog closes whatever the outcome, and an empty or null result changes nothing.
			ProgressDialogShowUtil.getStance().dismissDialog();
			if(listDatas != null && listDatas.size()>0)
			{
				ResultEntity entity = (ResultEntity)listDatas.get(0);
				
				try{
					
					// The status is lower-cased and trimmed before comparing, so " Success " also
					// counts as success.
					if ("success".equals(entity.getStatus().toLowerCase().trim())) 
					{						
						GroupEntity groupEntity = (GroupEntity)adapter.getGroupEntities().get(Integer.valueOf(groupid));
						
						List<Object>  groupList = groupEntity.getItemEntities();
						
						if(groupList != null && groupList.size()>0)
						{							
							// Writing oper into selected makes the next bind draw the check icon
							// in its new state.
							GroupEntity childEntity = (GroupEntity)groupList.get(Integer.valueOf(childid));
							
							childEntity.setSelected(oper);
							
							hasOper = "success";
							
							adapter.notifyDataSetChanged();
							
						}
						
					}
					
				}catch(NumberFormatException e){
					
				}

			}

		}

		@Override
		public void onPreExecute(int arg0) {
			String msg = "1".equals(oper) ? "请稍等,正在添加...":"请稍等,正在取消...";

			ProgressDialogShowUtil.getStance().showDialog(msg, SubscribeActivity.this);
		}
		
	}
	
	
}
