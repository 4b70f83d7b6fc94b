/*
 * Wraps one private preferences file in a lazily created singleton. The first getInstance call
 * opens the file and a single editor, kept in static fields, and every later call reuses them
 * whatever context it passes. Each save method puts one value and commits at once. Each getter
 * reads straight from the file, with either a fixed default or one the caller gives.
 */
package net.dravator.apk.update;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 数据保存
 */
public class UpdateSharedReferencesUtil {

	public static final String		SHARE_XML_NAME	= "update_apk_xml";

	/**
	 * Assigned only inside getInstance, and the constructor is private, so an instance never
	 * exists without these fields.
	 */
	private static SharedPreferences				sharedPreferences;
	private static SharedPreferences.Editor		sharedEdit;

	private static UpdateSharedReferencesUtil		baseSharedPreferences;

	private UpdateSharedReferencesUtil() {
	}

	public static UpdateSharedReferencesUtil getInstance(Context context) {
		if (baseSharedPreferences == null) {
			baseSharedPreferences = new UpdateSharedReferencesUtil();
			sharedPreferences = context.getSharedPreferences(SHARE_XML_NAME, Context.MODE_PRIVATE);
			sharedEdit = sharedPreferences.edit();
		}
		return baseSharedPreferences;
	}

	public void saveParams(String key, int value) {
		sharedEdit.putInt(key, value);
		// commit writes synchronously, so the value is on storage before the save returns.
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
		sharedEdit.putLong(key, value);
		sharedEdit.commit();
	}

	public void clear() {
		// Removes every key in this file, including the version code kept by
		// UpdateSharePreferencesImpl.
		sharedEdit.clear();
		sharedEdit.commit();
	}

	/**
	 * The one-argument getters fall back to "", -1, false and 0 respectively when the key is
	 * missing.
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

	public Long getLongParams(String key) {
		return sharedPreferences.getLong(key, 0);
	}

	public Long getLongParams(String key, Long defalutVal) {
		return sharedPreferences.getLong(key, defalutVal);
	}

}
