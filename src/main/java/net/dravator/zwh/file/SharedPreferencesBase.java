/*
 * Wraps one app-wide preferences file, zwh_share_xml, behind a lazily built singleton whose static
 * SharedPreferences and single shared Editor serve every typed save and get method. getInstance
 * must run before any instance method, because the static fields stay null until then.
 */
package net.dravator.zwh.file;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 
 * preferenc操作类,要实现的目的是 <br>
 * 为了全局管理preference对象,
 * 
 */
public class SharedPreferencesBase {
	public static final String SHARE_XML_NAME = "zwh_share_xml";

	private SharedPreferencesBase() {
	}

	private static SharedPreferencesBase baseSharedPreferences;

	private static SharedPreferences sharedPreferences;
	private static SharedPreferences.Editor sharedEdit;

	/**
	 * Only the first call's context opens the file; later calls return the existing object and
	 * ignore their context.
	 */
	public static SharedPreferencesBase getInstance(Context context) {
		if (baseSharedPreferences == null) {
			baseSharedPreferences = new SharedPreferencesBase();
			sharedPreferences = context.getSharedPreferences(SHARE_XML_NAME,
					Context.MODE_PRIVATE);
			sharedEdit = sharedPreferences.edit();
		}
		return baseSharedPreferences;
	}

	// 仅写入一个参数
	public void saveParams(String key, int value) {
		sharedEdit.putInt(key, value);
		// Each save commits right away, writing synchronously; the boolean result of commit is not
		// used.
		sharedEdit.commit();
	}

	public void saveParams(String key, String value) {
		sharedEdit.putString(key, value);
		sharedEdit.commit();
	}

	public void saveParams(String key, boolean value) {
		sharedEdit.putBoolean(key, value);
		sharedEdit.commit();
	}

	public void saveParams(String key, Long value) {
		// The Long is unboxed for putLong, so a null value throws NullPointerException.
		sharedEdit.putLong(key, value);
		sharedEdit.commit();
	}

	/**
	 * Missing keys read as an empty string here; the one-argument int, boolean and long getters
	 * fall back to -1, false and 0.
	 */
	public String getStrParams(String key) {
		return sharedPreferences.getString(key, "");
	}

	public String getStrParams(String key, String defalutVal) {
		return sharedPreferences.getString(key, defalutVal);
	}

	public int getIntParams(String key) {
		return sharedPreferences.getInt(key, -1);
	}

	public int getIntParams(String key, int defalutVal) {
		return sharedPreferences.getInt(key, defalutVal);
	}

	public boolean getBooleanParams(String key) {
		return sharedPreferences.getBoolean(key, false);
	}

	public boolean getBooleanParams(String key, boolean defalutVal) {
		return sharedPreferences.getBoolean(key, defalutVal);
	}

	/**
	 * The primitive long from getLong is autoboxed into the returned Long; the two-argument
	 * version unboxes its default, so a null default throws.
	 */
	public Long getLongParams(String key) {
		return sharedPreferences.getLong(key, 0);
	}

	public Long getLongParams(String key, Long defalutVal) {
		return sharedPreferences.getLong(key, defalutVal);
	}

}
