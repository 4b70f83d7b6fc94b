/*
 * Runs QQ login through the Tencent SDK. The submit button starts a login when no session is valid
 * and logs out otherwise. A completed login's JSON is parsed into a QQLoginResultEntity, and its
 * openid is sent to the server's authorize call on a background task. A non-empty server result is
 * saved as the logged-in user, result code 222 is set, and the activity finishes. SDK errors and
 * cancels are reported as toasts posted through mHandler.
 */
package net.dravator.zwh.qqlogin;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.ui.help.RequestDataAsyncTask;
import net.dravator.zwh.web.JsonParse;
import net.dravator.zwh.web.dao.WebInterfaceImpl;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class QQLoginMainActivity extends Activity implements View.OnClickListener {

	private static final String APP_ID = "YOUR_QQ_APP_ID";
	private static final String SCOPE = "all";

	private Tencent mTencent;
	private Handler mHandler;
	private Dialog mProgressDialog;
	RequestDataAsyncTask requestDataAsyncTask = null;
	/**
	 * Reused for every authorize request; doInBackground creates it once and clears it before each
	 * later use.
	 */
	ArrayList<BasicNameValuePair> pairs = null;
	boolean ismain = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.qqlogin_activity);
		ismain = this.getIntent().getBooleanExtra("ismain",false);
		this.requestDataAsyncTask = new RequestDataAsyncTask(this);
		Context ctxContext = getApplicationContext();
		// The SDK instance is bound to the application context, while login itself is given this
		// activity.
		mTencent = Tencent.createInstance(APP_ID, ctxContext);
		// Created in onCreate, so posts from showResult run on the main thread's looper even when
		// SDK callbacks arrive elsewhere.
		mHandler = new Handler();
		mProgressDialog = new ProgressDialog(this);
		initWidget();

	}

	Button btnshowLeft = null;
	Button btnshowRight = null;
	TextView tvMainTitle = null;
	ImageView ivMainImgTitle = null;
	ImageButton ibtnloginSubmit = null;

	public void initWidget() {

		ibtnloginSubmit = (ImageButton) findViewById(R.id.ibtnloginSubmit);
		ibtnloginSubmit.setOnClickListener(this);
		tvMainTitle = (TextView) findViewById(R.id.tvMainTitle);
		btnshowLeft = (Button) findViewById(R.id.btnshowLeft);
		btnshowRight = (Button) findViewById(R.id.btnshowRight);
		ivMainImgTitle = (ImageView) findViewById(R.id.ivMainImgTitle);
		ivMainImgTitle.setVisibility(View.GONE);
		tvMainTitle.setVisibility(View.VISIBLE);
		btnshowRight.setVisibility(View.GONE);
		btnshowLeft.setBackgroundResource(net.dravator.share.R.xml.arrow_back_click);
		btnshowLeft.setOnClickListener(this);
		tvMainTitle.setText(getString(R.string.loginValue));
		BaseApplication application = BaseApplication.getInstance();
		application.addActivityInstance(this);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private void onClickLogin() {
		// A second tap while a session is valid logs out instead of logging in again.
		if (!mTencent.isSessionValid()) {
			// Overrides the empty doComplete hook, which onComplete calls before parsing the
			// response.
			IUiListener listener = new BaseUiListener() {
				@Override
				protected void doComplete(JSONObject values) {
				}
			};
			mTencent.login(this, SCOPE, listener);
		} else {
			mTencent.logout(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Wraps the toast in a Runnable so it is shown on mHandler's thread. onCancel passes
	 * ("onCancel", ""), which shows the text "onCancel". The dialog is dismissed only if it is
	 * currently showing.
	 */
	private void showResult(final String base, final String msg) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				Toast.makeText(QQLoginMainActivity.this, base + msg,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnshowLeft:
			finish();
			break;
		case R.id.ibtnloginSubmit:
			onClickLogin();
			break;
		default:
			break;
		}

	}

	/**
	 * Turns an SDK login result into a server authorize request; error and cancel only report
	 * through showResult.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(JSONObject response) {
			doComplete(response);
			QQLoginResultEntity qqLoginResultEntity = (QQLoginResultEntity) JsonParse
					.getJsonParse().parseWebDataToObject(response.toString(),
							QQLoginResultEntity.class);
			// The callback is replaced on every completion just before executeLoadData, so the
			// request uses this login's openid.
			requestDataAsyncTask
					.setCallBackAsyncTaskLister(new ICallBackAsyncTaskListerEvent(
							qqLoginResultEntity));
			requestDataAsyncTask.executeLoadData();
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			showResult("onError:", "code:" + e.errorCode + ", msg:"
					+ e.errorMessage + ", detail:" + e.errorDetail);

		}

		@Override
		public void onCancel() {
			showResult("onCancel", "");
		}
	}

	/**
	 * Authorizes the QQ openid with the server and stores the returned user; it reads and writes
	 * the outer pairs and ismain fields.
	 */
	public class ICallBackAsyncTaskListerEvent implements
			RequestDataAsyncTask.ICallBackAsyncTaskLister {
		QQLoginResultEntity qqLoginResultEntity = null;

		public ICallBackAsyncTaskListerEvent(QQLoginResultEntity _qqLoginResultEntity) {
			this.qqLoginResultEntity = _qqLoginResultEntity;
		}

		@Override
		public List<Object> doInBackground(int currentPage) {
			if (pairs == null) {
				pairs = new ArrayList<BasicNameValuePair>();
			} else {
				pairs.clear();
			}
			// The openid is sent under the key "operid", the only pair in the request.
			pairs.add(new BasicNameValuePair("operid", qqLoginResultEntity
					.getOpenid()));
			return WebInterfaceImpl.getWebInterfaceImpl().wsAuthorize(pairs);
		}

		@Override
		public void onPreExecute(int currentPage) {
		}

		@Override
		public void onPostExecute(List<Object> listDatas, int currentPage) {

			// A null or empty result leaves the activity open with nothing shown; otherwise the
			// first element must be a UserDetailEntity.
			if (listDatas != null && listDatas.size() > 0) {
				UserDetailEntity userDetailEntity = (UserDetailEntity) listDatas
						.get(0);
				UserLoginUnits.saveUser(ismain,QQLoginMainActivity.this,userDetailEntity);
				Intent intent = new Intent();
				// Code 222 tells the caller of startActivityForResult that the login was saved.
				QQLoginMainActivity.this.setResult(222,intent);
				finish();
			}
		}
	}

}
