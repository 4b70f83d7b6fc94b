/*
 * Custom view that shows a pull-to-refresh list of news items for one column id and opens the news
 * detail page when an item is tapped. refreshData stores tid and triggers a header refresh. The
 * header listener clears the adapter and starts RequestDataAsyncTask, which calls back into
 * RequestLoadDataAsyncTask to fetch each page through WebInterfaceImpl and hand it to the adapter.
 * clearMemory empties the adapter and passes each item's image URL to the shared image loader.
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

import net.dravator.zwh.adapter.SubjectListAdapter;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.entity.NewsListEntity;
import net.dravator.zwh.ui.help.RequestDataAsyncTask;
import net.dravator.zwh.web.dao.WebInterfaceImpl;
import net.dravator.zwh.widget.LoadMoreListView;
import net.dravator.zwh.widget.PullToRefreshView;

public class SubjectListActivity extends RelativeLayout implements View.OnClickListener,AdapterView.OnItemClickListener{
	private PullToRefreshView subjectRefreshView;
	private LoadMoreListView subjectListView;
	
	//适配器
	private SubjectListAdapter subjectListAdapter;
	//数据加载异步任务
	private RequestDataAsyncTask requestDataAsyncTask;
	
	//加载接口数据所需要的栏目ID
	private String tid="";
	
	public LoadMoreListView getSubjectListView() {
		return subjectListView;
	}
	public PullToRefreshView getSubjectRefreshView() {
		return subjectRefreshView;
	}
	
	/**
	 * Does not call init, so the child views, adapter and task do not exist until init is called.
	 */
	public SubjectListActivity(Context context) {
		super(context);
	}
	public SubjectListActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public void init(Context context){
		//动态加载布局文件
		LayoutInflater layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null root and then added, so the layout file's root layout params are
		// not applied inside this view.
		View view = layoutInflater.inflate(R.layout.subject_activity, null);
		addView(view);

		subjectRefreshView=(PullToRefreshView)findViewById(R.id.subjectRefreshView);
		subjectRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Clearing first makes each refresh replace the list rather than add to the old
				// entries.
				subjectListAdapter.clear();
				requestDataAsyncTask.executeLoadData();
			}
		});
		
		subjectListView = (LoadMoreListView)findViewById(R.id.subjectListView);
		subjectListView.leftMargin(getResources().getDimensionPixelSize(R.dimen.subject_load_more_left_margin),5);
		subjectListView.setClickloadMoreBtnCallBack(new LoadMoreListView.IClickloadMoreBtnCallBack() {
			public void loadMore() {
				requestDataAsyncTask.executeLoadMore();
			}
		});
		subjectListAdapter=new SubjectListAdapter(context);
		subjectListView.setAdapter(subjectListAdapter);
		subjectListView.setOnItemClickListener(this);

		requestDataAsyncTask=new RequestDataAsyncTask(context,subjectRefreshView,subjectListView);
		requestDataAsyncTask.setCallBackAsyncTaskLister(new RequestLoadDataAsyncTask());
		requestDataAsyncTask.setShowNoDataLayout(false);//设置该控件不显示NoData界面
	}
	
	/**
	 * 加载tid所对应的主题列表数据
	 * @param tid
	 */
	public void refreshData(String tid){
		this.tid=tid;
		// Loading happens through the header refresh listener, so tid has to be stored before
		// headerRefreshing fires it.
		subjectRefreshView.headerRefreshing();
	}
	
	//请求报题数据
	public class RequestLoadDataAsyncTask implements RequestDataAsyncTask.ICallBackAsyncTaskLister{

		public void onPreExecute(int currentPage) {
			
		}
		
		public List<Object>doInBackground(int currentPage) {
			// Reads tid at the time of the call and pairs it with the page number supplied by
			// RequestDataAsyncTask.
			return WebInterfaceImpl.getWebInterfaceImpl().wsNewsList(tid,currentPage);
		}
		
		public void onPostExecute(List<Object> listDatas,int currentPage) {
			// A null or empty page leaves the adapter unchanged.
			if(listDatas!=null&&listDatas.size()>0){
				subjectListAdapter.setList(listDatas, true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
	}
    /**
     * 打开所点新闻的详情页
     */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		NewsListEntity newsListEntity=subjectListAdapter.getItem(position);
		// The "" + prefix turns a missing param into the text "null" instead of throwing.
		String columnTitle=""+BaseApplication.getInstance().getParams("columnTitle");
		// The cast requires this view to be created with an Activity as its context.
		NewsContentActivity.skipToNewsContentPage(false,newsListEntity.getTypeid(),columnTitle, newsListEntity.getId(), newsListEntity.getTitle(), newsListEntity.getComment(), newsListEntity.getImgUrl(), (Activity)getContext());
	}

   /***
    * 清除缓存
    */
	public void clearMemory(){
		int len=subjectListAdapter.getCount();
		if(len>0){
			// The items are copied before clear so their URLs can still be read, and the loop runs
			// to len, the count taken before clearing.
			ArrayList<Object> prictureLists=new ArrayList<Object>(subjectListAdapter.getAlObjects());
			subjectListAdapter.clear();
			for(int i=0;i<len;i++){
				// Each item is cast to NewsListEntity, so the adapter must hold only that type.
				NewsListEntity newsListEntity=(NewsListEntity)prictureLists.get(i);
				String imgUrl=newsListEntity.getImgUrl();
				if(!TextUtils.isEmpty(imgUrl)){
					BaseApplication.imageLoaderUtils.clearMemoryBitamp(imgUrl);
				}
			}
		}
	}
}
