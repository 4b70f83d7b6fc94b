/*
 * Offers a one-entry chooser and posts text, with an optional picture, to the bound Tencent Weibo
 * account. showDialog hands the tap to shareToWeibo, which reads the token pair from
 * AccountManagementActivity's preferences. If no token is stored, it opens that screen. Otherwise
 * it sends through WeiboQQAPIWkHb in an AsyncTask. isPosted reads the reply to pick the toast
 * shown on the main thread.
 */
package net.dravator.share.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * 分享选择框：发到已绑定的腾讯微博（WeiboQQAPIWkHb）
 */
public class Share {

	/**
	 * @param imagePath 要一起分享的本地图片，"" 表示只分享文字
	 */
	public static void showDialog(final Activity activity, final String content, final String imagePath) {
		new AlertDialog.Builder(activity).setTitle("分享到")
				.setItems(new String[] { "腾讯微博" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is not checked: the list has a single item.
						shareToWeibo(activity, content, imagePath);
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * 未绑定时先打开账号绑定界面
	 */
	static void shareToWeibo(final Activity activity, final String content, final String imagePath) {
		SharedPreferences sp = activity.getSharedPreferences(AccountManagementActivity.PREFS, Activity.MODE_PRIVATE);
		final String token = sp.getString(AccountManagementActivity.KEY_TOKEN, "");
		final String tokenSecret = sp.getString(AccountManagementActivity.KEY_TOKEN_SECRET, "");
		// Only the token is checked; an empty token secret still goes on to send.
		if (token.length() == 0) {
			Toast.makeText(activity, "请先绑定腾讯微博", Toast.LENGTH_SHORT).show();
			activity.startActivity(new Intent(activity, AccountManagementActivity.class));
			return;
		}
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				// A path that fails to decode gives null and falls back to a text-only post, the
				// same as an empty path.
				Bitmap bitmap = TextUtils.isEmpty(imagePath) ? null : BitmapFactory.decodeFile(imagePath);
				if (bitmap == null) {
					return WeiboQQAPIWkHb.sendMessage(token, tokenSecret, content, "127.0.0.1", "", "", activity);
				}
				return WeiboQQAPIWkHb.sendPicMessage(token, tokenSecret, content, "127.0.0.1", "", "", activity,
						bitmap, "share_pic");
			}

			@Override
			protected void onPostExecute(String result) {
				// onPostExecute runs on the main thread, so the toast can be shown here.
				Toast.makeText(activity, isPosted(result) ? "分享成功" : "分享失败", Toast.LENGTH_SHORT).show();
			}
		}.execute();
	}

	/**
	 * 微博接口的回应是 JSON，ret 为 0 表示发表成功；出错时 WeiboQQAPIWkHb 给出 "false"
	 */
	static boolean isPosted(String result) {
		try {
			// A reply without ret counts as -1, a failure; a non-object reply such as "false"
			// throws and is caught below as false.
			return new JSONObject(result).optInt("ret", -1) == 0;
		} catch (Exception e) {
			return false;
		}
	}
}
