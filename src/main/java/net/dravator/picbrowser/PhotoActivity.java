/*
 * Shows one remote image full screen on top of the photo browser base activity. launcher passes
 * the URL in an intent extra, and onCreate reads it, sets up a title bar with only a back button,
 * hides the bottom info bar and starts a RequestDataAsyncTask. That task's doInBackground callback
 * wraps the URL in one PhotoEntity, and its onPostExecute hands that list to the base adapter.
 * Images are loaded and released through the application-wide image loader.
 */
package net.dravator.picbrowser;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.photo.ui.PhotoBrowserBaseActivity;
import com.photo.ui.PhotoEntity;

import java.util.ArrayList;
import java.util.List;

import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.ui.help.RequestDataAsyncTask;

public class PhotoActivity extends PhotoBrowserBaseActivity implements View.OnClickListener,RequestDataAsyncTask.ICallBackAsyncTaskLister{
	String id="";
	View headView;
	RequestDataAsyncTask requestDataAsyncTask = null;
	String commentcount = "";
	String alts_title = "";
	String alts_picurl = "";
	int position=0;
	String create_date="";
	String url = "";
	Button btnshowLeft = null;
	Button btnshowRight = null;
	TextView tvMainTitle = null;
	ImageView ivMainImgTitle = null;
	
	
	/**
	 * Only the URL travels in the intent, under the key that onCreate reads back.
	 */
	public static void launcher(Context context,String url){
		Intent intent = new Intent(context,PhotoActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}
	
	@Override
	protected void onPageSelected(int pageIndex) {
		position=pageIndex;
	}
	
	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixe) {
		
	}

	@Override
	protected void onCreate() {
		// This is read before the task starts because doInBackground copies this value; if the
		// extra is absent, url is null.
		url = getIntent().getStringExtra("url");
		BaseApplication.getInstance().addActivityInstance(this);
		requestDataAsyncTask = new RequestDataAsyncTask(this);
		requestDataAsyncTask.setCallBackAsyncTaskLister(this);
		headView=LayoutInflater.from(this).inflate(R.layout.main_title,null);
		addViewheadview(headView);
		llbottominfo.setVisibility(View.GONE);
		requestDataAsyncTask.executeLoadData();
		tvMainTitle = (TextView)findViewById(R.id.tvMainTitle);
		btnshowLeft = (Button)findViewById(R.id.btnshowLeft);
		btnshowRight = (Button)findViewById(R.id.btnshowRight);
		ivMainImgTitle = (ImageView)findViewById(R.id.ivMainImgTitle);
		ivMainImgTitle.setVisibility(View.GONE);
		tvMainTitle.setVisibility(View.VISIBLE);
		btnshowRight.setVisibility(View.GONE);
		btnshowLeft.setBackgroundResource(net.dravator.share.R.xml.arrow_back_click);
		btnshowLeft.setOnClickListener(this);
		tvMainTitle.setText("爆 料");
	}

	@Override
	protected void loadImageBitmap(String imageUrl, ImageView iv) {
		// Pages are drawn through the application-wide image loader, and recycleBitmap below uses
		// the same loader to drop that URL's bitmap from memory.
		BaseApplication.imageLoaderUtils.display(imageUrl, iv,com.photo.ui.R.drawable.pri_browser_default);
	}

	@Override
	protected void recycleBitmap(String imageUrl) {
		BaseApplication.imageLoaderUtils.clearMemoryBitamp(imageUrl);
	}

	@Override
	protected void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnshowLeft:
			back();
			break;

		default:
			break;
		}
	}

	@Override
	public void onPreExecute(int page) {
		
	}

	@Override
	public List<Object> doInBackground(int page) {
		// The list always holds exactly one entity, whose SERVER_DOMAIN carries the launched URL,
		// so the non-empty check in onPostExecute passes.
		PhotoEntity photoEntity = new PhotoEntity();
		photoEntity.setSERVER_DOMAIN(url);
		ArrayList<Object> listObject = new ArrayList<Object>();
		listObject.add(photoEntity);
		return listObject;
	}

	@Override
	public void onPostExecute(List<Object> listDatas, int page) {
		if(listDatas!=null&&listDatas.size()>0){
			super.setAdapter(listDatas);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// The back key goes through back(), the same path as the title bar's left button, and
			// the event is still passed on to the base class.
			case KeyEvent.KEYCODE_BACK:
				back();
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	public void back() {
		finish();
	}

}
