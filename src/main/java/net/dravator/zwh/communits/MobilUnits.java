/*
 * Provides a shared instance that holds a static Context and position counter, plus a check of the
 * device's API level.
 */
package net.dravator.zwh.communits;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

public class MobilUnits {

	public static MobilUnits mobilUnits = new MobilUnits();

	public static Context context = null;

	public static int currentposition = 0;

	/**
	 * 获取单例并保存应用程序环境
	 * 
	 * @param _Context
	 *            ,應用程序環境
	 * 
	 * @return 单例
	 */

	public static MobilUnits getInsance(Context _Context) {

		// Overwrites the static context on each call; the no-argument getInsance leaves it as it
		// was last set.
		context = _Context;

		return mobilUnits;
	}

	public static MobilUnits getInsance() {

		return mobilUnits;
	}

	// 系统版本是否不低于Android 4.1 (API 16)

	@SuppressLint("NewApi")
	public boolean checkIs41() {

		boolean checkvalue = false;

		int apilev = Build.VERSION.SDK_INT;

		// API 16 is Android 4.1, so API 15 returns false and API 16 or later returns true.
		if (apilev >= 16) {
			checkvalue = true;
		}

		return checkvalue;
	}

}
