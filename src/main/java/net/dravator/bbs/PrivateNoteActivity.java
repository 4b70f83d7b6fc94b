/*
 * Screen for a private-message conversation between the signed-in user and the user whose id
 * arrives in the "uid" extra, titled from the "title" extra. The list is filled by a
 * RequestDataAsyncTask that calls back into RequestLoadDataAsyncTask, which fetches the whole
 * conversation at once and then hides the load-more control. Sending goes through onClick, which
 * checks the network and the text, shows a progress dialog and runs SendNoteTask. A successful
 * send clears the input and starts a header refresh, whose listener clears the adapter and
 * reloads. Tapping a sender's picture in a row opens that user's home page.
 */
package net.dravator.bbs;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.dravator.bbs.UserPrivateNoteAdapter.IClickPositionCallBack;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.communits.NetWorkUtil;
import net.dravator.zwh.communits.SoftKeyboardManager;
import net.dravator.zwh.dialog.ProgressDialogShowUtil;
import net.dravator.zwh.dialog.ToastView;
import net.dravator.zwh.ui.help.IntoUserHomeSkip;
import net.dravator.zwh.ui.help.RequestDataAsyncTask;
import net.dravator.zwh.ui.help.RequestDataAsyncTask.ICallBackAsyncTaskLister;
import net.dravator.zwh.web.dao.WebInterfaceImpl;
import net.dravator.zwh.widget.LoadMoreListView;
import net.dravator.zwh.widget.LoadMoreListView.IClickloadMoreBtnCallBack;
import net.dravator.zwh.widget.PullToRefreshView;
import net.dravator.zwh.widget.PullToRefreshView.OnHeaderRefreshListener;

public class PrivateNoteActivity extends Activity implements OnClickListener{

	private BaseApplication baseApplication;
	private Button btnshowLeft;
	private Button btnshowRight;
	private TextView tvMainTitle;
	private ImageView ivMainImgTitle;
	
	private PullToRefreshView pricutreListPullRefreshView;
	private LoadMoreListView prictureListView;
	private Button btnSendNote;
	private EditText etNoteContent;
	private WebInterfaceImpl webInterfaceImpl;
	private UserPrivateNoteAdapter userPrivateNoteAdapter;
	private String uid;
	private SoftKeyboardManager softKeyboardManager;
	private ProgressDialogShowUtil progressDialogShowUtil;
	private RequestDataAsyncTask requestDataAsyncTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_private_note_activity);
		initWidget();
	}
	
	public void initWidget(){
		// uid is the other party of the conversation; it is used both to load the messages and as
		// the recipient of a sent note.
		uid = getIntent().getStringExtra("uid");
		baseApplication = BaseApplication.getInstance();
		baseApplication.addActivityInstance(this);
		String title = getIntent().getStringExtra("title");
		webInterfaceImpl = WebInterfaceImpl.getWebInterfaceImpl();
		ivMainImgTitle = (ImageView) findViewById(R.id.ivMainImgTitle);
		ivMainImgTitle.setVisibility(View.GONE);
		tvMainTitle = (TextView) findViewById(R.id.tvMainTitle);
		tvMainTitle.setVisibility(View.VISIBLE);
		tvMainTitle.setText(title);
		btnshowLeft = (Button) findViewById(R.id.btnshowLeft);
		btnshowLeft.setOnClickListener(this);
		btnshowLeft.setBackgroundResource(net.dravator.share.R.xml.arrow_back_click);
		btnshowRight = (Button) findViewById(R.id.btnshowRight);
		btnshowRight.setVisibility(View.GONE);
		btnSendNote = (Button) findViewById(R.id.btnSendNote);
		btnSendNote.setOnClickListener(this);
		etNoteContent = (EditText) findViewById(R.id.etNoteContent);
		pricutreListPullRefreshView  = (PullToRefreshView) findViewById(R.id.pricutreListPullRefreshView);
		// The listener reads userPrivateNoteAdapter and requestDataAsyncTask only when it fires,
		// so it can be registered before both are created below.
		pricutreListPullRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				userPrivateNoteAdapter.clear();
				requestDataAsyncTask.executeLoadData();
			}
		});
		prictureListView = (LoadMoreListView) findViewById(R.id.prictureListView);
        prictureListView.setDivider(null);
        prictureListView.setClickloadMoreBtnCallBack(new IClickloadMoreBtnCallBack() {
			
			@Override
			public void loadMore() {
				requestDataAsyncTask.executeLoadMore();
			}
		});
        softKeyboardManager  = SoftKeyboardManager.getStance();
        requestDataAsyncTask = new RequestDataAsyncTask(this, pricutreListPullRefreshView, prictureListView);
        requestDataAsyncTask.setCallBackAsyncTaskLister(new RequestLoadDataAsyncTask());
        userPrivateNoteAdapter = new UserPrivateNoteAdapter(this);
        userPrivateNoteAdapter.setAbsListView(prictureListView);
        // Taps on a row's person picture are reported to ClickUserPersonListener with that row's
        // entity.
        userPrivateNoteAdapter.setClickPositionCallBack(new ClickUserPersonListener());
        prictureListView.setAdapter(userPrivateNoteAdapter);
        // The first load is started directly rather than through a header refresh, after the
        // adapter is attached so the results have a list to fill.
        requestDataAsyncTask.executeLoadData();
        progressDialogShowUtil = ProgressDialogShowUtil.getStance();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSendNote:
			if(NetWorkUtil.netWorkConnection(PrivateNoteActivity.this)){
				// Concatenating with an empty string turns the editable text into a String.
				String content =""+etNoteContent.getText();
				// Empty text with a connection does nothing, not even a toast; only the no-network
				// case shows one.
				if(!TextUtils.isEmpty(content)){
					softKeyboardManager.hidenSoftKeyboard(this, etNoteContent.getWindowToken());
					// The dialog shown here is dismissed in SendNoteTask.onPostExecute.
					progressDialogShowUtil.showDialog(getString(R.string.send_note_wait), this);
					new SendNoteTask(content).execute();	
				}
			}else{
				ToastView.showToast(R.string.network_error);
			}	
			break;
		case R.id.btnshowLeft:
			finish();
			break;	
		default:
			break;
		}
	}
	
	
	public class ClickUserPersonListener implements IClickPositionCallBack{

		@Override
		public void clickPersonPicPostion(PrivateNoteEntity privateNoteEntity) {
			String userId = privateNoteEntity.getUid();
			IntoUserHomeSkip.intoUserHome(userId,privateNoteEntity.getNickName(), PrivateNoteActivity.this);	
		}
	}
	
    public class SendNoteTask extends AsyncTask<String, String, Boolean>{
    	String content;
    	/**
    	 * The text is captured when the task is made, so edits typed while it runs do not change
    	 * what is sent.
    	 */
    	public SendNoteTask(String content){
    		this.content = content;
    	}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Keeping the button unclickable until onPostExecute stops a second send from starting
			// while one is in flight.
			btnSendNote.setClickable(false);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			String myUserid  = baseApplication.getUserId_2();
			// The arguments are the recipient uid, the signed-in user's id and the captured text;
			// the execute params are not used.
			return webInterfaceImpl.wsSendPrivateLetter(uid,myUserid,content);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			btnSendNote.setClickable(true);
			progressDialogShowUtil.dismissDialog();
			// On success the input is cleared and a header refresh starts, whose listener clears
			// the adapter and reloads the conversation so the sent note shows; on failure the text
			// stays in the box and a toast is shown.
			if(result){
				etNoteContent.setText("");
                pricutreListPullRefreshView.headerRefreshing();	
			}else{
				ToastView.showToast(R.string.send_note_failed);
			}
		}
    }

	public class RequestLoadDataAsyncTask implements ICallBackAsyncTaskLister{

		@Override
		public void onPreExecute(int currentPage) {
			
		}

		@Override
		public List<Object> doInBackground(int currentPage) {
			String myUid  = baseApplication.getUserId_2();
			// The conversation is not paged: currentPage is not sent and each load gets it whole.
			return webInterfaceImpl.wsPrivateLetter(uid,myUid);
		}

		@Override
		public void onPostExecute(List<Object> listDatas, int currentPage) {
			if(listDatas!=null&&listDatas.size()>0){
				// Null or empty results leave the adapter as it is.
				userPrivateNoteAdapter.setList(listDatas, true);
			}	
			// Since the whole conversation comes in one load, the load-more control is hidden
			// after every load, whatever was returned.
			requestDataAsyncTask.hideLoadMore();
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and every key, back included, still goes on to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
