/*
 * Shows one forum thread: a header with the opening post, then a pull-to-refresh, load-more list
 * of replies, plus actions to reply, collect, delete and filter. initWidget wires every view and
 * ends with a header refresh. That refresh drives RequestDataAsyncTask through the
 * RequestLoadDataAsyncTask callbacks, which fetch the post detail once and a page of replies on
 * each load. Reply, delete and collect each run their own AsyncTask, and when it completes it
 * either starts another header refresh or finishes the activity. The fields pid, tid,
 * IsthreadStarter, bbsPostListEntity and collectStatus are shared between the click handlers and
 * these background tasks.
 */
package net.dravator.bbs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import java.util.ArrayList;
import java.util.List;

import net.dravator.bbs.BBSDetailAdapter.IDeleteBBsItemListener;
import net.dravator.bbs.BBSDetailAdapter.IIntoUserHomeListener;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.communits.NetWorkUtil;
import net.dravator.zwh.communits.PopupWindowTools;
import net.dravator.zwh.communits.SoftKeyboardManager;
import net.dravator.zwh.dialog.MsgBox;
import net.dravator.zwh.dialog.ProgressDialogShowUtil;
import net.dravator.zwh.dialog.ToastView;
import net.dravator.zwh.qqlogin.UserDetailEntity;
import net.dravator.zwh.ui.help.CommentImgShowLayout;
import net.dravator.zwh.ui.help.IntoUserHomeSkip;
import net.dravator.zwh.ui.help.RequestDataAsyncTask;
import net.dravator.zwh.ui.help.RequestDataAsyncTask.ICallBackAsyncTaskLister;
import net.dravator.zwh.web.dao.WebInterfaceImpl;
import net.dravator.zwh.widget.LoadMoreListView;
import net.dravator.zwh.widget.LoadMoreListView.IClickloadMoreBtnCallBack;
import net.dravator.zwh.widget.PullToRefreshView;
import net.dravator.zwh.widget.PullToRefreshView.OnHeaderRefreshListener;
import net.dravator.zwh.widget.ResizeLayout;
import net.dravator.zwh.widget.ResizeLayout.OnResizeListener;

/**
 * The activity is its own listener for clicks, touches, scrolling, adapter delete requests and
 * layout resizes, so all of these route back into methods of this class.
 */
public class BBSDetailActivity extends Activity implements OnClickListener,
		OnTouchListener, OnScrollListener, IDeleteBBsItemListener, OnResizeListener {

	private EditText etCommentContent = null;
	private Button btnRelease;
	private Button btnReplyBbs;
	private Button btnshowLeft;
	private TextView tvMainTitle;
	private Button btnshowRight;
	private ImageView ivMainImgTitle;
	private Button btnshowRightTwo;
	private ResizeLayout reslayout = null;
	private LoadMoreListView replyPostListView;
	private PullToRefreshView replyPostRefreshView;
	private BBSDetailAdapter bbsDetailAdapter;
	/**
	 * Read from the launching Intent's "pid" extra, and null if that extra is absent; it keys the
	 * detail request, the reply-list request, reply submission and the reply screen.
	 */
	private String pid;
	/**
	 * Read from the "tid" extra; used as the thread id for collecting and for both delete calls.
	 */
	private String tid;
	private WebInterfaceImpl webInterfaceImpl;
	private RequestDataAsyncTask requestDataAsyncTask;
	/**
	 * Null until the first background load returns a detail; most click actions check it, so they
	 * do nothing before the post has loaded.
	 */
	private BbsPostListEntity bbsPostListEntity;
	private TextView tvBaoLiaoContent;
	private CommentImgShowLayout rlImgShowLayout;
	private PopupWindowTools popupWindowTools;
	private BaseApplication baseApplication;

	private TextView tvTime;
	private ImageView ivUserImg;
	private TextView tvBbsPostTitle;
	private ImageView ivReplyUserImg;
	private RelativeLayout rlUserinfoLayout;
	private TextView tvUserNike;
	private SoftKeyboardManager softKeyboardManager;
	private RelativeLayout rlReleasePostsLayout;
	private RelativeLayout rlReplyPostsLayout;
	private ImageView ivDelMainPosts;
	/**
	 * Passed as the filter to the reply-list request: "1" after the popup's home choice and "0",
	 * the start value, after the all choice; each change is followed by a header refresh.
	 */
	private String IsthreadStarter = "0";
	private MsgBox msgBox;
	private ProgressDialogShowUtil progressDialogShowUtil;
	/**
	 * Becomes true only when the user's super-moderator value parses as 1; it decides whether the
	 * main-post delete icon is shown and the adapter's delete mode.
	 */
	private boolean isDelPosts = false;
	
	/**
	 * Parsed from the detail's collect status, with an empty value counting as 0; set to 1 after a
	 * counted collect, after which the collect button only shows a toast.
	 */
	private int collectStatus;//0：没有收藏  1：收藏过


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_detail_activity);
		// initWidget runs after setContentView because it looks up views by id in this layout.
		initWidget();
	}

	/**
	 * Order matters here: isDelPosts is settled before the delete icon and adapter read it, and
	 * the adapter and requestDataAsyncTask exist before the refresh and load-more callbacks can
	 * fire. The closing headerRefreshing call starts the first load.
	 */
	public void initWidget() {
		baseApplication = BaseApplication.getInstance();
		baseApplication.addActivityInstance(this);
		msgBox = new MsgBox();
		UserDetailEntity userDetailEntity = baseApplication.getUserEntity();
		// With no logged-in user, isDelPosts stays false and ivReplyUserImg is neither looked up
		// nor filled.
		if(userDetailEntity != null){
			try{
				String superDel = userDetailEntity.getSuperModerator();
				// A null or empty value counts as "0", and a non-numeric one throws
				// NumberFormatException, which is caught and leaves isDelPosts false. For example
				// "1" enables deletion, while "2" or "abc" do not.
				if(TextUtils.isEmpty(superDel)){
					superDel = "0";
				}
				if(Integer.parseInt(superDel) == 1){
					isDelPosts = true;
				}
			}catch(NumberFormatException e){
				
			}
			ivReplyUserImg = (ImageView) findViewById(R.id.ivReplyUserImg);
			String headImg = userDetailEntity.getHeadImg();
			BaseApplication.imageLoaderUtils.display(headImg, ivReplyUserImg,
					R.drawable.comment_pic);
		}

		Intent intent = getIntent();
		this.tid = intent.getStringExtra("tid");
		this.pid = intent.getStringExtra("pid");

		reslayout = (ResizeLayout) findViewById(R.id.reslayout);
		reslayout.setOnResizeListener(this);

		this.btnRelease = (Button) this.findViewById(R.id.btnRelease);
		this.btnRelease.setOnClickListener(this);

		this.btnReplyBbs = (Button) this.findViewById(R.id.btnReplyBbs);
		this.btnReplyBbs.setOnClickListener(this);

		this.etCommentContent = (EditText) this.findViewById(R.id.etCommentContent);
		this.etCommentContent.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				boolean b_return = false;

				if (event.getAction() == MotionEvent.ACTION_UP) {

				}
				return b_return;
			}
		});
		// The keyboard's send action submits the reply the same way as the release button;
		// returning true only for IME_ACTION_SEND leaves every other action to default handling.
		this.etCommentContent.setOnEditorActionListener(new OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean isSend = false;
						if (actionId == EditorInfo.IME_ACTION_SEND) {
							isSend = true;
							sendReply();
						}
						return isSend;
					}
				});

		this.ivMainImgTitle = (ImageView) this.findViewById(R.id.ivMainImgTitle);
		this.ivMainImgTitle.setVisibility(View.GONE);

		this.btnshowRightTwo = (Button) this.findViewById(R.id.btnshowRightTwo);
		this.btnshowRightTwo.setVisibility(View.VISIBLE);
		// The collect button starts with this background and is switched once the loaded detail
		// reports its collect status.
		this.btnshowRightTwo.setBackgroundResource(R.xml.luntan_collection_default_click);
		this.btnshowRightTwo.setOnClickListener(this);

		this.tvMainTitle = (TextView) this.findViewById(R.id.tvMainTitle);
		this.tvMainTitle.setVisibility(View.VISIBLE);
		this.tvMainTitle.setText(R.string.bbsdetaill);
		
		this.btnshowLeft = (Button) this.findViewById(R.id.btnshowLeft);
		this.btnshowLeft.setOnClickListener(this);
		this.btnshowLeft.setBackgroundResource(net.dravator.share.R.xml.arrow_back_click);

		this.btnshowRight = (Button) this.findViewById(R.id.btnshowRight);
		btnshowRight.setBackgroundResource(R.xml.bbs_detail_info_default_click);
		btnshowRight.setVisibility(View.VISIBLE);
		btnshowRight.setOnClickListener(this);

		this.replyPostRefreshView = (PullToRefreshView) this.findViewById(R.id.baoLiaoDetailRefreshView);
		this.replyPostRefreshView.setOnTouchListener(this);
		// A header refresh empties the adapter first, so the reloaded first page replaces the list
		// instead of being added to the old rows.
		this.replyPostRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						bbsDetailAdapter.clear();
						requestDataAsyncTask.executeLoadData();
					}
				});

		this.replyPostListView = (LoadMoreListView) this.findViewById(R.id.baoLiaoDetailListView);
		this.replyPostListView.setOnScrollListener(this);
		// The list's load-more button asks the shared task for the next page, which onPostExecute
		// then hands to the adapter.
		this.replyPostListView.setClickloadMoreBtnCallBack(new IClickloadMoreBtnCallBack() {
					@Override
					public void loadMore() {
						requestDataAsyncTask.executeLoadMore();
					}
				});

		// The intro layout becomes the list's header view, so the opening post scrolls together
		// with its replies.
		View view = getLayoutInflater().inflate(R.layout.bbs_detail_intro_layout, null);
		this.replyPostListView.addHeaderView(view);

		this.tvUserNike = (TextView) this.findViewById(R.id.tvUserNike);
		this.tvBbsPostTitle = (TextView) this.findViewById(R.id.tvBbsPostTitle);
		this.ivUserImg = (ImageView) this.findViewById(R.id.ivUserImg);
		this.tvTime = (TextView) this.findViewById(R.id.tvTime);
		this.tvBaoLiaoContent = (TextView) this.findViewById(R.id.tvBaoLiaoContent);
		this.rlUserinfoLayout = (RelativeLayout) this.findViewById(R.id.rlUserinfoLayout);
		this.rlUserinfoLayout.setOnClickListener(this);
		this.rlImgShowLayout = (CommentImgShowLayout) this.findViewById(R.id.rlImgShowLayout);
		this.ivDelMainPosts = (ImageView) this.findViewById(R.id.ivDelMainPosts);
		this.ivDelMainPosts.setOnClickListener(this);
		if(this.isDelPosts){
			this.ivDelMainPosts.setVisibility(View.VISIBLE);
		}else{
			this.ivDelMainPosts.setVisibility(View.GONE);
		}
		this.softKeyboardManager = SoftKeyboardManager.getStance();

		this.rlReplyPostsLayout = (RelativeLayout) this.findViewById(R.id.rlReplyPostsLayout);
		this.rlReplyPostsLayout.setOnClickListener(this);
		this.rlReleasePostsLayout = (RelativeLayout) this.findViewById(R.id.rlReleasePostsLayout);

		this.bbsDetailAdapter = new BBSDetailAdapter(this);
		this.bbsDetailAdapter.setIntoUserHomeListener(new ClickIntoUserinfoHomeListener());
		this.bbsDetailAdapter.setDelPosts(this.isDelPosts);
		this.replyPostListView.setAdapter(this.bbsDetailAdapter);
		this.bbsDetailAdapter.setDeleteBBsItemListener(this);

		this.webInterfaceImpl = WebInterfaceImpl.getWebInterfaceImpl();
		// The task is given both the refresh view and the list, and the actual fetch and UI update
		// come from the RequestLoadDataAsyncTask set just below.
		this.requestDataAsyncTask = new RequestDataAsyncTask(this,
				this.replyPostRefreshView, this.replyPostListView);
		this.requestDataAsyncTask
				.setCallBackAsyncTaskLister(new RequestLoadDataAsyncTask());

		View bbsChoiceTypeView = this.getLayoutInflater().inflate(R.layout.bbs_selection_layout, null);
		RelativeLayout rlLookBBSHome = (RelativeLayout) bbsChoiceTypeView.findViewById(R.id.rlLookBBSHome);
		RelativeLayout rlLookBBSAll = (RelativeLayout) bbsChoiceTypeView.findViewById(R.id.rlLookBBSAll);
		// Both popup entries dismiss the popup, set the reply filter and refresh, so the replies
		// reload from the first page under the new filter.
		rlLookBBSHome.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindowTools.dimisPopup();
						IsthreadStarter = "1";
						replyPostRefreshView.headerRefreshing();
					}
				});
		rlLookBBSAll.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindowTools.dimisPopup();
						IsthreadStarter = "0";
						replyPostRefreshView.headerRefreshing();
					}
				});
		this.popupWindowTools = new PopupWindowTools(bbsChoiceTypeView, this);
		progressDialogShowUtil = ProgressDialogShowUtil.getStance();
		this.replyPostRefreshView.headerRefreshing();
	}
	
	/**
	 * Dispatches on the clicked view's id; the actions that need the loaded post check
	 * bbsPostListEntity first.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlUserinfoLayout:
			if(this.bbsPostListEntity != null){
				IntoUserHomeSkip.intoUserHome(bbsPostListEntity.getUid(),
						bbsPostListEntity.getPostAuthor(), this);
			}
			break;
		case R.id.btnRelease:
			sendReply();
			break;
		// Tapping the collapsed reply bar swaps it for the input bar and focuses the text field;
		// hidebottomLayout reverses this swap.
		case R.id.rlReplyPostsLayout:
			this.softKeyboardManager.showSoftKeyboard(this, this.etCommentContent.getWindowToken());
			this.rlReleasePostsLayout.setVisibility(View.VISIBLE);
			this.rlReplyPostsLayout.setVisibility(View.GONE);
			this.etCommentContent.requestFocus();
			this.etCommentContent.setFocusable(true);
			break;
		case R.id.btnReplyBbs:
			if(this.bbsPostListEntity != null){
				Intent intent = new Intent(this, BBSReplyActivity.class);
				intent.putExtra("pid", this.pid);
				this.startActivity(intent);
			}
			break;
		// Deleting the main post passes "0" as the reply id and true as the main-post flag, so
		// DelPostsTask calls the thread delete rather than the reply delete.
		case R.id.ivDelMainPosts:
			if(this.bbsPostListEntity != null){
				delPostsDialog(this.tid, "0", true);
			}
			break;
		case R.id.btnshowLeft:
			this.finish();
			break;
		case R.id.btnshowRight:
			popupWindowTools.showDropDownPopup(btnshowRight);
			break;
		// Collecting needs the loaded post, a network connection and a logged-in user; when
		// collectStatus is already 1, only a toast is shown and no request is sent.
		case R.id.btnshowRightTwo:
			if(this.bbsPostListEntity != null){
				if(NetWorkUtil.netWorkConnection(this)){
					if(this.collectStatus == 1){
						ToastView.showToast("该帖子已收藏");
					}else{
						UserDetailEntity userDetailEntity = this.baseApplication.getUserEntity();
						if(userDetailEntity != null){
							progressDialogShowUtil.showDialog("收藏帖子中请稍后...",this);
							new UserSavePostsTask().execute(new String[]{this.tid});
						}else{
							ToastView.showToast(R.string.not_login_error);
						}
					}
				}else{
					ToastView.showToast(R.string.network_error);
				}
				
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the network first and then the login before calling doSubmit; either failure only
	 * shows a toast and leaves the typed text in place.
	 */
	public void sendReply() {
		if(NetWorkUtil.netWorkConnection(this)){
			UserDetailEntity userDetailEntity = this.baseApplication.getUserEntity();
			if(userDetailEntity != null){
				doSubmit();
			}else{
				ToastView.showToast(R.string.not_login_error);
			}
		}else{
			ToastView.showToast(R.string.network_error);
		}
	}

	/**
	 * Back finishes the activity and still passes the key on to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Any touch on the refresh view collapses the input bar; returning false leaves the event to
	 * the view itself, so pulling to refresh still works.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		hidebottomLayout();
		return false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Every change of scroll state also collapses the input bar.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		hidebottomLayout();
	}

	/**
	 * Shows the collapsed reply bar and hides the input bar, the inverse of the rlReplyPostsLayout
	 * click.
	 */
	public void hidebottomLayout() {
		this.rlReplyPostsLayout.setVisibility(View.VISIBLE);
		this.rlReleasePostsLayout.setVisibility(View.GONE);
	}

	/**
	 * Opens the home page of a reply's author when the adapter reports a tap; a null reply is
	 * ignored.
	 */
	public class ClickIntoUserinfoHomeListener implements IIntoUserHomeListener {

		@Override
		public void intoUserHome(ReplyPostListEntity replyPostListEntity) {
			if(replyPostListEntity != null){
				String userId = replyPostListEntity.getUid();
				IntoUserHomeSkip.intoUserHome(userId,
						replyPostListEntity.getNickName(), BBSDetailActivity.this);
			}
		}
	}

	/**
	 * Supplies the fetch and display steps to RequestDataAsyncTask; isFillDetail carries the fact
	 * that the header needs filling from doInBackground to onPostExecute.
	 */
	public class RequestLoadDataAsyncTask implements ICallBackAsyncTaskLister {

		boolean isFillDetail = false;
		@Override
		public void onPreExecute(int currentPage) {
		}

		@Override
		public List<Object> doInBackground(int currentPage) {
			// The post detail is fetched only while no entity is held, so refreshes and later
			// pages reload replies only. isFillDetail is cleared once the header is filled, so
			// later loads do not rewrite the header from the same entity.
			if (bbsPostListEntity == null) {
				String myuid = baseApplication.getUserId_2();
				bbsPostListEntity = (BbsPostListEntity) webInterfaceImpl.wsBBSPostDetail(pid, myuid);
				isFillDetail = true;
			}
			return webInterfaceImpl.wsBBSPostReplyList(pid,IsthreadStarter,  currentPage);
		}

		@Override
		public void onPostExecute(List<Object> listDatas, int currentPage) {
			// A null or empty page leaves the adapter untouched.
			if (listDatas != null && listDatas.size() > 0) {
				bbsDetailAdapter.setList(listDatas, true);
			}
			if (isFillDetail && bbsPostListEntity != null) {
				tvUserNike.setText(bbsPostListEntity.getPostAuthor());
				tvTime.setText(bbsPostListEntity.getAddtime());
				String localContent = bbsPostListEntity.getContent();
				// The run of non-breaking spaces in a span indents the first line of the content
				// once Html.fromHtml renders it.
				localContent = "<span>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>"
						+ localContent;
				tvBaoLiaoContent.setText(Html.fromHtml(localContent));
				tvBbsPostTitle.setText(bbsPostListEntity.getTitle());
				String userImgUrl = bbsPostListEntity.getHeadImg();
				if(!TextUtils.isEmpty(userImgUrl)){
					BaseApplication.imageLoaderUtils.display(userImgUrl, ivUserImg,
							R.drawable.comment_pic);
				}
				rlImgShowLayout.showCommentImage(bbsPostListEntity.getImgUrl());

				// An empty collect status is treated as "0"; 0 selects the not-collected
				// background and any other number the collected one.
				String collect = bbsPostListEntity.getCollStatus();
				if(TextUtils.isEmpty(collect)){
					collect = "0";
				}
				collectStatus = Integer.parseInt(collect);
				if(collectStatus == 0){
					btnshowRightTwo.setBackgroundResource(R.xml.bbs_not_collect_click);
				}else{
					btnshowRightTwo.setBackgroundResource(R.xml.luntan_collection_default_click);
				}
				isFillDetail = false;
			}
		}
	}

	/**
	 * An empty comment is ignored without a message; otherwise the keyboard is hidden and the text
	 * is captured before the task starts, so later edits do not change what is sent.
	 */
	public void doSubmit() {
		String comment = this.etCommentContent.getText().toString();
		if (!TextUtils.isEmpty(comment)) {
			SoftKeyboardManager.getStance().hidenSoftKeyboard(this,
					this.etCommentContent.getWindowToken());

			new ReplyPostTask(comment).execute();
		}
	}

	/**
	 * Posts one reply; the release button is made unclickable and a progress dialog is shown while
	 * it runs, and onPostExecute undoes both whatever the result.
	 */
	public class ReplyPostTask extends AsyncTask<String, String, Boolean> {

		String comment;

		public ReplyPostTask(String comment) {
			this.comment = comment;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			btnRelease.setClickable(false);
			progressDialogShowUtil.showDialog(getString(R.string.suggest_submiting), BBSDetailActivity.this);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			String uid = baseApplication.getUserId_2();
			// Latitude and longitude are turned into text by appending them to a StringBuilder and
			// are sent along with the reply.
			String lat = new StringBuilder().append(
					baseApplication.getGpsUtils().getLatitude()).toString();
			String lng = new StringBuilder().append(
					baseApplication.getGpsUtils().getLongitude()).toString();
			return webInterfaceImpl.wsBBSUserReplyPost(uid, this.comment, pid, "", lat, lng);
		}

		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			btnRelease.setClickable(true);
			progressDialogShowUtil.dismissDialog();
			// On success the field is cleared and a header refresh reloads the replies so the new
			// one appears; on failure the text stays for another try.
			if (result) {
				ToastView.showToast(R.string.success_reply_post);
				etCommentContent.setText("");
				btnReplyBbs.setVisibility(View.VISIBLE);
				replyPostRefreshView.headerRefreshing();
			} else {
				ToastView.showToast(R.string.error_reply_post);
			}
		}
	}

	/**
	 * Called by the adapter for a reply delete; it goes through the same confirmation dialog with
	 * the main-post flag false.
	 */
	@Override
	public void delete(String pid) {
		delPostsDialog(this.tid,pid,false);
	}
	/**
	 * A growing height is taken as the soft keyboard closing and collapses the input bar, for
	 * example h 1200 after oldh 700; a shrinking height leaves the bar as it is.
	 */
	@Override
	public void OnResize(int w, int h, int oldw, int oldh) {
		if (h > oldh) {
			hidebottomLayout();
		}
	}
	
	/**
	 * Reuses the single MsgBox and replaces both of its listeners on each call; only the positive
	 * button goes on to delPosts with the captured arguments.
	 */
	public void delPostsDialog(String tid, String pid, boolean isDelMainPosts) {
		this.msgBox.setMessage("确定要删除该帖子吗？");
		this.msgBox
				.setNegativeListener(new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});
		this.msgBox
				.setPositiveListener(new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						delPosts(tid, pid, isDelMainPosts);
					}
				});
		this.msgBox.show(this);
	}
	/**
	 * Runs the same network-then-login checks as sendReply; the task reads its ids from its
	 * constructor, and the array given to execute is not used.
	 */
	public void delPosts(String tid, String pid, boolean isDelMainPosts) {
		if(NetWorkUtil.netWorkConnection(this)){
			UserDetailEntity userDetailEntity = this.baseApplication.getUserEntity();
			if(userDetailEntity != null){
				progressDialogShowUtil.showDialog("删除帖子中请稍后...",this);
				new DelPostsTask(tid, pid, isDelMainPosts).execute(new String[]{tid});
			}else{
				ToastView.showToast(R.string.not_login_error);
			}
		}else{
			ToastView.showToast(R.string.network_error);
		}
	}
	/**
	 * Calls the thread delete or the reply delete, depending on isDelMainPosts, and reports the
	 * outcome on the UI thread.
	 */
	public class DelPostsTask extends AsyncTask<String, String, Boolean> {

		String tid;
		String pid;
		boolean isDelMainPosts;
		public DelPostsTask(String tid, String pid, boolean isDelMainPosts) {
			this.tid = tid;
			this.pid = pid;
			this.isDelMainPosts = isDelMainPosts;
		}
		@Override
		protected Boolean doInBackground(String... params) {
			boolean result;
			if (isDelMainPosts) {
				result = webInterfaceImpl.wsDelBBSPost(this.tid);
			} else {
				result = webInterfaceImpl.wsDelBBSPostReply(this.tid, this.pid);
			}
			return result;
		}

		/**
		 * After a main-post delete, the static flags on the three list screens are set so they
		 * reload and this screen closes; after a reply delete, the replies refresh in place.
		 */
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			progressDialogShowUtil.dismissDialog();
			if (result) {
				ToastView.showToast("删除帖子成功");
				if (isDelMainPosts) {
					BBSListActivity.BBSListActivity_delMainPostsRefreshList = true;
					FriendHomeActivity.FriendHomeActivity_delMainPostsRefreshList = true;
					UserPostsListActivity.UserPostsListActivity_delMainPostsRefreshList = true;
					BBSDetailActivity.this.finish();
				}else{
					replyPostRefreshView.headerRefreshing();
				}
			} else {
				ToastView.showToast("删除帖子失败");
			}
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearMemory();
	}
	/**
	 * Releases the header images' bitmaps right away on the UI thread, then leaves the reply
	 * images and the adapter's list to ClearMemoryTaks.
	 */
	public void clearMemory(){
		String[] urls = rlImgShowLayout.getImageUrls();
		if(urls != null){
			int len = urls.length;
			for (int i = 0; i < len; i++) {
				BaseApplication.imageLoaderUtils.clearMemoryBitamp(urls[i]);
			}
		}
		new ClearMemoryTaks().execute();
		
	}
	/**
	 * Copies the adapter's list before publishProgress makes the UI thread clear the adapter, so
	 * the loop reads a snapshot that still holds len items after the clear.
	 */
	public class ClearMemoryTaks extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			int len = bbsDetailAdapter.getCount();
			if(len > 0){
				ArrayList<Object> bbsDetailLists = new ArrayList<Object>(bbsDetailAdapter.getmAppList());
				this.publishProgress();
				for (int i = 0; i < len; i++) {
					ReplyPostListEntity replyPostListEntity = (ReplyPostListEntity)bbsDetailLists.get(i);
					String imgUrl = replyPostListEntity.getImgUrl();
					if(!TextUtils.isEmpty(imgUrl)){
						if(imgUrl.contains("|")){
							String[] imgUrlArray = imgUrl.split("\\u007C");
							if(imgUrlArray != null){
								int size = imgUrlArray.length;
								if(size > 0){
									for (int j = 0; j < size; j++) {
										BaseApplication.imageLoaderUtils.clearMemoryBitamp(imgUrlArray[j]);
									}
								}
							}
						}else{
							BaseApplication.imageLoaderUtils.clearMemoryBitamp(imgUrl);
						}
					}
				}
			}
			return null;
		}
		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			bbsDetailAdapter.clear();
		}
		
	}
	
	/**
	 * Sends the collect request for the thread id passed to execute and turns the server's answer
	 * into the toast text.
	 */
	public class UserSavePostsTask extends AsyncTask<String, String, String>{
		
		boolean collectSuccess = false;
		@Override
		protected String doInBackground(String... params) {
			String uid = BaseApplication.getInstance().getUserId_2();
			String status = webInterfaceImpl.wsCollectBBSPost(params[0], uid);
			// The answer is compared in lower case: "success" and "collectalready" both count as
			// collected, while "error" and an empty answer count as failure; any other value is
			// shown unchanged and is not counted as collected.
			if(!TextUtils.isEmpty(status)){
				status = status.toLowerCase();
				if(status.equals("success")){
					status = "收藏帖子成功";
					collectSuccess = true;
				}else if(status.equals("error")){
					status = "收藏帖子失败";
				}else if(status.equals("collectalready")){
					status = "该帖子已收藏";
					collectSuccess = true;
				}
			}else{
				status = "收藏帖子失败";
			}
			
			return status;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Only a counted collect updates collectStatus and the button background; the dialog
			// is dismissed and the toast shown in every case.
			if(collectSuccess){
				collectStatus = 1;
				btnshowRightTwo.setBackgroundResource(R.xml.luntan_collection_default_click);
			}
			progressDialogShowUtil.dismissDialog();
			ToastView.showToast(result);
			
		}
		
	}
}
