package net.dravator.zwh.entity;

/**
 * A forum thread posted near a place (children of NeabrByLocationEntity). Lat and Lng are
 * decimal text.
 */
public class NearByFriendEntity {
	private String tid;
	private String pid;
	private String Title;
	private String NickName;
	private String HeadImg;
	private String Lat;
	private String Lng;

	public String getTid() {
		return tid;
	}

	public String getPid() {
		return pid;
	}

	public String getTitle() {
		return Title;
	}

	public String getNickName() {
		return NickName;
	}

	public String getHeadImg() {
		return HeadImg;
	}

	public String getLat() {
		return Lat;
	}

	public String getLng() {
		return Lng;
	}
}
