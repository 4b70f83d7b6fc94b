/*
 * Keeps a JSON list of every account that has logged in, plus a separate current user, in
 * SharedPreferencesDao. saveUser asks checkHaveExit, which parses the stored list through
 * getAllLoginUser, whether the uid is already there. A new uid becomes the current user and is
 * appended to the list; a known uid becomes current only when isStatus is true. saveData
 * overwrites the whole list.
 */
package net.dravator.zwh.qqlogin;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.dialog.ToastView;
import net.dravator.zwh.file.SharedPreferencesDao;
import net.dravator.zwh.web.JsonParse;

public class UserLoginUnits {
	
	/**
	 * Does nothing for a null entity, and the current user is also pushed into BaseApplication so
	 * the stored and in-memory copies match.
	 */
	public static void saveUser(boolean isStatus,Context context,UserDetailEntity userDetailEntity){
		if(userDetailEntity!=null){
			if(!checkHaveExit(context,userDetailEntity.getUid())){
				List<Object> listObjs;
				String contentvalues = SharedPreferencesDao.getUserDetail(context);
				SharedPreferencesDao.saveCurrentUser(context, userDetailEntity);
				BaseApplication.getInstance().initCurrentUser(userDetailEntity);
				if(!TextUtils.isEmpty(contentvalues)){
					// If the stored string parses to null, the list restarts with only this user,
					// so earlier entries are not written back.
					listObjs = JsonParse.getJsonParse().parseWebDataToList("", contentvalues, UserDetailEntity.class);
					if(listObjs==null){
						listObjs = new ArrayList<Object>();
					}
					listObjs.add(userDetailEntity);
				}else{
					listObjs = new ArrayList<Object>();
					listObjs.add(userDetailEntity);
				}
				SharedPreferencesDao.saveUserDetail(context, new Gson().toJson(listObjs));
			}else{
				if(isStatus){
					SharedPreferencesDao.saveCurrentUser(context, userDetailEntity);
					BaseApplication.getInstance().initCurrentUser(userDetailEntity);
				}else{
					// The toast reads "this user has already been added".
					ToastView.showToast("该用户已经添加");
				}
			}
		}
	}
	
	public static boolean checkHaveExit(Context context,String id){
		List<Object> listUsers = getAllLoginUser(context);
		boolean isExit = false;
		
		if(listUsers!=null&&listUsers.size()>0){
			UserDetailEntity userDetailEntity;
			int size = listUsers.size();
			
			for(int i=0;i<size;i++){
				userDetailEntity = (UserDetailEntity) listUsers.get(i);
				// Compares the given id with each stored uid and stops at the first match.
				if(id.equals(userDetailEntity.getUid())){
					isExit = true;
					break;
				}
			}
		}
		
		return isExit;
	} 
	public static ArrayList<Object> getAllLoginUser(Context context){
		String userDetail = (String) SharedPreferencesDao.getUserDetail(context);
		System.out.println("所有用户:"+userDetail);
		ArrayList<Object> listObjs = JsonParse.getJsonParse().parseWebDataToList("", userDetail, UserDetailEntity.class);
		return listObjs;
	}
	
	/**
	 * A null or empty list is stored as an empty string, which saveUser's isEmpty check treats as
	 * no stored users.
	 */
	public static void saveData(Context context,List<Object> users){
		if(users!=null&&users.size()>0){
			SharedPreferencesDao.saveUserDetail(context, new Gson().toJson(users));
		}else{
			SharedPreferencesDao.saveUserDetail(context, "");
		}
	}
	
	public static UserDetailEntity getCurrentUser(Context context){
		return SharedPreferencesDao.getCurrentUser(context);
	}
	
	public static void setCurrentUser(Context context,UserDetailEntity userDetailEntity){
		SharedPreferencesDao.saveCurrentUser(context, userDetailEntity);
	}

	
}
