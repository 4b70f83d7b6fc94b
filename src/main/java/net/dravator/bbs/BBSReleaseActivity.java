/*
 * Lets the user write a forum post with a board, a title, body text, a location and up to three
 * photos, then sends it in two stages. Each picked photo is scaled, rotated and saved to a cache
 * file, and is held in one of three slots, each a bitmap plus its path. On release, the filled
 * slot paths go into a list, FTPTask fetches the FTP account, and uploadFile and FtpUploadListener
 * call each other to upload one path at a time, adding each remote URL to a '|'-joined string.
 * When the list runs out, BBsReleaseTask posts the text, board id, URLs and coordinates. While
 * this runs, an overlay shows progress and disable() locks the form.
 */
package net.dravator.bbs;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import net.dravator.zwh.ui.help.InputEditTextCheck;
import net.dravator.zwh.ui.help.UploadImgUrlFormat;
import net.dravator.zwh.web.dao.WebInterfaceImpl;

/**
 * 发布话题
 */
public class BBSReleaseActivity extends FragmentActivity implements
		View.OnClickListener {
	/** app实例 */
	private BaseApplication application;
	/** 发帖标题 */
	private EditText etBbsTitle;
	/** 栏目标题 */
	private TextView tvBBSColumnTitle;
	/** 主标题 */
	private TextView tvMainTitle;
	/** 左上方按钮 */
	private Button btnshowLeft;
	/** 右上方按钮 */
	private Button btnshowRight;
	/** 拍照按钮 */
	private Button btnBbsCarmera;
	/** 定位按钮 */
	private Button btnBBSLocation;
	/** 第一张图片 */
	private ImageView ivUploadOneBitmap;
	/** 第一张图片删除按钮 */
	private ImageView ivUploadOneBitmapDel;
	/** 定位信息 */
	private TextView tvBaoliaoLocation;
	/** 第二张图片 */
	private ImageView ivUploadTwoBitmap;
	/** 第二张图片删除按钮 */
	private ImageView ivUploadTwoBitmapDel;
	/** 第三张图片 */
	private ImageView ivUploadThreeBitmap;
	/** 第三张图片删除按钮 */
	private ImageView ivUploadThreeBitmapDel;
	/** 发布内容 */
	private EditText etBaoLiaoContent;
	/** 发布按钮 */
	private Button btnRelease;
	/** 没有图片时显示主标题图片 */
	private ImageView ivMainImgTitle;
	/** 用户存放获取图片的类 */
	private GetSysMedia getSysMedia;
	/** 监听软键盘 */
	private SoftKeyboardManager softKeyboardManager;
	/** 主题栏目id */
	private String pid;
	/** 栏目标题从列表添加时 */
	private String title;
	/** 父栏目标题 */
	private String parentTitle;
	/** 网络接口实现 */
	private WebInterfaceImpl webInterfaceImpl;
	/** 上传时的显示布局 */
	private View svBbsReleaseContent;
	/** 上传前给予提示语 */
	private TextView tvUploadIntro;
	/** ftp帐号实体 */
	private FtpEntity ftpEntity;
	/** 发布内容loading */
	private ProgressBar prgReleaseContent;
	/** 存放所有上传图片路径 */
	private ArrayList<String> alUploadImgPath;
	/** 上传定位信息 */
	private GpsUtils gpsUtils;
	/** 上传提示框显示与隐藏动画 */
	private Animation animVisiable, animGone;
	/** 上传图片时判断 */
	private int picSize, currentIndex;
	/** ftp上传时拼接的路径 */
	private StringBuilder ftpStrBuilder;
	/** 第一张的Bitmap */
	private Bitmap uploadBitmapOne;
	/** 第二张的Bitmap */
	private Bitmap uploadBitmapTwo;
	/** 第三张的Bitmap */
	private Bitmap uploadBitmapThree;
	/** 第一张图片url */
	private String uploadImgUrlOne;
	/** 第二张图片url */
	private String uploadImgUrlTwo;
	/** 第三张图片url */
	private String uploadImgUrlThree;
	/** 图片旋转工具类 */
	private BitmapRotateUtil bitmapRotateUtils;
	/** 取消ftp上传 */
	private Button btnCancelUpload;
	/** 上传loading 标题 */
	private TextView tvDialogTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_release_activity);

		initWidget();

		// releaseInfo resets currentIndex and recomputes picSize before every upload, so these
		// values only matter before the first release.
		picSize = 0;
		currentIndex = 0;

	}

	/**
	 * 初始化页面控件和参数
	 */
	public void initWidget() {
		// 接收传递过来的标题、id
		Intent intent = this.getIntent();

		// 版块id
		pid = intent.getStringExtra("pid");
		// 标题
		title = intent.getStringExtra("title");
		// 父栏目标题
		parentTitle = intent.getStringExtra("parentTitle");

		// 主标题
		ivMainImgTitle = (ImageView) findViewById(R.id.ivMainImgTitle);
		ivMainImgTitle.setVisibility(View.GONE);
		tvMainTitle = (TextView) findViewById(R.id.tvMainTitle);
		tvMainTitle.setVisibility(View.VISIBLE);
		tvMainTitle.setText(R.string.bbs_release_title);

		// 左上方按钮
		btnshowLeft = (Button) findViewById(R.id.btnshowLeft);
		btnshowLeft.setOnClickListener(this);
		btnshowLeft.setBackgroundResource(net.dravator.share.R.xml.arrow_back_click);
		btnshowRight = (Button) findViewById(R.id.btnshowRight);
		btnshowRight.setVisibility(View.GONE);

		// 拍照按钮
		btnBbsCarmera = (Button) findViewById(R.id.btnBbsCarmera);
		btnBbsCarmera.setOnClickListener(this);
		btnBBSLocation = (Button) findViewById(R.id.btnBBSLocation);
		btnBBSLocation.setOnClickListener(this);
		// 图片上传view
		// 第一张图片
		ivUploadOneBitmap = (ImageView) findViewById(R.id.ivUploadOneBitmap);
		ivUploadOneBitmap.setOnClickListener(this);

		ivUploadOneBitmapDel = (ImageView) findViewById(R.id.ivUploadOneBitmapDel);
		ivUploadOneBitmapDel.setOnClickListener(this);
		// 第二张图片
		ivUploadTwoBitmap = (ImageView) findViewById(R.id.ivUploadTwoBitmap);
		ivUploadTwoBitmap.setOnClickListener(this);

		ivUploadTwoBitmapDel = (ImageView) findViewById(R.id.ivUploadTwoBitmapDel);
		ivUploadTwoBitmapDel.setOnClickListener(this);
		// 第三张图片
		ivUploadThreeBitmap = (ImageView) findViewById(R.id.ivUploadThreeBitmap);
		ivUploadThreeBitmap.setOnClickListener(this);

		ivUploadThreeBitmapDel = (ImageView) findViewById(R.id.ivUploadThreeBitmapDel);
		ivUploadThreeBitmapDel.setOnClickListener(this);
		getSysMedia = new GetSysMedia(BBSReleaseActivity.this);
		tvBaoliaoLocation = (TextView) findViewById(R.id.tvBaoliaoLocation);
		etBbsTitle = (EditText) findViewById(R.id.etBbsTitle);
		// 爆料内容编辑框
		etBaoLiaoContent = (EditText) findViewById(R.id.etBaoLiaoContent);
		// 键盘处理类
		softKeyboardManager = SoftKeyboardManager.getStance();
		// 发布按钮
		btnRelease = (Button) findViewById(R.id.btnRelease);
		btnRelease.setOnClickListener(this);

		webInterfaceImpl = WebInterfaceImpl.getWebInterfaceImpl();
		// 初始化图片旋转工具类
		bitmapRotateUtils = BitmapRotateUtil.getInstance();
		/** 发帖板块名称 */
		tvBBSColumnTitle = (TextView) findViewById(R.id.tvBBSColumnTitle);
		tvBBSColumnTitle.setOnClickListener(this);
		// The board label is filled only when both extras are non-empty. If either is missing, the
		// layout text stays until a board is picked in the dialog, which also sets pid.
		if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(parentTitle)) {
			tvBBSColumnTitle.setText(parentTitle + "-" + title);
		}

		// 上传提示view
		svBbsReleaseContent = findViewById(R.id.llUploadDialogLayout);
		// 上传提示语
		tvUploadIntro = (TextView) findViewById(R.id.tvUploadIntro);
		// 取消上传按钮
		btnCancelUpload = (Button) findViewById(R.id.btnCancelUpload);
		// 提示框标题
		tvDialogTitle = (TextView) findViewById(R.id.tvDialogTitle);
		// loading
		prgReleaseContent = (ProgressBar) findViewById(R.id.prgReleaseContent);
		btnCancelUpload.setOnClickListener(this);

		// 上传动画
		animVisiable = AnimationUtils
				.loadAnimation(this, R.anim.visiable_anim);
		animGone = AnimationUtils.loadAnimation(this, R.anim.gone_anim);

		// 获取定位信息
		application = BaseApplication.getInstance();
		// The shared GpsUtils comes from the application and gets a listener that writes results
		// into the location label. onDestroy detaches it.
		application.addActivityInstance(BBSReleaseActivity.this);
		gpsUtils = application.getGpsUtils();
		gpsUtils.setLocationInfoListener(new LocationListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 第一张图片和删除按钮
		case R.id.ivUploadOneBitmap:
		// Tapping the thumbnail itself clears its slot just as the delete icon does, so either tap
		// removes a shown image.
		case R.id.ivUploadOneBitmapDel:
			clearOneBtimapInfo();
			break;
		// 第二章图片和删除按钮
		case R.id.ivUploadTwoBitmap:
		case R.id.ivUploadTwoBitmapDel:
			clearTwoBtimapInfo();
			break;
		// 第三张图片和删除按钮
		case R.id.ivUploadThreeBitmap:
		case R.id.ivUploadThreeBitmapDel:
			clearThreeBtimapInfo();
			break;
		// 发布按钮
		case R.id.btnRelease:
			releaseInfo();
			break;
		// 定位按钮
		case R.id.btnBBSLocation:
			// 接到手机位置信息
			String locationString = "" + tvBaoliaoLocation.getText();
			// 没有定位信息时,开启定位功能
			if (TextUtils.isEmpty(locationString)) {
				// Reached only while the label is empty. A cached address from GpsUtils is shown
				// at once; otherwise the waiting text appears and GPS starts, and LocationListener
				// replaces the text later. The waiting text makes the label non-empty, so further
				// clicks do nothing.
				String location = gpsUtils.getAddress();
				// 检查本地是否有保存
				if (!TextUtils.isEmpty(location)) {
					tvBaoliaoLocation.setText(location);
				} else {
					// 提示用户手机正在定位
					tvBaoliaoLocation.setText("定位中,请稍候...");
					// 开启定位功能
					gpsUtils.startLocationGPS();
				}

			}
			break;
		// 照相机
		case R.id.btnBbsCarmera:
			// 关闭软键盘
			softKeyboardManager.hidenSoftKeyboard(BBSReleaseActivity.this,
					etBbsTitle.getWindowToken());
			// 判断是否有sd卡
			if (SdCardExists.isSdCardState(BBSReleaseActivity.this)) {
				// The picker dialog opens only when SdCardExists reports a usable card; otherwise
				// this click does nothing.
				getSysMedia.showDialog();
			}
			break;
		// 选择栏目
		case R.id.tvBBSColumnTitle:
			showChoiceModelDialog();
			break;
		// 回退按钮
		case R.id.btnshowLeft:
			finish();
			break;
		// 取消上传
		case R.id.btnCancelUpload:
			// 停止上传
			FtpUploadManager.getInstance().stopUpload();
			// 隐藏loading
			svBbsReleaseContent.setVisibility(View.GONE);
			// Hiding the overlay and calling enable() lets the user edit again. URLs already
			// uploaded stay in ftpStrBuilder until the next release sets it back to null.
			svBbsReleaseContent.startAnimation(animGone);
			enable();
			break;
		default:
			break;
		}

	}

	/**
	 * 清楚上传图片一所有信息
	 */
	public void clearOneBtimapInfo() {
		// 隐藏图片
		ivUploadOneBitmap.setImageBitmap(null);
		// Recycles the slot's bitmap, deletes its cache file and nulls both fields.
		// onActivityResult treats a null bitmap as a free slot, and releaseInfo skips an empty
		// path, so both must be cleared together.
		ivUploadOneBitmapDel.setVisibility(View.GONE);
		BaseApplication.imageLoaderUtils.recycle(uploadBitmapOne);
		uploadBitmapOne = null;
		FileCache.getIns().delCacheFile(uploadImgUrlOne);
		uploadImgUrlOne = null;
	}

	/**
	 * 清楚上传图片二的所有信息
	 */
	public void clearTwoBtimapInfo() {
		// 隐藏图片
		ivUploadTwoBitmap.setImageBitmap(null);
		// Same steps as clearOneBtimapInfo, for slot two.
		ivUploadTwoBitmapDel.setVisibility(View.GONE);
		BaseApplication.imageLoaderUtils.recycle(uploadBitmapTwo);
		uploadBitmapTwo = null;
		FileCache.getIns().delCacheFile(uploadImgUrlTwo);
		uploadImgUrlTwo = null;
	}

	/**
	 * 清楚上传图片三的所有信息
	 */
	public void clearThreeBtimapInfo() {
		// 隐藏图片
		ivUploadThreeBitmap.setImageBitmap(null);
		// Same steps as clearOneBtimapInfo, for slot three.
		ivUploadThreeBitmapDel.setVisibility(View.GONE);
		BaseApplication.imageLoaderUtils.recycle(uploadBitmapThree);
		uploadBitmapThree = null;
		FileCache.getIns().delCacheFile(uploadImgUrlThree);
		uploadImgUrlThree = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 如果用户点击了取消，则返回
		if (resultCode == 0) {
			// Activity.RESULT_CANCELED is 0, so a cancelled camera or gallery pick returns here
			// and leaves every slot as it was.
			return;
		}
		// 获取图片路径

		String str = getSysMedia.onActivityResult(requestCode, resultCode, data);
		// GetSysMedia turns the result into a file path. An empty path, or a scale that returns
		// null, only shows the failure toast.
		if (!TextUtils.isEmpty(str)) {
			// 对图片进行压缩
			Bitmap uplodBitmap = BitmapScaleUtil.scaleBitmap(str,
					BBSReleaseActivity.this);

			// 如果压缩成功
			if (uplodBitmap != null) {
				// 检查图片是否需要旋转，并对图片进行旋转
				uplodBitmap = bitmapRotateUtils.checkBitmapAngleToAdjust(str,
						uplodBitmap);
				// With all three slots full, slot one is cleared first, so the else branch below
				// puts the new image there. Otherwise slot one takes the image when it is empty,
				// even if two or three are filled. If slot one is filled, the image goes to slot
				// two if empty, else slot three. For example, slots [A, empty, C] put it in slot
				// two, and [empty, B, C] put it in slot one.
				if (uploadBitmapOne != null && uploadBitmapTwo != null
						&& uploadBitmapThree != null) {
					clearOneBtimapInfo();
				}
				// The scaled, rotated bitmap is written to the cache, and str becomes that cache
				// path. This path is what gets uploaded and what the clear methods later delete.
				str = FileCache.getIns().bitmapSaveToCache(uplodBitmap, str);

				// 第一张已有且还有空位时，依次设置第二、三张图片
				if (uploadBitmapOne != null
						&& (uploadBitmapTwo == null || uploadBitmapThree == null)) {
					// 设置上传第二张图片
					if (uploadBitmapTwo == null) {
						ivUploadTwoBitmap.setImageBitmap(uplodBitmap);
						ivUploadTwoBitmapDel.setVisibility(View.VISIBLE);
						uploadBitmapTwo = uplodBitmap;
						uploadImgUrlTwo = str;
					}
					// 设置上传第三张图片
					else if (uploadBitmapThree == null) {
						ivUploadThreeBitmap.setImageBitmap(uplodBitmap);
						ivUploadThreeBitmapDel.setVisibility(View.VISIBLE);
						uploadBitmapThree = uplodBitmap;
						uploadImgUrlThree = str;
					}
				}
				// 设置上传第一张图片（三张都已有时替换第一张）
				else {
					// Reached when slot one is empty, including right after the full-slots clear
					// above.
					ivUploadOneBitmap.setImageBitmap(uplodBitmap);
					ivUploadOneBitmapDel.setVisibility(View.VISIBLE);
					uploadBitmapOne = uplodBitmap;
					uploadImgUrlOne = str;
				}
			} else {
				ToastView.showToast("选择图片失败!");
			}
		} else {
			ToastView.showToast("选择图片失败!");
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 清楚所有原信息
		clearAllUploadInfo();
		// GpsUtils belongs to the application and outlives this screen. The listener is set to
		// null so later location results no longer reach these views.
		gpsUtils.setLocationInfoListener(null);
	}

	/**
	 * 发布内容
	 */
	public void releaseInfo() {
		// 关闭软键盘
		softKeyboardManager.hidenSoftKeyboard(BBSReleaseActivity.this,
				etBbsTitle.getWindowToken());
		String titleString = "" + etBbsTitle.getText();
		// Prefixing "" keeps both strings non-null. InputEditTextCheck then checks board id, title
		// and content in turn, each with its own error string. The upload starts only when all
		// three pass and the network is connected.
		String contentString = "" + etBaoLiaoContent.getText();

		// 板块id、标题、内容都不为空的情况下才执行发送
		if ((!TextUtils.isEmpty(pid) || !TextUtils.isEmpty(titleString) || !TextUtils
				.isEmpty(contentString))) {
			// 判断是否有选择板块
			if (InputEditTextCheck.checkBaoliaoContent(pid,
					R.string.baoliao_model_null_error)
					// 判断是否有发帖标题
					&& InputEditTextCheck.checkBaoliaoContent(titleString,
							R.string.bbs_title_null_error)
					// 内容
					&& InputEditTextCheck.checkBaoliaoContent(contentString,
							R.string.bbs_content_null_error)) {
				// 判斷網絡是否連通
				if (NetWorkUtil.netWorkConnection(BBSReleaseActivity.this)) {
					// 禁止编辑框可编辑等
					disable();

					// Each release starts again from the first path with no URLs, so an earlier
					// cancelled attempt leaves nothing in the next post.
					currentIndex = 0;
					ftpStrBuilder = null;
					// 如果是没话题图片，则直接上传文字内容
					if (uploadBitmapOne == null && uploadBitmapTwo == null
							&& uploadBitmapThree == null) {
						// 上传文字内容
						uploadBidContent();
					}
					// 上传图片
					else {
						if (alUploadImgPath == null) {
							alUploadImgPath = new ArrayList<String>();
						}
						// Paths are gathered in slot order, skipping empty slots, so list indexes
						// need not match slot numbers. With slot one empty, slot two's path sits
						// at index 0.
						alUploadImgPath.clear();
						if (!TextUtils.isEmpty(uploadImgUrlOne)) {
							alUploadImgPath.add(uploadImgUrlOne);
						}
						if (!TextUtils.isEmpty(uploadImgUrlTwo)) {
							alUploadImgPath.add(uploadImgUrlTwo);
						}
						if (!TextUtils.isEmpty(uploadImgUrlThree)) {
							alUploadImgPath.add(uploadImgUrlThree);
						}

						// picSize is the total shown in the progress text.
						picSize = alUploadImgPath.size();
						// 获取ftp帐号信息
						new FTPTask().execute(new String[0]);
					}

				} else {
					ToastView.showToast(R.string.network_error);
				}
			}
		}
	}

	/**
	 * 设置控件可编辑
	 */
	public void enable() {
		// Undoes disable(). Only the overlay's cancel button and the back key call it, so after a
		// finished post the form stays locked until the overlay is closed.
		etBbsTitle.setEnabled(true);
		etBaoLiaoContent.setEnabled(true);
		tvBBSColumnTitle.setClickable(true);
		ivUploadOneBitmap.setClickable(true);
		ivUploadTwoBitmap.setClickable(true);
		ivUploadThreeBitmap.setClickable(true);
		btnBbsCarmera.setClickable(true);
		btnBBSLocation.setClickable(true);
		btnRelease.setClickable(true);
	}

	/**
	 * 设置控件不可编辑
	 */
	public void disable() {
		// Locks the inputs and the release button so the slots, paths and pid cannot change while
		// the upload chain runs.
		etBbsTitle.setEnabled(false);
		etBaoLiaoContent.setEnabled(false);
		tvBBSColumnTitle.setClickable(false);
		ivUploadOneBitmap.setClickable(false);
		ivUploadTwoBitmap.setClickable(false);
		ivUploadThreeBitmap.setClickable(false);
		btnBbsCarmera.setClickable(false);
		btnBBSLocation.setClickable(false);
		btnRelease.setClickable(false);
		btnRelease.setClickable(false);
	}

	/**
	 * FTP上传
	 */
	public void uploadFile() {
		// 如果ftp帐号不为空
		if (ftpEntity != null) {
			// 上传图片
			if (alUploadImgPath.size() > currentIndex) {
				// 上传图片路径
				String uploadImgPath = alUploadImgPath.get(currentIndex);
				// This is one step of the upload chain: it uploads the path at currentIndex. After
				// each success FtpUploadListener advances the index and calls back here. With two
				// images the calls are upload(0), upload(1), then uploadBidContent().
				FtpUploadManager.getInstance().uploadFile(uploadImgPath,
						new FtpUploadListener(), ftpEntity);
			}
			// 上传文字内容
			else {
				// Reached once every gathered path has been uploaded.
				uploadBidContent();
			}
		} else {
			ToastView.showToast(R.string.response_ftp_account_error);
		}
	}

	/**
	 * 获取ftp帐号信息
	 */
	public class FTPTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Shows the overlay with the preparing text and the cancel button before the account
			// request runs.
			svBbsReleaseContent.setVisibility(View.VISIBLE);
			svBbsReleaseContent.startAnimation(animVisiable);
			tvUploadIntro.setText(R.string.upload_prepare_loading);

			btnCancelUpload.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			// Runs off the main thread. The account is stored in the outer field that uploadFile
			// reads, and nothing is returned.
			ftpEntity = webInterfaceImpl.wsBBSFtp("106003");
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// 不为空
			if (ftpEntity != null) {
				// 上传文件
				uploadFile();
			} else {
				// Without an account, the overlay stays open with the error and the form stays
				// locked until cancel or back.
				tvUploadIntro.setText(R.string.response_ftp_account_error);
			}

		}

	}

	/**
	 * 上传回调
	 */
	public class FtpUploadListener implements FtpUploadManager.UploadCallBack {
		@Override
		public void callBack(boolean status, String remotePath, int percent) {
			// Callbacks with a percent above 0 update the progress text. Only those whose status
			// is true also move the chain on.
			if (percent > 0) {
				if (percent > 100) {
					// The percent shown is capped at 100.
					percent = 100;
				}
				// upload_info receives the total, the one-based current number and the percent.
				// The second of three images at 40 gives "3", "2" and "40%".
				String uploadInfo = String.format(
						getString(R.string.upload_info),
						"" + picSize,
						(currentIndex + 1) + "",
						percent + "%");
				tvUploadIntro.setText(uploadInfo);
				// 如果上传成功
				if (status) {
					// Created on the first successful upload because releaseInfo resets the
					// builder to null.
					if (ftpStrBuilder == null) {
						ftpStrBuilder = new StringBuilder();
					}

					int qualityWidth = 0;
					int qualityHeight = 0;
					// Size comes from the bitmap of the slot whose url was uploaded (0, 1, 2);
					// a path matching no slot leaves width and height at 0.
					String uploadedPath = alUploadImgPath.get(currentIndex);
					int slot = uploadedPath.equals(uploadImgUrlOne) ? 0
							: uploadedPath.equals(uploadImgUrlTwo) ? 1
							: uploadedPath.equals(uploadImgUrlThree) ? 2 : -1;
					switch (slot) {
					case 0:
						qualityWidth = uploadBitmapOne.getWidth();
						qualityHeight = uploadBitmapOne.getHeight();
						break;
					case 1:
						qualityWidth = uploadBitmapTwo.getWidth();
						qualityHeight = uploadBitmapTwo.getHeight();
						break;
					case 2:
						qualityWidth = uploadBitmapThree.getWidth();
						qualityHeight = uploadBitmapThree.getHeight();
						break;
					}
					// 上传图片路径
					String uploadImgUrl = UploadImgUrlFormat.formatUploadUrl(
							remotePath, qualityWidth, qualityHeight);
					// The first URL is appended bare and later ones with a leading '|', so three
					// uploads give "u1|u2|u3".
					if (!TextUtils.isEmpty(ftpStrBuilder.toString())) {
						ftpStrBuilder.append("|" + uploadImgUrl);
					} else {
						ftpStrBuilder.append(uploadImgUrl);
					}
					// Advancing before calling uploadFile makes that call pick the next path or,
					// after the last one, post the text.
					currentIndex++;
					uploadFile();
				}
			} else if (status) {
				// the end of an upload at 0 (no path) is its failure
				tvUploadIntro.setText(R.string.release_bbs_error);
			}
		}
	}

	/**
	 * 发布话题
	 */
	public class BBsReleaseTask extends AsyncTask<String, String, Boolean> {
		/**
		 * Title and content are captured from the edit fields when the task is built. Inside the
		 * task, this title hides the outer title taken from the intent.
		 */
		String title;
		String content;

		public BBsReleaseTask(String title, String content) {
			super();
			this.title = title;
			this.content = content;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// 提示框标题
			tvDialogTitle.setText("系统提示");
			// 要做先关工作提示
			tvUploadIntro
					.setText(getResources().getString(R.string.bbs_release_wait));
			// After image uploads the overlay is already visible, so the show animation runs only
			// for a text-only post.
			if (svBbsReleaseContent.getVisibility() == View.GONE) {
				svBbsReleaseContent.setVisibility(View.VISIBLE);
				svBbsReleaseContent.startAnimation(animVisiable);
			}
			// 让进度条可见
			prgReleaseContent.setVisibility(View.VISIBLE);
			// 禁用取消按钮
			btnCancelUpload.setClickable(false);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			BaseApplication baseApplication = BaseApplication.getInstance();
			// User id, coordinates and pid are read when the post runs. Latitude and longitude
			// become strings by concatenation.
			String userId = baseApplication.getUserId_2();
			// 纬度
			String lat = baseApplication.getGpsUtils().getLatitude() + "";
			// 经度
			String lng = baseApplication.getGpsUtils().getLongitude() + "";

			// imgUrls stays empty for a text-only post, because ftpStrBuilder was reset to null.
			String imgUrls = "";
			if (ftpStrBuilder != null) {
				imgUrls = ftpStrBuilder.toString();
			}
			// 响应服务器发生话题请求
			boolean bidSuccess = webInterfaceImpl.wsBBSUserPost(userId, title,
					content, pid, imgUrls, lat, lng);
			return bidSuccess;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			tvUploadIntro.setTextSize(18f);
			// The cancel button works again so the user can close the overlay, which stays open
			// showing the outcome. On success the form is cleared and BBSListActivity's static
			// refresh flag is set to true.
			btnCancelUpload.setClickable(true);
			// 发送服务器请求成功的情况
			if (result) {
				// 清楚所有上传信息
				clearAllUploadInfo();
				// 提示
				tvUploadIntro.setText(R.string.release_bbs_success);
				// 通知栏目更新
				BBSListActivity.BBSListActivity_delMainPostsRefreshList = true;
			} else {
				// On failure the title, content and images are kept. Closing the overlay with
				// cancel or back re-enables the form so release can be tried again.
				tvUploadIntro.setText(R.string.release_bbs_error);
			}
			prgReleaseContent.setVisibility(View.GONE);
		}

	}

	/**
	 * 上传文字到服务器
	 */
	public void uploadBidContent() {
		String titleString;
		String contentString;

		try {
			// The text is read again here, not passed from releaseInfo. The fields are disabled
			// during upload, so it matches what was checked.
			titleString = "" + etBbsTitle.getText();
			contentString = "" + etBaoLiaoContent.getText();
			BBsReleaseTask bBsReleaseTask = new BBsReleaseTask(titleString,
					contentString);
			bBsReleaseTask.execute(new String[0]);
		} catch (Resources.NotFoundException e) {
		}
	}

	/**
	 * 清除所有上传的信息
	 */
	public void clearAllUploadInfo() {
		// 清楚标题
		etBbsTitle.setText("");
		// 清楚内容
		etBaoLiaoContent.setText("");
		// 清楚第一章图片信息
		clearOneBtimapInfo();
		// 清楚第二章图片信息
		clearTwoBtimapInfo();
		// 清楚第三章图片信息
		clearThreeBtimapInfo();
		// 清楚要上传的图片
		if (alUploadImgPath != null) {
			// Runs after a successful post and in onDestroy. The list is emptied here, and
			// dropping ftpStrBuilder means a later post starts with no URLs.
			alUploadImgPath.clear();
		}
		// ftp上传时拼接的路径
		ftpStrBuilder = null;
	}

	/**
	 * 定位回调
	 * */
	public class LocationListener implements GpsUtils.LocationInfoListener {

		@Override
		public void location(String locationInfoStr) {
			// An empty result shows the waiting text again rather than clearing the label.
			if (!TextUtils.isEmpty(locationInfoStr)) {
				tvBaoliaoLocation.setText(locationInfoStr);
			} else {
				tvBaoliaoLocation.setText("定位中,请稍候...");
			}
		}

	}

	/**
	 * 显示栏目选择的弹出框
	 */
	public void showChoiceModelDialog() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		Fragment prev = fragmentManager
				.findFragmentByTag("choice_model_dilog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		// 调用建立dialog
		BBsChoiceModelDialogActivity bBsChoiceModelDialogActivity = BBsChoiceModelDialogActivity
				.newInstance();
		// The dialog is shown under the same tag that was looked up above.
		bBsChoiceModelDialogActivity.show(fragmentManager,
				"choice_model_dilog");

		// The callback sets the label and the outer pid. pid is what releaseInfo's first check
		// needs to be non-empty.
		bBsChoiceModelDialogActivity
				.setChoiceModelFinish(new BBsChoiceModelDialogActivity.IchoiceModelFinish() {

					@Override
					public void choiceModelFinish(String title, String pid) {
						tvBBSColumnTitle.setText(title);
						BBSReleaseActivity.this.pid = pid;
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the overlay is visible, back stops any FTP upload, hides the overlay, re-enables
		// the form and consumes the key. Otherwise the activity finishes.
		switch (keyCode) {
		/** 返回按钮 */
		case KeyEvent.KEYCODE_BACK:
			/** 隐藏 */
			if (svBbsReleaseContent.getVisibility() == View.VISIBLE) {
				// 停止上传
				FtpUploadManager.getInstance().stopUpload();
				svBbsReleaseContent.setVisibility(View.GONE);
				svBbsReleaseContent.startAnimation(animGone);
				enable();

				return true;
			} else {
				finish();
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
