/*
 * Hides or shows the soft keyboard through a lazily created shared instance, which caches the
 * InputMethodManager from the first Context given. Both methods take the window token of a view in
 * the target window.
 */
package net.dravator.zwh.communits;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboardManager {
	private  static SoftKeyboardManager softKeyboardManager;
	private InputMethodManager inputMethodManager;
	private SoftKeyboardManager() {
		
	}
	
	public static SoftKeyboardManager getStance(){
		if (softKeyboardManager==null) {
			softKeyboardManager=new SoftKeyboardManager();
		}
		
		return softKeyboardManager;
	}
	
	
	
	/**
	 * 隐藏软键盘
	 * @param context
	 */
	public void hidenSoftKeyboard(Context context,IBinder iBinder){
		// The cached manager is reused on later calls, whichever Context is passed.
		if (inputMethodManager==null) {
			inputMethodManager=(InputMethodManager)context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		inputMethodManager.hideSoftInputFromWindow(iBinder, 0);
	}
	
	/**
	 * 显示软键盘
	 * @param context
	 */
	public void showSoftKeyboard(Context context,IBinder iBinder){
		if (inputMethodManager==null) {
			inputMethodManager=(InputMethodManager)context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		// toggleSoftInput flips the current state, so the keyboard is hidden first for the window owning iBinder.
		inputMethodManager.hideSoftInputFromWindow(iBinder, 0);
		// Show flags of 0 request a plain show, and the HIDE_NOT_ALWAYS hide flag applies only
		// when the toggle hides instead.
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	
}
