/*
 * A LinearLayout that hosts the forum web page in a TempleateWebView, with a title bar and a
 * loading indicator. The attribute-set constructor inflates the content, starts cookie sync and
 * loads the forum start page. WebViewListener shows the progress layout while a page loads, hides
 * it when loading finishes, and routes image links to the picture viewer. Owners call isCanBcak to
 * step back in web history and clearCache to drop cached content.
 */
package net.dravator.bbs;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.dravator.picbrowser.PrictureZoomActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.widget.TempleateWebView;

public class LuntanActivity extends LinearLayout {

	private TempleateWebView templeatWebView;
	/**
	 * Goes from 0 to 1 on the first finished progress callback and then stays at 1.
	 */
	private int loadWebViewCount = 0;
	private LinearLayout llLoadProgressLayout;
	private Button btnshowLeft;
	private Button btnshowRight;
	ImageView ivMainImgTitle = null;
	TextView tvMainTitle = null;
	Context context = null;
	public LuntanActivity(Context context) {
		super(context);
	}
	
	public LuntanActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		
		// Assigned after init; it is read only later, when shouldOverrideUrlLoading opens an
		// image.
		this.context = context;
	}

	public void init(Context mcontext){
		// getInstance needs an existing CookieSyncManager, so createInstance must come first.
		CookieSyncManager.createInstance(mcontext);
		CookieSyncManager.getInstance().startSync();
		WebView.enablePlatformNotifications();
		LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The inflated layout becomes this view's child, so initWidget can find its views only
		// after this addView.
		View layout = inflater.inflate(R.layout.luntan_content_activity, null);
		addView(layout);
		initWidget();
	}
	
	public void initWidget(){

		ivMainImgTitle = (ImageView) findViewById(R.id.ivMainImgTitle);
		ivMainImgTitle.setVisibility(View.GONE);
		templeatWebView = (TempleateWebView) findViewById(R.id.templeatWebView);
		templeatWebView.setWebViewLoadListener(new WebViewListener());
		templeatWebView.setLoadWebViewProgressListener(new WebViewListener());
		
		llLoadProgressLayout = (LinearLayout) findViewById(R.id.llLoadProgressLayout);
		
		btnshowLeft = (Button) findViewById(R.id.btnshowLeft);
		btnshowRight = (Button) findViewById(R.id.btnshowRight);
		btnshowLeft.setVisibility(View.GONE);
		btnshowRight.setVisibility(View.GONE);
		tvMainTitle = (TextView) findViewById(R.id.tvMainTitle);
		tvMainTitle.setVisibility(View.VISIBLE);
		tvMainTitle.setText(getResources().getString(R.string.donghuashequ));
		
		// Loading starts after both listeners are registered, so the first page also drives the
		// progress layout.
		templeatWebView.loadUrl("http://bbs.forum.example");
	}
	
	public void clearCache(){
		templeatWebView.clearCache(true);
	}
	/**
	 * Returns true after going back one page, and false when there is no history to go back to.
	 */
	public boolean isCanBcak(){
		if(templeatWebView.canGoBack()){
			templeatWebView.goBack();
			return true;
		}
		return false;
	}
	public class WebViewListener implements TempleateWebView.LoadWebViewProgressListener,TempleateWebView.WebViewLoadListener{

		@Override
		public void progressFinish() {
			llLoadProgressLayout.setVisibility(View.GONE);
			if(loadWebViewCount == 0){
				loadWebViewCount++;
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			llLoadProgressLayout.setVisibility(View.VISIBLE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 图片链接用大图浏览打开
			if (url.contains("jpg") || url.contains("png")) {
				// The match is a substring test on the whole URL, so any URL containing "jpg" or
				// "png", even in a query string, opens the viewer with the full URL.
				PrictureZoomActivity.luncher(context, url, "大图浏览",true);
				return true;
			}
			view.loadUrl(url);
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			llLoadProgressLayout.setVisibility(View.GONE);
		}
		
	}
	
	
}
