/*
 * Screen for managing saved accounts, with a footer button that opens LoginActivity to add one.
 * requestDataAsyncTask loads the rows through RequestWebDataEvent from
 * UserLoginUnits.getAllLoginUser. It is rerun after clearing the adapter on resume, on pull
 * refresh, on a matching activity result and after a QQ login succeeds. Tapping an account saves
 * it as current, then itemloadChangUserAsync fetches its details by uid through
 * ItemClickChangUserEvent and saves them again. Deletions come back from the adapter through
 * deletebyitem, which resets the current user when that account is removed and saves the remaining
 * list.
 */
package net.dravator.zwh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.zwh.adapter.UserAccountAdapter;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.qqlogin.QQLoginUnits;
import net.dravator.zwh.qqlogin.UserDetailEntity;
import net.dravator.zwh.qqlogin.UserLoginUnits;
import net.dravator.zwh.ui.help.RequestDataAsyncTask;
import net.dravator.zwh.web.dao.WebInterfaceImpl;
import net.dravator.zwh.widget.LoadMoreListView;
import net.dravator.zwh.widget.PullToRefreshView;

import org.apache.http.message.BasicNameValuePair;

/**
 * 用户账号管理界面
 *
 */
public class UserAccountActivity extends Activity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, LoadMoreListView.IClickloadMoreBtnCallBack,
		AdapterView.OnItemClickListener, UserAccountAdapter.IDeleteUserListener, QQLoginUnits.CallBackUserLoginListener {
	Button btnshowLeft = null;
	Button btnshowRight = null;
	TextView tvMainTitle = null;
	ImageView ivMainImgTitle = null;
	UserAccountAdapter userAccountAdapter = null;
	RequestDataAsyncTask requestDataAsyncTask = null;
	ListView lvuseraccountdata;
	TextView tvmaincontent;
	View footView = null;// 尾部view
	ImageButton ibtnaddaccountUser = null, ib_accountmanagement_fanhui;// 添加账号按钮

	RequestDataAsyncTask itemloadChangUserAsync = null;// 切换用户数据异步加载
	/**
	 * Shared with ItemClickChangUserEvent: created once and cleared before each request, so it
	 * holds just the one id pair.
	 */
	ArrayList<BasicNameValuePair> pairs = null;
	private BaseApplication baseApplication;
	QQLoginUnits loginUnits = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// hideTitle
		setContentView(R.layout.useraccount_activity);
		// This activity receives login results through loginsuccess.
		loginUnits = new QQLoginUnits(this);
		loginUnits.setUserLoginListener(this);
		initWidget();
	}

	public void initWidget() {
		footView = LayoutInflater.from(this).inflate(R.layout.useraccount_addbutton_layout, null);
		lvuseraccountdata = (ListView) findViewById(R.id.lvuseraccountdata);
		// The footer is selectable, so taps on it also reach onItemClick; there getItemAtPosition
		// returns the footer's null data and the null check skips it.
		lvuseraccountdata.addFooterView(footView, null, true);
		lvuseraccountdata.setFooterDividersEnabled(false);
		lvuseraccountdata.setOnItemClickListener(this);
		ibtnaddaccountUser = (ImageButton) footView.findViewById(R.id.ibtnaddaccountUser);
		ibtnaddaccountUser.setOnClickListener(this);
		requestDataAsyncTask = new RequestDataAsyncTask(this, null, null);
		// A separate task instance for switching users lets its callback be replaced on each tap
		// without touching the list loader's callback.
		itemloadChangUserAsync = new RequestDataAsyncTask(this);
		requestDataAsyncTask.setCallBackAsyncTaskLister(new RequestWebDataEvent());
		userAccountAdapter = new UserAccountAdapter(this);
		userAccountAdapter.setDeleteUserListener(this);

		tvMainTitle = (TextView) findViewById(R.id.tvMainTitle);
		btnshowLeft = (Button) findViewById(R.id.btnshowLeft);
		btnshowRight = (Button) findViewById(R.id.btnshowRight);
		ivMainImgTitle = (ImageView) findViewById(R.id.ivMainImgTitle);

		ivMainImgTitle.setVisibility(View.GONE);
		tvMainTitle.setVisibility(View.VISIBLE);
		btnshowRight.setVisibility(View.VISIBLE);
		btnshowRight.setBackgroundResource(R.xml.edit_click);
		btnshowRight.setOnClickListener(this);
		btnshowLeft.setBackgroundResource(R.xml.arrow_back_click);
		btnshowLeft.setOnClickListener(this);

		tvMainTitle.setText(getString(R.string.useraccentvalue));
		lvuseraccountdata.setAdapter(userAccountAdapter);
		baseApplication = BaseApplication.getInstance();
		baseApplication.addActivityInstance(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is cleared and reloaded on every resume, so returning from LoginActivity shows
		// the currently stored accounts.
		if (userAccountAdapter != null) {
			userAccountAdapter.clear();
		}
		requestDataAsyncTask.executeLoadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnshowLeft:
			finish();
			break;
		case R.id.btnshowRight:
			// Edit state lives in the adapter; loginsuccess turns it back off.
			userAccountAdapter.editInfo();
			break;
		case R.id.ibtnaddaccountUser:
			Intent loginintent = new Intent(this, LoginActivity.class);
			startActivity(loginintent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		userAccountAdapter.clear();
		requestDataAsyncTask.executeLoadData();
	}

	@Override
	public void loadMore() {
		requestDataAsyncTask.executeLoadMore();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		UserDetailEntity detailEntity = (UserDetailEntity) arg0.getItemAtPosition(arg2);
		if (detailEntity != null) {// 切换用户
			// The tapped account is saved as current at once so the list can redraw, and the
			// lookup below overwrites it with fresh details if any come back.
			UserLoginUnits.saveUser(true, this, detailEntity);
			userAccountAdapter.notifyDataSetChanged();
			// A new callback on each tap carries that account's uid into the request.
			itemloadChangUserAsync.setCallBackAsyncTaskLister(new ItemClickChangUserEvent(detailEntity.getUid()));
			itemloadChangUserAsync.executeLoadData();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this result code triggers a reload; any other result leaves the list as it is.
		if (resultCode == 222) {
			userAccountAdapter.clear();
			requestDataAsyncTask.executeLoadData();
		}
	}

	/**
	 * 请求切换数据异步任务
	 *
	 */
	public class ItemClickChangUserEvent implements RequestDataAsyncTask.ICallBackAsyncTaskLister {
		String id = "";

		public ItemClickChangUserEvent(String _oppid) {
			id = _oppid;
		}

		@Override
		public void onPreExecute(int currentPage) {
		}

		@Override
		public List<Object> doInBackground(int currentPage) {

			if (pairs == null) {
				pairs = new ArrayList<BasicNameValuePair>();
			} else {
				pairs.clear();
			}
			pairs.add(new BasicNameValuePair("id", id));
			// The request sends a single pair named id.
			return WebInterfaceImpl.getWebInterfaceImpl().wsRadUserLogin(pairs);
		}

		@Override
		public void onPostExecute(List<Object> listDatas, int currentPage) {

			// Only the first returned entity is used; a null or empty result keeps the account
			// saved on tap.
			if (listDatas != null && listDatas.size() > 0) {
				UserDetailEntity userDetailEntity = (UserDetailEntity) listDatas.get(0);
				UserLoginUnits.saveUser(true, UserAccountActivity.this, userDetailEntity);
				userAccountAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 加载已登录用户列表
	 *
	 */
	public class RequestWebDataEvent implements RequestDataAsyncTask.ICallBackAsyncTaskLister {

		@Override
		public void onPreExecute(int currentPage) {

		}

		@Override
		public List<Object> doInBackground(int currentPage) {
			// Rows come from UserLoginUnits.getAllLoginUser for this activity.
			return UserLoginUnits.getAllLoginUser(UserAccountActivity.this);
		}

		@Override
		public void onPostExecute(List<Object> listDatas, int currentPage) {
			if (listDatas != null && listDatas.size() > 0) {
				userAccountAdapter.setList(listDatas, true);
			}
		}
	}

	@Override
	public void deletebyitem(int position) {
		// Any exception, such as a bad position or a null uid, is swallowed, and the steps already
		// done stay done.
		try {
			// position indexes the adapter's backing list directly, so it must match the row that
			// was shown.
			UserDetailEntity userDetailEntity = (UserDetailEntity) userAccountAdapter.getAlObjects().get(position);
			// Matching by uid against the current user id means removing the signed-in account
			// also clears it in UserLoginUnits and BaseApplication.
			if (userDetailEntity.getUid().equals(baseApplication.getCurrentuserid())) {
				// 删除当前登陆用户重新初始化
				UserLoginUnits.setCurrentUser(this, null);
				baseApplication.initCurrentUser(null);
			}
			userAccountAdapter.getAlObjects().remove(position);
			userAccountAdapter.notifyDataSetChanged();
			// The shortened list is written back so the deletion lasts beyond this screen.
			UserLoginUnits.saveData(this, userAccountAdapter.getAlObjects());
		} catch (Exception e) {
		}
	}

	@Override
	public void loginsuccess() {
		// After a login through QQLoginUnits, edit mode is switched off and the list is rebuilt
		// from the stored accounts.
		userAccountAdapter.setEdit(false);
		userAccountAdapter.clear();
		requestDataAsyncTask.executeLoadData();
	}
}
