/*
 * Holds the integer ids that menu code passes to onChangeViewListener.onChangeView to say which
 * screen to show. MenuLeftLayout sends five of them.
 */
package net.dravator.zwh.ui.main;

/**
 * @ClassName: MenuItem
 * @Description: 左边MenuView Layout界面
 * 
 */
public class MenuItem {

	public static final int ITEM_ORDER_COLUMN = 1;
	public static final int ITEM_TOP_NEWS = 2;
	public static final int ITEM_NEWS_LIST = 3;
	public static final int ITEM_SUBJECT_LIST = 4;
	public static final int ITEM_PRICTURE_LIST = 5;
	public static final int ITEM_PAIKE = 6;
	public static final int ITEM_BID = 7;
	public static final int ITEM_SEND_POSTS = 8;
	public static final int ITEM_COLLECT = 9;
	public static final int ITEM_NEARBY = 10;
	public static final int ITEM_HEAD_IMG = 11;
	public static final int ITEM_NICKNAME = 12;
	public static final int ITEM_EXIT_LOGIN = 13;
	public static final int ITEM_NEWS_SEARCH=14;
	public static final int ITEM_SETTING=15;
	/**
	 * Implemented by the code that switches screens; it receives one of the ITEM_ constants above.
	 */
	public interface onChangeViewListener {
		void onChangeView(int viewItem);
	}

}
