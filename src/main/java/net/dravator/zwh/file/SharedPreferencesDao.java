/*
 * Gives one named accessor per app setting, each fetching the SharedPreferencesBase singleton and
 * reading or writing one key from SharedPreferencesKey. Font size falls back to 2 and the flags
 * fall back to false. The current user is stored as Gson JSON text and read back through
 * JsonParse, with an empty string meaning no user.
 */
package net.dravator.zwh.file;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import net.dravator.zwh.qqlogin.UserDetailEntity;
import net.dravator.zwh.web.JsonParse;

public class SharedPreferencesDao {

	public static int getFontSize(Context context) {
		SharedPreferencesBase sharedPreferencesGetUtil = SharedPreferencesBase
				.getInstance(context);
		// Returns 2 until saveFontSize has stored a value.
		return sharedPreferencesGetUtil.getIntParams(
				SharedPreferencesKey.WEB_FONT_SIZE_KEY,
				2);
	}

	public static void saveFontSize(int fontSize, Context context) {
		SharedPreferencesBase sharedPreferencesSaveUtil = SharedPreferencesBase
				.getInstance(context);
		sharedPreferencesSaveUtil.saveParams(
				SharedPreferencesKey.WEB_FONT_SIZE_KEY, fontSize);
	}

	/**
	 * Reads false until saveUseAppPath has stored true, so a true result means that method already
	 * ran.
	 */
	public static boolean isFirstUseApp(Context context) {
		SharedPreferencesBase sharedPreferencesSaveUtil = SharedPreferencesBase
				.getInstance(context);
		return sharedPreferencesSaveUtil.getBooleanParams(
				SharedPreferencesKey.FIRST_USE_APP_KEY, false);
	}

	public static void saveUseAppPath(Context context) {
		SharedPreferencesBase sharedPreferencesSaveUtil = SharedPreferencesBase
				.getInstance(context);
		sharedPreferencesSaveUtil.saveParams(
				SharedPreferencesKey.FIRST_USE_APP_KEY, true);
	}
	
	public static boolean getGNetWorkState(Context context) {
		SharedPreferencesBase sharedPreferencesSaveUtil = SharedPreferencesBase
				.getInstance(context);
		return sharedPreferencesSaveUtil.getBooleanParams(
				SharedPreferencesKey.G_NETWORK_KEY, false);
	}

	public static void saveNetWorkStatus(Context context,boolean g) {
		SharedPreferencesBase sharedPreferencesSaveUtil = SharedPreferencesBase
				.getInstance(context);
		sharedPreferencesSaveUtil.saveParams(
				SharedPreferencesKey.G_NETWORK_KEY, g);
	}
	
	public static void saveUserDetail(Context context,String userinfo){
		SharedPreferencesBase sharedPreferencesSaveUtil = SharedPreferencesBase
				.getInstance(context);
		sharedPreferencesSaveUtil.saveParams(
				SharedPreferencesKey.MANG_USER_LIST_KEY, userinfo);
	}
	
	/**
	 * Returns an empty string when nothing has been saved under the user list key.
	 */
	public static String getUserDetail(Context context){
		SharedPreferencesBase sharedPreferencesSaveUtil = SharedPreferencesBase
				.getInstance(context);
		return sharedPreferencesSaveUtil.getStrParams(
				SharedPreferencesKey.MANG_USER_LIST_KEY);
	}
	
	 public static UserDetailEntity getCurrentUser(Context context) {
	        SharedPreferencesBase sharedPreferencesSaveUtil = SharedPreferencesBase.getInstance(context);
	        String contentValues=sharedPreferencesSaveUtil.getStrParams(SharedPreferencesKey.NAME_CURRENT_USER);
	        // A missing entry, or the empty string written by saveCurrentUser(null), returns null
	        // without parsing.
	        if(!TextUtils.isEmpty(contentValues)){
	            return ((UserDetailEntity)JsonParse.getJsonParse().parseWebDataToObject(contentValues, UserDetailEntity.class));
	        }
	        return null;
	    }
	 
	 public static void saveCurrentUser(Context context,UserDetailEntity mCurrentUser) {
	        SharedPreferencesBase sharedPreferencesSaveUtil = SharedPreferencesBase.getInstance(context);
	        // A null user is saved as an empty string, which getCurrentUser reads back as null.
	        String savaValue="";
	        if(mCurrentUser!=null){
	            Gson gson=new Gson();
	            savaValue=gson.toJson(mCurrentUser);
	        }
	        sharedPreferencesSaveUtil.saveParams(SharedPreferencesKey.NAME_CURRENT_USER, savaValue);
	    }
	 
}
