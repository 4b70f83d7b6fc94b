/*
 * Validates form input, shows a toast for each rejection, and returns false on failure and true
 * otherwise.
 */
package net.dravator.zwh.ui.help;

import android.text.TextUtils;

import net.dravator.zwh.activity.R;
import net.dravator.zwh.communits.RegularExpression;
import net.dravator.zwh.dialog.ToastView;

public class InputEditTextCheck {

	/**
	 * @des 验证手机号码
	 */
	public static boolean checkMobile(String phoneNum){
		
		// An empty number passes. A non-empty one must have exactly 11 characters and also pass
		// RegularExpression.checkMobile.
		if (!TextUtils.isEmpty(phoneNum)) {
			if(phoneNum.length() != 11){
				ToastView.showToast(R.string.phone_format_error);
				return false;
			}else if(!RegularExpression.checkMobile(phoneNum )) {
				ToastView.showToast(R.string.phone_format_error);
				return false;
			}
		} 
		return true;
	}
	
	/**
	 * @des 验证爆料内容
	 */
	public static boolean checkBaoliaoContent(String  releaseInfo,int strId){
		if(TextUtils.isEmpty(releaseInfo)){
			ToastView.showToast(strId);
			return false;
		}
		return true;
	}
}
