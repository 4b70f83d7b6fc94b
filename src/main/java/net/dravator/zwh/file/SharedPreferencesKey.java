/*
 * Names the preference keys that SharedPreferencesDao reads and writes; changing a value leaves
 * data saved under the old name unread.
 */
package net.dravator.zwh.file;

/**
 * sharePreferences的考的常量类
 */
public interface SharedPreferencesKey {

	public static final String WEB_FONT_SIZE_KEY = "font_size";

	public static final String FIRST_USE_APP_KEY = "first_use_app";

	public static final String G_NETWORK_KEY = "2g_or_3g_netWork";
	
	public static final String MANG_USER_LIST_KEY="userlist";
	
	//当前用户
	public static final String NAME_CURRENT_USER="current_user";

}
