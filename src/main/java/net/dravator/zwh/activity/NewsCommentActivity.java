/*
 * Shows the comments for one news item and lets a logged-in user post a new one. luncher puts
 * newsId and attribute into the intent, and initWidget reads them back. initWidget also connects
 * the pull-to-refresh header and the load-more button to a RequestDataAsyncTask. Its callback,
 * RequestLoadDataAsyncTask, builds the paged request parameters and fills the adapter. A post,
 * started by the button or the keyboard send action, passes sendComment's network and login checks
 * and then doSubmit. ReleaseCommentUtils then reports back through CommentReleaseCallBack, which
 * locks the button while posting and refreshes the list after a success.
 */
package net.dravator.zwh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.zwh.adapter.BaoLiaoCommentAdapter;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.communits.NetWorkUtil;
import net.dravator.zwh.communits.SoftKeyboardManager;
import net.dravator.zwh.dialog.ToastView;
import net.dravator.zwh.qqlogin.UserDetailEntity;
import net.dravator.zwh.ui.help.ReleaseCommentUtils;
import net.dravator.zwh.ui.help.RequestDataAsyncTask;
import net.dravator.zwh.web.dao.WebInterfaceImpl;
import net.dravator.zwh.widget.LoadMoreListView;
import net.dravator.zwh.widget.PullToRefreshView;

import org.apache.http.message.BasicNameValuePair;

/**
 * 新闻评论页面
 */
public class NewsCommentActivity extends Activity implements View.OnClickListener {
	/**
	 * Set only between onResume and onPause; CommentReleaseCallBack.isResume returns it to
	 * ReleaseCommentUtils.
	 */
	private boolean isResume;

	private PullToRefreshView newsCommentPullRefreshView;

	private LoadMoreListView newsCommentListView;

	private BaoLiaoCommentAdapter baoLiaoCommentAdapter;

	private BaseApplication baseApplication;

	Button btnRelease = null;

	EditText etcommentContent = null;

	String newsId = "";

	/**
	 * Reused for every page request; doInBackground clears and refills it, so it only ever holds
	 * the latest request's parameters.
	 */
	private ArrayList<BasicNameValuePair> pairs = null;

	/**
	 * 异步请求
	 */
	private RequestDataAsyncTask requestDataAsyncTask;

	private ReleaseCommentUtils releaseCommentServices;

	private ImageView ivMainImgTitle;

	private TextView tvMainTitle;

	private Button btnshowLeft;

	private Button btnshowRight;
	String attribute;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.news_comment_list_activity);
		initWidget();
	}
	/**
	 * initWidget reads the "newsId" and "attribute" extras set here; an intent without them leaves
	 * both fields null.
	 */
	public static void luncher(Context context, String newsid, String attribute){
		Intent intent = new Intent(context, NewsCommentActivity.class);
		intent.putExtra("newsId", newsid);
		intent.putExtra("attribute", attribute);
		context.startActivity(intent);
	}
	@Override
	protected void onResume() {
		super.onResume();
		isResume = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isResume = false;
	}

	/** 初始化各组件 */
	public void initWidget() {
		baseApplication = BaseApplication.getInstance();
		baseApplication.addActivityInstance(this);
		Intent intent = this.getIntent();
		newsId = intent.getStringExtra("newsId");
		attribute = intent.getStringExtra("attribute");
		btnRelease = (Button) findViewById(R.id.btnRelease);
		btnRelease.setOnClickListener(this);
		etcommentContent = (EditText) findViewById(R.id.etcommentContent);
		etcommentContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the send action posts a comment; returning false for any other action
				// leaves that action to the editor's default handling.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					sendComment();
					return true;
				}
				return false;
			}
		});
		ivMainImgTitle = (ImageView) findViewById(R.id.ivMainImgTitle);
		ivMainImgTitle.setVisibility(View.GONE);
		tvMainTitle = (TextView) findViewById(R.id.tvMainTitle);
		tvMainTitle.setVisibility(View.VISIBLE);
		tvMainTitle.setText(R.string.news_comment_title);
		btnshowLeft = (Button) findViewById(R.id.btnshowLeft);
		btnshowLeft.setOnClickListener(this);
		btnshowLeft.setBackgroundResource(R.xml.arrow_back_click);

		btnshowRight = (Button) findViewById(R.id.btnshowRight);
		btnshowRight.setBackgroundResource(R.xml.baoliao_click);
		btnshowRight.setVisibility(View.GONE);

		newsCommentPullRefreshView = (PullToRefreshView) findViewById(R.id.newsCommentPullRefreshView);
		newsCommentPullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Clearing before the reload makes a pull-down replace the list instead of adding
				// the first page again below the old rows.
				baoLiaoCommentAdapter.clear();
				requestDataAsyncTask.executeLoadData();
			}
		});
		newsCommentListView = (LoadMoreListView) findViewById(R.id.newsCommentListView);
		newsCommentListView.setClickloadMoreBtnCallBack(new LoadMoreListView.IClickloadMoreBtnCallBack() {
			@Override
			public void loadMore() {
				requestDataAsyncTask.executeLoadMore();
			}
		});
		baoLiaoCommentAdapter = new BaoLiaoCommentAdapter(this);
		newsCommentListView.setAdapter(baoLiaoCommentAdapter);
		// 设置异步请求
		requestDataAsyncTask = new RequestDataAsyncTask(this, newsCommentPullRefreshView, newsCommentListView);
		// attribute is read from the intent a few lines earlier, so this callback gets the value
		// passed to luncher.
		requestDataAsyncTask.setCallBackAsyncTaskLister(new RequestLoadDataAsyncTask(attribute));
		// 进入页面时加载数据
		newsCommentPullRefreshView.headerRefreshing();

		releaseCommentServices = ReleaseCommentUtils.getInStance();
		releaseCommentServices.setCommentReleaseCallBack(new CommentReleaseCallBack());

		BaseApplication application = BaseApplication.getInstance();
		application.addActivityInstance(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnshowLeft:
			finish();
			break;
		case R.id.btnRelease:
			sendComment();
			break;
		default:
			break;
		}

	}

	public void sendComment() {
		// Checks run in order: network first, then login. Only when both pass does doSubmit run;
		// otherwise a matching error toast is shown.
		if (NetWorkUtil.netWorkConnection(this)) {
			UserDetailEntity userEntity = baseApplication.getUserEntity();
			if (userEntity != null) {
				doSubmit();
			}else{
				ToastView.showToast(R.string.not_login_error);
			}
		} else {
			ToastView.showToast(R.string.network_error);
		}
	}

	/*** 提交评论 */
	public void doSubmit() {
		// TextUtils.isEmpty rejects only null or zero-length text; anything else goes on to
		// posting.
		if (TextUtils.isEmpty(etcommentContent.getText().toString())) {
			ToastView.showToast(getString(R.string.input_commentvalue));
		} else {
			// The keyboard is hidden before the request starts.
			SoftKeyboardManager.getStance().hidenSoftKeyboard(this, etcommentContent.getWindowToken());
			// The fixed code string is sent alongside the user id, the news id and the typed text.
			releaseCommentServices.executeComment(this, BaseApplication.getInstance()
					.getUserId_2(), newsId, "102000", etcommentContent.getText()
					.toString());
		}
	}

	/**
	 * onPreExecute disables the post button so a second tap cannot start another post, and
	 * releaseFinish re-enables it whether or not the post succeeded.
	 */
	public class CommentReleaseCallBack implements ReleaseCommentUtils.ICommentReleaseCallBack {

		@Override
		public boolean isResume() {
			return isResume;
		}

		@Override
		public void releaseFinish(boolean isSucc) {
			btnRelease.setEnabled(true);
			if (isSucc) {
				// After a success the input is cleared and the list is refreshed, so the new
				// comment can appear on reload.
				etcommentContent.setText("");
				newsCommentPullRefreshView.headerRefreshing();
			}

		}

		@Override
		public void onPreExecute() {
			btnRelease.setEnabled(false);
		}

	}

	/**
	 * 进行数据请求的线程类
	 */
	public class RequestLoadDataAsyncTask implements RequestDataAsyncTask.ICallBackAsyncTaskLister {
		/**
		 * Shadows the activity's field and keeps the value given at construction for every page
		 * request.
		 */
		private String attribute;

		public RequestLoadDataAsyncTask(String attribute) {
			this.attribute = attribute;
		}

		@Override
		public void onPreExecute(int currentPage) {

		}

		@Override
		public List<Object> doInBackground(int currentPage) {

			if (pairs == null) {
				pairs = new ArrayList<BasicNameValuePair>();
			} else {
				pairs.clear();
			}
			pairs.add(new BasicNameValuePair("progid", newsId));
			pairs.add(new BasicNameValuePair("attribute", attribute));
			pairs.add(new BasicNameValuePair("currPage", currentPage + ""));
			return WebInterfaceImpl.getWebInterfaceImpl().wsUserCommentList(pairs);

		}

		@Override
		public void onPostExecute(List<Object> listDatas, int currentPage) {
			// A null or empty result leaves the adapter untouched, so a failed or empty page keeps
			// whatever is already shown.
			if (listDatas != null && listDatas.size() > 0) {
				baoLiaoCommentAdapter.setList(listDatas,true);
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		// Back closes the activity before the key is passed on to the default handling.
		case android.view.KeyEvent.KEYCODE_BACK: {
			finish();
		}
			break;
		}

		return super.onKeyDown(keyCode, event);
	}
}
