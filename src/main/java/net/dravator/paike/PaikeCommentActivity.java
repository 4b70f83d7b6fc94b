/*
 * Plays one video and, below it, shows its comments, a box for posting a new comment and a button
 * that adds or removes a local collection entry for the video. luncher puts the video's fields
 * into the Intent, and initWidget reads them back, sends a one-shot statistics request, wires the
 * views, starts playback and asks pullToRefreshView to refresh. Each comment page loads through
 * requestDataAsyncTask and RequestLoadDataAsyncTask, which also reads the collection state into
 * isCollect. The icon and CollectionTask both rely on isCollect. Posting goes through the shared
 * ReleaseCommentUtils, which calls back onPreExecute, isResume and releaseFinish.
 */
package net.dravator.paike;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.renredex.videoview.VideoBaseActivity;
import net.renredex.videoview.VideoModule;
import net.dravator.share.module.Share;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.adapter.PaikeCommentAdapter;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.communits.NetWorkUtil;
import net.dravator.zwh.communits.SoftKeyboardManager;
import net.dravator.zwh.data.service.PaikeCollectionServices;
import net.dravator.zwh.dialog.ToastView;
import net.dravator.zwh.entity.PaikeListEntity;
import net.dravator.zwh.qqlogin.UserDetailEntity;
import net.dravator.zwh.ui.help.ReleaseCommentUtils;
import net.dravator.zwh.ui.help.RequestDataAsyncTask;
import net.dravator.zwh.web.dao.WebInterfaceImpl;
import net.dravator.zwh.widget.LoadMoreListView;
import net.dravator.zwh.widget.PullToRefreshView;

import org.apache.http.message.BasicNameValuePair;

public class PaikeCommentActivity extends VideoBaseActivity implements View.OnClickListener,
		VideoModule.CallBackActivityStaticListener, PullToRefreshView.OnHeaderRefreshListener,
		ReleaseCommentUtils.ICommentReleaseCallBack {

	/**
	 * Points to the most recently created instance. doSubmit and share use it as their Context,
	 * and onDestroy clears it only while it still refers to that same instance.
	 */
	public static PaikeCommentActivity activity;

	LoadMoreListView lvpaikeDetailListView = null;
	PaikeCommentAdapter paikeCommentAdapter = null;
	EditText etpaikecomment = null;
	ImageButton ibtnpaikefabu = null;

	LinearLayout account_managementInclude = null;
	RelativeLayout rlyjfkbottomlayout = null;

	ImageButton ibtnshoworhide = null;
	TextView tvjianjie = null;

	PullToRefreshView pullToRefreshView = null;
	RequestDataAsyncTask requestDataAsyncTask = null;

	/**
	 * True between onResume and onPause; it is handed to the comment helper through isResume() and
	 * decides whether collection toasts are shown.
	 */
	private boolean isResume = false;
	/**
	 * Shared by both background callbacks; each one clears and refills it before sending its
	 * request.
	 */
	ArrayList<BasicNameValuePair> basicNameValuePairs = null;

	/**
	 * Filled from the launch extras in initWidget; they stay null when the Intent carries no
	 * extras.
	 */
	private String comment, id, getVodUrl, intro, title, imageurl;

	// 收藏
	private boolean isCollect;

	// 统计
	private RequestDataAsyncTask tongjiRequestDataAsyncTask = null;

	// 收藏节目
	private PaikeCollectionServices paikeCollectionServices;

	private ImageButton ibtncollection;

	/* 标题 */
	private TextView tvMainTitle;
	private Button btnshowLeft;
	private Button btnshowRight;
	private ImageView ivMainImgTitle;

	private ReleaseCommentUtils releaseCommentServices;

	private BaseApplication baseApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires the window feature to be requested before setContentView, so this order
		// must stay.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.paikeplaying_activity);
		// Set before initWidget runs, so the static reference is in place by the time clicks or
		// callbacks use it.
		activity = this;
		initWidget();
	}

	/**
	 * 跳转方法
	 * 
	 * @param context
	 */
	public static void luncher(Activity context, String paikeId, String title, String comment, String getVodUrl, String intro, String imageurl) {

		// The extra keys must match the ones initWidget reads, or the new screen gets null for
		// that field.
		Intent intent = new Intent(context, PaikeCommentActivity.class);

		intent.putExtra("id", paikeId);
		intent.putExtra("title", title);
		intent.putExtra("comment", comment);
		intent.putExtra("intro", intro);
		intent.putExtra("getVodUrl", getVodUrl);
		intent.putExtra("imageurl", imageurl);
		context.startActivity(intent);
	}

	public void initWidget() {

		baseApplication = BaseApplication.getInstance();
		baseApplication.addActivityInstance(this);

		releaseCommentServices = ReleaseCommentUtils.getInStance();
		// The helper is a shared instance, so this screen registers itself as its callback here
		// and onDestroy removes it.
		releaseCommentServices.setCommentReleaseCallBack(this);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			id = bundle.getString("id");
			title = bundle.getString("title");
			comment = bundle.getString("comment");
			getVodUrl = bundle.getString("getVodUrl");
			intro = bundle.getString("intro");
			imageurl = bundle.getString("imageurl");
		}

		// The statistics call runs once per creation. It sends id and title, so it
		// starts after they are read. Its result is never used.
		tongjiRequestDataAsyncTask = new RequestDataAsyncTask(this);
		tongjiRequestDataAsyncTask.setCallBackAsyncTaskLister(new TongjiLuntanEvent());
		tongjiRequestDataAsyncTask.executeLoadData();

		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		lvpaikeDetailListView = (LoadMoreListView) findViewById(R.id.lvpaikeDetailListView);
		pullToRefreshView.setOnHeaderRefreshListener(this);

		/* 我的账户最底部布局 */
		account_managementInclude = (LinearLayout) findViewById(R.id.account_managementInclude);

		rlyjfkbottomlayout = (RelativeLayout) findViewById(R.id.rlyjfkbottomlayout);

		videoModule = (VideoModule) findViewById(R.id.paikevideomodulelayout);
		videoModule.setCanback(true);
		videoModule.setBackMediaPlayerOverListener(new CallBackMediaPlayerOverEvent());

		etpaikecomment = (EditText) findViewById(R.id.etpaikecomment);
		ibtnpaikefabu = (ImageButton) findViewById(R.id.ibtnpaikefabu);
		ibtnpaikefabu.setOnClickListener(this);

		paikeCommentAdapter = new PaikeCommentAdapter(this);

		// Added before setAdapter further down, because older ListView versions reject header
		// views added after an adapter is set.
		View paike_head_view = LayoutInflater.from(this).inflate(R.layout.paike_listview_title, null);
		lvpaikeDetailListView.addHeaderView(paike_head_view);

		ibtnshoworhide = (ImageButton) paike_head_view.findViewById(R.id.ibtnshoworhide);
		tvjianjie = (TextView) paike_head_view.findViewById(R.id.tvjianjie);
		if (!TextUtils.isEmpty(intro)) {
			// If the intro cannot be parsed as HTML, the exception is swallowed and the text view
			// keeps its inflated content.
			try {
				tvjianjie.setText(Html.fromHtml(intro.trim()));
			} catch (Exception e) {
			}
		}

		ibtnshoworhide.setOnClickListener(this);
		lvpaikeDetailListView.setClickloadMoreBtnCallBack(new LoadMoreListView.IClickloadMoreBtnCallBack() {

			@Override
			public void loadMore() {
				// requestDataAsyncTask is only assigned near the end of initWidget, so this
				// listener depends on initWidget having finished.
				requestDataAsyncTask.executeLoadMore();
			}
		});

		paikeCollectionServices = new PaikeCollectionServices();
		ibtncollection = (ImageButton) findViewById(R.id.ibtncollection);

		ibtncollection.setOnClickListener(this);

		lvpaikeDetailListView.setAdapter(paikeCommentAdapter);

		/* 标题 */
		tvMainTitle = (TextView) findViewById(R.id.tvMainTitle);
		btnshowLeft = (Button) findViewById(R.id.btnshowLeft);
		btnshowRight = (Button) findViewById(R.id.btnshowRight);
		ivMainImgTitle = (ImageView) findViewById(R.id.ivMainImgTitle);

		ivMainImgTitle.setVisibility(View.GONE);
		tvMainTitle.setVisibility(View.VISIBLE);
		btnshowRight.setVisibility(View.GONE);
		// The left button becomes a back arrow; onClick finishes the activity when it is tapped.
		btnshowLeft.setBackgroundResource(net.dravator.share.R.xml.arrow_back_click);

		btnshowLeft.setOnClickListener(this);
		tvMainTitle.setText("视频详情");

		videoModule.setBackActivityStaticListener(this);
		// Playback starts first, then the comment loader is built around the pull view and list,
		// and finally the header refresh starts the first load.
		videoModule.player(getVodUrl, title);
		requestDataAsyncTask = new RequestDataAsyncTask(this, pullToRefreshView, lvpaikeDetailListView);
		requestDataAsyncTask.setCallBackAsyncTaskLister(new RequestLoadDataAsyncTask());
		pullToRefreshView.headerRefreshing();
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

	@Override
	protected void onDestroy() {
		if (activity == this) {
			activity = null;
			// The callback is removed only by the instance that is still current, so a newer
			// screen keeps its registration.
			releaseCommentServices.setCommentReleaseCallBack(null);
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnshowLeft:
			this.finish();
			break;
		case R.id.ibtnshoworhide:

			// Toggles the intro text, and the button background follows its visibility: default
			// when hidden, pressed when shown.
			if (tvjianjie.getVisibility() == View.VISIBLE) {
				tvjianjie.setVisibility(View.GONE);
				ibtnshoworhide.setBackgroundResource(R.drawable.paike_detail_default);
			} else {
				tvjianjie.setVisibility(View.VISIBLE);
				ibtnshoworhide.setBackgroundResource(R.drawable.paike_detail_pressed);
			}
			break;
		case R.id.ibtnpaikefabu:
			doSubmit();
			break;
		case R.id.ibtncollection:
			new CollectionTask().execute();
			break;
		default:
			break;
		}
	}

	public void doSubmit() {

		// Three checks in turn: network, then logged-in user, then non-empty text. Empty text is
		// ignored with no toast. The "108000" attribute matches the one the comment list request
		// sends.
		if (NetWorkUtil.netWorkConnection(activity)) {
			UserDetailEntity userEntity = baseApplication.getUserEntity();
			if (userEntity != null) {
				String comment = etpaikecomment.getText().toString();
				if (!TextUtils.isEmpty(comment)) {
					releaseCommentServices.executeComment(this, BaseApplication.getInstance().getUserId_2(), id, "108000", comment);
				}
			} else {
				ToastView.showToast(R.string.not_login_error);
			}
		} else {
			ToastView.showToast(R.string.network_error);
		}
	}

	/**
	 * 全屏状态切换回调
	 */
	@Override
	public void callBackActivityStatus(boolean isFull) {
		// Entering fullscreen hides the account bar, the comment input bar and the list; leaving
		// fullscreen shows all three again.
		if (isFull) {

			/* 我的账户最底部布局 */
			account_managementInclude.setVisibility(View.GONE);
			rlyjfkbottomlayout.setVisibility(View.GONE);
			lvpaikeDetailListView.setVisibility(View.GONE);
		} else {

			account_managementInclude.setVisibility(View.VISIBLE);
			rlyjfkbottomlayout.setVisibility(View.VISIBLE);
			lvpaikeDetailListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// When videoModule.exitActivity() returns false, the back key is consumed and the screen
		// stays. Otherwise the activity finishes and the event still goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!videoModule.exitActivity()) {
				return true;
			} else {
				finish();
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void callbackFinsh(boolean isfinsh) {
	}

	@Override
	public void collection() {
		ToastView.showToast("收藏");
	}

	@Override
	public void share() {
		String content = String.format(getString(R.string.share_news_content), title);
		// Trims, then removes every space: "a b " becomes "ab".
		content = content.trim().replace(" ", "");
		Share.showDialog(activity, content, "");
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The list is cleared before reloading, so the first page replaces the old rows instead of
		// being appended to them.
		paikeCommentAdapter.getmAppList().clear();
		paikeCommentAdapter.notifyDataSetChanged();
		requestDataAsyncTask.executeLoadData();
	}

	public class CallBackMediaPlayerOverEvent implements VideoModule.CallBackMediaPlayerOverListener {

		@Override
		public void callbackmediaplayover() {

			videoModule.mediaPlayOver();
		}

		@Override
		public void callBackbeginplay() {
			// Restarts the same URL and title that initWidget passed to player.
			videoModule.playerbegin(getVodUrl, title);
		}
	}

	/**
	 * Sends only progid and progname from this video; every other field carries the current user
	 * id. It returns null, and its onPostExecute does nothing.
	 */
	public class TongjiLuntanEvent implements RequestDataAsyncTask.ICallBackAsyncTaskLister {

		@Override
		public void onPreExecute(int currentPager) {
		}

		@Override
		public List<Object> doInBackground(int currentPager) {
			if (basicNameValuePairs == null) {
				basicNameValuePairs = new ArrayList<BasicNameValuePair>();
			} else {
				basicNameValuePairs.clear();
			}

			basicNameValuePairs.add(new BasicNameValuePair("userid", baseApplication.getCurrentuserid()));
			basicNameValuePairs.add(new BasicNameValuePair("typeid", baseApplication.getCurrentuserid()));
			basicNameValuePairs.add(new BasicNameValuePair("typename", baseApplication.getCurrentuserid()));
			basicNameValuePairs.add(new BasicNameValuePair("progid", id));
			basicNameValuePairs.add(new BasicNameValuePair("progname", title));
			basicNameValuePairs.add(new BasicNameValuePair("attribute", baseApplication.getCurrentuserid()));
			basicNameValuePairs.add(new BasicNameValuePair("playtime", baseApplication.getCurrentuserid()));
			basicNameValuePairs.add(new BasicNameValuePair("progtype", baseApplication.getCurrentuserid()));
			basicNameValuePairs.add(new BasicNameValuePair("progurl", baseApplication.getCurrentuserid()));
			WebInterfaceImpl.getWebInterfaceImpl().wsStatProgram(basicNameValuePairs);
			return null;
		}

		@Override
		public void onPostExecute(List<Object> mListDatas, int currentPager) {

		}
	}

	/**
	 * The button stays disabled from onPreExecute until onProgressUpdate re-enables it.
	 * doInBackground cancels or adds depending on isCollect and passes the boolean result to the
	 * UI thread through publishProgress. When the call fails, isCollect stays unchanged.
	 */
	public class CollectionTask extends AsyncTask<String, Boolean, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ibtncollection.setEnabled(false);
		}

		@Override
		protected String doInBackground(String... params) {
			boolean result;
			if (isCollect) {
				result = paikeCollectionServices.cancelCollect(id);
			} else {
				PaikeListEntity paikeListEntity = new PaikeListEntity();
				paikeListEntity.setId(id);
				paikeListEntity.setTtitle(title);
				paikeListEntity.setComment(comment);
				paikeListEntity.setImgUrl(imageurl);
				paikeListEntity.setVodUrl(getVodUrl);
				paikeListEntity.setNewsContent(intro);
				result = paikeCollectionServices.addCollect(paikeListEntity);
			}
			publishProgress(result);
			return null;
		}

		@Override
		protected void onProgressUpdate(Boolean... values) {
			super.onProgressUpdate(values);
			// When the activity is paused, no toast is shown, but isCollect and the icon still
			// follow the result. The button is re-enabled.
			if (values[0]) {
				if (isCollect) {
					if (isResume) {
						ToastView.showToast("取消收藏成功");
					}
					ibtncollection.setBackgroundResource(R.drawable.paike_not_collect);
					isCollect = false;
				} else {
					if (isResume) {
						ToastView.showToast("添加收藏成功");
					}
					isCollect = true;
					ibtncollection.setBackgroundResource(R.xml.paike_collection_click);
				}
			} else if (isResume) {
				if (isCollect) {
					ToastView.showToast("取消收藏失败");
				} else {
					ToastView.showToast("添加收藏失败");
				}
			}
			ibtncollection.setEnabled(true);
		}
	}

	public class RequestLoadDataAsyncTask implements RequestDataAsyncTask.ICallBackAsyncTaskLister {
		@Override
		public void onPreExecute(int currentPager) {

		}

		@Override
		public List<Object> doInBackground(int currentPager) {
			// Runs on every page request, load-more included, so the collection state is refreshed
			// along with the comments.
			isCollect = paikeCollectionServices.checkCollect(id);
			if (basicNameValuePairs == null) {
				basicNameValuePairs = new ArrayList<BasicNameValuePair>();
			} else {
				basicNameValuePairs.clear();
			}

			basicNameValuePairs.add(new BasicNameValuePair("progid", id));
			basicNameValuePairs.add(new BasicNameValuePair("attribute", "108000"));
			// The page number comes from RequestDataAsyncTask and is sent as a decimal string,
			// e.g. page 2 becomes "2".
			basicNameValuePairs.add(new BasicNameValuePair("currPage", currentPager + ""));
			List<Object> mListDatas = WebInterfaceImpl.getWebInterfaceImpl().wsUserCommentList(basicNameValuePairs);
			return mListDatas;
		}

		@Override
		public void onPostExecute(List<Object> mListDatas, int currentPager) {

			// A null or empty page leaves the adapter untouched, but the collection icon is still
			// set from the fresh isCollect.
			if (mListDatas != null && mListDatas.size() > 0) {
				paikeCommentAdapter.setList(mListDatas, true);
			}
			if (isCollect) {
				ibtncollection.setBackgroundResource(R.xml.paike_collection_click);
			} else {
				ibtncollection.setBackgroundResource(R.drawable.paike_not_collect);
			}
		}
	}

	@Override
	public void onPreExecute() {
		// Called by the comment helper before it sends a post: it blocks a second tap and hides
		// the keyboard. releaseFinish re-enables the button.
		ibtnpaikefabu.setEnabled(false);
		SoftKeyboardManager.getStance().hidenSoftKeyboard(this, etpaikecomment.getWindowToken());
	}

	@Override
	public boolean isResume() {
		return isResume;
	}

	@Override
	public void releaseFinish(boolean isSuccess) {
		ibtnpaikefabu.setEnabled(true);
		if (isSuccess) {
			// After a successful post, the box is cleared and the list reloads, so the new comment
			// can appear.
			etpaikecomment.setText("");
			pullToRefreshView.headerRefreshing();
		}
	}

}
