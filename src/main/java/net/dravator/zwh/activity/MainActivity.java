/*
 * Hosts the main screen: a FlipperLayout holding a left menu, a right menu and the main content
 * view, plus app-wide setup (SOAP header JSON, update check, and a warning when activities are set
 * to always finish). A menu tap goes to viewChangeListener, which stores menuItem and either runs
 * the action at once or first closes the menu. When the close finishes, onViewCloseListener starts
 * a DeferCloseMenuThread whose callback dispatches on menuItem and resets it to -1.
 * onActivityResult routes media capture, login and column-ordering results back to the layouts.
 */
package net.dravator.zwh.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.Gson;

import net.dravator.apk.update.UpdateApkVerUtil;
import net.dravator.paike.PaiKeUploadActivity;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.communits.ExitUnits;
import net.dravator.zwh.communits.MobilUnits;
import net.dravator.zwh.media.GetSysMedia;
import net.dravator.zwh.qqlogin.UserDetailEntity;
import net.dravator.zwh.ui.help.DeferCloseMenuThread;
import net.dravator.zwh.ui.main.FlipperLayout;
import net.dravator.zwh.ui.main.MainViewLayout;
import net.dravator.zwh.ui.main.MenuItem;
import net.dravator.zwh.ui.main.MenuLeftLayout;
import net.dravator.zwh.ui.main.MenuRightLayout;
import net.dravator.zwh.web.SoapHeaderParamUtils;

public class MainActivity extends Activity {
	private static final String DEFAULT_KEY = "头条";
	private FlipperLayout mViewRoot;
	private MainViewLayout mainViewLayout;
	private MenuLeftLayout menuLeftLayout;
	private MenuRightLayout menuRightLayout;
	private BaseApplication baseApplication;
	private UpdateApkVerUtil updateApkVerUtil;

	/**
	 * Tracks the column currently shown; menu items 2 to 5 reload the main list only when the
	 * chosen column value differs from it.
	 */
	private String columnVal = DEFAULT_KEY;

	public static MainActivity mainActivity;
	Button btnsay;

	private GetSysMedia getSysMedia;

	/**
	 * 该属性用来标记用户点击的哪一个Xmenu对应的标签。
	 */
	private int menuItem = -1;

	MenuItem.onChangeViewListener viewChangeListener = new MenuItem.onChangeViewListener() {

		@Override
		public void onChangeView(int m) {
			menuItem = m;

			// For items 7, 8, 10, 11 and 12, a logged-out user gets the action at once with the
			// menu left open, while a logged-in user sees the menu close first. Item 13 always
			// runs at once; every other item closes the menu and acts only after the close
			// finishes.
			if (menuItem == 12 || menuItem == 11 || menuItem == 7 || menuItem == 8 || menuItem == 10) {// 如果点击昵称、头像、话题、我的发帖、附近
																									// 判断是否登录
				UserDetailEntity userDetailEntity = baseApplication.getUserEntity();
				if (userDetailEntity == null) {// 没登录，直接执行
					SleepStopCloseMenuListener.closeMenuSleepStop();
				} else {// 登录了，关闭菜单后再执行
					// Closing leads to finishCloseView, which starts the deferred thread that
					// finally calls closeMenuSleepStop with the stored menuItem.
					mViewRoot.close();
				}
			} else if (menuItem == 13) {// 如果点击注销，直接执行
				SleepStopCloseMenuListener.closeMenuSleepStop();
			} else {
				mViewRoot.close();
			}
		}

	};
	/**
	 * 线程定时关闭窗口
	 */
	DeferCloseMenuThread.ISleepStopCloseMenuCallBack SleepStopCloseMenuListener = new DeferCloseMenuThread.ISleepStopCloseMenuCallBack() {

		@Override
		public void closeMenuSleepStop() {
			// Each menu number maps to one layout call. For example, with columnVal at
			// DEFAULT_KEY, choosing item 2 for the same column skips fillTopNewsList and only
			// reassigns columnVal.
			switch (menuItem) {
				case 1: {// 点中新闻
					menuLeftLayout.startOrderColumnActivity();
					break;
				}
				case 2: {// 点击标题
					String columnTopValue = menuLeftLayout.getColumnValue();
					if (!columnVal.equals(columnTopValue)) mainViewLayout.fillTopNewsList(columnTopValue, menuLeftLayout.getColumnId());
					columnVal = columnTopValue;

					break;
				}
				case 3: {// 点击直播
					String columnNewsValue = menuLeftLayout.getColumnValue();

					if (!columnVal.equals(columnNewsValue)) {
						mainViewLayout.fillNewsList(columnNewsValue, menuLeftLayout.getColumnId());
					}

					columnVal = columnNewsValue;
					break;
				}
				case 4: {// 点击专题
					String columnSubjectValue = menuLeftLayout.getColumnValue();
					if (!columnVal.equals(columnSubjectValue)) mainViewLayout.fillSubjectList(columnSubjectValue, menuLeftLayout.getColumnId());
					columnVal = columnSubjectValue;
					break;
				}
				case 5: {// 点击图库
					String columnPrictureList = menuLeftLayout.getColumnValue();

					if (!columnVal.equals(columnPrictureList)) mainViewLayout.fillPrictureList(columnPrictureList, menuLeftLayout.getColumnId());

					columnVal = columnPrictureList;
					break;
				}
				case 6: {// 点击拍客
					menuRightLayout.paike();
					break;
				}
				case 7: {// 点击话题
					menuRightLayout.bid();
					break;
				}
				case 8: {// 点击我的发帖
					menuRightLayout.sendPosts();
					break;
				}
				case 9: {// 点击我的收藏
					menuRightLayout.collect();
					break;
				}
					case 10: {// 点击附近
						menuRightLayout.nearby();
						break;
					}
				case 11: {// 点击头像
					menuRightLayout.clickHeadImg();
					break;
				}
				case 12: {// 点击昵称
					menuRightLayout.clickNickName();
					break;
				}

				case 13: {// 注销登录
					menuRightLayout.exitLogin();
					break;
				}
				case 14: {// 新闻搜索
					menuRightLayout.newsSearch();
					break;
				}
				case 15: {// 设置
					menuRightLayout.setting();
					break;
				}
				case 16: {// 我的私信
					menuRightLayout.privateNote();
					break;
				}
			}

			// Resetting to -1, which matches no case, means a later close that was not started by
			// a menu tap, such as the back key, runs no action.
			menuItem = -1;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 把Activity存入Application，方法销毁进程
		baseApplication = BaseApplication.getInstance();
		// The activity is registered with the application instance list here and again further
		// down in onCreate.
		baseApplication.addActivityInstance(this);

		/* 添加Views */
		// 整个窗口的Parent布局就是FlipperLayout
		mViewRoot = new FlipperLayout(this);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);// 充满父布局
		mViewRoot.setLayoutParams(lp);
		// 然后MENU_LEFT_LAYOUT添加到FlipperLayout的一个Item
		menuLeftLayout = new MenuLeftLayout(this);
		menuRightLayout = new MenuRightLayout(this);
		mainViewLayout = new MainViewLayout(this);
		// 两侧菜单的宽度为包裹内容，高度充满父布局
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);

		// Side menus use wrap-content width and full height; the main view is added last with full
		// width and height.
		mViewRoot.addView(menuLeftLayout.getView(), layoutParams);// FlipperLayout添加MenuLeftLayout
		mViewRoot.addView(menuRightLayout.getView(), layoutParams);
		mViewRoot.addView(mainViewLayout.getView(), lp);// FlipperLayout添加MainViewLayout
		setContentView(mViewRoot);

		// 为Views添加监听
		initViewListener();

		// Cleared in onDestroy only while it still refers to this instance.
		mainActivity = this;
		// 每次访问时，都填入头部的内容
		SoapHeaderParamUtils soapHeaderParamUtils = new SoapHeaderParamUtils(this);
		Gson gson = new Gson();
		String soapHeaderParam = gson.toJson(soapHeaderParamUtils);
		BaseApplication baseApplication = BaseApplication.getInstance();
		baseApplication.addActivityInstance(this);
		// The SoapHeaderParamUtils built from this activity is serialized to JSON with Gson and
		// stored on the application instance.
		baseApplication.setSoapHeaderParam(soapHeaderParam);

		updateApkVerUtil = UpdateApkVerUtil.getInStance(this);
		updateApkVerUtil.autoUpdateVerCheck();

		getSysMedia = new GetSysMedia(this);

		// 如果是4.1以上的机型。设置不保留不活动里。提示
		if (MobilUnits.getInsance(this).checkIs41()) {
			// The setting is read as a string, and "1" means the option is on, which triggers the
			// warning dialog.
			String strTimeFormat = Settings.System.getString(getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES);
			// 是否被设置勾选
			if ("1".equals(strTimeFormat)) {
				alert();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, for example after login, so the main view and the
		// right menu user data are refreshed.
		mainViewLayout.rebaoLiao();
		// 修改用户信息
		menuRightLayout.initUserData();
	}

	@Override
	protected void onDestroy() {
		if (mainActivity == this) {
			mainActivity = null;
		}
		super.onDestroy();
	}

	public void initViewListener() {
		// Wires the main view's open request, the root's open and close completion events, and
		// both menus' selection events to the listeners defined in this class.
		mainViewLayout.setmOnOpenListener(onOpenListener);// 给MainViewLayout(中间层)监听，让菜单层打开。
		mViewRoot.setViewCloseFinishListener(onViewCloseListener);// 给mViewRoot(MainActivity的整个层)设置viewClose监听。
		mViewRoot.setViewOpenFinishListener(onViewOpenListener);// 给mViewRoot(MainActivity的整个层)设置viewOpen监听。
		menuLeftLayout.setChangeViewListener(viewChangeListener);// 给菜单层侦听滑动。滑动之后反馈
		menuRightLayout.setChangeViewListener(viewChangeListener);// 给菜单层侦听滑动。滑动之后反馈
	}

	/*
	 * onOpenListener、onViewCloseListener、onViewOpenListener分别在关闭和打开菜单时回调
	 */
	FlipperLayout.OnOpenListener onOpenListener = new FlipperLayout.OnOpenListener() {
		@Override
		public void open(boolean isLeftppening) {
			mViewRoot.open(isLeftppening);
		}
	};
	// 定时关闭菜单
	FlipperLayout.OnViewCloseFinishListener onViewCloseListener = new FlipperLayout.OnViewCloseFinishListener() {
		@Override
		public void finishCloseView(boolean isLeft) {
			// Each completed close starts a new DeferCloseMenuThread that calls closeMenuSleepStop
			// through the registered callback.
			DeferCloseMenuThread deferCloseMenuThread = new DeferCloseMenuThread();
			deferCloseMenuThread.setStopCloseMenuCallBack(SleepStopCloseMenuListener);
			deferCloseMenuThread.start();
		}

		@Override
		public void startCloseView(boolean isLeft) {
		}
	};

	FlipperLayout.OnViewOpenFinishListener onViewOpenListener = new FlipperLayout.OnViewOpenFinishListener() {
		@Override
		public void startOpenView(boolean isLeft) {
			// Only the menu on the side being opened is made visible; the other is hidden.
			if (isLeft) {
				menuLeftLayout.visiable();
				menuRightLayout.gone();
			} else {
				menuLeftLayout.gone();
				menuRightLayout.visiable();
			}
		}

		@Override
		public void finishOpenView(boolean isLeft) {
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Screen state 1 means a menu is open, so back closes it. With the menu closed, the
			// exit dialog appears unless the current main tab id is 3 and the forum view can still
			// go back; in that case the key is consumed with no action here.
			if (mViewRoot.getScreenState() == 1) {// 如果菜单打开着，先关闭菜单
				mViewRoot.close();
			} else if (mainViewLayout.getOnclickCurrentId() != 3 || (mainViewLayout.getOnclickCurrentId() == 3 && !mainViewLayout.isLuntanCanBack())) {// 如果不是论坛返回，或者论坛返回了，但不可以后退了。
				// 再退出软件
				ExitUnits.getExitUnits(this).ExitProgressDialog();
			}
		} else {
			// Keys other than back get the default handling and its return value.
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Canceled results are ignored for every request code.
		if (resultCode != Activity.RESULT_CANCELED) {
			if (requestCode == 4) {
				// Request code 4 is media capture; a non-empty file path opens PaiKeUploadActivity
				// with it as "videoUrl".
				String filePath = getSysMedia.onActivityResult(requestCode, resultCode, data);
				// 有视频并且视频信息不为空的时候
				if (!TextUtils.isEmpty(filePath)) {
					Intent paiKeVedioIttent = new Intent(this, PaiKeUploadActivity.class);
					paiKeVedioIttent.putExtra("videoUrl", filePath);
					startActivity(paiKeVedioIttent);
				}
			} else if (requestCode == 111 && resultCode == 222) {
				// Matches LoginActivity finishing with setResult(222) after a successful login.
				menuRightLayout.doLoginSuccessResult();
			} else {
				// Every other non-canceled result goes here, including request code 111 with a
				// result other than 222, and request code 0 from the settings screen opened in
				// alert.
				menuLeftLayout.doOrderColumn(requestCode, resultCode, data);
			}
		}
	}

	public void alert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("设置");
		builder.setMessage("您已开启'不保留活动',会导致最武汉部分功能无法使用,建议您点击设置,在开发选项中关闭'不保留活动'功能");
		builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// The "/" action passed to the constructor is replaced by setAction below; the
				// explicit component opens the system development settings page.
				Intent inte1nt = new Intent("/");
				ComponentName cm = new ComponentName("com.android.settings", "com.android.settings.DevelopmentSettings");
				inte1nt.setComponent(cm);
				inte1nt.setAction("android.intent.action.VIEW");
				startActivityForResult(inte1nt, 0);
			}
		});

		// A null listener means the negative button only dismisses the dialog.
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}
}
