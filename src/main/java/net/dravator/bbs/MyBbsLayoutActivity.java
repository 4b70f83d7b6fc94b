/*
 * A LinearLayout that shows the user's own forum sections as a grid with pull-to-refresh. Each
 * refresh clears the adapter and runs RequestDataAsyncTask, which calls back into this class.
 * doInBackground fetches the list and appends a trailing entity tagged "add", and onPostExecute
 * hands the result to the adapter. Grid taps are forwarded, as the tapped entity, to the listener
 * set through setBackMyBBsItemClickListener, and refreshData lets the owner force a reload.
 */
package net.dravator.bbs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.dravator.zwh.activity.R;
import net.dravator.zwh.ui.help.RequestDataAsyncTask;
import net.dravator.zwh.web.dao.WebInterfaceImpl;
import net.dravator.zwh.widget.PullToRefreshView;

public class MyBbsLayoutActivity extends LinearLayout implements
		RequestDataAsyncTask.ICallBackAsyncTaskLister, PullToRefreshView.OnHeaderRefreshListener ,AdapterView.OnItemClickListener{
	Context context = null;
	private WebInterfaceImpl webInterfaceImpl;

	GridView gvmybbsdata =null;
	RequestDataAsyncTask requestDataAsyncTask = null;
	BBSItemAdapter bbsItemAdapter = null;
	PullToRefreshView pullToRefreshView = null;
	public MyBbsLayoutActivity(Context context) {
		super(context);
	}

	public MyBbsLayoutActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		// context must be set before init, because initWidget passes it to RequestDataAsyncTask.
		this.context = context;
		init(context);
	}

	/**
	 * Optional; grid taps are ignored while it is null.
	 */
	ICallBackMyBBsItemClickListener backMyBBsItemClickListener = null;
	public void setBackMyBBsItemClickListener(
			ICallBackMyBBsItemClickListener backMyBBsItemClickListener) {
		this.backMyBBsItemClickListener = backMyBBsItemClickListener;
	}

	public static interface ICallBackMyBBsItemClickListener {
		public void callBackItem(MyBbsListEntity myBbsListEntity);
	}

	public void init(Context mcontext) {
		webInterfaceImpl = new WebInterfaceImpl();

		LayoutInflater inflater = (LayoutInflater) mcontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.mybbs_layout, null);
		addView(layout);
		initWidget();
	}

	public void initWidget() {
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		
		gvmybbsdata = (GridView)findViewById(R.id.gvmybbsdata);
		gvmybbsdata.setOnItemClickListener(this);
		
		bbsItemAdapter = new BBSItemAdapter(getContext());
		gvmybbsdata.setAdapter(bbsItemAdapter);
		
		// The list argument is null because the data is shown in a GridView instead.
		requestDataAsyncTask = new RequestDataAsyncTask(context,
				pullToRefreshView, null);
		requestDataAsyncTask.setCallBackAsyncTaskLister(this);
		
		// Triggers the initial load through onHeaderRefresh.
		pullToRefreshView.headerRefreshing();
	}
	
	public void refreshData(){
		pullToRefreshView.headerRefreshing();
	}

	@Override
	public void onPreExecute(int currentPage) {

	}

	@Override
	public List<Object> doInBackground(int currentPage) {
		ArrayList<Object> arrayList = webInterfaceImpl.wsBBSMyList();
		// A null result becomes an empty list, so the grid still shows the add item on its own.
		if(arrayList == null){
			arrayList = new ArrayList<Object>();
		}
		// 末尾追加一个“添加”项
		arrayList.add(addLastItemValue());
		return arrayList;
	}

	@Override
	public void onPostExecute(List<Object> listDatas, int currentPage) {

		// The list always holds at least the add item, so the adapter never receives an empty
		// result here.
		bbsItemAdapter.setList(listDatas, true);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		bbsItemAdapter.clear();
		requestDataAsyncTask.executeLoadData();
	}

	/**
	 * Only the tag is set; every other field keeps the entity's defaults.
	 */
	public MyBbsListEntity addLastItemValue() {
		MyBbsListEntity myBbsListEntity = new MyBbsListEntity();
		myBbsListEntity.setTag("add");
		return myBbsListEntity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if(backMyBBsItemClickListener != null){
			 // The grid has no header, so position is the adapter index directly. The add item is
			 // passed like any other entry, and the listener can tell it apart by its "add" tag.
			 MyBbsListEntity myBbsListEntity =  (MyBbsListEntity)bbsItemAdapter.getItem(position);
			 backMyBBsItemClickListener.callBackItem(myBbsListEntity);
		}
		
		
	}

}
