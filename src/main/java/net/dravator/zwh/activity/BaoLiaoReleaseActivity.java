/*
 * Collects a report made of a phone number, text, up to three photos, a location and an anonymity
 * choice, and submits it. Photos come back through onActivityResult from GetSysMedia and are
 * scaled, rotated and re-saved to the file cache. They then fill three slots, each with a bitmap
 * field and a path field kept in step. Release validates the input, disables the controls, and
 * either posts at once or first runs FTPTask to fetch an FTP account, then uploads the queued
 * paths one at a time through FtpUploadListener, joining the returned server paths with "|". After
 * the last file, BaoLiaoReleaseTask posts everything through WebInterfaceImpl.wsBid, and the
 * overlay's cancel button and the back key stop an upload and call enable().
 */
package net.dravator.zwh.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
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
import net.dravator.zwh.ui.help.EditInputSizeCheck;
import net.dravator.zwh.ui.help.InputEditTextCheck;
import net.dravator.zwh.web.dao.WebInterfaceImpl;

/**
 * 报料发布
 */
public class BaoLiaoReleaseActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Title bar views: initWidget hides the image title and the right button and shows only the
	 * text title with a back arrow.
	 */
	private TextView tvMainTitle;
	private ImageView ivMainImgTitle;
	private Button btnshowLeft;
	private Button btnshowRight;

	/**
	 * Shows the located address; the location button only acts while this label is empty.
	 */
	private TextView tvBaoliaoLocation;

	//照相机
	private Button btnCarmera;
	//选择上传图片:3个
	private ImageView ivUploadOneBitmap;
	/**
	 * Each Del icon is visible only while its slot holds a picture; clicking either the picture or
	 * its Del icon clears the slot.
	 */
	private ImageView ivUploadOneBitmapDel;

	private ImageView ivUploadTwoBitmap;
	private ImageView ivUploadTwoBitmapDel;

	private ImageView ivUploadThreeBitmap;
	private ImageView ivUploadThreeBitmapDel;

	//使用照相机的对象
	private GetSysMedia getSysMedia;

	//匿名
	private boolean isNike = false;
	/**
	 * tvUserNike shows the user's nickname, or the user's city while anonymous, and its text is
	 * sent as PositionPath when the report is posted.
	 */
	private Button btnNotNike;
	private TextView tvUserNike;

	//定位
	private Button btnBidLocation;

	//手机号码
	private EditText etPhoneNum;
	//报料内容
	private EditText etBaoLiaoContent;
	//软键盘管理类
	private SoftKeyboardManager softKeyboardManager;

	//发布
	private Button btnRelease;

	//上传的图片
	private Bitmap uploadBitmapOne;
	/**
	 * The bitmap shown in each slot; it is handed to imageLoaderUtils.recycle when the slot is
	 * cleared or slot one is replaced, so it must not be reused afterwards.
	 */
	private Bitmap uploadBitmapTwo;
	private Bitmap uploadBitmapThree;

	/**
	 * 底层封装类
	 */
	private WebInterfaceImpl webInterfaceImpl;

	//ftp上传内容
	private FtpEntity ftpEntity;

	//bitmap辅助类
	private BitmapRotateUtil bitmapRotateUtils;

	//上传进度页面
	private View uploadView;
	/**
	 * Upload overlay: tvUploadIntro shows the preparing, progress and final result messages in
	 * turn.
	 */
	private TextView tvUploadIntro;
	private Button btnCancelUpload;
	private TextView tvDialogTitle;

	//进度条
	private ProgressBar prgReleaseContent;

	//基础应用类对象
	private BaseApplication application;

	//动画
	private Animation animVisiable;
	/**
	 * Played when the overlay is closed by the cancel button or the back key.
	 */
	private Animation animGone;

	//上传图片的数量
	private int picSize = 0;
	//上传图片的统计和显示
	private int currentIndex = 0;
	//上传图片的路径
	private String uploadImgUrlOne;
	/**
	 * Cache file paths for each slot, set together with the matching bitmap; releaseInfo queues
	 * the non-empty ones in slot order.
	 */
	private String uploadImgUrlTwo;
	private String uploadImgUrlThree;

	//待上传图片的路径
	private ArrayList<String> alUploadImgPath;
	//ftp的路径拼接
	private StringBuilder ftpStrBuilder;

	//用户头像
	private ImageView ivUserImg;
	//用户名称
	private String userName = "";

	//GPS定位
	private GpsUtils gpsUtils;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baoliao_release_activity);
		initWidget();
	}

	/**
	 * 初始化控件
	 */
	public void initWidget() {
		//标题图标
		ivMainImgTitle = (ImageView) findViewById(R.id.ivMainImgTitle);
		ivMainImgTitle.setVisibility(View.GONE);
		//标题
		tvMainTitle = (TextView) findViewById(R.id.tvMainTitle);
		tvMainTitle.setVisibility(View.VISIBLE);
		tvMainTitle.setText(R.string.baoliao_release_title);
		//返回
		btnshowLeft = (Button) findViewById(R.id.btnshowLeft);
		btnshowLeft.setOnClickListener(this);
		btnshowLeft.setBackgroundResource(R.xml.arrow_back_click);
		//右边按钮
		btnshowRight = (Button) findViewById(R.id.btnshowRight);
		btnshowRight.setBackgroundResource(R.xml.baoliao_click);
		btnshowRight.setVisibility(View.GONE);
		//照相
		btnCarmera = (Button) findViewById(R.id.btnCarmera);
		btnCarmera.setOnClickListener(this);

		tvBaoliaoLocation = (TextView) findViewById(R.id.tvBaoliaoLocation);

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

		btnNotNike = (Button) findViewById(R.id.btnNotNike);
		btnNotNike.setOnClickListener(this);
		tvUserNike = (TextView) findViewById(R.id.tvUserNike);

		btnBidLocation = (Button) findViewById(R.id.btnBidLocation);
		btnBidLocation.setOnClickListener(this);

		etPhoneNum = (EditText) findViewById(R.id.etPhoneNum);

		etBaoLiaoContent = (EditText) findViewById(R.id.etBaoLiaoContent);
		// Shared keyboard manager, used to hide the keyboard before the photo dialog, on release
		// and on every activity result.
		softKeyboardManager = SoftKeyboardManager.getStance();

		btnRelease = (Button) findViewById(R.id.btnRelease);
		btnRelease.setOnClickListener(this);

		webInterfaceImpl = WebInterfaceImpl.getWebInterfaceImpl();
		//bitmap帮助类
		bitmapRotateUtils = BitmapRotateUtil.getInstance();

		TextView tvInputFontSize = (TextView) findViewById(R.id.tvInputFontSize);
		EditInputSizeCheck.editInputCheck(etBaoLiaoContent, tvInputFontSize);

		uploadView = findViewById(R.id.llUploadDialogLayout);
		tvUploadIntro = (TextView) findViewById(R.id.tvUploadIntro);
		btnCancelUpload = (Button) findViewById(R.id.btnCancelUpload);
		tvDialogTitle = (TextView) findViewById(R.id.tvDialogTitle);
		prgReleaseContent = (ProgressBar) findViewById(R.id.prgReleaseContent);

		//取消返回
		btnCancelUpload.setOnClickListener(this);

		//动画
		animVisiable = AnimationUtils.loadAnimation(this, R.anim.visiable_anim);
		animGone = AnimationUtils.loadAnimation(this, R.anim.gone_anim);

		//application对象
		application = BaseApplication.getInstance();
		application.addActivityInstance(this);

		//用户头像和名称
		ivUserImg = (ImageView) findViewById(R.id.ivUserImg);

		// Without a user entity, the nickname label and avatar keep their layout defaults and
		// userName stays empty.
		UserDetailEntity userDetailEntity = application.getUserEntity();
		if (userDetailEntity != null) {
			userName = userDetailEntity.getNickName();
			tvUserNike.setText(userName);

			String userPic = userDetailEntity.getHeadImg();
			BaseApplication.imageLoaderUtils.display(userPic, ivUserImg, R.drawable.comment_pic);
		}

		//定位类
		gpsUtils = application.getGpsUtils();

		// Results requested by startLocationGPS arrive through this listener; onDestroy sets it
		// back to null.
		gpsUtils.setLocationInfoListener(new LocationListener());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivUploadOneBitmap:
			case R.id.ivUploadOneBitmapDel://第一张图片
				clearOneBtimapInfo();
				break;
			case R.id.ivUploadTwoBitmap:
			case R.id.ivUploadTwoBitmapDel://第二张图片
				clearTwoBtimapInfo();
				break;
			case R.id.ivUploadThreeBitmap:
			case R.id.ivUploadThreeBitmapDel://第三张图片
				clearThreeBtimapInfo();
				break;
			case R.id.btnRelease://发布
				releaseInfo();
				break;
			case R.id.btnBidLocation://定位
				// Lookup runs only while the label is empty, so once an address or the waiting
				// text is shown, further clicks do nothing.
				String strLocation = "" + tvBaoliaoLocation.getText();
				if (TextUtils.isEmpty(strLocation)) {
					//展示位置信息
					String strAddress = gpsUtils.getAddress();
					// An address GpsUtils already holds is shown at once; otherwise the waiting
					// text is shown, GPS is started and LocationListener fills in the result.
					if (!TextUtils.isEmpty(strAddress)) {
						tvBaoliaoLocation.setText(strAddress);
					} else {
						tvBaoliaoLocation.setText("定位中,请稍候...");
						gpsUtils.startLocationGPS();
					}
				}
				break;
			case R.id.btnCarmera://照相
				//关闭软键盘
				softKeyboardManager.hidenSoftKeyboard(BaoLiaoReleaseActivity.this, etPhoneNum.getWindowToken());
				// The photo source dialog only opens when SdCardExists reports the card as usable.
				if (SdCardExists.isSdCardState(this)) {
					getSysMedia.showDialog();
				}
				break;
			case R.id.btnNotNike://匿名
				// isNike still holds the state before this click and is flipped last: leaving
				// anonymity restores the nickname, entering it shows the city.
				if (isNike) {
					btnNotNike.setBackgroundResource(R.xml.nike_click);
					UserDetailEntity userEntity = BaseApplication.getInstance().getUserEntity();
					if (userEntity != null) {
						tvUserNike.setText(userEntity.getNickName());
					}
				} else {
					btnNotNike.setBackgroundResource(R.xml.cancel_nike_click);
					tvUserNike.setText(BaseApplication.getInstance().getGpsUtils().getUserCity());
				}
				isNike = !isNike;
				break;
			case R.id.btnshowLeft:// 返回
				finish();
				break;
			case R.id.btnCancelUpload://取消上传
				// Same steps as the back key while the overlay is open: stop the FTP upload, hide
				// the overlay, re-enable the form.
				FtpUploadManager.getInstance().stopUpload();

				//关闭进度框
				uploadView.setVisibility(View.GONE);
				uploadView.startAnimation(animGone);

				enable();
				break;
		}
	}

	/**
	 * 清除第一张图片
	 */
	public void clearOneBtimapInfo() {
		// Resets view, Del icon, bitmap, cache file and path together, so the slot counts as empty
		// for onActivityResult and releaseInfo.
		ivUploadOneBitmap.setImageBitmap(null);
		ivUploadOneBitmapDel.setVisibility(View.GONE);

		BaseApplication.imageLoaderUtils.recycle(uploadBitmapOne);
		uploadBitmapOne = null;

		//清除缓存图片
		FileCache.getIns().delCacheFile(uploadImgUrlOne);
		uploadImgUrlOne = null;
	}

	/**
	 * 清除第二张图片们
	 */
	public void clearTwoBtimapInfo() {
		ivUploadTwoBitmap.setImageBitmap(null);
		ivUploadTwoBitmapDel.setVisibility(View.GONE);

		BaseApplication.imageLoaderUtils.recycle(uploadBitmapTwo);
		uploadBitmapTwo = null;

		//清除缓存图片
		FileCache.getIns().delCacheFile(uploadImgUrlTwo);
		uploadImgUrlTwo = null;
	}

	/**
	 * 清除第三张图片们
	 */
	public void clearThreeBtimapInfo() {
		ivUploadThreeBitmap.setImageBitmap(null);
		ivUploadThreeBitmapDel.setVisibility(View.GONE);

		BaseApplication.imageLoaderUtils.recycle(uploadBitmapThree);
		uploadBitmapThree = null;

		//清除缓存图片
		FileCache.getIns().delCacheFile(uploadImgUrlThree);
		uploadImgUrlThree = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hidden on every result, including a cancelled pick.
		softKeyboardManager.hidenSoftKeyboard(BaoLiaoReleaseActivity.this, etBaoLiaoContent.getWindowToken());

		// A resultCode of 0 is Activity.RESULT_CANCELED, which leaves all slots unchanged.
		if (resultCode != 0) {
			// An empty path from GetSysMedia shows a failure toast; a null scaled bitmap is
			// ignored without a message.
			String filePath = getSysMedia.onActivityResult(requestCode, resultCode, data);
			if (!TextUtils.isEmpty(filePath)) {
				//压缩显示
				Bitmap uplodBitmap = BitmapScaleUtil.scaleBitmap(filePath, BaoLiaoReleaseActivity.this);
				if (uplodBitmap != null) {

					//纠正图片旋转角度
					uplodBitmap = bitmapRotateUtils.checkBitmapAngleToAdjust(filePath, uplodBitmap);
					//重新保存
					filePath = FileCache.getIns().bitmapSaveToCache(uplodBitmap, filePath);

					//第一张为空或三张都已选时放到第一张
					if (uploadBitmapOne != null && (uploadBitmapOne == null || uploadBitmapTwo == null ||
							uploadBitmapThree == null)) {
						// Example: slots one and two full and three empty, so the picture goes to
						// slot three. With slot one empty, or all three full, control goes to the
						// else branch and slot one is replaced.
						if (uploadBitmapTwo == null) {
							ivUploadTwoBitmap.setImageBitmap(uplodBitmap);
							ivUploadTwoBitmapDel.setVisibility(View.VISIBLE);

							uploadBitmapTwo = uplodBitmap;
							uploadImgUrlTwo = filePath;
						} else if (uploadBitmapThree == null) {
							ivUploadThreeBitmap.setImageBitmap(uplodBitmap);
							ivUploadThreeBitmapDel.setVisibility(View.VISIBLE);

							uploadBitmapThree = uplodBitmap;
							uploadImgUrlThree = filePath;
						}
					} else {
						ivUploadOneBitmap.setImageBitmap(uplodBitmap);
						ivUploadOneBitmapDel.setVisibility(View.VISIBLE);

						// The old slot-one bitmap is recycled, and its cache file is deleted only
						// when its path differs from the path just saved, so the new file is not
						// removed.
						if (uploadBitmapOne != null) {
							BaseApplication.imageLoaderUtils.recycle(uploadBitmapOne);
							if (!TextUtils.equals(filePath, uploadImgUrlOne)) {
								FileCache.getIns().delCacheFile(uploadImgUrlOne);
							}
						}
						uploadBitmapOne = uplodBitmap;

						uploadImgUrlOne = filePath;
					}
				}
			} else {
				ToastView.showToast("选择图片失败!");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//清除上传图片的信息
		clearAllUploadInfo();
		// Detaching the listener keeps a late location result from touching views of the destroyed
		// activity.
		gpsUtils.setLocationInfoListener(null);
	}

	/**
	 * 报料发布
	 */
	public void releaseInfo() {
		//关闭软键盘
		softKeyboardManager.hidenSoftKeyboard(BaoLiaoReleaseActivity.this, etPhoneNum.getWindowToken());

		// When both fields are empty, release returns without any message or state change.
		String mobileInput = "" + etPhoneNum.getText();
		String contentInput = "" + etBaoLiaoContent.getText();
		if (TextUtils.isEmpty(mobileInput) && TextUtils.isEmpty(contentInput)) {//数据都为空
			return;
		}
		//校验手机号码
		if (InputEditTextCheck.checkMobile(mobileInput)) {
			//报料内容校验
			if (!InputEditTextCheck.checkBaoliaoContent(contentInput, R.string.baoliao_content_null_error)) {
				//设置不用重复提交
				btnRelease.setClickable(true);
				// A failed phone or content check stops here and leaves the release button
				// clickable.
				return;
			}
		} else {
			//设置不用重复提交
			btnRelease.setClickable(true);
			return;
		}

		//网络加载问题
		if (!NetWorkUtil.netWorkConnection(BaoLiaoReleaseActivity.this)) {
			// The network is checked before disable(), so on failure the form stays usable.
			ToastView.showToast(R.string.network_error);
			return;
		}

		//禁用所有界面点击事件
		disable();
		//进度索引归零
		currentIndex = 0;

		//判断有没有图片需要上传
		if ((uploadBitmapOne == null && uploadBitmapOne == null && uploadBitmapTwo == null && uploadBitmapThree ==
						null)) {
			// With no pictures, the form is posted directly and no FTP account is fetched.
			uploadBidContent();
		} else {
			if (alUploadImgPath == null) {
				alUploadImgPath = new ArrayList<String>();
			}
			//重新提交时不保留上次的路径
			alUploadImgPath.clear();
			// Clearing the queue and the joined server paths makes a resubmission start at the
			// first picture without paths from an earlier attempt.
			ftpStrBuilder = null;
			//上传图片
			if (!TextUtils.isEmpty(uploadImgUrlOne)) {
				alUploadImgPath.add(uploadImgUrlOne);
			}
			if (!TextUtils.isEmpty(uploadImgUrlTwo)) {
				alUploadImgPath.add(uploadImgUrlTwo);
			}
			if (!TextUtils.isEmpty(uploadImgUrlThree)) {
				alUploadImgPath.add(uploadImgUrlThree);
			}

			// Slots one and three filled, for example, queue [pathOne, pathThree] and give picSize
			// 2, the total shown in the progress text.
			picSize = alUploadImgPath.size();

			//先获取FTP帐号
			new FTPTask().execute();
		}
	}

	/**
	 * 上传文件
	 */
	public void uploadFile() {
		// Called once from FTPTask and again from the listener after each finished file;
		// currentIndex picks the next path. With two paths, indexes 0 and 1 upload and index 2
		// posts the form.
		if (ftpEntity != null) {
			if (alUploadImgPath.size() > currentIndex) {
				FtpUploadManager.getInstance().uploadFile(alUploadImgPath.get(currentIndex),
						new FtpUploadListener(), ftpEntity);
			} else {
				uploadBidContent();
			}
		} else {
			// Without an account, only a toast is shown and the controls stay disabled.
			ToastView.showToast(R.string.response_ftp_account_error);
		}
	}

	/**
	 * ftp状态,文字回调类
	 */
	public class FtpUploadListener implements FtpUploadManager.UploadCallBack {

		/**
		 * A positive pPercent with bStatus false is an in-progress report; with bStatus true the
		 * file is done and pServerPath holds its server path.
		 */
		@Override
		public void callBack(boolean bStatus, String pServerPath, int pPercent) {
			// Progress at 0 or below is ignored; the end of an upload at 0 (no path) is its failure.
			if (pPercent > 0) {

				// Values above 100 are shown as 100 so the text never shows more than 100%.
				if (pPercent > 100) {
					pPercent = 100;
				}

				//进度提示
				String intro = String.format(getString(R.string.upload_info),
						picSize + "", (currentIndex + 1) + "", pPercent + "%");
				// Example: picSize 3, currentIndex 1 and pPercent 40 give the format arguments
				// "3", "2" and "40%".
				tvUploadIntro.setText(intro);

				//上传成功
				if (bStatus) {
					if (ftpStrBuilder == null) {
						ftpStrBuilder = new StringBuilder();
					}
					// Paths are joined with no leading separator: a, then a|b, then a|b|c; this
					// string becomes imgUrl in BaoLiaoReleaseTask.
					if (!TextUtils.isEmpty(ftpStrBuilder.toString())) {
						ftpStrBuilder.append("|" + pServerPath);
					} else {
						ftpStrBuilder.append(pServerPath);
					}

					// Advancing before uploadFile makes it take the next path, or post the form
					// after the last one.
					currentIndex++;
					//递归上传所有图片
					uploadFile();
				}
			} else if (bStatus) {
				// The form stays disabled until the user closes the overlay with cancel or back,
				// both of which call enable().
				tvUploadIntro.setText(R.string.release_bid_failed);
			}
		}

	}

	/**
	 * 上传报料数据
	 */
	public void uploadBidContent() {
		try {
			//报料内容上传
			String attribute = isNike ? "110001" : "110002";
			String mobileInput = "" + etPhoneNum.getText();
			String contentInput = "" + etBaoLiaoContent.getText();
			// The text fields are read here on the UI thread and passed to the task, so
			// doInBackground does not read the EditTexts.
			new BaoLiaoReleaseTask(attribute, mobileInput, contentInput).execute();
		} catch (Resources.NotFoundException e) {
		}
	}

	/**
	 * 数据提交异步操作类
	 */
	public class BaoLiaoReleaseTask extends AsyncTask<String, String, Boolean> {
		//参考数据
		String attribute;
		String mobile;
		String content;

		public BaoLiaoReleaseTask(String attribute, String mobile, String content) {
			super();
			this.attribute = attribute;
			this.mobile = mobile;
			this.content = content;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			//禁用取消按钮
			btnCancelUpload.setClickable(false);
			//展示界面
			tvDialogTitle.setText("系统提示");
			// Cancel is unclickable while the form posts; onPostExecute makes it clickable again.
			tvUploadIntro.setText(getResources().getString(R.string.bid_release_wait));

			// When pictures were uploaded first, FTPTask has already shown the overlay, so the
			// show animation runs only if it is still hidden.
			if (uploadView.getVisibility() == View.GONE) {
				uploadView.setVisibility(View.VISIBLE);
				uploadView.startAnimation(animVisiable);
			}

			//加载进度条
			prgReleaseContent.setVisibility(View.VISIBLE);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Coordinates come from the shared GpsUtils as strings; imgUrl stays empty when no
			// picture was uploaded.
			String uid = application.getUserId_2();
			String lat = application.getGpsUtils().getLatitude() + "";
			String lng = application.getGpsUtils().getLongitude() + "";
			String imgUrl = "";
			//多图片添加支持Url拼接
			if (ftpStrBuilder != null) {
				imgUrl = ftpStrBuilder.toString();
			}

			// Sends the label text, which is the nickname or, while anonymous, the city.
			String PositionPath = "" + tvUserNike.getText();
			Boolean bSuccess = webInterfaceImpl.wsBid(attribute, uid, content, mobile, lat, lng, imgUrl, PositionPath);
			return bSuccess;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			tvUploadIntro.setTextSize(18);
			btnCancelUpload.setClickable(true);
			// On success the fields, pictures and cache files are cleared; on failure everything
			// stays for a resubmit. In both cases the controls stay disabled until the overlay is
			// closed.
			if (result) {
				//提交成功就立即清空这些选项
				clearAllUploadInfo();
				tvUploadIntro.setText(R.string.release_bid_success);
			} else {
				tvUploadIntro.setText(R.string.release_bid_failed);
			}
			//隐藏进度条
			prgReleaseContent.setVisibility(View.GONE);
		}
	}

	/**
	 * 上传图片准备
	 */
	public class FTPTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			//上传对话框
			uploadView.setVisibility(View.VISIBLE);
			uploadView.startAnimation(animVisiable);
			tvUploadIntro.setText(R.string.upload_prepare_loading);

			//显示取消按钮
			btnCancelUpload.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			//1)获取帐号
			ftpEntity = webInterfaceImpl.wsBidFtp();
			// The account is stored in the ftpEntity field, not returned; onPostExecute and
			// uploadFile read it from there.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			//上传文件
			if (ftpEntity != null) {
				// A null account leaves the overlay open with the account error message.
				uploadFile();
			} else {
				//无法获取FTP服务器信息
				tvUploadIntro.setText(R.string.response_ftp_account_error);
			}
		}
	}

	/**
	 * 恢复所有用户操作
	 */
	public void enable() {
		// Exact inverse of disable(); any control added to one must be added to the other.
		etPhoneNum.setEnabled(true);
		btnNotNike.setClickable(true);
		etBaoLiaoContent.setEnabled(true);
		ivUploadOneBitmap.setClickable(true);
		ivUploadTwoBitmap.setClickable(true);
		ivUploadThreeBitmap.setClickable(true);
		ivUploadOneBitmapDel.setClickable(true);
		ivUploadTwoBitmapDel.setClickable(true);
		ivUploadThreeBitmapDel.setClickable(true);
		btnCarmera.setClickable(true);
		btnBidLocation.setClickable(true);
		btnRelease.setClickable(true);
	}

	/**
	 * 获取帐号,上传文件,提交表格数据的时候都使用这个方法禁用所有用户操作
	 */
	public void disable() {
		etPhoneNum.setEnabled(false);
		btnNotNike.setClickable(false);
		etBaoLiaoContent.setEnabled(false);
		ivUploadOneBitmap.setClickable(false);
		ivUploadTwoBitmap.setClickable(false);
		ivUploadThreeBitmap.setClickable(false);
		ivUploadOneBitmapDel.setClickable(false);
		ivUploadTwoBitmapDel.setClickable(false);
		ivUploadThreeBitmapDel.setClickable(false);
		btnCarmera.setClickable(false);
		btnBidLocation.setClickable(false);
		btnRelease.setClickable(false);
	}

	/**
	 * 清除上传图片后的信息
	 */
	public void clearAllUploadInfo() {
		// Used after a successful post and from onDestroy; it also empties both text fields.
		etPhoneNum.setText("");
		etBaoLiaoContent.setText("");
		//清除第一张图片
		clearOneBtimapInfo();
		//清除第二张图片
		clearTwoBtimapInfo();
		//清除第三张图片
		clearThreeBtimapInfo();

		//清除第上传的所有路径
		if (alUploadImgPath != null) {
			alUploadImgPath.clear();
		}
		ftpStrBuilder = null;
	}

	/**
	 * 接收返回键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//按返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the dialog is open, back stops the upload, closes it and re-enables the
			// controls instead of leaving the page. The event is consumed.
			if (uploadView.getVisibility() == View.VISIBLE) {
				// Same steps as the cancel button.
				FtpUploadManager.getInstance().stopUpload();
				//关闭进度框
				uploadView.setVisibility(View.GONE);
				uploadView.startAnimation(animGone);

				enable();
				return true;
			} else {
				finish();
			}
		}
		// Reached for other keys, and after finish() for back while no overlay is shown, so
		// default handling still runs.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 定位结果显示
	 */
	public class LocationListener implements GpsUtils.LocationInfoListener {
		@Override
		public void location(String strAddress) {
			// An empty result keeps the waiting message in place of an address.
			if (!TextUtils.isEmpty(strAddress)) {
				//展示位置信息
				tvBaoliaoLocation.setText(strAddress);
			} else {
				tvBaoliaoLocation.setText("定位中,请稍候...");
			}
		}
	}
}
