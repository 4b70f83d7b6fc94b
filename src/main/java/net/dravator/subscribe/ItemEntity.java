package net.dravator.subscribe;

/**
 * A subscribed column (wsTypeUserRssList); also kept as a Gson array in the "dingyue_title" prefs.
 */
public class ItemEntity {
	private String id;
	private String Title;
	private String Attribute;
	private String ImgUrl;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return Title;
	}

	public String getAttribute() {
		return Attribute;
	}

	public String getImgUrl() {
		return ImgUrl;
	}
}
