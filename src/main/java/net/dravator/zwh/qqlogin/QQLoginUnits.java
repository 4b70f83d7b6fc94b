/*
 * Runs the same QQ login flow as a helper object, not an activity. The caller constructs it with a
 * Context, may set a CallBackUserLoginListener, and then calls onlogin. onlogin creates the SDK
 * instance, task, handler and dialog before starting login, so no other method works until it has
 * run. The Context must be an Activity, because onClickLogin casts it for login. An SDK result
 * with a non-empty openid is authorized on a background task; a returned user is saved and the
 * listener is told through loginsuccess.
 */
package net.dravator.zwh.qqlogin;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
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

import net.dravator.zwh.ui.help.RequestDataAsyncTask;
import net.dravator.zwh.web.JsonParse;
import net.dravator.zwh.web.dao.WebInterfaceImpl;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * qq登陆
 */
public class QQLoginUnits {

	private static final String APP_ID = "YOUR_QQ_APP_ID";
	private static final String SCOPE = "all";

	private Tencent mTencent;
	private Handler mHandler;
	private Dialog mProgressDialog;
	RequestDataAsyncTask requestDataAsyncTask = null;
	ArrayList<BasicNameValuePair> pairs = null;
	boolean ismain = false;
	Button btnshowLeft = null;
	Button btnshowRight = null;
	TextView tvMainTitle = null;
	ImageView ivMainImgTitle = null;
	ImageButton ibtnloginSubmit = null;
	/**
	 * Optional; onPostExecute checks for null before calling it.
	 */
	private CallBackUserLoginListener userLoginListener = null;
	Context context = null;
	public QQLoginUnits(Context mContext){
		this.context = mContext;
	}
	
	public void setUserLoginListener(CallBackUserLoginListener userLoginListener){
		this.userLoginListener=userLoginListener;
	}


	/**
	 * Every call builds a new task, SDK instance, handler and dialog, so each login uses fresh
	 * objects. The no-argument Handler binds to the calling thread's looper, so this must be
	 * called from a thread that has one, such as the main thread.
	 */
	public void onlogin(boolean b) {
		this.ismain = b;
		this.requestDataAsyncTask = new RequestDataAsyncTask(context);
		mTencent = Tencent.createInstance(APP_ID, context);
		mHandler = new Handler();
		mProgressDialog = new ProgressDialog(context);
		onClickLogin(context);
	}

	private void onClickLogin(Context context) {
		if (!mTencent.isSessionValid()) {
			IUiListener listener = new BaseUiListener() {
				@Override
				protected void doComplete(JSONObject values) {

				}
			};
			// Throws ClassCastException if the helper was built with a non-Activity context such
			// as the application context.
			mTencent.login((Activity) context, SCOPE, listener);
		} else {
			mTencent.logout(context);
		}
	}

	private void showResult(String base, String msg) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				// An empty message shows no toast. So onCancel, which passes "", only dismisses
				// the dialog, while onError always has text to show.
				if (!TextUtils.isEmpty(msg)) {
					Toast.makeText(context, base + msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(JSONObject response) {
			doComplete(response);
			QQLoginResultEntity qqLoginResultEntity = (QQLoginResultEntity) JsonParse
					.getJsonParse().parseWebDataToObject(response.toString(),
							QQLoginResultEntity.class);
			// A response without an openid starts no request and reports nothing to the listener.
			if(!TextUtils.isEmpty(qqLoginResultEntity.getOpenid())){
	           requestDataAsyncTask.setCallBackAsyncTaskLister(new ICallBackAsyncTaskListerEvent(qqLoginResultEntity));
			   requestDataAsyncTask.executeLoadData();
			}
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
	 * Authorizes the openid with the server, saves the returned user with the ismain flag from
	 * onlogin, and notifies the listener.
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
			// The request's single pair sends the openid under the key "operid".
			pairs.add(new BasicNameValuePair("operid", qqLoginResultEntity
					.getOpenid()));
			return WebInterfaceImpl.getWebInterfaceImpl().wsAuthorize(pairs);
		}

		@Override
		public void onPreExecute(int currentPage) {
		}

		@Override
		public void onPostExecute(List<Object> listDatas, int currentPage) {

			// A null or empty result produces no save and no callback, so the listener hears only
			// about success.
			if (listDatas != null && listDatas.size() > 0) {
				UserDetailEntity userDetailEntity = (UserDetailEntity) listDatas
						.get(0);
				UserLoginUnits.saveUser(ismain,context,userDetailEntity);
				if(userLoginListener!=null){
					userLoginListener.loginsuccess();
				}
			}
		}
	}
	
	/**
	 * The callback fires only after the user has been saved.
	 */
	public interface CallBackUserLoginListener{
		/**登陆成功*/
		public void loginsuccess();
	}

}
