/*
 * Shows one news article in a template web view and lets the reader resize its text, share it,
 * open its comments and add it to or remove it from the stored collection. initWidget reads the
 * intent extras written by skipToNewsContentPage and starts a RequestDataAsyncTask. That task's
 * callbacks on this activity fetch the article entity and the collection state, then onPostExecute
 * loads the article URL and sets the comment count and collect icon. contentEntity, isCollect and
 * the font choice kept through SharedPreferencesDao are shared by the web view listeners, the
 * click handler and CollectionTask. isResume, kept by onResume and onPause, decides whether
 * collection results are toasted.
 */
package net.dravator.zwh.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.network.WiFiNetWorkCheck;
import net.dravator.picbrowser.PrictureZoomActivity;
import net.dravator.share.module.Share;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.communits.AnimationUtil;
import net.dravator.zwh.data.service.NewsCollectionServices;
import net.dravator.zwh.dialog.ToastView;
import net.dravator.zwh.entity.NewsContentEntity;
import net.dravator.zwh.entity.NewsListEntity;
import net.dravator.zwh.file.SharedPreferencesDao;
import net.dravator.zwh.ui.help.RequestDataAsyncTask;
import net.dravator.zwh.ui.help.WebContentFontSizeAdjust;
import net.dravator.zwh.web.dao.WebInterfaceImpl;
import net.dravator.zwh.widget.GestureWebView;
import net.dravator.zwh.widget.TempleateWebView;

import org.apache.http.message.BasicNameValuePair;

public class NewsContentActivity extends WebViewBaseActivity  implements View.OnClickListener, RequestDataAsyncTask.ICallBackAsyncTaskLister 
{
	private TextView  tvMainTitle;
	private Button btnshowLeft,btnshowRight;
	private ImageView ivMainImgTitle;
	private ImageView ivNewsFont ,ivNewsShare,ivNewsComment,ivNewsCollect;
	private RelativeLayout rlChoiceFontSizeLayout;
	private TextView tvFontXiao,tvFontZhong,tvFontDa;
	private  TempleateWebView  templeatWebView;
	private LinearLayout llLoadProgressLayout;
	/**
	 * Loader for this screen; this activity is both its context and its callback listener.
	 */
	RequestDataAsyncTask requestDataAsyncTask = null ;
	ArrayList<BasicNameValuePair> pairs = null;
	
	/**
	 * True when the screen was opened from a push; back() then checks whether the app was already
	 * entered before closing.
	 */
	boolean pushtag=false;
	private NewsCollectionServices newsCollectionServices;
	/**
	 * isCollect drives the collect icon; isResume is true between onResume and onPause and gates
	 * the toasts of CollectionTask.
	 */
	private boolean isCollect ,isResume ;
	/**
	 * Collection state read in doInBackground, copied into isCollect only in onPostExecute.
	 */
	private boolean lookedUpCollect;
	/**
	 * Values from the launching intent, kept so CollectionTask can build a list entry without the
	 * network result.
	 */
	private String newsId ,
				    comment,
				    imgUrl,
				    typeid,
				    columnTitle,
				    title;
	 /**
	  * Counts finished progress so the saved font size is applied once per activity instance.
	  */
	 private int loadWebViewCount = 0 ;
		/**
		 * Set by onPostExecute; null until the article arrives, which makes share show an error
		 * toast.
		 */
		NewsContentEntity contentEntity = null ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_content_activity);
		initWidget();		
	}
	
	/**
	 * 
	 * @param newsId 新闻Id
	 * @param comment :评论
	 * @param imgUrl ：图片地址
	 */
	public static void skipToNewsContentPage(boolean  pushtag,String typeId,String columnTitle,String newsId,String  title,String comment,String imgUrl,Activity  context ){
		// Each extra key must match the one read in initWidget; the typeId argument travels under
		// "typeid".
		Intent   intent = new Intent(context, NewsContentActivity.class);
		intent.putExtra("newsId", newsId);
		intent.putExtra("title", title);
		intent.putExtra("comment", comment);
		intent.putExtra("pushtag", pushtag);
		intent.putExtra("imgUrl", imgUrl);
		intent.putExtra("columnTitle", columnTitle);
		intent.putExtra("typeid", typeId);
		context.startActivity(intent);
		
	}
	public void initWidget(){
		BaseApplication   application = 	BaseApplication.getInstance();
		application.addActivityInstance(NewsContentActivity.this);
		//标题的控件
		ivMainImgTitle = (ImageView) findViewById(R.id.ivMainImgTitle);
		ivMainImgTitle.setVisibility(View.GONE);
		tvMainTitle = (TextView) findViewById(R.id.tvMainTitle);
		tvMainTitle.setVisibility(View.VISIBLE);
		btnshowLeft = (Button) findViewById(R.id.btnshowLeft);
		btnshowLeft.setOnClickListener(NewsContentActivity.this);
		btnshowLeft.setBackgroundResource(R.xml.arrow_back_click);
		
		btnshowRight = (Button) findViewById(R.id.btnshowRight);
		btnshowRight.setBackgroundResource(R.drawable.comment_bg);
		btnshowRight.setTextColor(Color.parseColor("#FFFFFF"));
		btnshowRight.setTextSize(16);
		btnshowRight.setText("评论");
		btnshowRight.setVisibility(View.VISIBLE);
		btnshowRight.setOnClickListener(NewsContentActivity.this);
		
		//网页加载的控件
		templeatWebView = (TempleateWebView) findViewById(R.id.templeatWebView);
		// Two separate WebViewListener objects serve load and progress events; they hold no state
		// of their own, so the loadWebViewCount guard on the activity covers both.
		templeatWebView.setWebViewLoadListener(new WebViewListener());
		templeatWebView.setLoadWebViewProgressListener(new WebViewListener());
		templeatWebView.setiSliderOrientationCallBack(new SlideWebViewListener());
		
		llLoadProgressLayout = (LinearLayout) findViewById(R.id.llLoadProgressLayout);
		
		ivNewsFont = (ImageView) findViewById(R.id.ivNewsFont);
		ivNewsFont.setOnClickListener(NewsContentActivity.this);
		ivNewsShare = (ImageView) findViewById(R.id.ivNewsShare);
		ivNewsShare.setOnClickListener(NewsContentActivity.this);
		ivNewsComment = (ImageView) findViewById(R.id.ivNewsComment);
		ivNewsComment.setOnClickListener(NewsContentActivity.this);
		ivNewsCollect = (ImageView) findViewById(R.id.ivNewsCollect);
		ivNewsCollect.setOnClickListener(NewsContentActivity.this);
		rlChoiceFontSizeLayout = (RelativeLayout) findViewById(R.id.rlChoiceFontSizeLayout);
		tvFontXiao = (TextView) findViewById(R.id.tvFontXiao);
		tvFontXiao.setOnClickListener(this);
		tvFontZhong = (TextView) findViewById(R.id.tvFontZhong);
		tvFontZhong.setOnClickListener(this);
		tvFontDa = (TextView) findViewById(R.id.tvFontDa);
		tvFontDa.setOnClickListener(this);
		
		// Without extras every text field stays null and pushtag false, yet the load below still
		// runs with a null id.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			title = bundle.getString("title");
			newsId = bundle.getString("newsId"); 
			comment = bundle.getString("comment"); 
			imgUrl = bundle.getString("imgUrl"); 
			pushtag=bundle.getBoolean("pushtag"); 
			columnTitle = bundle.getString("columnTitle");
			typeid = bundle.getString("typeid");
			tvMainTitle.setText(columnTitle);
		}
		newsCollectionServices = new NewsCollectionServices();
		BaseApplication.getInstance().addActivityInstance(NewsContentActivity.this);
		requestDataAsyncTask  = new RequestDataAsyncTask(NewsContentActivity.this);
		requestDataAsyncTask.setCallBackAsyncTaskLister(NewsContentActivity.this);
		
		// Starts the fetch whose work arrives in doInBackground and onPostExecute below.
		requestDataAsyncTask.executeLoadData();
	}	
	
	public class SlideWebViewListener implements GestureWebView.ISliderOrientationCallBack{
		@Override
		public void orientation(int orientationTag) {
			// Any slide gesture on the page closes an open font panel.
			if(rlChoiceFontSizeLayout.getVisibility()==View.VISIBLE){
				hidenFontLayout();
			}
		}
		
	}
	
	public class WebViewListener implements TempleateWebView.LoadWebViewProgressListener , TempleateWebView.WebViewLoadListener{
		@Override
		public void progressFinish() {
			llLoadProgressLayout.setVisibility(View.GONE);
			// Progress can finish again for later pages; the counter makes the saved font size get
			// applied only the first time.
			if(loadWebViewCount == 0 ){
				initFontSize();
				loadWebViewCount ++ ;
			}
		 
			
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if(url.contains("jpg")||url.contains("png")){
				PrictureZoomActivity.luncher(NewsContentActivity.this, url, "大图浏览", true);
				return true;
			}else{
				view.loadUrl(url);
			}
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			llLoadProgressLayout.setVisibility(View.GONE);
			// Called on every finished page, not only the first.
			WebContentFontSizeAdjust.setDefaultFontSize(templeatWebView, NewsContentActivity.this);;
		}
		
	}

	public void initFontSize(){
		// Values 1, 2 and 3 are the ones saved by the font options in onClick; each selects one
		// script call and highlights its option.
		int fontSize = SharedPreferencesDao.getFontSize(this);
		String   flag = "";
		switch (fontSize) {
		case 1: // 小 
			tvFontXiao.setBackgroundResource(R.drawable.font_xiao_select);
			flag = "zoomOut()";
			break;
		case 2: //中
			tvFontZhong.setBackgroundResource(R.drawable.font_zhong_select);
			flag = "zoom()";
			break;
		case 3: // 大
			tvFontDa.setBackgroundResource(R.drawable.font_da_select);
			flag = "zoomIn()";
			break;
		// Any other stored value highlights no option and leaves flag empty.
		default:
			break;
		}
		WebContentFontSizeAdjust.adjustFontSize(flag,templeatWebView);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// Read by CollectionTask.onProgressUpdate to skip toasts while the screen is not in front.
		isResume = true ;
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		isResume = false ;
	
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnshowLeft:
			back();
			break;
		case R.id.btnshowRight:
			// The title comment button and the comment icon launch the same comment screen with
			// the same arguments.
			NewsCommentActivity.luncher(NewsContentActivity.this,newsId,"102000");
			break;
		case R.id.ivNewsFont:
			
			// The font icon toggles the size panel open or shut.
			if(rlChoiceFontSizeLayout.getVisibility()==View.GONE){
				showFontLayout();
			}else{
				hidenFontLayout();
			}
			
			break;
		case R.id.ivNewsComment:
			NewsCommentActivity.luncher(NewsContentActivity.this,newsId,"102000");
			break;
		case R.id.ivNewsCollect:
			// A new task per click; its onPreExecute makes the icon unclickable until the result
			// is shown, so taps during a toggle are ignored.
			new CollectionTask().execute();
			break;
		case R.id.ivNewsShare:
			try {
				if(rlChoiceFontSizeLayout.getVisibility() == View.VISIBLE){
					hidenFontLayout();
				}
				// contentEntity is only set once onPostExecute has run with data, so sharing
				// before that shows an error toast.
				if(contentEntity != null){
				String shareContent = String.format(getString(R.string.share_news_content), contentEntity.getTitle());
				// After trimming, every space is removed, including those inside the title.
				shareContent = shareContent.trim().replace(" ", "");
				Share.showDialog(NewsContentActivity.this, shareContent, "");
				}else{
					ToastView.showToast("获取分享数据异常");
				}
			} catch (Exception e) {

			}
			
			break;
		// Each size option closes the panel, highlights itself, resets the other two, runs its
		// zoom script and saves the number that initFontSize reads back.
		case R.id.tvFontXiao:		//选择小号字体		
			hidenFontLayout();
			tvFontXiao.setBackgroundResource(R.drawable.font_xiao_select);
			tvFontZhong.setBackgroundResource(R.drawable.font_zhong);
			tvFontDa.setBackgroundResource(R.drawable.font_da);
			WebContentFontSizeAdjust.adjustFontSize("zoomOut()",templeatWebView);
			SharedPreferencesDao.saveFontSize(1, NewsContentActivity.this);
			break;
		case R.id.tvFontZhong:          //选择中号字体
			hidenFontLayout();
			tvFontZhong.setBackgroundResource(R.drawable.font_zhong_select);
			tvFontXiao.setBackgroundResource(R.drawable.font_xiao);
			tvFontDa.setBackgroundResource(R.drawable.font_da);
			WebContentFontSizeAdjust.adjustFontSize("zoom()",templeatWebView);
			SharedPreferencesDao.saveFontSize(2, NewsContentActivity.this);
			break;
		case R.id.tvFontDa:  		//选择 大号字体
			hidenFontLayout();
			tvFontDa.setBackgroundResource(R.drawable.font_da_select);
			tvFontZhong.setBackgroundResource(R.drawable.font_zhong);
			tvFontXiao.setBackgroundResource(R.drawable.font_xiao);
			WebContentFontSizeAdjust.adjustFontSize("zoomIn()",templeatWebView);
			SharedPreferencesDao.saveFontSize(3, NewsContentActivity.this);
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onPreExecute(int currentPage) {
	
	}
	@Override
	public List<Object> doInBackground(int currentPage) {
			// Collection state is read together with the article request and kept aside until
			// onPostExecute.
			lookedUpCollect = newsCollectionServices.isCollection(newsId);
			// The pair list is reused across loads and cleared so old parameters are not sent
			// twice.
			if (pairs == null) {
				pairs = new ArrayList<BasicNameValuePair>();
			} else {
				pairs.clear();
			}
			int IsShowPic = 0;
			// IsShowPic is sent as "1" when WiFiNetWorkCheck.isUseNetWork returns false and "0"
			// otherwise.
			if(!WiFiNetWorkCheck.isUseNetWork(this)){
				IsShowPic = 1;
			}
			pairs.add(new BasicNameValuePair("id", newsId));
			pairs.add(new BasicNameValuePair("tid", typeid));
			pairs.add(new BasicNameValuePair("IsShowPic", IsShowPic + ""));

			return WebInterfaceImpl.getWebInterfaceImpl().wsNewsContent(pairs);
		
	}
	@Override
	public void onPostExecute(List<Object> listDatas, int currentPage) {
		// Only the first element is used and is cast to NewsContentEntity; a null or empty list
		// leaves the page unloaded but the collect icon below is still set.
		if (listDatas != null && listDatas.size() > 0) {
			contentEntity  = (NewsContentEntity) listDatas.get(0);
			if(contentEntity != null){
				templeatWebView.loadWebUrl(contentEntity.getNewsUrl(),this);
				// For a comment count of 12 the label reads "12 评论".
				btnshowRight.setText(contentEntity.getComment()+" 评论");
			}
			
		}
		isCollect = lookedUpCollect;
		if(isCollect){
			ivNewsCollect.setImageResource(R.drawable.news_collect);
		}else{
			ivNewsCollect.setImageResource(R.xml.news_not_collect_click);
		}
	}

	
	public void hidenFontLayout(){
		// The animation is attached before the visibility change so the panel animates as it
		// hides.
		rlChoiceFontSizeLayout.setAnimation(AnimationUtil.outAnimation());
		rlChoiceFontSizeLayout.setVisibility(View.GONE);
	}
	
	public void showFontLayout(){
		rlChoiceFontSizeLayout.setAnimation(AnimationUtil.inAnimation());
		rlChoiceFontSizeLayout.setVisibility(View.VISIBLE);
	}
	
	 @Override 
	 public boolean onKeyDown(int keyCode, KeyEvent event) { 
	     // back() runs and the key is still passed on to the default handling.
	     if (keyCode == KeyEvent.KEYCODE_BACK) {   	
	   	  back();
	     } 
	     return super.onKeyDown(keyCode, event); 
	 }

	 
	   public void back(){
	   	// For a screen opened from a push, a false isEnter starts StartpageActivity and leaves
	   	// this screen open; otherwise, and for normal opens, the screen just finishes.
	   	if(pushtag){
	   		
	   		if(BaseApplication.getInstance().isEnter()){
		   		this.finish();
		   	}else{
		    startActivity(new Intent(NewsContentActivity.this,StartpageActivity.class));	
		   }
	   		
	   	}else{
	   		this.finish();
	   	}
	   }
	   
	/**
	 * Adds or removes the article based on the stored collection state when doInBackground runs. The result goes
	 * through publishProgress, so the UI update happens on the main thread in onProgressUpdate.
	 */
	public class CollectionTask extends AsyncTask<String, Boolean, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Blocks further taps until onProgressUpdate makes the icon clickable again.
			ivNewsCollect.setClickable(false);
		}


		@Override
		protected String doInBackground(String... params) {
			boolean collectResult = false ;
			// The stored state is read again here rather than taken from isCollect, so the toggle
			// follows what is actually stored.
			boolean wasCollect = newsCollectionServices.isCollection(newsId);
			if(wasCollect){
				collectResult = newsCollectionServices.cancelCollection(newsId);
			}else{
				// The new entry is built from intent extras, so it can be saved even if the
				// article request failed.
				NewsListEntity newsListEntity = new NewsListEntity() ;
				newsListEntity.setId(newsId);
				newsListEntity.setTypeid(typeid);
				newsListEntity.setTitle(title);
				newsListEntity.setColumnTitle(columnTitle);
				newsListEntity.setImgUrl(imgUrl);
				newsListEntity.setComment(comment);
				collectResult = newsCollectionServices.addCollect(newsListEntity);
			}
			// Both flags go to onProgressUpdate: values[0] is success, values[1] the state before
			// the toggle.
			publishProgress(collectResult, wasCollect);
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Boolean... values) {
			super.onProgressUpdate(values);
			// The toast shows only while the screen is resumed. isCollect and the icon follow a
			// successful toggle either way, and the icon becomes clickable again.
			if(values[0]){
				// values[1] holds the stored state from before the toggle, so it tells which
				// action just ran.
				isCollect = !values[1];
				ivNewsCollect.setImageResource(isCollect ? R.drawable.news_collect : R.xml.news_not_collect_click);
			}
			if(isResume){
				if(values[0]){
					// Example: a removal that succeeded gives (true, true) and the cancel-success
					// toast; a failed add gives (false, false) and the add-failure toast.
					if(values[1]){
						ToastView.showToast("取消收藏成功");
					}else{
						ToastView.showToast("添加收藏成功");
					}
				}else{
					if(values[1]){
						ToastView.showToast("取消收藏失败");
					}else{
						ToastView.showToast("添加收藏失败");
					}
				}
			}
			
			ivNewsCollect.setClickable(true);
		}
		
	}
	
}
