/*
 * Shows one report, chosen by the "bidId", "typeId" and "attribute" intent extras, with its
 * author, time, text and up to three pictures in a list header, and lists its comments below with
 * pull-to-refresh and a load-more button. Pull-to-refresh and load-more both run through
 * RequestDataAsyncTask, whose callback RequestLoadDataAsyncTask fetches the report only while
 * bidContentEntity is null and fetches a comment page on every run, then fills the adapter and the
 * header views. Posting starts in sendComment, which checks network and login; doSubmit then hands
 * the text to the shared ReleaseCommentUtils. Its callbacks disable the send button while the post
 * runs and, on success, clear the input and start a header refresh. Tapping a picture opens a
 * full-size view, and tapping the author or a commenter opens that user's detail screen.
 */
package net.dravator.zwh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import java.util.ArrayList;
import java.util.List;

import net.dravator.picbrowser.PhotoActivity;
import net.dravator.zwh.adapter.BaoLiaoCommentAdapter;
import net.dravator.zwh.adapter.BaoLiaoCommentAdapter.IBidIntoUserHomeListener;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.communits.NetWorkUtil;
import net.dravator.zwh.communits.SoftKeyboardManager;
import net.dravator.zwh.dialog.ToastView;
import net.dravator.zwh.entity.BidContentEntity;
import net.dravator.zwh.entity.CommentEntity;
import net.dravator.zwh.qqlogin.UserDetailEntity;
import net.dravator.zwh.ui.help.ReleaseCommentUtils;
import net.dravator.zwh.ui.help.ReleaseCommentUtils.ICommentReleaseCallBack;
import net.dravator.zwh.ui.help.RequestDataAsyncTask;
import net.dravator.zwh.ui.help.RequestDataAsyncTask.ICallBackAsyncTaskLister;
import net.dravator.zwh.web.dao.WebInterfaceImpl;
import net.dravator.zwh.widget.LoadMoreListView;
import net.dravator.zwh.widget.LoadMoreListView.IClickloadMoreBtnCallBack;
import net.dravator.zwh.widget.PullToRefreshView;
import net.dravator.zwh.widget.PullToRefreshView.OnHeaderRefreshListener;

import org.apache.http.message.BasicNameValuePair;

/**
 * @description 爆料评论
 */
public class BaoLiaoDetailActivity  extends Activity  implements OnClickListener,ICommentReleaseCallBack{

	private Button btnRelease = null;
	private EditText etCommentContent = null;

	private ReleaseCommentUtils releaseCommentUtils = null ;
	private PullToRefreshView baoLiaoDetailRefreshView ;
	private LoadMoreListView baoLiaoDetailListView;
	private BaoLiaoCommentAdapter baoLiaoCommentAdapter ;
	
	private RequestDataAsyncTask requestDataAsyncTask ;
	/**
	 * Set true in onResume and false in onPause, and handed to ReleaseCommentUtils through
	 * isResume(), so it can tell whether this screen is in the foreground.
	 */
	private boolean isResume = false;
	/**
	 * Overwritten in initWidget by the "bidId" extra, which is null if the intent lacks it; sent
	 * as "progid" when loading comments and passed to ReleaseCommentUtils when posting.
	 */
	private String bidId = "0";
	/**
	 * Loaded once on a background pass; once it is non-null, later refreshes skip the report
	 * fetch, and onClick and zoomImgView do nothing while it is still null.
	 */
	private BidContentEntity bidContentEntity ;
	private WebInterfaceImpl webInterfaceImpl;
	private View view;
	private TextView tvUserNike,tvTime,tvBaoLiaoContent;
	private ImageView ivUserImg,ivUploadOneBitmap,ivUploadTwoBitmap,ivUploadThreeBitmap;
	private RelativeLayout rlImgOneLayout,rlImgTwoLayout,rlImgThreeLayout;//爆料图片布局
	private BaseApplication baseApplication;
	/**
	 * Holds either several URLs joined by "|" or a single URL.
	 */
	private String imgUrls;			//爆料图片可能是原图也可能是160_120/图片
	
	private Button btnshowLeft,btnshowRight;		//左按钮，右按钮
	private TextView tvMainTitle;					//控制bar上标题
	private ImageView ivMainImgTitle;				//控制bar上图片显示
	private RelativeLayout  rlUserinfoLayout;		//跳转到爆料用户信息界面
	/**
	 * Holds imgUrls split on "|" and is used for display; it stays null when imgUrls has no "|",
	 * and clearShowBitmap relies on that to pick its branch.
	 */
	private String[] imgUrlArray;
	/**
	 * Holds getBidImgList split on "|"; zoomImgView reads it to open full-size pictures, and it is
	 * only set when that string contains a "|".
	 */
	private String[] bidImageList;
	private String attribute;
	private String typeId;
	/**
	 * Reused between requests and cleared before each one, so every page request carries exactly
	 * the three parameters added in doInBackground.
	 */
	private ArrayList<BasicNameValuePair> pairs = null ;			//评论列表数据参数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baoliao_detail_activity);
		initWidget();
	}
	@Override
	protected void onResume() {
		isResume = true;
		super.onResume();
	}
	@Override
	protected void onPause() {
		isResume = false;
		super.onPause();
	}
	/**
	 * The adapter and requestDataAsyncTask must be created before headerRefreshing is called at
	 * the end, because the header-refresh listener uses both.
	 */
	public void initWidget(){
		baseApplication = BaseApplication.getInstance();
		baseApplication.addActivityInstance(this);
		Intent intent =  getIntent();
		bidId = intent.getStringExtra("bidId");
		attribute = intent.getStringExtra("attribute");
		typeId = intent.getStringExtra("typeId");
		
		releaseCommentUtils = ReleaseCommentUtils.getInStance();
		// Registers this activity on the shared instance, so a post's onPreExecute, isResume and
		// releaseFinish calls come back here.
		releaseCommentUtils.setCommentReleaseCallBack(this);
		
		btnRelease = (Button)findViewById(R.id.btnRelease);
		btnRelease.setOnClickListener(this);
		etCommentContent = (EditText)findViewById(R.id.etCommentContent);
		// Only IME_ACTION_SEND posts the comment and returns true to consume the action; any other
		// action returns false and gets the default handling.
		etCommentContent.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = false;
				if(actionId == EditorInfo.IME_ACTION_SEND){
					sendComment();
					flag = true;
				}
				return flag;
			}
		});
		
		ivMainImgTitle = (ImageView) findViewById(R.id.ivMainImgTitle);
		ivMainImgTitle.setVisibility(View.GONE);
		tvMainTitle = (TextView)findViewById(R.id.tvMainTitle);
		tvMainTitle.setVisibility(View.VISIBLE);
		tvMainTitle.setText(R.string.baoliao_detail_title);
		btnshowLeft = (Button) findViewById(R.id.btnshowLeft);
		btnshowLeft.setOnClickListener(this);
		btnshowLeft.setBackgroundResource(R.xml.arrow_back_click);
		btnshowRight = (Button) findViewById(R.id.btnshowRight);
		btnshowRight.setBackgroundResource(R.xml.baoliao_click);
		btnshowRight.setVisibility(View.GONE);

		baoLiaoDetailRefreshView = (PullToRefreshView)findViewById(R.id.baoLiaoDetailRefreshView);
		baoLiaoDetailRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// The adapter is emptied before reloading, so the first page replaces the list
				// instead of being added to the old rows.
				baoLiaoCommentAdapter.clear();
				requestDataAsyncTask.executeLoadData();
			}
		});
		
		baoLiaoDetailListView = (LoadMoreListView)findViewById(R.id.baoLiaoDetailListView);
		baoLiaoDetailListView.setClickloadMoreBtnCallBack(new IClickloadMoreBtnCallBack() {
			@Override
			public void loadMore() {
				requestDataAsyncTask.executeLoadMore();
			}
		});
		//爆料内容
		view = getLayoutInflater().inflate(R.layout.baoliao_detail_intro_layout, null);
		baoLiaoDetailListView.addHeaderView(view);
		
		
		rlUserinfoLayout = (RelativeLayout)findViewById(R.id.rlUserinfoLayout);
		rlUserinfoLayout.setOnClickListener(this);
		
		tvUserNike = (TextView)findViewById(R.id.tvUserNike);
		ivUserImg = (ImageView)findViewById(R.id.ivUserImg);
		tvTime = (TextView)findViewById(R.id.tvTime);
		tvBaoLiaoContent = (TextView)findViewById(R.id.tvBaoLiaoContent);
		
		ivUploadOneBitmap = (ImageView)findViewById(R.id.ivUploadOneBitmap);
		ivUploadOneBitmap.setImageResource(R.drawable.list_load_default);
		ivUploadOneBitmap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				zoomImgView(0);
			}
		});
		ivUploadTwoBitmap = (ImageView)findViewById(R.id.ivUploadTwoBitmap);
		ivUploadTwoBitmap.setImageResource(R.drawable.list_load_default);
		ivUploadTwoBitmap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				zoomImgView(1);
			}
		});
		ivUploadThreeBitmap = (ImageView)findViewById(R.id.ivUploadThreeBitmap);
		ivUploadThreeBitmap.setImageResource(R.drawable.list_load_default);
		ivUploadThreeBitmap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				zoomImgView(2);
			}
		});
		
		rlImgOneLayout = (RelativeLayout)findViewById(R.id.rlImgOneLayout);
		rlImgTwoLayout = (RelativeLayout)findViewById(R.id.rlImgTwoLayout);
		rlImgThreeLayout = (RelativeLayout)findViewById(R.id.rlImgThreeLayout);
		// All picture slots start hidden; onPostExecute decides which ones to show once the report
		// arrives.
		rlImgOneLayout.setVisibility(View.GONE);
		rlImgTwoLayout.setVisibility(View.GONE);
		rlImgThreeLayout.setVisibility(View.GONE);
		baoLiaoCommentAdapter  = new BaoLiaoCommentAdapter(this);
		baoLiaoCommentAdapter.setIntoUserHomeListener(new ClickIntoUserinfoHomeListener());
		baoLiaoDetailListView.setAdapter(baoLiaoCommentAdapter);
		
		webInterfaceImpl = WebInterfaceImpl.getWebInterfaceImpl();
		requestDataAsyncTask = new RequestDataAsyncTask(this,baoLiaoDetailRefreshView,baoLiaoDetailListView);
		requestDataAsyncTask.setCallBackAsyncTaskLister(new RequestLoadDataAsyncTask());
		// Starts the first load through the same path a user pull would take.
		baoLiaoDetailRefreshView.headerRefreshing();
		
		BaseApplication application   = BaseApplication.getInstance();	
		application.addActivityInstance(this);
	}
	/**
	 * The adapter calls this with the comment whose author was tapped; a null entity is ignored.
	 */
	public class ClickIntoUserinfoHomeListener implements IBidIntoUserHomeListener{
		@Override
		public void intoUserHome(CommentEntity commentEntity) {
			if(commentEntity != null){
				String userId = commentEntity.getUid();
				luncher(userId);
			}
		}
	}
	public class RequestLoadDataAsyncTask implements ICallBackAsyncTaskLister{
		/**
		 * Set true on the pass that fetched the report and never reset, so after that every
		 * onPostExecute with a loaded report fills the header views again.
		 */
		boolean isFillDetail = false;
		@Override
		public void onPreExecute(int currentPage) {
		}
		@Override
		public List<Object> doInBackground(int currentPage) {
			if(bidContentEntity == null){										//爆料内容使用一次性获取
				bidContentEntity = webInterfaceImpl.wsBidContent(bidId,typeId,attribute);
				isFillDetail = true;
			}
			if(pairs == null){
				pairs = new ArrayList<BasicNameValuePair>();
			}else{
				pairs.clear();
			}
			pairs.add(new BasicNameValuePair("progid", bidId));
			pairs.add(new BasicNameValuePair("attribute", "109000"));
			pairs.add(new BasicNameValuePair("currPage", currentPage+""));
			return WebInterfaceImpl.getWebInterfaceImpl().wsUserCommentList(pairs);
		}
		@Override
		public void onPostExecute(List<Object> listDatas, int currentPage) {
			// A null or empty page leaves the adapter unchanged.
			if(listDatas != null && listDatas.size() > 0){
				baoLiaoCommentAdapter.setList(listDatas,true);
			}
			if(isFillDetail && bidContentEntity != null){
				tvUserNike.setText(bidContentEntity.getNickName());
				tvTime.setText(bidContentEntity.getAddtime());
				tvBaoLiaoContent.setText(bidContentEntity.getContent());
				String userImgUrl = bidContentEntity.getImgUrl();
				if(!TextUtils.isEmpty(userImgUrl)){
					BaseApplication.imageLoaderUtils.display(userImgUrl, ivUserImg,R.drawable.comment_pic);
				}
				imgUrls = bidContentEntity.getImgList();
				if(!TextUtils.isEmpty(imgUrls)){
					// Example: "a.jpg|b.jpg" splits into two parts, so slots one and two show and
					// slot three is INVISIBLE. A single URL with no "|" takes the else branch and
					// only slot one shows.
					if(imgUrls.contains("|")){
						//原图使用
						String bidImgList = bidContentEntity.getBidImgList();
						if(!TextUtils.isEmpty(bidImgList) && bidImgList.contains("|")){
							bidImageList = bidImgList.split("\\u007C");
						}
						imgUrlArray = imgUrls.split("\\u007C");
						if(imgUrlArray != null){
							int len = imgUrlArray.length;
							if(len > 0){
								// Three or more parts fill all three slots, and any beyond the
								// third are not shown. Fewer fill the slots they have and keep the third
								// INVISIBLE rather than GONE, so it still takes its space and the
								// first two stay where they are.
								if(len > 2){						
									rlImgOneLayout.setVisibility(View.VISIBLE);
									rlImgTwoLayout.setVisibility(View.VISIBLE);
									rlImgThreeLayout.setVisibility(View.VISIBLE);
									BaseApplication.imageLoaderUtils.display(imgUrlArray[0], ivUploadOneBitmap,R.drawable.list_load_default);
									BaseApplication.imageLoaderUtils.display(imgUrlArray[1], ivUploadTwoBitmap,R.drawable.list_load_default);
									BaseApplication.imageLoaderUtils.display(imgUrlArray[2], ivUploadThreeBitmap,R.drawable.list_load_default);
								}else{		//这里设置为4是隐藏的居中---缺陷
									rlImgOneLayout.setVisibility(View.VISIBLE);
									rlImgTwoLayout.setVisibility(len > 1 ? View.VISIBLE : View.INVISIBLE);
									rlImgThreeLayout.setVisibility(View.INVISIBLE);
									BaseApplication.imageLoaderUtils.display(imgUrlArray[0], ivUploadOneBitmap,R.drawable.list_load_default);
									if(len > 1){
										BaseApplication.imageLoaderUtils.display(imgUrlArray[1], ivUploadTwoBitmap,R.drawable.list_load_default);
									}
								}
							}
						}
					}else{
						rlImgOneLayout.setVisibility(View.VISIBLE);
						rlImgTwoLayout.setVisibility(View.INVISIBLE);
						rlImgThreeLayout.setVisibility(View.INVISIBLE);
						BaseApplication.imageLoaderUtils.display(imgUrls, ivUploadOneBitmap,R.drawable.list_load_default);
					}
				}else{
					rlImgOneLayout.setVisibility(View.GONE);
					rlImgTwoLayout.setVisibility(View.GONE);
					rlImgThreeLayout.setVisibility(View.GONE);
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlUserinfoLayout:
			if(bidContentEntity != null){
				String userId = bidContentEntity.getUid();
				luncher(userId);
			}
			break;
		case R.id.btnRelease:
			sendComment();
			break;
		case R.id.btnshowLeft:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 提交评论回复
	 */
	public void sendComment() {
		// The network is checked before login; each failure shows its own toast, and nothing is
		// posted.
		if (NetWorkUtil.netWorkConnection(this)) {
			UserDetailEntity userEntity = baseApplication.getUserEntity();
			if(userEntity != null){
				doSubmit();
			}else{
				ToastView.showToast(R.string.not_login_error);
			}
		} else {
			ToastView.showToast(R.string.network_error);
		}
	}
	/**
	 * Example: with bidImageList holding three entries, position 1 opens bidImageList[1]. Without
	 * enough entries, the URL comes from getBidImgList or, failing that, from the displayed image,
	 * and the "160_120/" segment is removed from it before the photo view is launched.
	 */
	public  void zoomImgView(int position){
		if(bidContentEntity != null){
			String imageUrl ;
			// position picks the matching entry of bidImageList, which holds the full-size images.
			// Without a matching entry, the single bidImgList string is used, or the shown image
			// when that string is empty.
			if(bidImageList != null && bidImageList.length > position){
					imageUrl = bidImageList[position];
			}else{
					imageUrl = bidContentEntity.getBidImgList();      //爆料图片可能是原图也可能是160_120/图片
					if(TextUtils.isEmpty(imageUrl)){
						imageUrl = imgUrlArray != null ? imgUrlArray[position] : imgUrls;
					}
					if(imageUrl.contains("160_120/")){
						imageUrl = imageUrl.replace("160_120/", "");
					}
			}
			PhotoActivity.launcher(this,imageUrl);
		}
	}
	
	/**
	 * 爆料评论提交
	 */
	public void doSubmit() {
		// Empty input is ignored without any message; the field is read again for the text that
		// gets posted.
		if (!TextUtils.isEmpty(etCommentContent.getText().toString())) {
			releaseCommentUtils.executeComment(this, BaseApplication.getInstance().getUserId_2(), bidId, "109000", etCommentContent.getText().toString());
		} 
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onPreExecute() {
		// Disabling the button stops a second submit while a post is in flight; the keyboard is
		// hidden using the input's window token.
		btnRelease.setEnabled(false);
		SoftKeyboardManager.getStance().hidenSoftKeyboard(this, etCommentContent.getWindowToken());
	}

	@Override
	public boolean isResume() {
		return isResume;
	}

	@Override
	public void releaseFinish(boolean isSuccess) {
		// The button is re-enabled whatever the result; only on success is the input cleared and
		// the list reloaded from the first page through the header refresh.
		btnRelease.setEnabled(true);
		if(isSuccess){
			etCommentContent.setText("");
			baoLiaoDetailRefreshView.headerRefreshing();
		}
	}
	//每次点击，先判断有没有网络
	public  void luncher(String userId){
		// The user id goes to UserDetailInfoActivity as the "uid" extra; without a network
		// connection only a toast is shown.
		if (NetWorkUtil.netWorkConnection(this)) {
			Intent intent = new Intent(this, UserDetailInfoActivity.class);
			intent.putExtra("uid", userId);
			startActivity(intent);
		} else {
			ToastView.showToast(R.string.network_error);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearShowBitmap();
	}
	
	/**
	 * Detaches the bitmaps from the three picture views, then asks the image loader to drop its
	 * in-memory bitmaps for every URL in imgUrlArray, or for the single imgUrls string when
	 * nothing was split.
	 */
	public void clearShowBitmap(){
		ivUploadOneBitmap.setImageBitmap(null);
		ivUploadTwoBitmap.setImageBitmap(null);
		ivUploadThreeBitmap.setImageBitmap(null);
		if(imgUrlArray != null){
			for(String bidImage:imgUrlArray){
				BaseApplication.imageLoaderUtils.clearMemoryBitamp(bidImage);
			}
		}else if(!TextUtils.isEmpty(imgUrls)){
			BaseApplication.imageLoaderUtils.clearMemoryBitamp(imgUrls);
		}
	}
}
