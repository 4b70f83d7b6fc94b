/*
 * Applies the stored font size to a WebView by running one of three JavaScript functions in its
 * page. setDefaultFontSize reads the level from SharedPreferencesDao, maps 1, 2 and 3 to zoomOut,
 * zoom and zoomIn, and passes the call to adjustFontSize, which loads it as a javascript: URL.
 */
package net.dravator.zwh.ui.help;

import android.content.Context;
import android.webkit.WebView;

import net.dravator.zwh.file.SharedPreferencesDao;

public class WebContentFontSizeAdjust {

	public static final int FONT_SIZE_XIAO = 1;//小字号
	public static final int FONT_SIZE_ZHONG = 2;//中字号
	public static final int FONT_SIZE_DA = 3;//大字号
	
	public static final String FONT_ZOOMOUT = "zoomOut()";//小字号JS
	public static final String FONT_ZOOMIN = "zoomIn()";//大字号JS
	public static final String FONT_ZOOM = "zoom()";//中字号JS
	
	public static void adjustFontSize(String order , WebView mWebView){
		String commandText = String.format("javascript:" + order);
		mWebView.loadUrl(commandText);
	}
	
	/**
	 * 设置字号大小
	 * @param mWebView
	 * @param context
	 */
	public static void setDefaultFontSize(WebView mWebView, Context context){
		int defaultSize = SharedPreferencesDao.getFontSize(context);
		String order = "";
		// Any other stored value leaves order empty, so only the bare javascript: prefix is
		// loaded.
		switch(defaultSize){
		case FONT_SIZE_XIAO:
			order = FONT_ZOOMOUT;
			break;
			
		case FONT_SIZE_ZHONG:
			order = FONT_ZOOM;
			break;
			
		case FONT_SIZE_DA:
			order = FONT_ZOOMIN;
			break;

		}
		WebContentFontSizeAdjust.adjustFontSize(order, mWebView);
	}
	
}
