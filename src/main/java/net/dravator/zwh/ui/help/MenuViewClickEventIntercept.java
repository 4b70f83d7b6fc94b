package net.dravator.zwh.ui.help;

import android.view.MotionEvent;
import android.view.View;

import org.apache.commons.lang.ArrayUtils;

/**
 * @description 一个控件在另一个控件上，滑动时对一个控件所做的拦截操作。
 *              该对象主要拦截后一个控件的事件
 */
public class MenuViewClickEventIntercept {

	
	/**
	 * @des 点击事件拦截
	 * @param iv 需要拦截的控件
	 * @param interceptResId 屏蔽控件ID
	 */
	public static void  interceptEvent(View iv,final int[] interceptResId){
		
		// Returning true consumes the touch. Views whose id is listed return false and keep their
		// normal handling, while all others swallow every touch.
		iv.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isIntercept=isInterceptView(v.getId(), interceptResId);
				return  !isIntercept;
			}
		});
	}
	
	/**
	 * @des 判断一个ID是否在该数组中
	 * @param id 每个控件对应的id
	 * @param intercept 拦截控件的id
	 */
	private  static boolean isInterceptView(int id,int[] intercept){
		boolean isIntercept=false;
		if(ArrayUtils.indexOf(intercept, id)!=ArrayUtils.INDEX_NOT_FOUND){
			isIntercept=true;
		}
		return   isIntercept;
	}
}
