/*
 * Registration screen: the submit button validates user name, password, its confirmation and
 * email, then starts a RequestDataAsyncTask. That task's callbacks on this activity send account,
 * password and email to wsUserReg and report the returned status. onPreExecute and onPostExecute
 * bracket the request with a progress dialog and a disabled submit button. A static field exposes
 * the live instance and is cleared on destroy.
 */
package net.dravator.zwh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.communits.RegularExpression;
import net.dravator.zwh.dialog.ProgressDialogShowUtil;
import net.dravator.zwh.dialog.ToastView;
import net.dravator.zwh.qqlogin.UserDetailEntity;
import net.dravator.zwh.ui.help.RequestDataAsyncTask;
import net.dravator.zwh.web.dao.WebInterfaceImpl;

import org.apache.http.message.BasicNameValuePair;

public class RegisterActivity extends Activity implements View.OnClickListener, RequestDataAsyncTask.ICallBackAsyncTaskLister {
	/**
	 * Set in onCreate; onDestroy clears it only if it still points to this instance, so an older
	 * screen being destroyed does not clear a newer one.
	 */
	public static RegisterActivity activity;
	ImageButton ib_accountmanagement_fanhui;
	TextView tvmaincontent;
	Button btnshowLeft = null, btnshowRight = null;
	TextView tvMainTitle = null;
	ImageView ivMainImgTitle = null;
	EditText etregisterUname = null, etregisterPwd = null, etregisterEmail = null,etregisterPwdagain;
	ArrayList<Object> objects = new ArrayList<Object>();
	ImageButton ibtnregister = null;
	RequestDataAsyncTask requestDataAsyncTask = null;
	ArrayList<BasicNameValuePair> pairs = null;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.register_activity);
	// The task is created before initWidget attaches the click listeners, so it exists before any
	// click can reach doSubmit.
	requestDataAsyncTask = new RequestDataAsyncTask(this);
	requestDataAsyncTask.setCallBackAsyncTaskLister(this);
	activity = this;
	initWidget();
}

public void initWidget() {
	ibtnregister = (ImageButton) findViewById(R.id.ibtnregister);
	ibtnregister.setOnClickListener(this);
	etregisterUname = (EditText) findViewById(R.id.etregisterUname);
	etregisterPwd = (EditText) findViewById(R.id.etregisterPwd);
	etregisterPwdagain = (EditText) findViewById(R.id.etregisterPwdagain);
	etregisterEmail = (EditText) findViewById(R.id.etregisterEmail);
	tvMainTitle = (TextView) findViewById(R.id.tvMainTitle);
	btnshowLeft = (Button) findViewById(R.id.btnshowLeft);
	btnshowRight = (Button) findViewById(R.id.btnshowRight);
	ivMainImgTitle = (ImageView) findViewById(R.id.ivMainImgTitle);
	ivMainImgTitle.setVisibility(View.GONE);
	tvMainTitle.setVisibility(View.VISIBLE);
	btnshowRight.setVisibility(View.GONE);
	btnshowLeft.setBackgroundResource(R.xml.arrow_back_click);
	btnshowLeft.setOnClickListener(this);
	tvMainTitle.setText(getString(R.string.registerValue));
	BaseApplication application = BaseApplication.getInstance();
	application.addActivityInstance(this);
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
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.btnshowLeft: // 返回
		finish();
		break;
	case R.id.ibtnregister:
		doSubmit();
		break;
	default:
		break;
	}
}

/**
 * 提交
 */
public void doSubmit() {
	// Nothing is sent unless every check passes.
	if (checkInput()) {
		requestDataAsyncTask.executeLoadData();
	}
}

public boolean checkInput() {
	boolean flag = false;
	// Checks run in order and stop at the first failure, showing one toast. Example: name "ab"
	// fails the 3-character rule; name "abc" with password "12345" fails the six-character rule
	// before the confirmation is checked. Lengths count raw text, spaces included.
	if (TextUtils.isEmpty(etregisterUname.getText().toString())) {
		ToastView.showToast("请输入用户名");
	} else if (etregisterUname.getText().length() < 3) {
		ToastView.showToast("用户名至少3个字符");
	} else if (TextUtils.isEmpty(etregisterPwd.getText().toString())) {
		ToastView.showToast("请输入密码");
	} else if (etregisterPwd.getText().length() < 6) {
		ToastView.showToast("密码至少六位");
	} else if (TextUtils.isEmpty(etregisterPwdagain.getText().toString())) {
		ToastView.showToast("请确认密码");
	} else if (!etregisterPwd.getText().toString().equals(etregisterPwdagain.getText().toString())) {
		ToastView.showToast("两次输入的密码不一致");
	} else if (TextUtils.isEmpty(etregisterEmail.getText().toString())) {
		ToastView.showToast("请输入邮箱");
	} else if (!RegularExpression.checkEmail(etregisterEmail.getText().toString())) {
		ToastView.showToast("请输入正确的Email地址");
	} else {
		flag = true;
	}
	return flag;
}


@Override
public void onPreExecute(int currentPage) {
	ProgressDialogShowUtil.getStance().showDialog("请稍等...正在注册中...", this);
	// Disabled to stop a second submit while the request runs; onPostExecute enables it again.
	ibtnregister.setEnabled(false);
}

@Override
public List<Object> doInBackground(int currentPage) {
	// The list is reused and cleared on each submit so earlier values are not sent again.
	if (pairs == null) {
		pairs = new ArrayList<BasicNameValuePair>();
	} else {
		pairs.clear();
	}
	pairs.add(new BasicNameValuePair("account", etregisterUname.getText().toString()));
	pairs.add(new BasicNameValuePair("password", etregisterPwd.getText().toString()));
	pairs.add(new BasicNameValuePair("email", etregisterEmail.getText().toString()));
	return WebInterfaceImpl.getWebInterfaceImpl().wsUserReg(pairs);
}

@Override
public void onPostExecute(List<Object> listDatas, int currentPage) {

	ProgressDialogShowUtil.getStance().dismissDialog();
	ibtnregister.setEnabled(true);
	// A null or empty result only closes the dialog and re-enables the button, with no toast.
	if (listDatas != null && listDatas.size() > 0) {
		UserDetailEntity regResult = (UserDetailEntity) listDatas.get(0);
		if (regResult != null) {
			// Only status "ok" closes the screen; the two known conflict statuses each get their
			// own toast and any other status a generic error.
			if ("ok".equals(regResult.getStatus())) {
				ToastView.showToast("注册成功");
				finish();
			} else if ("RegExistNickName".equals(regResult.getStatus())) {
				ToastView.showToast("昵称已存在");
			} else if ("RegExistEmail".equals(regResult.getStatus())) {
				ToastView.showToast("邮箱已存在");
			} else {
				ToastView.showToast("未知错误");
			}
		} else {
			ToastView.showToast("注册失败");

		}
	}
}

}
