/*
 * Read-only record of one gallery picture: image URL, title and caption, all strings with no
 * setters.
 */
package net.dravator.picbrowser;

/**
 * One picture of a gallery (wsNewsImage).
 */
public class PrictureBrowserEntity {
	private String ImgUrl;
	private String Title;
	private String Intro;

	public String getImgUrl() {
		return ImgUrl;
	}

	public String getTitle() {
		return Title;
	}

	public String getIntro() {
		return Intro;
	}
}
