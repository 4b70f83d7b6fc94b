package net.dravator.zwh.entity;

/**
 * A recommended app (wsAppDownLoad). Field names are the JSON keys.
 */
public class AppEntity {
	private String Title;
	private String ImgUrl;
	private String AndroidUrl;

	public String getTitle() {
		return Title;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public String getAndroidUrl() {
		return AndroidUrl;
	}
}
