/*
 * Screen for replying to a forum post whose id arrives as the "pid" intent extra: the user types
 * text, may attach up to three picked images and may fill in a location line. The images live in
 * three fixed slots, each a scaled bitmap plus the path of its cached copy. On release, a reply
 * with images first fetches an FTP account in FTPTask, then uploads the cached files one after
 * another through FtpUploadManager. FtpUploadListener advances currentIndex and calls uploadFile
 * again after each success, collecting the remote URLs in ftpStrBuilder. When the list is
 * exhausted, ReplyReleaseTask posts the text, pid, joined URLs and GPS coordinates, while the
 * uploadView overlay shows progress throughout.
 */
package net.dravator.bbs;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import net.dravator.lbs.GpsUtils;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.communits.NetWorkUtil;
import net.dravator.zwh.communits.SoftKeyboardManager;
import net.dravator.zwh.dialog.ToastView;
import net.dravator.zwh.file.SdCardExists;
import net.dravator.zwh.ftp.FtpEntity;
import net.dravator.zwh.ftp.FtpUploadManager;
import net.dravator.zwh.media.BitmapRotateUtil;
import net.dravator.zwh.media.BitmapScaleUtil;
import net.dravator.zwh.media.FileCache;
import net.dravator.zwh.media.GetSysMedia;
import net.dravator.zwh.qqlogin.UserDetailEntity;
import net.dravator.zwh.ui.help.UploadImgUrlFormat;
import net.dravator.zwh.web.dao.WebInterfaceImpl;

public class BBSReplyActivity extends FragmentActivity implements View.OnClickListener{
	private ImageView ivMainImgTitle;
	private TextView tvMainTitle;
	private Button btnshowLeft;
	private Button btnshowRight;
	//获取系统媒体
	private GetSysMedia getSysMedia;
	//帖子回复内容
	private EditText etReplyContent;
	//发布按钮
	private Button btnRelease;
	//选择图片按钮
	private Button btnReplyImg;
	//图片路径集合
	private ArrayList<String> alUploadImgPath;
	//ftp信息
	private FtpEntity ftpEntity;
	//图片索引
	private int currentIndex;
	//图片数量
	private int picSize = 0;
	//系统软键盘管理
	private SoftKeyboardManager softKeyboardManager;
	//web端
	private WebInterfaceImpl webInterfaceImpl;
	//图片旋转
	private BitmapRotateUtil bitmapRotateUtils;
	//ftp上传集合url
	private StringBuilder ftpStrBuilder;
	//上传第一张图片相关
	private ImageView ivUploadOneBitmap;
	private ImageView ivUploadOneBitmapDel;
	private Bitmap uploadBitmapOne;
	/**
	 * Path of the cached, rotated copy for slot one; this is the file that gets uploaded and the
	 * value slotOfPath compares against.
	 */
	private String uploadImgUrlOne;
	//上传第二张图片相关
	private ImageView ivUploadTwoBitmap;
	private ImageView ivUploadTwoBitmapDel;
	private Bitmap uploadBitmapTwo;
	private String uploadImgUrlTwo;
	//上传第三张图片相关
	private ImageView ivUploadThreeBitmap;
	private ImageView ivUploadThreeBitmapDel;
	private Bitmap uploadBitmapThree;
	private String uploadImgUrlThree;
	//视图动画
	private Animation animVisiable;
	private Animation animGone;
	//上传进度层
	private View uploadView;
	//提示文字
	private TextView tvUploadIntro;
	private Button btnCancelUpload;
	private TextView tvDialogTitle;
	
	/**
	 * Post id from the launching intent, sent unchanged as the parent of the reply.
	 */
	private String pid;
	//发布进度Bar
	private ProgressBar prgReleaseContent;
	

	private BaseApplication application;
	private Button btnBBSReplyLocation;
	private TextView tvBaoliaoLocation;
	/**
	 * Shared with the application; this screen installs its LocationListener in initWidget and
	 * removes it in onDestroy.
	 */
	private GpsUtils gpsUtils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_reply_activity);
		initWidget();
	}
	
	public void initWidget(){
		pid = getIntent().getStringExtra("pid");
		ivMainImgTitle = (ImageView) findViewById(R.id.ivMainImgTitle);
		ivMainImgTitle.setVisibility(View.GONE);
		tvMainTitle = (TextView) findViewById(R.id.tvMainTitle);
		tvMainTitle.setVisibility(View.VISIBLE);
		tvMainTitle.setText(R.string.bbs_reply_title);
	    
		btnshowLeft = (Button) findViewById(R.id.btnshowLeft);
		btnshowLeft.setOnClickListener(this);
		btnshowLeft.setBackgroundResource(net.dravator.share.R.xml.arrow_back_click);
		btnshowRight = (Button) findViewById(R.id.btnshowRight);
		btnshowRight.setVisibility(View.GONE);
		btnshowRight.setOnClickListener(this);
		tvBaoliaoLocation = (TextView) findViewById(R.id.tvBaoliaoLocation);
		
		btnReplyImg = (Button) findViewById(R.id.btnReplyImg);
		btnReplyImg.setOnClickListener(this);
		
		btnBBSReplyLocation = (Button) findViewById(R.id.btnBBSReplyLocation);
		btnBBSReplyLocation.setOnClickListener(this);
		
		ivUploadOneBitmap = (ImageView) findViewById(R.id.ivUploadOneBitmap);
		ivUploadOneBitmap.setOnClickListener(this);
		ivUploadOneBitmapDel = (ImageView) findViewById(R.id.ivUploadOneBitmapDel);
		ivUploadOneBitmapDel.setOnClickListener(this);
		
		ivUploadTwoBitmap = (ImageView) findViewById(R.id.ivUploadTwoBitmap);
		ivUploadTwoBitmap.setOnClickListener(this);
		ivUploadTwoBitmapDel = (ImageView) findViewById(R.id.ivUploadTwoBitmapDel);
		ivUploadTwoBitmapDel.setOnClickListener(this);
		
		ivUploadThreeBitmap = (ImageView) findViewById(R.id.ivUploadThreeBitmap);
		ivUploadThreeBitmap.setOnClickListener(this);
		ivUploadThreeBitmapDel = (ImageView) findViewById(R.id.ivUploadThreeBitmapDel);
		ivUploadThreeBitmapDel.setOnClickListener(this);
		
		getSysMedia = new GetSysMedia(this);
		etReplyContent  = (EditText) findViewById(R.id.etReplyContent);
		softKeyboardManager = SoftKeyboardManager.getStance();
		btnRelease = (Button) findViewById(R.id.btnRelease);
		btnRelease.setOnClickListener(this);
		
		webInterfaceImpl = WebInterfaceImpl.getWebInterfaceImpl();
		
		bitmapRotateUtils = BitmapRotateUtil.getInstance();
		
		uploadView = findViewById(R.id.llUploadDialogLayout);
		tvUploadIntro = (TextView) findViewById(R.id.tvUploadIntro);
		btnCancelUpload = (Button) findViewById(R.id.btnCancelUpload);
		tvDialogTitle = (TextView) findViewById(R.id.tvDialogTitle);
		
		prgReleaseContent = (ProgressBar) findViewById(R.id.prgReleaseContent);
		
		btnCancelUpload.setOnClickListener(this);
		
		animVisiable = AnimationUtils.loadAnimation(this, R.anim.visiable_anim);
		animGone = AnimationUtils.loadAnimation(this, R.anim.gone_anim);
		
		application = BaseApplication.getInstance();
		application.addActivityInstance(this);
		gpsUtils = application.getGpsUtils();
		// Location results from GPS arrive in LocationListener, which writes them into
		// tvBaoliaoLocation.
		gpsUtils.setLocationInfoListener(new LocationListener());
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping either the thumbnail or its delete icon empties that slot; the other slots are
		// not shifted, and the next picked image fills the first empty slot.
		case R.id.ivUploadOneBitmap:
		case R.id.ivUploadOneBitmapDel:
			clearOneBtimapInfo();
			break;
		case R.id.ivUploadTwoBitmap:
		case R.id.ivUploadTwoBitmapDel:
			clearTwoBtimapInfo();
			break;
		case R.id.ivUploadThreeBitmap:
		case R.id.ivUploadThreeBitmapDel:
			clearThreeBtimapInfo();
			break;
		case R.id.btnRelease:
			UserDetailEntity userEntity = application.getUserEntity();
			if(userEntity != null){//发布消息
				releaseInfo();
			}else{
				ToastView.showToast(R.string.not_login_error);
			}
			break;
		case R.id.btnBBSReplyLocation:
			// Acts only while the location line is empty, so once an address or the waiting text
			// is shown, further taps do nothing.
			if(TextUtils.isEmpty(tvBaoliaoLocation.getText() + "")){
				String address = gpsUtils.getAddress();
				if(TextUtils.isEmpty(address)){
					tvBaoliaoLocation.setText("定位中,请稍候...");
					gpsUtils.startLocationGPS();
				}else{
					tvBaoliaoLocation.setText(address);
				}
			}
			break;
		case R.id.btnReplyImg: //上传图片
			softKeyboardManager.hidenSoftKeyboard(this, etReplyContent.getWindowToken());
			// The media picker dialog opens only when SdCardExists reports a usable card;
			// otherwise the tap just hides the keyboard.
			if(SdCardExists.isSdCardState(this)){
				getSysMedia.showDialog();
			}
			break;
		case R.id.btnshowLeft:
			finish();
			break;
		case R.id.btnCancelUpload://取消发布
			// Stops the running transfer and re-enables input, so the user can edit and press
			// release again, which restarts from the first image.
			FtpUploadManager.getInstance().stopUpload();
			uploadView.setVisibility(View.GONE);
			uploadView.startAnimation(animGone);
			enable();
			break;
		default:
			break;
		}
	}
	//清除第一张照片的信息
	public void clearOneBtimapInfo(){
		
		// Clearing recycles the bitmap, deletes its cached file and nulls both fields; the null
		// bitmap field is what onActivityResult and releaseInfo treat as an empty slot.
		ivUploadOneBitmap.setImageBitmap(null);
		ivUploadOneBitmapDel.setVisibility(View.GONE);
		BaseApplication.imageLoaderUtils.recycle(uploadBitmapOne);
		uploadBitmapOne = null;
		FileCache.getIns().delCacheFile(uploadImgUrlOne);
		uploadImgUrlOne = null;
		
	}
	
	//清除第二张照片的信息
	public void clearTwoBtimapInfo(){
		
		ivUploadTwoBitmap.setImageBitmap(null);
		ivUploadTwoBitmapDel.setVisibility(View.GONE);
		BaseApplication.imageLoaderUtils.recycle(uploadBitmapTwo);
		uploadBitmapTwo = null;
		FileCache.getIns().delCacheFile(uploadImgUrlTwo);
		uploadImgUrlTwo = null;
		
	}
	
	//清除第三张照片的信息
	public void clearThreeBtimapInfo(){

		ivUploadThreeBitmap.setImageBitmap(null);
		ivUploadThreeBitmapDel.setVisibility(View.GONE);
		BaseApplication.imageLoaderUtils.recycle(uploadBitmapThree);
		uploadBitmapThree = null;
		FileCache.getIns().delCacheFile(uploadImgUrlThree);
		uploadImgUrlThree = null;

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 0 is Activity.RESULT_CANCELED, so an abandoned pick is ignored without
		// a message.
		if(resultCode != 0){
		
			String filePath = getSysMedia.onActivityResult(requestCode,
					resultCode, data);
			// An empty path shows a failure toast, but a bitmap that fails to scale is dropped
			// silently.
			if(!TextUtils.isEmpty(filePath)){
				Bitmap uplodBitmap = BitmapScaleUtil.scaleBitmap(filePath, this);
				if(uplodBitmap != null){
					
					//校验获取到的图片旋转角度并调整图片
					uplodBitmap = bitmapRotateUtils.checkBitmapAngleToAdjust(filePath, uplodBitmap);
			
					//将调整后的图片进行缓存
					filePath = FileCache.getIns().bitmapSaveToCache(uplodBitmap,filePath);
					// Slot choice: if slot one is empty the image always goes there; otherwise it
					// takes slot two, then slot three. For example, with slots one and three
					// filled it lands in slot two; with all three filled it is recycled and its
					// cache file deleted, so it is discarded without notice.
					if(uploadBitmapOne != null){
						if(uploadBitmapTwo == null){//图片2
							ivUploadTwoBitmap.setImageBitmap(uplodBitmap);
							ivUploadTwoBitmapDel.setVisibility(View.VISIBLE);
							uploadBitmapTwo = uplodBitmap;
							uploadImgUrlTwo = filePath;
						}else if(uploadBitmapThree == null){//图片3
							ivUploadThreeBitmap.setImageBitmap(uplodBitmap);
							ivUploadThreeBitmapDel.setVisibility(View.VISIBLE);
							uploadBitmapThree = uplodBitmap;
							uploadImgUrlThree = filePath;
						}else{
							BaseApplication.imageLoaderUtils.recycle(uplodBitmap);
							FileCache.getIns().delCacheFile(filePath);
						}
					}else{//图片1
						ivUploadOneBitmap.setImageBitmap(uplodBitmap);
						ivUploadOneBitmapDel.setVisibility(View.VISIBLE);
						uploadBitmapOne = uplodBitmap;
						uploadImgUrlOne = filePath;
					}
					
				}
			}else{
				ToastView.showToast("选择图片失败!");
			}
			
		}
	}
	
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Clearing here also deletes the cached image files, so none outlive the screen.
    	clearAllUploadInfo();
    	gpsUtils.setLocationInfoListener(null);
    }
    //发布信息
    public void releaseInfo(){
    	softKeyboardManager.hidenSoftKeyboard(this, etReplyContent.getWindowToken());
    	// Appending "" turns the Editable into a String; an empty reply returns without any
    	// message.
    	String content = etReplyContent.getText() + "";
    	if(!TextUtils.isEmpty(content)){
        	//检测网络是否可用
        	if(NetWorkUtil.netWorkConnection(this)){
        		disable();
        		// Resetting the index and URL builder on each release makes a retry upload every
        		// image again and never reuse URLs from an earlier attempt.
        		currentIndex = 0;
        		ftpStrBuilder = null;
        		if(uploadBitmapOne == null && uploadBitmapTwo == null && uploadBitmapThree == null){//不用上传图片
        			uploadReplyContent();
        		}else{//获取ftp信息后上传图片
        			if(alUploadImgPath == null){
        				alUploadImgPath = new ArrayList<String>();
        			}
        			alUploadImgPath.clear();
            		// The list keeps slot order and skips empty slots; with only slot two filled
            		// it holds one path and picSize becomes 1.
            		if(!TextUtils.isEmpty(uploadImgUrlOne)){
            			alUploadImgPath.add(uploadImgUrlOne);
            		}
            		if(!TextUtils.isEmpty(uploadImgUrlTwo)){
            			alUploadImgPath.add(uploadImgUrlTwo);
            		}
            		if(!TextUtils.isEmpty(uploadImgUrlThree)){
            			alUploadImgPath.add(uploadImgUrlThree);
            		}
            		picSize = alUploadImgPath.size();
            		new FTPTask().execute();
        		}
        	}else{
				ToastView.showToast(R.string.network_error);
			}
    	}
    }
    
    
	//上传单张图片的ftp回调
   public class FtpUploadListener implements FtpUploadManager.UploadCallBack{
		/**
		 * Builds the progress line from upload_info with the total, the 1-based image number and
		 * the percent; for example picSize 3, currentIndex 1 and percent 40 fill in "3", "2" and
		 * "40%".
		 */
		@Override
		public void callBack(boolean success, String remotePath, int percent) {
			
				// Progress at zero or less is ignored; the end of an upload at zero (no path) is
				// its failure.
				if(percent > 0){
					// Percent values above 100 are clamped so the text never shows more than 100%.
					percent = percent > 100 ? 100 : percent;
					String intro = String.format(getString(R.string.upload_info), 
							picSize + "", 
							(currentIndex + 1) + "", 
							percent + "%");
					tvUploadIntro.setText(intro);
					// After a successful transfer the URL is recorded, currentIndex advances and
					// uploadFile is called again, which starts the next image or, after the last,
					// posts the reply.
					if(success){//上传成功--判断当前为第几张
						if(ftpStrBuilder == null){
							ftpStrBuilder = new StringBuilder();
						}
						int width = 0;
						int height = 0;
						// The width and height of the bitmap whose path is at currentIndex go into
						// the formatted URL.
						switch (slotOfPath(alUploadImgPath.get(currentIndex))) {
						case 0:
							width = uploadBitmapOne.getWidth();
							height = uploadBitmapOne.getHeight();
							break;
                        case 1:
                        	width = uploadBitmapTwo.getWidth();
							height = uploadBitmapTwo.getHeight();
							break;
                        case 2:
                        	width = uploadBitmapThree.getWidth();
							height = uploadBitmapThree.getHeight();
							break;
                        default:
						break;
						}
						String uploadImgUrl = UploadImgUrlFormat.formatUploadUrl(remotePath, width, height);
						// URLs are joined with "|" and no leading separator; two uploads give
						// "first|second".
						if(!TextUtils.isEmpty(ftpStrBuilder.toString())){
							ftpStrBuilder.append("|" + uploadImgUrl);
						}else{
							ftpStrBuilder.append(uploadImgUrl);
						}
						currentIndex++;
						uploadFile();
					}
			}else if(success){
				tvUploadIntro.setText(R.string.error_reply_post);
			}
	  }
   }
   /**
    * Maps an upload path back to its slot by string equality with the three slot paths, returning
    * -1 when none match, which leaves width and height at 0 in the callback; the path must be
    * non-null because equals is called on it.
    */
   private int slotOfPath(String path){
	   if(path.equals(uploadImgUrlOne)) return 0;
	   if(path.equals(uploadImgUrlTwo)) return 1;
	   if(path.equals(uploadImgUrlThree)) return 2;
	   return -1;
   }
   //ftp上传任务
   public class FTPTask extends AsyncTask<String, String, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the overlay with a preparing message before the FTP account request runs off
			// the UI thread.
			uploadView.setVisibility(View.VISIBLE);
			uploadView.startAnimation(animVisiable);
			tvUploadIntro.setText(R.string.upload_prepare_loading);
			btnCancelUpload.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			// The result goes into the shared ftpEntity field, which uploadFile reads on the UI
			// thread after onPostExecute.
			ftpEntity = webInterfaceImpl.wsBBSFtp("106004");
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Without an account the overlay shows an error and input stays disabled until the
			// user cancels or presses back.
			if(ftpEntity != null){
				uploadFile();
			}else{
				tvUploadIntro.setText(R.string.response_ftp_account_error);
			}
		}
	   
   }
   
   //获取当前位置回调
   public class LocationListener implements GpsUtils.LocationInfoListener{

		@Override
		public void location(String address) {
			// An empty address means no fix yet, so the waiting text is shown again rather than
			// clearing the line.
			if(!TextUtils.isEmpty(address)){
				tvBaoliaoLocation.setText(address);
			}else{
				tvBaoliaoLocation.setText("定位中,请稍候...");
			}
		}
	   
   }
   
   /**
    * Called from the cancel button and the back key; it reverses exactly the controls that disable
    * turns off.
    */
   public void enable(){
	   etReplyContent.setEnabled(true);
	   ivUploadOneBitmap.setClickable(true);
	   ivUploadTwoBitmap.setClickable(true);
	   ivUploadThreeBitmap.setClickable(true);
	   btnBBSReplyLocation.setClickable(true);
	   btnReplyImg.setClickable(true);
	   btnRelease.setClickable(true);
   }
   
   /**
    * Called at the start of releaseInfo so the text and images cannot change while uploads or the
    * post are running.
    */
   public void disable(){
	   etReplyContent.setEnabled(false);
	   ivUploadOneBitmap.setClickable(false);
	   ivUploadTwoBitmap.setClickable(false);
	   ivUploadThreeBitmap.setClickable(false);
	   btnBBSReplyLocation.setClickable(false);
	   btnReplyImg.setClickable(false);
	   btnRelease.setClickable(false);
   }
   
   //ftp上传
   public void uploadFile(){
	   // Upload chain step: while currentIndex is inside the list the image at that index is sent
	   // with a new listener; once it reaches the list size every image is done and the reply text
	   // is posted.
	   if(ftpEntity != null){
		   if(alUploadImgPath.size() > currentIndex){
			   FtpUploadManager.getInstance().uploadFile(alUploadImgPath.get(currentIndex), new FtpUploadListener(), ftpEntity);
		   }else{
			   uploadReplyContent();
		   }
	   }else{
		   ToastView.showToast(R.string.response_ftp_account_error);
	   }
   }
    //上传帖子回复内容
   public void uploadReplyContent(){
	   try {
		// The text is read again here, after uploads, and handed to the task so the background
		// thread does not touch the EditText.
		String content = etReplyContent.getText() + "";
		new ReplyReleaseTask(content).execute();
	   } catch (Resources.NotFoundException e) {
	   }
   }
   
   //清除上传的的bitmap信息
   public void clearAllUploadInfo(){
	   
	   // Used after a successful post and in onDestroy; it empties the text, all three slots and
	   // the collected URLs.
	   etReplyContent.setText("");
	   clearOneBtimapInfo();
	   clearTwoBtimapInfo();
	   clearThreeBtimapInfo();
	   //清空图片地址
	   if(alUploadImgPath != null){
		   alUploadImgPath.clear();
	   }
	   //清空ftp url集合
	   ftpStrBuilder = null;
   }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// With the overlay hidden, back calls finish and then still passes the event to the
    	// superclass.
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		// While the overlay is showing, back stops the transfer, closes the overlay and
    		// re-enables input. The activity stays open.
    		if(uploadView.getVisibility() == View.VISIBLE){
    			FtpUploadManager.getInstance().stopUpload();
    			uploadView.setVisibility(View.GONE);
    			uploadView.startAnimation(animGone);
    			enable();
    			return true;
    		}else{
    			finish();
    		}
    		
    	}
    	return super.onKeyDown(keyCode, event);
    }
    
    public class ReplyReleaseTask extends AsyncTask<String, String, Boolean>{
		String content;
		/**
		 * Keeps the reply text captured on the UI thread for use in doInBackground.
		 */
		public ReplyReleaseTask(String content) {
			this.content = content;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			tvDialogTitle.setText("系统提示");
			tvUploadIntro.setText(getResources().getString(R.string.reply_bbs_wait));
			// A reply without images arrives with the overlay hidden and shows it here; with
			// images FTPTask has already shown it, so it is not animated twice.
			if(uploadView.getVisibility() == View.GONE){
				uploadView.setVisibility(View.VISIBLE);
				uploadView.startAnimation(animVisiable);
			}
			prgReleaseContent.setVisibility(View.VISIBLE);
			// Cancel is blocked while the post request runs and unblocked in onPostExecute.
			btnCancelUpload.setClickable(false);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			BaseApplication application = BaseApplication.getInstance();
			// Latitude and longitude are sent as strings built from whatever values GpsUtils holds
			// at this moment.
			String uid = application.getUserId_2();
			String lat = application.getGpsUtils().getLatitude() + "";
			String lng = application.getGpsUtils().getLongitude() + "";
			// Stays empty when no images were uploaded, because releaseInfo nulls ftpStrBuilder
			// before each release.
			String imgUrl = "";
			if(ftpStrBuilder != null){
				imgUrl = ftpStrBuilder.toString();
			}
			boolean bidSuccess = webInterfaceImpl.wsBBSUserReplyPost(uid, content, pid, imgUrl, lat, lng);
			return bidSuccess;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The overlay text is enlarged for the final result message.
			tvUploadIntro.setTextSize(18);
			btnCancelUpload.setClickable(true);
			if(result){//上传成功
				// On success the text and all images are cleared, so pressing release again would
				// find empty content and do nothing.
				clearAllUploadInfo();
				tvUploadIntro.setText(R.string.success_reply_post);
			}else {//上传失败
  				tvUploadIntro.setText(R.string.error_reply_post);
			}
			prgReleaseContent.setVisibility(View.GONE);	
		}
    }
}
