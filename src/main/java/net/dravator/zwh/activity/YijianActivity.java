/*
 * Collects a feedback message and an email address and posts them to the feedback web service. On
 * a send tap the network is checked first, then doSubmit validates both fields and the email
 * format before starting the single RequestDataAsyncTask. That task calls back into this
 * activity's own onPreExecute, doInBackground and onPostExecute. The request sends uid "0" with
 * the two texts. A "success" status closes the screen, and any other status shows an error toast.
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

import net.dravator.subscribe.ResultEntity;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.communits.NetWorkUtil;
import net.dravator.zwh.communits.RegularExpression;
import net.dravator.zwh.communits.SoftKeyboardManager;
import net.dravator.zwh.dialog.ProgressDialogShowUtil;
import net.dravator.zwh.dialog.ToastView;
import net.dravator.zwh.ui.help.RequestDataAsyncTask;
import net.dravator.zwh.web.dao.WebInterfaceImpl;

import org.apache.http.message.BasicNameValuePair;

/**
 * 用户意见界面
 */

public class YijianActivity extends Activity implements View.OnClickListener, RequestDataAsyncTask.ICallBackAsyncTaskLister
{
	/**
	 * Points at the most recently created instance and is reset when that instance is destroyed.
	 */
	public static YijianActivity activity;
	Button btnshowLeft = null;
	Button btnshowRight = null;
	TextView tvMainTitle = null;
	ImageView ivMainImgTitle = null;
	TextView tvmaincontent;
	ImageButton ib_accountmanagement_fanhui;
	ArrayList<Object> objects = new ArrayList<Object>();
	ImageButton ibtnSend = null;// 发送提交按钮
	EditText etSuggestContent = null;// 用户提交的内容
	EditText etSuggestEmail = null;// 用户提交的邮箱
	RequestDataAsyncTask requestDataAsyncTask = null;
	/**
	 * Reused for each submission and cleared first, so repeated sends never pile up pairs.
	 */
	private ArrayList<BasicNameValuePair> pairs = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yijian_activity);
		activity = this;
		initWidget();
	}

	public void initWidget()
	{
		requestDataAsyncTask = new RequestDataAsyncTask(this);
		requestDataAsyncTask.setCallBackAsyncTaskLister(this);
		ibtnSend = (ImageButton)findViewById(R.id.ibtnSend);
		ibtnSend.setOnClickListener(this);
		etSuggestContent = (EditText)findViewById(R.id.etSuggestContent);
		etSuggestEmail = (EditText)findViewById(R.id.etSuggestEmail);
		tvMainTitle = (TextView)findViewById(R.id.tvMainTitle);
		btnshowLeft = (Button)findViewById(R.id.btnshowLeft);
		btnshowRight = (Button)findViewById(R.id.btnshowRight);
		ivMainImgTitle = (ImageView)findViewById(R.id.ivMainImgTitle);
		ivMainImgTitle.setVisibility(View.GONE);
		tvMainTitle.setVisibility(View.VISIBLE);
		btnshowRight.setVisibility(View.GONE);
		btnshowLeft.setBackgroundResource(R.xml.arrow_back_click);
		btnshowLeft.setOnClickListener(this);
		tvMainTitle.setText(getString(R.string.yijianvalue));

		BaseApplication application = BaseApplication.getInstance();
		application.addActivityInstance(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

	}

	@Override
	protected void onDestroy()
	{
		// Clears the static reference only while it still points here, so destroying an older
		// instance does not wipe a newer one.
		if (activity == this) {
			activity = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
			case R.id.btnshowLeft:
				finish();
				break;
			case R.id.ibtnSend:
				// The network check comes before validation, so an offline tap shows only the
				// network toast.
				if (NetWorkUtil.netWorkConnection(this)) {
					doSubmit();
				}else{
					ToastView.showToast(R.string.network_error);
				}
				break;
			default:
				break;
		}
	}
	/**检验合法性并提交反馈*/
	public void doSubmit()
	{
		// Content is checked before email, so with both fields empty only the content message
		// appears.
		if (TextUtils.isEmpty(etSuggestContent.getText().toString()) || TextUtils.isEmpty(etSuggestEmail.getText().toString())) {// 内容或者邮箱为空
			if (TextUtils.isEmpty(etSuggestContent.getText().toString())) {
				ToastView.showToast(getString(R.string.need_content));
			}
			else if (TextUtils.isEmpty(etSuggestEmail.getText().toString())) {
				ToastView.showToast(getString(R.string.need_email));
			}
		}
		else {
				// Both fields are non-empty here; the request starts only when
				// RegularExpression.checkEmail accepts the address.
				if (RegularExpression.checkEmail(etSuggestEmail.getText().toString())) {
					requestDataAsyncTask.executeLoadData();
				}
				else {
					ToastView.showToast(getString(R.string.need_emailerror));
				}
		}
	}
	/**异步执行前*/
	@Override
	public void onPreExecute(int currentPage)
	{
		ProgressDialogShowUtil.getStance().showDialog(getString(R.string.suggest_submiting), this);
		// Hides the keyboard using the content field's window token, which is the same window the
		// email field belongs to.
		SoftKeyboardManager.getStance().hidenSoftKeyboard(this, etSuggestContent.getWindowToken());
	}
	/**异步执行*/
	@Override
	public List<Object> doInBackground(int currentPage)
	{
		if (pairs == null) {
			pairs = new ArrayList<BasicNameValuePair>();
		}
		else {
			pairs.clear();
		}
		// The user id is always sent as "0", whoever is logged in.
		pairs.add(new BasicNameValuePair("uid", "0"));
		pairs.add(new BasicNameValuePair("content", etSuggestContent.getText().toString()));
		pairs.add(new BasicNameValuePair("email", etSuggestEmail.getText().toString()));
		return WebInterfaceImpl.getWebInterfaceImpl().wsUserSugges(pairs);
	}
	/**异步执行后*/
	@Override
	public void onPostExecute(List<Object> listDatas, int currentPage)
	{
		ProgressDialogShowUtil.getStance().dismissDialog();

		// A null or empty result only dismisses the progress dialog and shows no toast.
		if (listDatas != null && listDatas.size() > 0) {
			ResultEntity resultEntity = (ResultEntity) listDatas.get(0);
			// The status is lower-cased before comparing, so "Success" or "SUCCESS" also count.
			if (resultEntity != null && "success".equals(resultEntity.getStatus().toLowerCase())) {
				ToastView.showToast(getString(R.string.suggest_success));
				finish();
			}
			else {
				ToastView.showToast(getString(R.string.suggest_error));
			}
		}
	}
}
