/*
 * Shows another user's space: a header with that user's profile and follow controls above a paged
 * list of the user's posts. luncher starts it with the target uid and a title as extras.
 * initWidget wires the views and starts a header refresh, which clears the adapter and runs
 * RequestDataAsyncTask. Its callback, RequestLoadDataAsyncTask, fetches the profile once and a
 * page of posts in the background, then fills the list and header on the UI thread. The cached
 * userInfoEntity gates the navigation buttons, and attStatus, set from the profile and updated by
 * AddAttentionTask, decides whether the follow button follows or unfollows.
 */
package net.dravator.bbs;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.zwh.activity.R;
import net.dravator.zwh.activity.UserDetailInfoActivity;
import net.dravator.zwh.adapter.UserPostsListAdapter;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.communits.NetWorkUtil;
import net.dravator.zwh.dialog.ProgressDialogShowUtil;
import net.dravator.zwh.dialog.ToastView;
import net.dravator.zwh.entity.UserPostsEntity;
import net.dravator.zwh.qqlogin.UserDetailEntity;
import net.dravator.zwh.ui.help.RequestDataAsyncTask;
import net.dravator.zwh.web.dao.WebInterfaceImpl;
import net.dravator.zwh.widget.LoadMoreListView;
import net.dravator.zwh.widget.PullToRefreshView;

public class FriendHomeActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private Button btnshowLeft;
	private Button btnshowRight;
	private TextView tvMainTitle;
	private ImageView ivMainImgTitle;
	private PullToRefreshView communityPullRefreshView;
	private LoadMoreListView communityListView;
	private BaseApplication baseApplication;
	
	private ImageView ivUserImg; 
	private Button btnUserData;
	private Button btnUserSendNote;
	private Button btnAddAttention;
	private TextView tvcommunityUserName;
	private TextView tvUserLevel;
	private TextView tvFriendAttentionNum;
	private TextView tvFriendFansNum;
	
	/**
	 * Follow state parsed from the profile's attention field. 0 or 1 mean the button currently
	 * unfollows, and -1 is used when the field was empty. A successful follow sets it to 0 and a
	 * successful unfollow sets it to -1.
	 */
	private int attStatus;
	private RequestDataAsyncTask requestDataAsyncTask;
	private WebInterfaceImpl webInterfaceImpl;
	private UserPostsListAdapter userPostsListAdapter;
	private String uid;
	/**
	 * Null until a profile fetch returns at least one entity, and it is never reset afterwards.
	 * Until then the profile is re-requested on every load, and the click handlers that need the
	 * uid do nothing.
	 */
	private UserDetailEntity userInfoEntity;
	private ProgressDialogShowUtil progressDialogShowUtil;
	
	/**
	 * Public static flag: when it is true, the next onResume of this screen refreshes the list
	 * once and sets it back to false.
	 */
	public static boolean FriendHomeActivity_delMainPostsRefreshList = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initWidget, because every findViewById call there searches
		// it.
		setContentView(R.layout.community_home_layout);
		initWidget();
	}
	/**
	 * 跳转到好友空间页面。
	 * @param context
	 * @param uid 好友的用户ID
	 * @param title 标题
	 */
	public static void luncher(Activity context,String uid,String title){
		Intent intent = new Intent(context, FriendHomeActivity.class);
		// initWidget reads both extras back by these keys; if uid is missing, getStringExtra
		// yields null and that null is what the web calls receive.
		intent.putExtra("uid", uid);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}
	public void initWidget(){
		baseApplication = BaseApplication.getInstance();
		baseApplication.addActivityInstance(this);
		uid = getIntent().getStringExtra("uid");
		
		webInterfaceImpl = WebInterfaceImpl.getWebInterfaceImpl();
		
		ivMainImgTitle = (ImageView) findViewById(R.id.ivMainImgTitle);
		ivMainImgTitle.setVisibility(View.GONE);
		tvMainTitle = (TextView) findViewById(R.id.tvMainTitle);
		tvMainTitle.setVisibility(View.VISIBLE);
		btnshowLeft = (Button) findViewById(R.id.btnshowLeft);
		btnshowLeft.setOnClickListener(this);
		btnshowLeft.setBackgroundResource(net.dravator.share.R.xml.arrow_back_click);
		btnshowRight = (Button) findViewById(R.id.btnshowRight);
		btnshowRight.setVisibility(View.GONE);
		
		communityPullRefreshView = (PullToRefreshView) findViewById(R.id.communityPullRefreshView);
		// A pull-down clears the posts and reloads through executeLoadData. requestDataAsyncTask
		// and userPostsListAdapter are created further down, before headerRefreshing is called at
		// the end of this method.
		communityPullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				userPostsListAdapter.clear();
				requestDataAsyncTask.executeLoadData();
			}
		});
		communityListView = (LoadMoreListView) findViewById(R.id.communityListView);
		communityListView.setOnItemClickListener(this);
		communityListView.setDivider(getResources().getDrawable(R.drawable.split_line));
		// The list's load-more button asks the same task for the next page through
		// executeLoadMore.
		communityListView.setClickloadMoreBtnCallBack(new LoadMoreListView.IClickloadMoreBtnCallBack() {
			
			@Override
			public void loadMore() {
				requestDataAsyncTask.executeLoadMore();
			}
		});
		// The header is added before setAdapter, which older ListView versions require. It shifts
		// every post's position by one, which onItemClick corrects.
		View view = getLayoutInflater().inflate(R.layout.friend_home_header_layout, null);
		communityListView.addHeaderView(view);
		
		btnUserData = (Button) findViewById(R.id.btnUserData);
		btnUserData.setBackgroundResource(R.xml.user_data_click);
		btnUserData.setOnClickListener(this);
		btnUserSendNote = (Button) findViewById(R.id.btnUserSendNote);
		btnUserSendNote.setOnClickListener(this);
		btnAddAttention = (Button) findViewById(R.id.btnAddAttention);
		btnAddAttention.setVisibility(View.VISIBLE);
		btnAddAttention.setOnClickListener(this);
		
		tvcommunityUserName = (TextView) findViewById(R.id.tvcommunityUserName);
		tvUserLevel = (TextView) findViewById(R.id.tvUserLevel);
		tvFriendAttentionNum = (TextView) findViewById(R.id.tvFriendAttentionNum);
		tvFriendFansNum = (TextView) findViewById(R.id.tvFriendFansNum);
		ivUserImg = (ImageView) findViewById(R.id.ivUserImg);
		LinearLayout llAttentionNumLayout = (LinearLayout) findViewById(R.id.llAttentionNumLayout);
		llAttentionNumLayout.setOnClickListener(this);
		LinearLayout llFansNumLayout = (LinearLayout) findViewById(R.id.llFansNumLayout);
		llFansNumLayout.setOnClickListener(this);
		
		// The task receives the refresh view and the list, and delegates the actual fetch and UI
		// update to RequestLoadDataAsyncTask.
		requestDataAsyncTask = new RequestDataAsyncTask(this,communityPullRefreshView,communityListView);
		requestDataAsyncTask.setCallBackAsyncTaskLister(new RequestLoadDataAsyncTask());
		
		userPostsListAdapter = new UserPostsListAdapter(this);
		communityListView.setAdapter(userPostsListAdapter);
		
		// Starts the first load; the title from the intent is applied after it.
		communityPullRefreshView.headerRefreshing();
		String title = getIntent().getStringExtra("title");
		tvMainTitle.setText(title);
		// Shared progress dialog, shown while a follow request runs and dismissed in
		// AddAttentionTask.onPostExecute.
		progressDialogShowUtil = ProgressDialogShowUtil.getStance();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//标志被置位时刷新一次列表并复位标志。
		if (FriendHomeActivity_delMainPostsRefreshList) {
			communityPullRefreshView.headerRefreshing();
			FriendHomeActivity_delMainPostsRefreshList = !FriendHomeActivity_delMainPostsRefreshList;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnshowLeft:
			finish();
			break;
		case R.id.btnUserData:
			if(userInfoEntity != null){
				Intent userIntent = new Intent(this,UserDetailInfoActivity.class);
				userIntent.putExtra("uid", userInfoEntity.getUid());
				startActivity(userIntent);
			}
			break;
		case R.id.btnAddAttention:
			if(NetWorkUtil.netWorkConnection(FriendHomeActivity.this)){
				progressDialogShowUtil.showDialog(getString(R.string.add_attention_wait), this);
				new AddAttentionTask().execute();
			}else{
				ToastView.showToast(R.string.network_error);
			}
			break;
		case R.id.btnUserSendNote:
			if(NetWorkUtil.netWorkConnection(this)){
				if(userInfoEntity != null){
					Intent noteIntent = new Intent(this,PrivateNoteActivity.class);
					noteIntent.putExtra("uid", userInfoEntity.getUid());
					noteIntent.putExtra("title", userInfoEntity.getNickName());
					startActivity(noteIntent);
				}
				
			}else{
				ToastView.showToast(R.string.network_error);
			}
			
			break;
		case R.id.llAttentionNumLayout:
			if(userInfoEntity != null){
				Intent intent = new Intent(this,AttentionFriendActivity.class);
				intent.putExtra("uid", userInfoEntity.getUid());
				startActivity(intent);
			}
			
			break;
			
		case R.id.llFansNumLayout:
			if(userInfoEntity != null){
				Intent intent = new Intent(this,FansFriendActivity.class);
				intent.putExtra("uid", userInfoEntity.getUid());
				startActivity(intent);
			}
			
			break;
		}
	}
	/**
	 * The profile is fetched only while userInfoEntity is null. A failed fetch is retried on the
	 * next load. fillUserinfo is cleared once the header has been filled, so later loads leave it.
	 */
	public class RequestLoadDataAsyncTask implements RequestDataAsyncTask.ICallBackAsyncTaskLister {
		boolean fillUserinfo = false;
		@Override
		public void onPreExecute(int currentPage) {}
		@Override
		public List<Object> doInBackground(int currentPage) {
			if(userInfoEntity == null){
				String myUid = BaseApplication.getInstance().getUserId_2();
				ArrayList<Object> alUserEntitys =  webInterfaceImpl.wsUserMessage(uid,myUid);
				if(alUserEntitys != null && alUserEntitys.size() >0)
				userInfoEntity = (UserDetailEntity)alUserEntitys.get(0);
				fillUserinfo = true;
			}
			return webInterfaceImpl.wsBBSUserPostList(uid, currentPage+"");
		}
		
		@Override
		public void onPostExecute(List<Object> listDatas, int currentPage) {
			// A null or empty page leaves the adapter as it was.
			if (listDatas != null && listDatas.size() > 0) {
					userPostsListAdapter.setList(listDatas,true);
			}
			if(userInfoEntity != null && fillUserinfo){
				tvcommunityUserName.setText(userInfoEntity.getNickName());
				tvUserLevel.setText(userInfoEntity.getLevel());
				tvFriendAttentionNum.setText(userInfoEntity.getWatch());
				tvFriendFansNum.setText(userInfoEntity.getFans());
				String imagePath = userInfoEntity.getHeadImg();
				if(!TextUtils.isEmpty(imagePath))
				BaseApplication.imageLoaderUtils.display(imagePath, ivUserImg,R.drawable.comment_pic);
				String attentionStatus = userInfoEntity.getAtteState();
				// An empty follow state becomes -1, which matches neither 0 nor 1, so the button
				// keeps its follow look.
				if(TextUtils.isEmpty(attentionStatus)){
					attentionStatus = "-1";
				}
				attStatus = Integer.parseInt(attentionStatus);
				
				// Both 0 and 1 count as already followed, so the button switches to its unfollow
				// style.
				if(attStatus == 0 || attStatus == 1){
					btnAddAttention.setBackgroundResource(R.xml.cancel_att_click);
				}
				fillUserinfo = false;
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 列表带一个头部视图，位置需减一
		if (position < 1) {
			return;
		}
		int index = position - 1;
		
		// The index is the list position minus the header: tapping the first post reports position
		// 1, which reads item 0.
		UserPostsEntity userPostsEntity = (UserPostsEntity)userPostsListAdapter.getItem(index);
		if(userPostsEntity != null){
			// The detail screen receives the post's tid and pid.
			Intent intent = new Intent(this,BBSDetailActivity.class);
			intent.putExtra("tid", userPostsEntity.getTid());
			intent.putExtra("pid", userPostsEntity.getPid());
			startActivity(intent);
		}
	}
	/**
	 * Performs one follow or unfollow call. The defaults describe a follow: operation "1",
	 * attStatus 0 on success and the unfollow-style button. onPreExecute swaps them to an unfollow
	 * (operation "0", attStatus -1, follow-style button) when attStatus is 0 or 1.
	 */
	public class AddAttentionTask extends AsyncTask<String, String, Boolean>{
		
		String att_oper = "1";
		String add_att_success = "关注好友成功";
		String add_att_failed = "关注好友失败";
		int operResult = 0;
		int resId = R.xml.cancel_att_click;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The button stays unclickable until onPostExecute, so a second request cannot start
			// while one is running.
			btnAddAttention.setClickable(false);
			
			// 状态为 0 或 1 时改为取消关注
			if(attStatus == 0 || attStatus == 1){
				att_oper = "0";
				add_att_success = "取消关注好友成功";
				add_att_failed = "取消关注好友失败";
				operResult = -1;
				resId = R.xml.attention_click;
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			String myUserid = baseApplication.getUserId_2();
			return webInterfaceImpl.wsUserFansOperate(uid, myUserid, att_oper);
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			btnAddAttention.setClickable(true);
			progressDialogShowUtil.dismissDialog();
			if(result){
				ToastView.showToast(add_att_success);
				// Storing operResult makes the next tap choose the opposite operation: after a
				// follow, 0 selects unfollow; after an unfollow, -1 selects follow.
				attStatus = operResult;
				btnAddAttention.setBackgroundResource(resId);
			}else{
				ToastView.showToast(add_att_failed);
			}
		}
	}
}
