/*
 * Opens a user's home page: the own-profile screen when userId matches the logged-in id, and the
 * other-user screen otherwise, passing uid and title as extras. Without a logged-in user it only
 * shows a not-logged-in toast.
 */
package net.dravator.zwh.ui.help;

import android.app.Activity;
import android.content.Intent;

import net.dravator.bbs.CommunityHomeActivity;
import net.dravator.bbs.FriendHomeActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.dialog.ToastView;
import net.dravator.zwh.qqlogin.UserDetailEntity;

/**
 * @description 用户跳去个人主页
 */
public class IntoUserHomeSkip {

	public static void intoUserHome(String userId,String  name,Activity activity){
		BaseApplication baseApplication = BaseApplication.getInstance();
		UserDetailEntity userEntity = baseApplication.getUserEntity();
		
		if (userEntity != null) {
			try {
				String loginId = baseApplication.getUserId_2();// 登录ID
				Intent intent = new Intent();
				// userId must be non-null. Any exception here or from startActivity is swallowed,
				// and nothing opens.
				if (userId.equals(loginId)) {// 跳转自己
					intent.setClass(activity, CommunityHomeActivity.class);// 自己主页
				} else {
					intent.setClass(activity, FriendHomeActivity.class);// 他人主页
				}
				intent.putExtra("uid", userId);
				intent.putExtra("title", name);
				activity.startActivity(intent);
			} catch (Exception e) {
			}

		} else {
			ToastView.showToast(R.string.not_login_error);
		}

	}
}
