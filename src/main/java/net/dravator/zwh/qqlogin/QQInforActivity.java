/*
 * Shows a portrait-only "complete QQ info" screen with a title bar and a submit image button, and
 * registers itself with BaseApplication. The back button finishes the activity, and the submit
 * button routes to onClickLogin.
 */
package net.dravator.zwh.qqlogin;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;

/**
 * qq登陆完善信息
 */
public class QQInforActivity extends Activity implements View.OnClickListener {
	Button btnshowLeft = null;
	Button btnshowRight = null;
	TextView tvMainTitle = null;
	ImageView ivMainImgTitle = null;
	ImageButton ibtnsubmitinfo = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Orientation is locked before the layout is set, so the content is laid out in portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.qqinfo_activity);
		initWidget();

	}

	public void initWidget() {

		ibtnsubmitinfo = (ImageButton) findViewById(R.id.ibtnsubmitinfo);
		ibtnsubmitinfo.setOnClickListener(this);
		tvMainTitle = (TextView) findViewById(R.id.tvMainTitle);
		btnshowLeft = (Button) findViewById(R.id.btnshowLeft);
		btnshowRight = (Button) findViewById(R.id.btnshowRight);
		ivMainImgTitle = (ImageView) findViewById(R.id.ivMainImgTitle);
		// Only the text title is shown; the image title and the right button are hidden.
		ivMainImgTitle.setVisibility(View.GONE);
		tvMainTitle.setVisibility(View.VISIBLE);
		btnshowRight.setVisibility(View.GONE);
		btnshowLeft.setBackgroundResource(net.dravator.share.R.xml.arrow_back_click);
		btnshowLeft.setOnClickListener(this);
		tvMainTitle.setText(getString(R.string.qqinfo));
		BaseApplication application = BaseApplication.getInstance();
		application.addActivityInstance(this);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private void onClickLogin() {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; any other id falls to default and is ignored.
		switch (v.getId()) {
		case R.id.btnshowLeft:
			finish();
			break;
		case R.id.ibtnsubmitinfo:
			onClickLogin();
			break;
		default:
			break;
		}

	}

}
