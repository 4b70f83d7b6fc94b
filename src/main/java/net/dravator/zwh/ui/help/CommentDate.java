/*
 * Constants only: int request and result codes for login and following, and two String keys named
 * for a following value and a title.
 */
package net.dravator.zwh.ui.help;

public  interface CommentDate {

	public static final int  LOGIN_REQUEST_CODE=111;
	public static final int  LOGIN_RESULT_CODE=222;
	
	
	//用户关注请求码
	public static final int  DINGYUE_REQUEST_CODE=333;
	//用户关注结果码
	public static final int  DINGYUE_RESULT_CODE=444;
	//用户关注码
	public static final int DINGYUE_REQUEST_DINGYUECODE = 555;
	
	public static final String   DINGYUE_VALUES_KEY="dingyue_key";
	public static final String   DINGYUE_CONTENTK_TITLE="dingyue_title";
	
}
