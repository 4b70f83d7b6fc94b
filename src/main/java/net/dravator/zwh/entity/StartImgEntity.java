/*
 * Holds the single image URL of a start image.
 */
package net.dravator.zwh.entity;

public class StartImgEntity {

	private String ImgUrl;

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
}
