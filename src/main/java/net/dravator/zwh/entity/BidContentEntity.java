/*
 * Holds one baoliao in detail from wsBidContent as plain strings, with getters only and no
 * setters.
 */
package net.dravator.zwh.entity;

/**
 * A baoliao in detail (wsBidContent). ImgList and BidImgList are "|"-joined URLs.
 */
public class BidContentEntity {
	private String uid;
	private String NickName;
	private String Addtime;
	private String Content;
	private String ImgUrl;
	/**
	 * To get the URLs, split on the bar; as a regex it must be escaped, as "\\|", or each
	 * character splits.
	 */
	private String ImgList;
	private String BidImgList;

	public String getUid() {
		return uid;
	}

	public String getNickName() {
		return NickName;
	}

	public String getAddtime() {
		return Addtime;
	}

	public String getContent() {
		return Content;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public String getImgList() {
		return ImgList;
	}

	public String getBidImgList() {
		return BidImgList;
	}
}
