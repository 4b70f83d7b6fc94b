/*
 * Reports whether external storage is mounted, and otherwise shows a toast asking the user to
 * check the storage card.
 */
package net.dravator.zwh.file;

import android.content.Context;
import android.os.Environment;

import net.dravator.zwh.dialog.ToastView;

/**
 * 判断SD卡
 */
public class SdCardExists {
	
	public static boolean isSdCardState(Context context) {
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			ToastView.showToast("请检查存储卡是否安装", context);
			return false;
		}

	}
}
