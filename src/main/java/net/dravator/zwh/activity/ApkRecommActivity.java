/*
 * Lists recommended apps in a pull-to-refresh list that can load further pages, and offers each
 * app's download address. The activity is its own RequestDataAsyncTask callback: doInBackground
 * fetches a page from WebInterfaceImpl by page number, and onPostExecute hands non-empty results
 * to ApkRecommAdapter. The header refresh and the load-more button start the task's load calls.
 * The adapter reports a chosen item's download address through callback, which opens a
 * confirmation dialog before the address is opened.
 */
package net.dravator.zwh.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.zwh.adapter.ApkRecommAdapter;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.dialog.ToastView;
import net.dravator.zwh.ui.help.RequestDataAsyncTask;
import net.dravator.zwh.web.dao.WebInterfaceImpl;
import net.dravator.zwh.widget.LoadMoreListView;
import net.dravator.zwh.widget.PullToRefreshView;

import org.apache.http.message.BasicNameValuePair;

public class ApkRecommActivity extends Activity implements View.OnClickListener,RequestDataAsyncTask.ICallBackAsyncTaskLister,PullToRefreshView.OnHeaderRefreshListener,LoadMoreListView.IClickloadMoreBtnCallBack,ApkRecommAdapter.ICallBackItemListener
{
	/**
	 * Set to the newest instance in onCreate and cleared in onDestroy only while it still points
	 * to this one, so an older instance being destroyed does not clear a newer one.
	 */
	public static ApkRecommActivity activity;
	Button btnshowLeft = null;// 用于图片背景,显示在左边 
	Button  btnshowRight = null;// 用于图片背景,显示在右边 
	TextView tvMainTitle = null;// 用于标题名称 
	ImageView ivMainImgTitle = null;//显示图片换标题
	ImageButton ib_accountmanagement_fanhui;
	LoadMoreListView lvapprecommdata;
	ApkRecommAdapter apkRecommAdapter;
	ArrayList<Object> objects = new ArrayList<Object>(); //保存数据
	RequestDataAsyncTask requestDataAsyncTask = null;//请求数据
	PullToRefreshView pullToRefreshView = null;
	TextView tvmaincontent ;
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.apk_recomm_activity);
		activity = this;
		initWidget();
	}
	
	public void initWidget(){
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		lvapprecommdata =(LoadMoreListView)findViewById(R.id.lvapprecommdata);
		lvapprecommdata.setClickloadMoreBtnCallBack(this);
		// The task is built with the refresh view and the list, and this activity supplies its
		// request callbacks.
		requestDataAsyncTask = new RequestDataAsyncTask(this, pullToRefreshView,lvapprecommdata);
		requestDataAsyncTask.setCallBackAsyncTaskLister(this);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		
		apkRecommAdapter = new ApkRecommAdapter(this);
		apkRecommAdapter.setCallBackItemListener(this);
		
		tvMainTitle =(TextView)findViewById(R.id.tvMainTitle);
		btnshowLeft  =(Button)findViewById(R.id.btnshowLeft);
		btnshowRight  =(Button)findViewById(R.id.btnshowRight);
		ivMainImgTitle =(ImageView)findViewById(R.id.ivMainImgTitle);
		
		ivMainImgTitle.setVisibility(View.GONE);
		tvMainTitle.setVisibility(View.VISIBLE);
		btnshowRight.setVisibility(View.GONE);
		
		btnshowLeft.setBackgroundResource(R.xml.arrow_back_click);
		btnshowLeft.setOnClickListener(this);
		
		tvMainTitle.setText(getString(R.string.apkrecomment));
		lvapprecommdata.setAdapter(apkRecommAdapter);
		
		pullToRefreshView.headerRefreshing();
		BaseApplication application = BaseApplication.getInstance();
		application.addActivityInstance(this);
		
	}
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		if(activity == this){
			activity = null;
		}
		super.onDestroy();
	}
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		  case R.id.btnshowLeft:
			  finish();
			  break;
		}
	}
	
	/**
	 * Reused across requests: created on first use and cleared before each page, so it holds only
	 * the current page number.
	 */
	private ArrayList<BasicNameValuePair> valuePairs = null;
	@Override
	public void onPreExecute(int currentPage) {		
	}
	@Override
	public List<Object> doInBackground(int currentPage) {
		if(valuePairs == null){ 
			valuePairs = new ArrayList<BasicNameValuePair>();
		}
		else{ 
			valuePairs.clear();
		}
		
		valuePairs.add(new BasicNameValuePair("currPage",currentPage+""));
		return WebInterfaceImpl.getWebInterfaceImpl().wsAppDownLoad(valuePairs);
	}
	@Override
	public void onPostExecute(List<Object> listDatas, int currentPage) {
		// Null or empty results leave the adapter untouched, so an empty later page keeps the rows
		// already shown.
		if(listDatas!=null && listDatas.size()>0){
			apkRecommAdapter.setList(listDatas, true);
		}
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The adapter is emptied before the first page is requested again.
		apkRecommAdapter.clear();
		requestDataAsyncTask.executeLoadData();	
	}
	@Override
	public void loadMore() {
		requestDataAsyncTask.executeLoadMore();
	}
	/**
	 *  应用推荐下载
	 */
	@Override
	public void callback(String downloadurl) {
		dialog(downloadurl);
	}
	
	
	public void dialog(final String apkdownloadurl){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认下载吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				dialog.dismiss();
				if(!TextUtils.isEmpty(apkdownloadurl) && (apkdownloadurl.startsWith("http://") || apkdownloadurl.startsWith("https://")) && apkdownloadurl.endsWith(".apk")){
					Uri uri = Uri.parse(apkdownloadurl);
					// ACTION_VIEW hands the address to an app that can view it, usually a browser.
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
				}
				else{
					ToastView.showToast("下载地址错误", ApkRecommActivity.this);
				}
			}
		});
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	

}
