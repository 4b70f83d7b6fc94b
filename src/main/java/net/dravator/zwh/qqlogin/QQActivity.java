/*
 * Shows the QQ login web page in a web view and watches each page start for a URL that carries a
 * "uid" query parameter. When one arrives, it fetches that user's details on a
 * RequestDataAsyncTask, and this activity is the task's own callback. onCreate creates the task
 * and registers the callback before initWidget loads the page, so a uid seen on the first page
 * start can already start a request. The uid field is shared: onPageStarted writes it and
 * doInBackground reads it. A result with status "ok" is saved using the launch intent's ismain
 * flag, and then this activity and LoginActivity's static instance are finished.
 */
package net.dravator.zwh.qqlogin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.dravator.zwh.activity.LoginActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.dialog.ProgressDialogShowUtil;
import net.dravator.zwh.dialog.ToastView;
import net.dravator.zwh.entity.NewsContentEntity;
import net.dravator.zwh.ui.help.RequestDataAsyncTask;
import net.dravator.zwh.web.dao.WebInterfaceImpl;
import net.dravator.zwh.widget.TempleateWebView;

public class QQActivity  extends Activity implements View.OnClickListener,RequestDataAsyncTask.ICallBackAsyncTaskLister {
	private LinearLayout llLoadProgressLayout = null;
	private TempleateWebView templeatWebView = null;
	private Button btnshowLeft = null;
	private Button btnshowRight = null;
	private TextView tvMainTitle = null;
	private ImageView ivMainImgTitle = null;
	/**
	 * Changed only in progressFinish, where it goes from 0 to 1 on the first finish and then stays
	 * at 1.
	 */
	private int loadWebViewCount = 0;
	NewsContentEntity contentEntity = null;
	RequestDataAsyncTask requestDataAsyncTask=null;
	/**
	 * Written by WebViewListener.onPageStarted from the page URL and read by doInBackground when
	 * the user request runs.
	 */
	String uid="";
	/**
	 * Copied from the launching intent's "ismain" extra (false when absent) and handed to
	 * UserLoginUnits.saveUser on success.
	 */
	boolean ismain = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qq_content_activity);
		ismain = this.getIntent().getBooleanExtra("ismain",false);
		// The task must exist with its callback set before initWidget starts loading, because
		// onPageStarted may call executeLoadData on it.
		this.requestDataAsyncTask = new RequestDataAsyncTask(this);
		requestDataAsyncTask.setCallBackAsyncTaskLister(this);
		initWidget();

	}

	public  void initWidget(){
		BaseApplication application = BaseApplication.getInstance();
		application.addActivityInstance(this);
		ivMainImgTitle = (ImageView) findViewById(R.id.ivMainImgTitle);
		ivMainImgTitle.setVisibility(View.GONE);
		tvMainTitle = (TextView) findViewById(R.id.tvMainTitle);
		tvMainTitle.setVisibility(View.VISIBLE);
		tvMainTitle.setText(getString(R.string.qqloginvalue));
		btnshowLeft = (Button) findViewById(R.id.btnshowLeft);
		btnshowLeft.setOnClickListener(this);
		// The back-arrow background comes from the share module's R class rather than this
		// package's R.
		btnshowLeft.setBackgroundResource(net.dravator.share.R.xml.arrow_back_click);
		btnshowRight = (Button) findViewById(R.id.btnshowRight);
		btnshowRight.setVisibility(View.GONE);
		templeatWebView = (TempleateWebView) findViewById(R.id.templeatWebView);
		// Each of the two listener roles gets its own WebViewListener instance; they share state
		// only through the outer activity's fields.
		templeatWebView.setWebViewLoadListener(new WebViewListener());
		templeatWebView.setLoadWebViewProgressListener(new WebViewListener());
		llLoadProgressLayout=(LinearLayout) findViewById(R.id.llLoadProgressLayout);
		BaseApplication.getInstance().addActivityInstance(this);
		templeatWebView.loadUrl("http://test.example/connectQQ/connect/oauth/index.php");
		templeatWebView.setWebChromeClient(new WebChromeClient() {
            
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            	// Hides the loading layout as soon as progress passes 40, e.g. at 41, without
            	// waiting for 100; progressFinish hides it as well.
            	if(newProgress>40){
            		llLoadProgressLayout.setVisibility(View.GONE);
            	}
            }
            
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Alerts fall through to the default chrome client handling.
                return super.onJsAlert(view, url, message, result);
            }
        });

	}
	 
	    @Override  
	    protected void onResume() 
	    {  
	        super.onResume();  
	    }  
	  
	    @Override  
	    protected void onPause()  
	    {  
	        super.onPause();  
	    }  

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnshowLeft:
			  finish();
				break;

			default:
				break;
			}

		}

		
	    @Override  
	    public boolean onKeyDown(int keyCode, KeyEvent event) 
	    {  
	        // back key closes the page
	        if (keyCode == 4){
	        		finish();
	        }
	        return super.onKeyDown(keyCode, event);    
	               
	    }  
	    /**
	     * Handles page progress and navigation for the login web view; onPageStarted is where the
	     * login result is picked up from the URL.
	     */
	    public class WebViewListener implements TempleateWebView.LoadWebViewProgressListener,TempleateWebView.WebViewLoadListener{

			@Override
			public void progressFinish() {
				llLoadProgressLayout.setVisibility(View.GONE);
				// Only the first finished load moves the counter from 0 to 1; later finishes leave
				// it unchanged.
				if(loadWebViewCount==0){
					loadWebViewCount++;
				}
			}

			@Override 
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The test looks for "uid" anywhere in the URL. For "...index.php?uid=123" the
				// query value "123" starts the request. If "uid" is only in the path,
				// getQueryParameter returns null, TextUtils.isEmpty(null) is true, and nothing
				// runs.
				if(url.contains("uid")){
				Uri uri =Uri.parse(url);
				uid = uri.getQueryParameter("uid");
					if(!TextUtils.isEmpty(uid)){
						requestDataAsyncTask.executeLoadData();
					}
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean flag = false;
		      // Any URL containing "jpg" or "png" anywhere returns true, so it is not loaded.
		      // Every other URL is loaded into this same view and false is returned.
		      if(url.contains("jpg")||url.contains("png")){
		    	  flag=true;
		      }else{
			 	    view.loadUrl(url);
			 	   flag=false;
		      }
		      return flag;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				
			}
	    	
	    }
		@Override
		public void onPreExecute(int currentPage) {
			// The blocking progress dialog stays up until onPostExecute dismisses it.
			ProgressDialogShowUtil.getStance().showDialog("请稍等,正在获取用户信息!",this);
			
		}

		@Override
		public List<Object> doInBackground(int currentPage) {
			 // Runs on the worker side; it reads the uid field that onPageStarted set just before
			 // executeLoadData.
			 List<Object> wsList = WebInterfaceImpl.getWebInterfaceImpl().wsUserMessage(uid, "0");
			return wsList;
		}

		@Override
		public void onPostExecute(List<Object> listDatas, int currentPage) {
			// The dialog is dismissed first, so it closes even when the result is empty and no
			// toast is shown.
			ProgressDialogShowUtil.getStance().dismissDialog();
			UserDetailEntity userDetailEntity = null;
			if(listDatas!=null&&listDatas.size()>0){
				// Only the first element is used, and it must be a UserDetailEntity or the cast
				// throws.
				userDetailEntity = (UserDetailEntity) listDatas.get(0);
				if(userDetailEntity!=null&&userDetailEntity.getStatus().equals("ok")){
					ToastView.showToast("登录成功");
					// The user is saved before the finish calls, so the calling screens see the
					// stored login. LoginActivity is finished too, so the user does not return to
					// the login screen.
					UserLoginUnits.saveUser(ismain,QQActivity.this,userDetailEntity);
					finish();
					if(LoginActivity.activity!=null){
						LoginActivity.activity.finish();
					}
					
				}else{
					ToastView.showToast("获取用户信息失败");
				}
			
			}
		}
}
