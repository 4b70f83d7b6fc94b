package net.dravator.bbs;

/**
 * One of my forums (wsBBSMyList). tag is set by the screen ("add" = the add cell), never by
 * the server.
 */
public class MyBbsListEntity {
	private String id;
	private String Name;
	private String ParentName;
	private String ImgUrl;
	private String tag;

	public String getId() {
		return id;
	}

	public String getName() {
		return Name;
	}

	public String getParentName() {
		return ParentName;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
