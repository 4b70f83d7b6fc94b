/*
 * Shows a user's community home page: a profile header with name, level, post, collection, follow
 * and fan counts and an avatar, above a paged list of that user's posts, for the user whose id
 * comes in the "uid" extra. Pulling to refresh clears the adapter and asks RequestDataAsyncTask to
 * load again, and the list's load-more button asks it for the next page. The inner callback
 * fetches each page from WebInterfaceImpl and, while no profile is held yet, fetches the profile
 * in the same background step before filling the header. Most header clicks only open other
 * screens once a profile has loaded, and opening a post needs a network connection and a logged-in
 * user.
 */
package net.dravator.bbs;

import android.app.Activity;
import android.content.Intent;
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
import net.dravator.zwh.activity.SixinActivity;
import net.dravator.zwh.activity.UserDetailInfoActivity;
import net.dravator.zwh.adapter.CommunityListAdapter;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.communits.NetWorkUtil;
import net.dravator.zwh.dialog.ToastView;
import net.dravator.zwh.entity.UserPostsEntity;
import net.dravator.zwh.qqlogin.UserDetailEntity;
import net.dravator.zwh.ui.help.RequestDataAsyncTask;
import net.dravator.zwh.web.dao.WebInterfaceImpl;
import net.dravator.zwh.widget.LoadMoreListView;
import net.dravator.zwh.widget.PullToRefreshView;

/**
 * 
 * @ClassName: CommunityHomeActivity
 * @Description: 社区首页
 *
 */
public class CommunityHomeActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private ImageView ivMainImgTitle;
	private TextView tvMainTitle;
	private Button btnshowLeft;
	private Button btnshowRight;
	private LinearLayout llAttentionListLayout;
	private LinearLayout llFansListLayout;
	private LinearLayout llCollectListLayout;
	private LinearLayout llPostsListLayout;
	private Button btnUserData;
	private Button btnUserSendNote;
	private PullToRefreshView communityPullRefreshView;
	private LoadMoreListView communityListView;
	private CommunityListAdapter communityListAdapter;
	private RequestDataAsyncTask requestDataAsyncTask;
	private UserDetailEntity userInfoEntity;
	private WebInterfaceImpl webInterfaceImpl;
	
	private TextView tvcommunityUserName;
	private TextView tvUserLevel;
	private TextView tvPostsNum;
	private TextView tvCollectionNum;
	private TextView tvAttentionNum;
	private TextView tvFansNum;
	private ImageView ivUserImg;
	private BaseApplication baseApplication;
	private String uid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_home_layout);
		initWidget();
	}
	
	public void initWidget(){
		baseApplication = BaseApplication.getInstance();
		baseApplication.addActivityInstance(this);
		// The user whose home this is; it is used for the profile request, every post-page request
		// and the send-message screen, and it is null if the extra was not supplied.
		uid = getIntent().getStringExtra("uid");
		webInterfaceImpl = WebInterfaceImpl.getWebInterfaceImpl();
		
		ivMainImgTitle = (ImageView) findViewById(R.id.ivMainImgTitle);
		ivMainImgTitle.setVisibility(View.GONE);
		tvMainTitle = (TextView) findViewById(R.id.tvMainTitle);
		tvMainTitle.setVisibility(View.VISIBLE);
		tvMainTitle.setText(R.string.community_title);
		
		btnshowLeft = (Button) findViewById(R.id.btnshowLeft);
		btnshowLeft.setOnClickListener(this);
		btnshowLeft.setBackgroundResource(net.dravator.share.R.xml.arrow_back_click);
		btnshowRight = (Button) findViewById(R.id.btnshowRight);
		btnshowRight.setVisibility(View.GONE);
		
		communityPullRefreshView = (PullToRefreshView)findViewById(R.id.communityPullRefreshView);
		communityPullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Clearing first makes a refresh replace the list instead of appending the
				// reloaded first page after the old rows.
				communityListAdapter.clear();
				requestDataAsyncTask.executeLoadData();
			}
		});
		
		communityListView = (LoadMoreListView)findViewById(R.id.communityListView);
		communityListView.setClickloadMoreBtnCallBack(new LoadMoreListView.IClickloadMoreBtnCallBack() {
			@Override
			public void loadMore() {
				requestDataAsyncTask.executeLoadMore();
			}
		});
		
		View view = getLayoutInflater().inflate(R.layout.community_home_header_layout, null);
		// The inflated header becomes list row 0, so every adapter position is one less than the
		// list position; onItemClick relies on this offset.
		communityListView.addHeaderView(view, null, true);
		
		btnUserData = (Button) findViewById(R.id.btnUserData);
		btnUserData.setBackgroundResource(R.xml.my_data_click);
		btnUserData.setOnClickListener(this);
		btnUserSendNote = (Button) findViewById(R.id.btnUserSendNote);
		btnUserSendNote.setOnClickListener(this);
		
		llPostsListLayout = (LinearLayout) findViewById(R.id.llPostsListLayout);
		llPostsListLayout.setOnClickListener(this);
		llCollectListLayout = (LinearLayout) findViewById(R.id.llCollectListLayout);
		llCollectListLayout.setOnClickListener(this);
		llAttentionListLayout = (LinearLayout) findViewById(R.id.llAttentionListLayout);
		llAttentionListLayout.setOnClickListener(this);
		llFansListLayout = (LinearLayout) findViewById(R.id.llFansListLayout);
		llFansListLayout.setOnClickListener(this);
		tvcommunityUserName = (TextView) findViewById(R.id.tvcommunityUserName);
		tvUserLevel = (TextView) findViewById(R.id.tvUserLevel);
		tvPostsNum = (TextView) findViewById(R.id.tvPostsNum);
		tvCollectionNum = (TextView) findViewById(R.id.tvCollectionNum);
		tvAttentionNum = (TextView) findViewById(R.id.tvAttentionNum);
		tvFansNum = (TextView) findViewById(R.id.tvFansNum);
		ivUserImg = (ImageView) findViewById(R.id.ivUserImg);
		
		// The task drives loading for both the pull view and the list, and its callback must be
		// set before any load runs, since the callback does the actual fetching.
		requestDataAsyncTask = new RequestDataAsyncTask(this, communityPullRefreshView, communityListView);
		requestDataAsyncTask.setCallBackAsyncTaskLister(new RequestLoadDataAsyncTask());

		communityListAdapter = new CommunityListAdapter(this);
		communityListView.setAdapter(communityListAdapter);
		
		// This comes after the task and the adapter are created because the header-refresh
		// listener uses both fields and would fail on null ones.
		communityPullRefreshView.headerRefreshing();
		
		communityListView.setOnItemClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnshowLeft:
			finish();
			break;
		case R.id.llPostsListLayout:	//帖子明细
			// userInfoEntity stays null until a background load returns a profile, so clicks made
			// before that, or after an empty profile result, do nothing.
			if(userInfoEntity != null){
				Intent intent = new Intent(CommunityHomeActivity.this, UserPostsListActivity.class);
				intent.putExtra("uid", userInfoEntity.getUid());
				intent.putExtra("title", "帖子");
				startActivity(intent);
			}
			break;
		case R.id.llCollectListLayout:	//收藏列表
			if(userInfoEntity != null){
				// Unlike the other stat blocks, no uid is passed here.
				Intent intent = new Intent(CommunityHomeActivity.this, PostsCollectListActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.llAttentionListLayout:	//关注列表
			if(userInfoEntity != null){
				Intent intent = new Intent(CommunityHomeActivity.this, AttentionFriendActivity.class);
				intent.putExtra("uid", userInfoEntity.getUid());
				startActivity(intent);
			}
			break;
		case R.id.llFansListLayout:	//粉丝列表
			if(userInfoEntity != null){
				Intent intent = new Intent(CommunityHomeActivity.this, FansFriendActivity.class);
				intent.putExtra("uid", userInfoEntity.getUid());
				startActivity(intent);
			}
			break;
		case R.id.btnUserData:	//用户数据
			if(userInfoEntity != null){
				//跳转到用户信息界面
				Intent userIntent = new Intent(CommunityHomeActivity.this, UserDetailInfoActivity.class);
				userIntent.putExtra("uid", userInfoEntity.getUid());
				startActivity(userIntent);
			}
			break;
		case R.id.btnUserSendNote:	//给用户发信息
			//跳转到发信息界面
			Intent intent = new Intent(CommunityHomeActivity.this, SixinActivity.class);
			// This uses the raw uid extra rather than the loaded profile, so it works before the
			// profile arrives.
			intent.putExtra("uid", uid);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Network is checked before login, so with no connection the network toast wins even for a
		// user who is not logged in.
		if (NetWorkUtil.netWorkConnection(this)) {
			UserDetailEntity userEntity = baseApplication.getUserEntity();
			if (userEntity != null) { // 用户已登录
				// 列表有一个头部视图，位置需减一
				if (position < 1) {
					return;
				}
				UserPostsEntity userPostsEntity = (UserPostsEntity) communityListAdapter.getItem(position-1);
				Intent intent = new Intent(this,BBSDetailActivity.class);
				intent.putExtra("pid", userPostsEntity.getPid());
				intent.putExtra("tid", userPostsEntity.getTid());
				startActivity(intent);
			} else {
				ToastView.showToast(R.string.not_login_error);
			}
		} else {
			ToastView.showToast(R.string.network_error);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public class RequestLoadDataAsyncTask implements RequestDataAsyncTask.ICallBackAsyncTaskLister{
		/**
		 * Set by the first background run that tries the profile fetch and never cleared, so after
		 * that every onPostExecute rewrites the header from the same entity whenever one is held.
		 */
		boolean fillUserinfo = false;
		@Override
		public void onPreExecute(int currentPage) {
		}

		@Override
		public List<Object> doInBackground(int currentPage) {
			// The profile is fetched only while none is held; if the server returns an empty list,
			// userInfoEntity stays null and the next load tries again.
			if(userInfoEntity == null){
				String myUid = BaseApplication.getInstance().getUserId_2();
				ArrayList<Object> alUserEntitys = webInterfaceImpl.wsUserMessage(uid, myUid);
				if(alUserEntitys != null && alUserEntitys.size() > 0){
					// Only the first element of the result is used as the profile.
					userInfoEntity = (UserDetailEntity)alUserEntitys.get(0);
				}
				fillUserinfo = true;
			}
			// The page number is sent as a string, for example page 2 becomes "2".
			return webInterfaceImpl.wsBBSUserPostList(uid, String.valueOf(currentPage));
		}

		@Override
		public void onPostExecute(List<Object> listDatas, int currentPage) {
			// A null or empty page leaves the adapter untouched, so earlier rows stay visible.
			if(listDatas != null && listDatas.size() > 0){
				communityListAdapter.setList(listDatas, true);
			}
			if(userInfoEntity != null && fillUserinfo){
				tvcommunityUserName.setText(userInfoEntity.getNickName());
				tvUserLevel.setText(userInfoEntity.getLevel());
				tvPostsNum.setText(userInfoEntity.getPosts());
				tvCollectionNum.setText(userInfoEntity.getCollects());
				tvAttentionNum.setText(userInfoEntity.getWatch());
				tvFansNum.setText(userInfoEntity.getFans());
				String imagePath = userInfoEntity.getHeadImg();
				// The avatar request is skipped when the path is null or empty, leaving whatever
				// image the view already shows.
				if(!TextUtils.isEmpty(imagePath)){
					BaseApplication.imageLoaderUtils.display(imagePath, ivUserImg, R.drawable.comment_pic);
				}
			} 
		}
	}
}
