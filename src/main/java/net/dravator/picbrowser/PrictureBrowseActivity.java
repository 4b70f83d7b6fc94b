/*
 * Shows the picture set of one news item in a PrictureBrowserView, with download, share, collect
 * and comment actions in a bottom bar. luncher copies the item's fields into intent extras, and
 * initWidget reads them into fields, wires the buttons and starts a RequestDataAsyncTask. That
 * task's doInBackground callback looks up the collected state and fetches the pictures; its
 * onPostExecute stores the list, hands it to the view and sets the collect icon. Download and
 * collect each run in their own AsyncTask subclass, and isCollect and isResume are shared between
 * those tasks and the lifecycle methods.
 */
package net.dravator.picbrowser;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.dravator.share.module.Share;
import net.dravator.zwh.activity.NewsCommentActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.data.service.PrictureCollectionServices;
import net.dravator.zwh.dialog.ToastView;
import net.dravator.zwh.entity.NewsListEntity;
import net.dravator.zwh.file.SdCardExists;
import net.dravator.zwh.media.DownloadPhoto;
import net.dravator.zwh.ui.help.RequestDataAsyncTask;
import net.dravator.zwh.web.dao.WebInterfaceImpl;

/**
 * 图片浏览页面
 */
public class PrictureBrowseActivity extends Activity implements View.OnClickListener, RequestDataAsyncTask.ICallBackAsyncTaskLister {
	private PrictureBrowserView picBrowserView;

	private Button btnDownload;
	private Button btnShare;
	private Button btnCollect;
	private RelativeLayout rlCommentLayout;
	private TextView tvPriComment;

	private PrictureCollectionServices prictureCollectionServices;
	private DownloadPhoto downloadPhoto;
	private RequestDataAsyncTask requestDataAsyncTask = null;

	private List<Object> alPrictures;

	private String prictureId;
	private String title;
	private String imgUrl;
	private String comment;
	private String attribute;
	private String typeid;
	private String attributeOfNew;
	private String columnTitle; // 栏目名称
	private boolean isCollect;
	private boolean isResume;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pricture_browse_activity);
		initWidget();
	}

	/**
	 * Every value the page needs is passed as a separate string extra, and initWidget reads each
	 * one back under the same key.
	 */
	public static void luncher(Activity context, NewsListEntity prictureListEntity) {
		Intent intent = new Intent(context, PrictureBrowseActivity.class);
		intent.putExtra("prictureId", prictureListEntity.getId());
		intent.putExtra("title", prictureListEntity.getTitle());
		intent.putExtra("imgUrl", prictureListEntity.getImgUrl());
		intent.putExtra("comment", prictureListEntity.getComment());
		intent.putExtra("typeid", prictureListEntity.getTypeid());
		intent.putExtra("attribute", prictureListEntity.getAttribute());
		intent.putExtra("attributeOfNew", prictureListEntity.getAttributeOfNew());
		context.startActivity(intent);
	}

	public void initWidget() {
		BaseApplication.getInstance().addActivityInstance(this);
		Bundle bundle = getIntent().getExtras();
		// Without extras every field stays null, and the load and collect requests are then made
		// with a null id.
		if (bundle != null) {
			prictureId = bundle.getString("prictureId");
			title = bundle.getString("title");
			imgUrl = bundle.getString("imgUrl");
			comment = bundle.getString("comment");
			typeid = bundle.getString("typeid");
			attribute = bundle.getString("attribute");
			attributeOfNew = bundle.getString("attributeOfNew");
		}
		tvPriComment = (TextView) findViewById(R.id.tvPriComment);
		tvPriComment.setText(comment);
		picBrowserView = (PrictureBrowserView) findViewById(R.id.picBrowserView);
		View view = getLayoutInflater().inflate(R.layout.pricture_browse_bottom_layout, null);
		// The bottom bar with the action buttons is inflated on its own and added to the view's
		// navigation area before the buttons are looked up. Adding it first is what lets the
		// activity's findViewById find them.
		picBrowserView.addNavigationLayout(view);

		btnDownload = (Button) findViewById(R.id.btnDownload);
		btnDownload.setOnClickListener(this);
		btnShare = (Button) findViewById(R.id.btnShare);
		btnShare.setOnClickListener(this);
		btnCollect = (Button) findViewById(R.id.btnCollect);
		// The icon starts as not collected; onPostExecute replaces it once the collected state is
		// known.
		btnCollect.setBackgroundResource(R.drawable.pic_not_collect);
		btnCollect.setOnClickListener(this);
		rlCommentLayout = (RelativeLayout) findViewById(R.id.rlCommentLayout);
		rlCommentLayout.setOnClickListener(this);

		final Button btnPictureBack = (Button) findViewById(R.id.btnPictureBack);
		btnPictureBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PrictureBrowseActivity.this.finish();
			}
		});

		prictureCollectionServices = new PrictureCollectionServices();
		downloadPhoto = DownloadPhoto.getInStance();
		// The load starts only after the views and prictureCollectionServices exist, because its
		// callbacks use both.
		requestDataAsyncTask = new RequestDataAsyncTask(this, null, null);
		requestDataAsyncTask.setCallBackAsyncTaskLister(this);
		requestDataAsyncTask.executeLoadData();
		// Appending an empty string turns the stored parameter into text, so a missing value shows
		// as the word null.
		columnTitle = BaseApplication.getInstance().getParams("columnTitle") + "";
		picBrowserView.setMainTitle(columnTitle); // 给栏目名称赋值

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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnDownload:
			// Download needs a loaded list and a usable SD card; otherwise the click does nothing
			// and shows no message.
			if (alPrictures != null && alPrictures.size() > 0) {
				if (SdCardExists.isSdCardState(this)) {
					PrictureBrowserEntity prictureBrowserEntity = picBrowserView.getCurrentData();
					if (prictureBrowserEntity != null) {
						// The URL comes from the page showing now, not from the imgUrl extra. The
						// task receives it through its constructor, so execute gets no arguments.
						new DownloadPicTask(prictureBrowserEntity.getImgUrl() + "").execute();
					}
				}
			}
			break;
		case R.id.btnShare:
			String content = String.format(getString(R.string.share_news_content), title);
			// Every space is removed from the whole formatted text, not only from the title, so a
			// title such as "Big News" is shared as "BigNews".
			content = content.trim().replace(" ", "");
			Share.showDialog(this, content, "");
			break;
		case R.id.btnCollect:

			// Whether this adds or removes the item is decided inside the task, from isCollect at
			// the time it runs.
			new CollectionTask().execute();
			break;
		case R.id.rlCommentLayout:
			NewsCommentActivity.luncher(this, prictureId, attribute);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// finish is called, and the event still goes on to the default handling.
			finish();
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 图片下载的线程
	 * 
	 */
	public class DownloadPicTask extends AsyncTask<String, String, String> {
		String imagePath;

		public DownloadPicTask(String imagePath) {
			this.imagePath = imagePath;
		}

		@Override
		protected String doInBackground(String... params) {

			// onPostExecute treats any non-empty returned string as success, and null or empty as
			// failure.
			return downloadPhoto.downloadBitampToSdcard(imagePath, PrictureBrowseActivity.this);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (!TextUtils.isEmpty(result)) {
				ToastView.showToast(R.string.download_pic_success);
			} else {
				ToastView.showToast(R.string.download_pic_error);
			}
		}

	}

	/**
	 * 收藏的操作的线程
	 * 
	 */
	public class CollectionTask extends AsyncTask<String, Boolean, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Disabling the button keeps a second toggle from starting until onProgressUpdate has
			// applied this one's result.
			btnCollect.setClickable(false);
		}

		@Override
		protected String doInBackground(String... params) {
			boolean bool;
			// isCollect is read here and changed only in onProgressUpdate, so the branch chosen
			// here matches the message shown there.
			if (isCollect) {
				bool = prictureCollectionServices.cancelCollection(prictureId);
			} else {
				NewsListEntity newsListEntity = new NewsListEntity();
				newsListEntity.setId(prictureId);
				newsListEntity.setTitle(title);
				newsListEntity.setImgUrl(imgUrl);
				newsListEntity.setAttribute(attribute);
				newsListEntity.setAttributeOfNew(attributeOfNew);
				newsListEntity.setComment(comment);
				bool = prictureCollectionServices.addCollect(newsListEntity);
			}
			// The outcome reaches the UI thread through publishProgress rather than the return
			// value; onPostExecute is not overridden, and the task returns null.
			publishProgress(bool);
			return null;
		}

		@Override
		protected void onProgressUpdate(Boolean... values) {
			super.onProgressUpdate(values);
			// Results that arrive while the activity is paused show no toast, but isCollect and
			// the icon are still updated. The button is re-enabled either way.
			if (values[0]) {
				if (isCollect) {
					if (isResume) {
						ToastView.showToast("取消收藏成功");
					}
					btnCollect.setBackgroundResource(R.drawable.pic_not_collect);
					isCollect = false;
				} else {
					if (isResume) {
						ToastView.showToast("添加收藏成功");
					}
					isCollect = true;
					btnCollect.setBackgroundResource(R.drawable.pic_collect);
				}
			} else if (isResume) {
				if (isCollect) {
					ToastView.showToast("取消收藏失败");
				} else {
					ToastView.showToast("添加收藏失败");
				}
			}
			btnCollect.setClickable(true);
		}

	}

	@Override
	public void onPreExecute(int page) {

	}

	@Override
	public List<Object> doInBackground(int page) {
		NewsListEntity newsListEntity = new NewsListEntity();
		newsListEntity.setId(prictureId);
		newsListEntity.setTypeid(typeid);
		newsListEntity.setAttribute(attribute);
		newsListEntity.setAttributeOfNew(attributeOfNew);
		newsListEntity.setTitle(title);
		// The collected state is read together with the picture request so that onPostExecute can
		// set the icon from it.
		isCollect = prictureCollectionServices.isCollection(prictureId);
		// The entity carries the item's id, type id, attributes and title as the request for its
		// pictures.
		List<Object> listObject = WebInterfaceImpl.getWebInterfaceImpl().wsNewsImage(newsListEntity);
		return listObject;
	}

	@Override
	public void onPostExecute(List<Object> listDatas, int page) {
		// A null or empty result leaves alPrictures unchanged, so the download button stays
		// inactive, while the collect icon below is still set.
		if (listDatas != null && listDatas.size() > 0) {
			alPrictures = listDatas;
			picBrowserView.setData(listDatas);
		}
		if (isCollect) {
			btnCollect.setBackgroundResource(R.drawable.pic_collect);
		} else {
			btnCollect.setBackgroundResource(R.drawable.pic_not_collect);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the bitmaps that the image loader holds for this set's pictures.
		picBrowserView.clearMemory();
	}

}
