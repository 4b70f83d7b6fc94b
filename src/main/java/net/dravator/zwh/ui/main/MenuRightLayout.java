/*
 * Builds and drives the right-hand side menu of the main screen. The constructor inflates the menu
 * layout, finds its buttons and rows, and registers this object as the click listener for all of
 * them. onClick does not act on a click itself. It forwards an integer code to the listener set
 * through setChangeViewListener, and the public action methods (paike, bid, sendPosts and the
 * rest) do the actual work when called. The logged-in user is always read fresh from
 * BaseApplication.getUserEntity(). initUserData repaints the avatar, the nickname and the logout
 * button from it after construction, login or logout.
 */
package net.dravator.zwh.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.dravator.bbs.BBSReleaseActivity;
import net.dravator.bbs.CommunityHomeActivity;
import net.dravator.bbs.NearbyFirendActivity;
import net.dravator.zwh.activity.BaoLiaoReleaseActivity;
import net.dravator.zwh.activity.CollectDetailActivity;
import net.dravator.zwh.activity.LoginActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.activity.SearchNewsActivity;
import net.dravator.zwh.activity.SettingActivity;
import net.dravator.zwh.activity.SixinActivity;
import net.dravator.zwh.activity.UserDetailInfoActivity;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.communits.NetWorkUtil;
import net.dravator.zwh.dialog.ToastView;
import net.dravator.zwh.media.GetSysMedia;
import net.dravator.zwh.qqlogin.QQLoginUnits;
import net.dravator.zwh.qqlogin.UserDetailEntity;
import net.dravator.zwh.qqlogin.UserLoginUnits;

/**
 * 首页右侧菜单
 */
public class MenuRightLayout implements View.OnClickListener,
		QQLoginUnits.CallBackUserLoginListener {

	/**
	 * Must be an Activity: initWidget casts it for GetSysMedia, and login casts it for
	 * startActivityForResult, so any other Context throws ClassCastException.
	 */
	private Context context;
	private View view;

	// 快拍
	private ImageButton ibtnkuaipai;
	// 爆料
	private ImageButton ibtnbaoliao;
	// 我要发帖
	private ImageButton ibtnfatie;
	// 我的收藏
	private ImageButton ibtnshouchang;
	// 我的私信
	private ImageButton ibtnshixin;
	// 身边的人
	private ImageButton ibtnshenbian;
	// 离线下载
	private LinearLayout lldownloadoffline;
	// 新闻搜索
	private LinearLayout llsearchnews;
	// 设置
	private LinearLayout llsetting;
	// 退出登录
	private ImageButton ibtnexituser;

	// 用户头像
	private ImageView ivuserhead = null;
	// 登录账号
	private TextView tvloginzhanghao = null;

	// 用户
	private UserDetailEntity userDetailEntity = null;
	// 第三方登录
	private QQLoginUnits qqLoginUnits = null;

	/**
	 * listener
	 **/
	private MenuItem.onChangeViewListener changeViewListener;

	// 应用程序
	private BaseApplication baseApplication;

	/**
	 * All views are built here, so getView() returns a usable menu right after construction.
	 */
	public MenuRightLayout(Context context) {
		this.context = context;
		initWidget();
	}

	/**
	 * 初始化
	 */
	public void initWidget() {
		// Inflated with a null parent, so the host has to add getView() to its own layout itself.
		view = LayoutInflater.from(context).inflate(R.layout.right, null);
		qqLoginUnits = new QQLoginUnits(context);
		// Registering this object routes the login callback from QQLoginUnits into loginsuccess,
		// which repaints the user header.
		qqLoginUnits.setUserLoginListener(this);
		baseApplication = BaseApplication.getInstance();

		// 用户头像
		ivuserhead = (ImageView) view.findViewById(R.id.ivuserhead);
		// 登录账号
		tvloginzhanghao = (TextView) view.findViewById(R.id.tvloginzhanghao);

		// 快拍
		ibtnkuaipai = (ImageButton) view.findViewById(R.id.ibtnkuaipai);
		// 爆料
		ibtnbaoliao = (ImageButton) view.findViewById(R.id.ibtnbaoliao);
		// 我要发帖
		ibtnfatie = (ImageButton) view.findViewById(R.id.ibtnfatie);
		// 我的收藏
		ibtnshouchang = (ImageButton) view.findViewById(R.id.ibtnshouchang);
		// 我的私信
		ibtnshixin = (ImageButton) view.findViewById(R.id.ibtnshixin);
		// 身边的人
		ibtnshenbian = (ImageButton) view.findViewById(R.id.ibtnshenbian);

		// 离线下载
		lldownloadoffline = (LinearLayout) view
				.findViewById(R.id.lldownloadoffline);
		// 新闻搜索
		llsearchnews = (LinearLayout) view.findViewById(R.id.llsearchnews);
		// 设置
		llsetting = (LinearLayout) view.findViewById(R.id.llsetting);
		// 退出登录
		ibtnexituser = (ImageButton) view.findViewById(R.id.ibtnexituser);

		// 登录账号
		tvloginzhanghao.setOnClickListener(this);
		// 用户头像
		ivuserhead.setOnClickListener(this);
		// 退出登录
		ibtnexituser.setOnClickListener(this);
		// 离线下载
		lldownloadoffline.setOnClickListener(this);
		// 新闻搜索
		llsearchnews.setOnClickListener(this);
		// 设置
		llsetting.setOnClickListener(this);

		// 快拍
		ibtnkuaipai.setOnClickListener(this);
		// 爆料
		ibtnbaoliao.setOnClickListener(this);
		// 我要发帖
		ibtnfatie.setOnClickListener(this);
		// 我的收藏
		ibtnshouchang.setOnClickListener(this);
		// 我的私信
		ibtnshixin.setOnClickListener(this);
		// 身边的人
		ibtnshenbian.setOnClickListener(this);

		// Created before initUserData and kept for paike, which records video through it.
		getSysMedia = new GetSysMedia((Activity) context);

		userDetailEntity = baseApplication.getUserEntity();
		// Needs every view lookup above to be done first, because it writes into the avatar, the
		// nickname text and the logout button.
		initUserData();
	}

	@Override
	public void onClick(View v) {
		// With no listener set, every click is ignored. Each view maps to a fixed code: avatar 11,
		// nickname 12, logout 13, quick shot 6, tip-off 7, post 8, favourites 9, nearby 10, search
		// 14, settings 15, private messages 16.
		if (changeViewListener != null) {
			switch (v.getId()) {
			// 用户头像
			case R.id.ivuserhead:
				changeViewListener.onChangeView(11);
				break;
			// 退出登录
			case R.id.ibtnexituser:
				changeViewListener
						.onChangeView(13);
				break;
			// 快拍
			case R.id.ibtnkuaipai:
				changeViewListener.onChangeView(6);
				break;
			// 爆料
			case R.id.ibtnbaoliao:
				changeViewListener.onChangeView(7);
				break;
			// 我的收藏
			case R.id.ibtnshouchang:
				changeViewListener.onChangeView(9);
				break;
			// 我要发帖
			case R.id.ibtnfatie:
				changeViewListener.onChangeView(8);
				break;

			// 身边的人
			case R.id.ibtnshenbian:
				changeViewListener.onChangeView(10);
				break;
			// 登录账号
			case R.id.tvloginzhanghao:
				changeViewListener.onChangeView(12);
				break;
			// 我的私信
			case R.id.ibtnshixin:
				changeViewListener.onChangeView(16);
				break;
			// 新闻搜索
			case R.id.llsearchnews:
				changeViewListener.onChangeView(14);
				break;
			// 设置
			case R.id.llsetting:
				changeViewListener.onChangeView(15);
				break;
			// The offline-download view has a click listener but no case here, so its clicks do
			// nothing.
			default:
				break;
			}
		}
	}

	private GetSysMedia getSysMedia;

	/**
	 * 拍客
	 */
	public void paike() {
		// Needs a network connection but not a logged-in user.
		if (NetWorkUtil.netWorkConnection(context)) {
			// 通过相机拍摄视频
			getSysMedia.getVideoViaCamera();
		} else {
			ToastView.showToast(R.string.network_error);
		}
	}

	/**
	 * 爆料
	 */
	public void bid() {
		UserDetailEntity baoLiaoUserEntity = baseApplication
				.getUserEntity();
		// Checks only that a user is logged in; network state is not checked here.
		if (baoLiaoUserEntity != null) {
			Intent intent = new Intent(context,
					BaoLiaoReleaseActivity.class);
			context.startActivity(intent);
		} else {
			ToastView.showToast(R.string.not_login_error);
		}
	}

	/**
	 * 发帖
	 */
	public void sendPosts() {
		// Network is checked before login, so an offline user who is also logged out sees the
		// network toast, not the login one.
		if (NetWorkUtil.netWorkConnection(context)) {
			UserDetailEntity userEntity = baseApplication.getUserEntity();
			if (userEntity != null) {
				Intent startIntent = new Intent(context,
						BBSReleaseActivity.class);
				context.startActivity(startIntent);
			} else {
				ToastView.showToast(R.string.not_login_error);
			}
		} else {
			ToastView.showToast(R.string.network_error);
		}
	}

	/**
	 * 收藏
	 */
	public void collect() {
		// Opens favourites with no network or login check.
		Intent intent = new Intent(context, CollectDetailActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 私信，需登录
	 */
	public void privateNote() {
		if (NetWorkUtil.netWorkConnection(context)) {
			UserDetailEntity userEntity = baseApplication.getUserEntity();
			if (userEntity != null) {
				Intent intent = new Intent(context, SixinActivity.class);
				// The uid comes from the user entity's getUid(), whereas clickHeadImg and
				// clickNickName pass baseApplication.getUserId_2().
				intent.putExtra("uid", userEntity.getUid());
				context.startActivity(intent);
			} else {
				ToastView.showToast(R.string.not_login_error);
			}
		} else {
			ToastView.showToast(R.string.network_error);
		}
	}

	/**
	 * 身边
	 */
	public void nearby() {
		// Same gate as sendPosts: network first, then login.
		if (NetWorkUtil.netWorkConnection(context)) {
			UserDetailEntity loginUserEntity = baseApplication.getUserEntity();
			if (loginUserEntity != null) {
				Intent intent = new Intent(context, NearbyFirendActivity.class);
				context.startActivity(intent);
			} else {
				ToastView.showToast(R.string.not_login_error);
			}
		} else {
			ToastView.showToast(R.string.network_error);
		}
	}

	/**
	 * 新闻搜索
	 */
	public void newsSearch() {
		// No network or login check, like collect and setting.
		Intent intent = new Intent(context, SearchNewsActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 设置
	 */
	public void setting() {
		Intent intent = new Intent(context, SettingActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 退出登录
	 */
	public void exitLogin() {
		// Both the stored user and the application's in-memory user are cleared before
		// initUserData. initUserData reads BaseApplication again, so if the in-memory copy were
		// skipped the header would still show the old account.
		UserLoginUnits.setCurrentUser(context, null);
		baseApplication.initCurrentUser(null);
		userDetailEntity = null;
		initUserData();
	}

	/**
	 * 点击用户头像
	 */
	public void clickHeadImg() {
		// Logged out leads to the login screen. Logged in opens the user's detail page with the
		// uid from BaseApplication.
		if (NetWorkUtil.netWorkConnection(context)) {
			UserDetailEntity loginUserEntity = baseApplication.getUserEntity();
			if (loginUserEntity == null) {
				login();
			} else {
				Intent intent = new Intent(context,
						UserDetailInfoActivity.class);
				String uid = baseApplication.getUserId_2();
				intent.putExtra("uid", uid);
				context.startActivity(intent);
			}
		} else {
			ToastView.showToast(R.string.network_error);
		}
	}

	/**
	 * 点击用户登录账号
	 */
	public void clickNickName() {
		// Same branching as clickHeadImg, but a logged-in user gets CommunityHomeActivity instead
		// of the detail page.
		if (NetWorkUtil.netWorkConnection(context)) {
			UserDetailEntity loginUserEntity = baseApplication.getUserEntity();
			if (loginUserEntity == null) {
				login();
			} else {
				Intent intent = new Intent(context,
						CommunityHomeActivity.class);
				intent.putExtra("uid", baseApplication.getUserId_2());
				context.startActivity(intent);
			}
		} else {
			ToastView.showToast(R.string.network_error);
		}
	}

	/**
	 * 用户登录
	 */
	public void login() {
		// The result comes back to the host Activity under request code 111. The "ismain" extra is
		// set to true for LoginActivity.
		Intent loginIntent = new Intent(context, LoginActivity.class);
		loginIntent.putExtra("ismain", true);
		((Activity) context).startActivityForResult(loginIntent,
				111);
	}

	/**
	 * For the host to call when that login result arrives; it just re-reads the current user into
	 * the header.
	 */
	public void doLoginSuccessResult() {
		initUserData();
	}

	/**
	 * 初始化用户头像和登录账号
	 */
	public void initUserData() {
		// Overwrites the cached field on every call, so the header always matches BaseApplication
		// and not an older copy.
		userDetailEntity = baseApplication.getUserEntity();
		if (userDetailEntity != null) {
			String imgUrl = userDetailEntity.getHeadImg();
			// An empty head image URL leaves the avatar as it was, so a logged-in user with no URL
			// keeps whatever image was showing before.
			if (!TextUtils.isEmpty(imgUrl)) {
				BaseApplication.imageLoaderUtils.display(imgUrl, ivuserhead,
						R.drawable.head_bg_icon);
			}
			tvloginzhanghao.setText(userDetailEntity.getNickName());
			ibtnexituser.setVisibility(View.VISIBLE);
		} else {
			// Logged-out state: the logout button is hidden, the prompt text is shown, and the
			// avatar falls back to the default icon.
			ibtnexituser.setVisibility(View.GONE);
			tvloginzhanghao.setText("点击登录");
			ivuserhead.setImageResource(R.drawable.head_bg_icon);
		}
	}

	@Override
	public void loginsuccess() {
		userDetailEntity = baseApplication.getUserEntity();
		initUserData();
	}

	public View getView() {
		return view;
	}

	/**
	 * 显示
	 */
	public void visiable() {
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏
	 */
	public void gone() {
		view.setVisibility(View.GONE);
	}

	/**
	 * 设置监听器
	 */
	public void setChangeViewListener(
			MenuItem.onChangeViewListener changeViewListener) {
		// Passing null makes onClick drop every click.
		this.changeViewListener = changeViewListener;
	}
}
