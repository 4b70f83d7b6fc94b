/*
 * An Activity that shows one image in a ZoomImageView with a title bar. luncher packs the URL,
 * title and recycle flag into intent extras, and initWidget reads them back during onCreate. The
 * left button and the back key finish the screen; the title image and right button are hidden.
 * When the recycle flag was passed, onDestroy clears the view and evicts the bitmap from the image
 * loader's memory cache.
 */
package net.dravator.picbrowser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;

/**
 * 图片放大界面
 * 
 */
public class PrictureZoomActivity extends Activity implements View.OnClickListener {
	/**
	 * Read from the extras; decides whether onDestroy evicts the bitmap.
	 */
	private boolean isRecycle;
	private ImageView ivMainImgTitle;
	private TextView tvMainTitle;
	private Button btnshowLeft;
	private Button btnshowRight;
	private String imgUrl = "";
	private ZoomImageView ivZoomImgView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pricture_zoom_activity);
		initWidget();

	}

	/**
	 * 打开界面
	 * 
	 * @param context
	 *            上下文
	 * @param imgUrl
	 *            图片地址
	 */
	public static void luncher(Context context, String imgUrl, String title, boolean isRecycle) {
		Intent intent = new Intent(context, PrictureZoomActivity.class);
		intent.putExtra("imgUrl", imgUrl);
		// The same URL also goes under "url"; initWidget reads only "imgUrl".
		intent.putExtra("url", imgUrl);
		intent.putExtra("title", title);
		intent.putExtra("isRecycle", isRecycle);

		context.startActivity(intent);
	}

	public void initWidget() {
		String title = "";
		Bundle bundle = getIntent().getExtras();
		// Without extras, title and imgUrl stay empty strings and isRecycle stays false.
		if (bundle != null) {
			title = bundle.getString("title");
			imgUrl = bundle.getString("imgUrl");
			isRecycle = bundle.getBoolean("isRecycle");
		}
		ivMainImgTitle = (ImageView) findViewById(R.id.ivMainImgTitle);
		ivMainImgTitle.setVisibility(View.GONE);
		tvMainTitle = (TextView) findViewById(R.id.tvMainTitle);
		tvMainTitle.setVisibility(View.VISIBLE);
		tvMainTitle.setText(R.string.baoliao_detail_title);
		btnshowLeft = (Button) findViewById(R.id.btnshowLeft);
		btnshowLeft.setOnClickListener(this);
		btnshowLeft.setBackgroundResource(net.dravator.share.R.xml.arrow_back_click);
		btnshowRight = (Button) findViewById(R.id.btnshowRight);
		btnshowRight.setBackgroundResource(R.xml.baoliao_click);
		btnshowRight.setVisibility(View.GONE);
		// Replaces the string resource set above with the passed title.
		tvMainTitle.setText(title);
		// The zoom view is looked up only when there is a URL, so ivZoomImgView stays null
		// otherwise.
		if (!TextUtils.isEmpty(imgUrl)) {
			ivZoomImgView = (ZoomImageView) findViewById(R.id.ivZoomImgView);
			BaseApplication.imageLoaderUtils.display(imgUrl, ivZoomImgView, 0);
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.btnshowLeft:
			finish();
			break;

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key event is still passed to super after finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// With recycling on and no URL, ivZoomImgView is null and the resulting exception is
		// caught here.
		try {
			if (isRecycle) {
				ivZoomImgView.setImageBitmap(null);
				BaseApplication.imageLoaderUtils.clearMemoryBitamp(imgUrl);
			}

		} catch (RuntimeException e) {
		}
	}
}
