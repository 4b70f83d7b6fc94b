/*
 * Shows a web page in an activity whose title bar reads 关于, with a back arrow and a load progress
 * layout. Callers start it through skipToNewsContentPage, which puts the address in the "url"
 * extra. initWidget reads that extra and hands it to the TempleateWebView. A nested listener hides
 * the progress layout when loading ends and sends image links to a picture viewer instead of the
 * page. The back arrow and the back key both end the activity.
 */
package net.dravator.zwh.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.dravator.picbrowser.PrictureZoomActivity;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.widget.TempleateWebView;

/**
 *关于 
 */
public class AboutActivity extends WebViewBaseActivity implements View.OnClickListener{

	private Button btnshowLeft = null;// 用于图片背景,显示在左边 
	private Button  btnshowRight = null;// 用于图片背景,显示在右边 
	private TextView tvMainTitle = null;// 用于标题名称 
	private ImageView ivMainImgTitle = null; //显示图片标题
	private LinearLayout llLoadProgressLayout = null;//网页加载进度条
	private TempleateWebView templeatWebView = null; //加载网页地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		initWidget();
	}
	
	/**
	 * The "url" extra key must match the key initWidget reads.
	 */
	public static void skipToNewsContentPage(String url, Activity context){
		Intent intent = new Intent(context, AboutActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	public void initWidget(){
		
		BaseApplication application = BaseApplication.getInstance();
		application.addActivityInstance(this);
		
		ivMainImgTitle = (ImageView) findViewById(R.id.ivMainImgTitle);
		ivMainImgTitle.setVisibility(View.GONE);
		
		tvMainTitle = (TextView) findViewById(R.id.tvMainTitle);
		tvMainTitle.setVisibility(View.VISIBLE);
		tvMainTitle.setText("关于");
		
		btnshowLeft = (Button) findViewById(R.id.btnshowLeft);
		btnshowLeft.setOnClickListener(this);
		btnshowLeft.setBackgroundResource(R.xml.arrow_back_click);
	
		btnshowRight = (Button) findViewById(R.id.btnshowRight);
		btnshowRight.setVisibility(View.GONE);
		
		templeatWebView = (TempleateWebView) findViewById(R.id.templeatWebView);
		templeatWebView.setWebViewLoadListener(new WebViewListener());
		templeatWebView.setLoadWebViewProgressListener(new WebViewListener());
		
		llLoadProgressLayout = (LinearLayout) findViewById(R.id.llLoadProgressLayout);
		
		// Without extras no address is loaded.
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			String url = extras.getString("url");
			templeatWebView.loadWebUrl(url,this);
		}
		
		BaseApplication.getInstance().addActivityInstance(this);
		
	}
	
	public class WebViewListener implements TempleateWebView.LoadWebViewProgressListener,TempleateWebView.WebViewLoadListener {

		@Override
		public void progressFinish() {
			llLoadProgressLayout.setVisibility(View.GONE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try{
				// Any address containing jpg or png anywhere, such as one ending in .png, opens
				// the zoom viewer and returns true so the web view does not load it itself.
				if(url.contains("jpg") || url.contains("png") ){
					PrictureZoomActivity.luncher(AboutActivity.this, url,"大图浏览", true);
					 return true;
				}
				else{
					// Other addresses are loaded into the same view, and the method returns false,
					// as it also does when an exception is swallowed.
					view.loadUrl(url);
				}
			}catch(Exception e){}
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			
		}
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		  case R.id.btnshowLeft:
			  back();
			break;
		}
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	  // 4 is KeyEvent.KEYCODE_BACK; finish is called first and the event still goes on to the
	  // superclass.
	  if(keyCode==4){
		  back();
	  }
	  return super.onKeyDown(keyCode, event);
	}
	
	public void back(){
		finish();
	}
	
}
