/*
 * Shows a username and password login screen and sends the credentials to the web service through
 * RequestDataAsyncTask, whose three callbacks this activity implements itself. A submit click
 * validates both fields and starts the task, which shows a progress dialog, calls wsUserLogin with
 * the field text, then handles the result in onPostExecute. An "ok" status saves the user and
 * finishes with result code 222 so the caller can react. The other buttons go back, open
 * registration, or pass control to QQActivity along with the "ismain" flag.
 */
package net.dravator.zwh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.dialog.ProgressDialogShowUtil;
import net.dravator.zwh.dialog.ToastView;
import net.dravator.zwh.qqlogin.QQActivity;
import net.dravator.zwh.qqlogin.UserDetailEntity;
import net.dravator.zwh.qqlogin.UserLoginUnits;
import net.dravator.zwh.ui.help.RequestDataAsyncTask;
import net.dravator.zwh.web.dao.WebInterfaceImpl;

public class LoginActivity extends Activity implements View.OnClickListener, RequestDataAsyncTask.ICallBackAsyncTaskLister {

	// 标题
	Button btnshowLeft = null;
	Button btnshowRight = null;
	TextView tvMainTitle = null;
	ImageView ivMainImgTitle = null;

	EditText etInputQQNumber, etInputPwd;
	// 登录注册
	ImageButton ibtnSubmit = null, ibtnRegisterSubmit = null, ibtnqqLogin = null;

	/**
	 * Holds the most recently created instance, set in onCreate and cleared in onDestroy.
	 */
	public static LoginActivity activity;
	
	ImageButton ib_accountmanagement_fanhui;
	TextView tvmaincontent;
	RequestDataAsyncTask requestDataAsyncTask = null;

	// 该登录是否是从我的页面跳转过来的
	boolean ismain = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_activity);
		// Defaults to false when the extra is absent; the value is forwarded to QQActivity and to
		// UserLoginUnits.saveUser.
		ismain = getIntent().getBooleanExtra("ismain", false);
		
		// The static reference is cleared in onDestroy only while it still points at this
		// instance, so destroying an older instance never clears a newer one.
		activity = this;
		// The task and its listener are set up here because the submit click calls executeLoadData
		// on this same task.
		requestDataAsyncTask = new RequestDataAsyncTask(this);
		requestDataAsyncTask.setCallBackAsyncTaskLister(this);

		initWidget();

	}

	public void initWidget() {
		
		ibtnqqLogin = (ImageButton) findViewById(R.id.ibtnqqLogin);
	

		ibtnqqLogin.setOnClickListener(this);
		
		ibtnRegisterSubmit = (ImageButton) findViewById(R.id.ibtnRegisterSubmit);
		ibtnSubmit = (ImageButton) findViewById(R.id.ibtnSubmit);
		ibtnSubmit.setOnClickListener(this);
		ibtnRegisterSubmit.setOnClickListener(this);
		etInputQQNumber = (EditText) findViewById(R.id.etInputQQNumber);
		etInputPwd = (EditText) findViewById(R.id.etInputPwd);
		tvMainTitle = (TextView) findViewById(R.id.tvMainTitle);
		btnshowLeft = (Button) findViewById(R.id.btnshowLeft);
		btnshowRight = (Button) findViewById(R.id.btnshowRight);

		ivMainImgTitle = (ImageView) findViewById(R.id.ivMainImgTitle);

		// The title bar shows only the text title and the left back button.
		ivMainImgTitle.setVisibility(View.GONE);
		tvMainTitle.setVisibility(View.VISIBLE);
		btnshowRight.setVisibility(View.GONE);

		btnshowLeft.setBackgroundResource(R.xml.arrow_back_click);
		btnshowLeft.setOnClickListener(this);

		tvMainTitle.setText(getString(R.string.loginValue));

		BaseApplication baseApplication = BaseApplication.getInstance();
		baseApplication.addActivityInstance(this);

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		if (activity == this) activity = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btnshowLeft:
				finish();
				break;
			case R.id.ibtnSubmit:
				if (checkSubmit()) {
					if (requestDataAsyncTask != null) requestDataAsyncTask.executeLoadData();

				}
				break;

			case R.id.ibtnRegisterSubmit:
				startActivity(new Intent(this, RegisterActivity.class));
				break;
			case R.id.ibtnqqLogin:
				Intent qqIntent = new Intent(this, QQActivity.class);
				qqIntent.putExtra("ismain", ismain);
				startActivity(qqIntent);

				break;
		}
	}

	public boolean checkSubmit() {
		// 检查提交的数据是否正确
		boolean check = false;
		// Returns true only when both fields are non-empty. Otherwise it toasts for the first
		// missing field, checking the username first, so with both fields empty only the username
		// prompt appears.
		if (!TextUtils.isEmpty(etInputQQNumber.getText().toString()) && !TextUtils.isEmpty(etInputPwd.getText().toString())) check = true;
		else if (TextUtils.isEmpty(etInputQQNumber.getText().toString())) ToastView.showToast("请输入社区用户名");
		else if (TextUtils.isEmpty(etInputPwd.getText().toString())) ToastView.showToast("请输入密码");
		return check;
	}

	@Override
	public void onPreExecute(int currentPage) {
		ProgressDialogShowUtil.getStance().showDialog("请稍后,正在登录...", this);
	}

	@Override
	public List<Object> doInBackground(int currentPage) {
		// Reads both fields at the moment the task runs, not when the button was pressed.
		List<Object> listObject = WebInterfaceImpl.getWebInterfaceImpl().wsUserLogin(etInputQQNumber.getText().toString(), etInputPwd.getText().toString());
		return listObject;
	}

	@Override
	public void onPostExecute(List<Object> listDatas, int currentPage) {
		// The dialog is dismissed before any branch, so it closes on success, on failure and on an
		// empty result alike.
		ProgressDialogShowUtil.getStance().dismissDialog();
		// 请求数据成功
		if (listDatas != null && listDatas.size() > 0) {
			UserDetailEntity userDetailEntity = (UserDetailEntity) listDatas.get(0);
			// 如果成功了
			if (userDetailEntity != null && "ok".equals(userDetailEntity.getStatus())) {
				UserLoginUnits.saveUser(ismain, this, userDetailEntity);
				// 如果是从我的账户页面点过来的。设定登入后解下来跳转过去的页面。
				Intent main = new Intent(this, MainActivity.class);
				// The MainActivity intent is only carried as result data and is not started.
				// MainActivity.onActivityResult treats request code 111 with result 222 as a
				// successful login.
				setResult(222, main);
				finish();
			} else {
				ToastView.showToast("登录失败");
			}
		}
	}

}
