/*
 * Lets the user pick or receive a local video, fill in a title, a tag and content, upload the
 * video with CCVideoUploader, and then post the metadata to the web service. doSubmit checks the
 * inputs and network, then calls startUpload. The uploader's listener posts messages to handler,
 * which updates the dialog. On FINISH it runs requestDataAsyncTask, whose doInBackground sends the
 * returned video id as VodId. A connectivity receiver and the cancel button both hide the dialog
 * and pause the upload. onDestroy tears all of this down.
 */
package net.dravator.paike;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quasator.upload.CCVideoUploader;
import com.quasator.upload.UploadListenner;

import java.util.ArrayList;
import java.util.List;

import net.dravator.subscribe.ResultEntity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.communits.NetWorkUtil;
import net.dravator.zwh.communits.SoftKeyboardManager;
import net.dravator.zwh.dialog.ProgressDialogShowUtil;
import net.dravator.zwh.dialog.ToastView;
import net.dravator.zwh.dialog.UploadDialogUtil;
import net.dravator.zwh.file.SdCardExists;
import net.dravator.zwh.media.GetSysMedia;
import net.dravator.zwh.media.GetVideoBitmap;
import net.dravator.zwh.ui.help.RequestDataAsyncTask;
import net.dravator.zwh.web.dao.WebInterfaceImpl;

import org.apache.http.message.BasicNameValuePair;

public class PaiKeUploadActivity extends Activity implements
		View.OnClickListener, RequestDataAsyncTask.ICallBackAsyncTaskLister{
	private TextView					tvMainTitle					= null;
	private Button						btnshowLeft					= null;
	private Button						btnshowRight				= null;
	private ImageView					ivMainImgTitle				= null;

	private ImageView					ivUploadBitmapOne			= null;
	private ImageView					ivUploadBitmapDelOne		= null;
	private ImageButton					ibUploadChoice				= null;
	private EditText                    etPaikeTitle                = null;

	private SoftKeyboardManager			softKeyboardManager			= null;
	private GetSysMedia					getSysMedia					= null;
	private Bitmap						uploadBitmapOne				= null;
	private String						uploadFilePath				= null;
	/**
	 * Static handle to the live instance; onDestroy clears it only when it still points at this
	 * object.
	 */
	public static PaiKeUploadActivity 	activity 					= null;
	private EditText					etpaikecontent 				= null;
	private EditText					etchecktype 				= null;
	ArrayList<BasicNameValuePair> 		pairs 						= null;
	ImageButton ibtnsendpaike = null;
	
	/**
	 * Message codes shared by uploadListenner (sender) and handler (receiver); the values only
	 * need to be distinct.
	 */
	private final int REFRESH_PROGRESS = 1;
	private final int FINISH = 1001;
	private final int EXCEPTION = -1;
	private CCVideoUploader uploader;
	public static final String uid = "YOUR_CC_USER_ID";
	public static final String key = "YOUR_CC_API_KEY";
	String filePath = "";
	
	View paikeUploadView = null;
	TextView tvUploadIntro = null;
	Button btnCancelUpload = null;
	Dialog uploadDialog = null;
	/**
	 * Set in handleFinish before the FINISH message is posted, so doInBackground can read it as
	 * VodId.
	 */
	private String uploadbackvid = "";
	final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	NetWorkChangeListener netWorkChangeListener = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.paikeupload_activity);
		// Built here rather than at the field, because the task needs this activity and this
		// listener; FINISH handling assumes it is non-null.
		requestDataAsyncTask = new RequestDataAsyncTask(PaiKeUploadActivity.this);
		requestDataAsyncTask.setCallBackAsyncTaskLister(this);
		activity = this;
		registerNetWorkChange();
		initWidget();
	}
	public void registerNetWorkChange(){
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(CONNECTIVITY_CHANGE_ACTION);
		// Priority 1000 puts this receiver near the top of the ordering for this broadcast; it
		// runs until onDestroy unregisters it.
		iFilter.setPriority(1000);
		netWorkChangeListener = new NetWorkChangeListener();
		this.registerReceiver(netWorkChangeListener, iFilter);
	}
	/**
	 * Acts only when the connection is lost and an upload has been started: the dialog and
	 * uploader both exist only after startUpload has run once.
	 */
	public class NetWorkChangeListener extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(!NetWorkUtil.netWorkConnection(PaiKeUploadActivity.this)){
				if(uploadDialog!=null&&uploader!=null){
					uploadDialog.hide();
					uploader.pauseUpload();
					ToastView.showToast("网络异常!上传操作失败");					
				}
			}
		}
	}
	public void initWidget() {
		// The dialog view is inflated once and reused; startUpload wraps it in uploadDialog the
		// first time, and the progress text is written into tvUploadIntro.
		paikeUploadView = LayoutInflater.from(this).inflate(R.layout.paikeupload_dialog_layout, null);
		tvUploadIntro = (TextView)paikeUploadView.findViewById(R.id.tvUploadIntro);
		btnCancelUpload = (Button)paikeUploadView.findViewById(R.id.btnCancelUpload);
		btnCancelUpload.setOnClickListener(this);
		
		ibtnsendpaike = (ImageButton) findViewById(R.id.ibtnsendpaike);
		ibtnsendpaike.setOnClickListener(this);
		etpaikecontent = (EditText)findViewById(R.id.etpaikecontent);
		etchecktype = (EditText)findViewById(R.id.etchecktype);
		etchecktype.setOnClickListener(this);
		tvMainTitle 		= (TextView) findViewById(R.id.tvMainTitle);
		btnshowLeft 		= (Button) findViewById(R.id.btnshowLeft);
		btnshowRight 		= (Button) findViewById(R.id.btnshowRight);
		ivMainImgTitle 		= (ImageView) findViewById(R.id.ivMainImgTitle);
		ivMainImgTitle.setVisibility(View.GONE);
		tvMainTitle.setVisibility(View.VISIBLE);
		btnshowRight.setVisibility(View.GONE);
		btnshowLeft.setBackgroundResource(net.dravator.share.R.xml.arrow_back_click);
		btnshowLeft.setOnClickListener(this);
		tvMainTitle.setText(getString(R.string.paikeuploadvalue));
		
		ivUploadBitmapOne 		= (ImageView)findViewById(R.id.ivUploadBitmapOne);
		ivUploadBitmapOne.setOnClickListener(this);
		ivUploadBitmapDelOne 	= (ImageView)findViewById(R.id.ivUploadBitmapDelOne);
		ivUploadBitmapDelOne.setOnClickListener(this);
		ibUploadChoice 			= (ImageButton)findViewById(R.id.ibUploadChoice);
		ibUploadChoice.setOnClickListener(this);
		
		getSysMedia 			= new GetSysMedia(this);
		softKeyboardManager		= SoftKeyboardManager.getStance();
		etPaikeTitle = (EditText) findViewById(R.id.etPaikeTitle);		
		
		// A caller can preselect a video through the "videoUrl" extra; in that case the preview is
		// filled at once, and filePath already satisfies doSubmit's video check.
		Bundle paikeDataBundler = getIntent().getExtras();
		if(paikeDataBundler!=null){
		    filePath = paikeDataBundler.getString("videoUrl");
		    if(!TextUtils.isEmpty(filePath)){
		    	fillVideoDataByVideoPath(filePath);
		    }
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnshowLeft:
			this.finish();
			break;
		case R.id.ibUploadChoice:
			// Hides the keyboard before the media chooser opens; the chosen path comes back
			// through onActivityResult.
			softKeyboardManager.hidenSoftKeyboard(this, etPaikeTitle.getWindowToken());
			if(SdCardExists.isSdCardState(this)){
				getSysMedia.showVideoDialog();				
			}
			break;
		case R.id.ibtnsendpaike:
			doSubmit();
			break;
		case R.id.ivUploadBitmapOne:
		case R.id.ivUploadBitmapDelOne:
			// Both the preview and its delete icon act only while a preview is shown. Clearing
			// filePath makes doSubmit report that no video is selected.
			if(ivUploadBitmapDelOne.getVisibility()==View.VISIBLE){
				ivUploadBitmapOne.setImageBitmap(null);
				ivUploadBitmapDelOne.setVisibility(View.GONE);
				BaseApplication.imageLoaderUtils.recycle(uploadBitmapOne);
				uploadBitmapOne = null;
				filePath = "";
			}				
			break;
		case R.id.btnCancelUpload:
			// Only reachable from the dialog, which exists only after startUpload has created both
			// uploadDialog and uploader. The upload is paused, not restarted; a new submit builds
			// a fresh uploader.
			uploadDialog.hide();
			uploader.pauseUpload();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String tempPath = getSysMedia.onActivityResult(requestCode, resultCode, data);
		// An empty result, such as a cancelled pick, keeps the earlier filePath, and the preview
		// is redrawn from whichever path remains.
		if(!TextUtils.isEmpty(tempPath)){			
			filePath = tempPath;
		}
		if(!TextUtils.isEmpty(filePath)){			
			fillVideoDataByVideoPath(filePath);
		}
	}
	
	public void fillVideoDataByVideoPath(String filePath){
		// If no frame can be read, nothing changes, including uploadFilePath, so the previous
		// preview stays on screen.
		Bitmap uplodBitmap = GetVideoBitmap.getVideoBitmap(filePath);
		if(uplodBitmap!=null){					
			if(uploadBitmapOne==null||(uploadBitmapOne!=null)){
				ivUploadBitmapOne.setImageBitmap(uplodBitmap);
				ivUploadBitmapDelOne.setVisibility(View.VISIBLE);
				uploadBitmapOne = uplodBitmap;
				uploadFilePath = filePath;
			}
		}
	}
	

	public void doSubmit(){
		// All four inputs must be non-empty before the network is checked. Otherwise only the
		// first missing one is reported, in the order title, tag, content, video.
		if(!TextUtils.isEmpty(etPaikeTitle.getText().toString())
			    &&!TextUtils.isEmpty(etchecktype.getText().toString())
			    &&!TextUtils.isEmpty(etpaikecontent.getText().toString())
			    &&!TextUtils.isEmpty(filePath)){
			if(NetWorkUtil.netWorkConnection(this)){
				startUpload();
				
			}else{
				ToastView.showToast("网络连接错误");
			}
		}else{
			if(TextUtils.isEmpty(etPaikeTitle.getText().toString())){
				ToastView.showToast("请输入标题");
			}else if(TextUtils.isEmpty(etchecktype.getText().toString())){
				ToastView.showToast("请输入标签");
			}else if(TextUtils.isEmpty(etpaikecontent.getText().toString())){
				ToastView.showToast("请输入内容");
			}else if(TextUtils.isEmpty(filePath)){
				ToastView.showToast("请选择视频");
			}

		}
	}
public void startUpload(){
		// The dialog is created once and then only shown or hidden; each call builds a new
		// uploader from the current field values and filePath.
		if(uploadDialog==null){
			uploadDialog = UploadDialogUtil.getDialogInstance(this).showDialog(this, paikeUploadView);
		}
		tvUploadIntro.setText("正在初始化数据...");
		uploadDialog.show();
		uploader = new CCVideoUploader();
		uploader.initUploadInfo(uid, key, etPaikeTitle.getText().toString(), 
				etpaikecontent.getText().toString(), etchecktype.getText().toString(),
				filePath, uploadListenner);
		uploader.startUpload();
	}
	private UploadListenner uploadListenner = new UploadListenner(){

		@Override
		public void handleProcess(long range, long total,
				String url,String tag){
			// Callbacks only package data into Messages, so all view changes happen in handler.
			Message message = new Message();
			message.what = REFRESH_PROGRESS;
			Bundle bundle = new Bundle();
			bundle.putLong("range", range);
			bundle.putLong("size", total);
			message.setData(bundle);
			handler.sendMessage(message);
		}

		@Override
		public void handleFinish(String url,String tag) {
			Message message = new Message();
			message.what = FINISH;
			message.obj = "上传完成";
			uploadbackvid = url;
			handler.sendMessage(message);
		}

		@Override
		public void handleException(Exception e,String url,String tag) {
			Message message = new Message();
			message.what = EXCEPTION;
			message.obj = "上传失败";
			handler.sendMessage(message);
		}
	};
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_PROGRESS:
				Bundle bundle = msg.getData();
				// Example: range 512 of size 2048 gives 0.25 × 100, so the text shows 25%. The
				// cast truncates toward zero.
				tvUploadIntro.setText("已上传"+(int)((double)bundle.getLong("range") / bundle.getLong("size") * 100)+"%");
				break;
			case FINISH:
				uploadDialog.hide();
				// Starts the metadata submit, which reads uploadbackvid as set in handleFinish.
				requestDataAsyncTask.executeLoadData();
				break;
			case EXCEPTION:			
				uploadDialog.hide();
				Toast.makeText(getApplicationContext(), (String)msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	
	RequestDataAsyncTask requestDataAsyncTask 	= null;
	@Override
	protected void onDestroy() {
		// Undoes registerNetWorkChange from onCreate. Pausing the uploader and dropping queued
		// messages keeps late callbacks from reaching the dialog, and dismiss (unlike hide)
		// releases the dialog's window.
		this.unregisterReceiver(netWorkChangeListener);
		if(uploader!=null){
			uploader.pauseUpload();
		}
		handler.removeCallbacksAndMessages(null);
		if(uploadDialog!=null){
			uploadDialog.dismiss();
		}
		if(activity==this){
			activity=null;
		}
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After finishing, the key is still passed to super, so default back handling runs too.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onPreExecute(int currentPage) {
		ProgressDialogShowUtil.getStance().showDialog("请稍等,提交数据中...", this);
	}
	@Override
	public List<Object> doInBackground(int currentPage) {
		// One list is reused across submits and cleared each time, so only the five current fields
		// are sent.
		if(pairs == null){
			pairs = new ArrayList<BasicNameValuePair>();						
		}else{
			pairs.clear();
		}
		pairs.add(new BasicNameValuePair("Uid", BaseApplication.getInstance().getCurrentuserid()));
		pairs.add(new BasicNameValuePair("Title", etPaikeTitle.getText().toString()));
		pairs.add(new BasicNameValuePair("Lable",etchecktype.getText().toString()));
		pairs.add(new BasicNameValuePair("Content", etpaikecontent.getText().toString()));
		pairs.add(new BasicNameValuePair("VodId", uploadbackvid));
		
		return WebInterfaceImpl.getWebInterfaceImpl().wsPaiKe(pairs);
	}
	@Override
	public void onPostExecute(List<Object> listDatas, int currentPage) {
		ProgressDialogShowUtil.getStance().dismissDialog();
		// The progress dialog is dismissed first, so an empty or null reply ends quietly, with no
		// message.
		if(listDatas==null||listDatas.size()<=0){
			return;
		}
		ResultEntity resultMainEntity = ((ResultEntity) listDatas.get(0));
		// Spaces are stripped before the exact, case-sensitive comparison; for example " Suc cess
		// " becomes "Success" and counts as success.
		String status = resultMainEntity.getStatus().replace(" ", "").trim();					
		if("Success".equals(status)){
			ToastView.showToast("提交数据成功");
			this.finish();
		}else{
			ToastView.showToast("提交数据失败");
		}
				
	}
}
