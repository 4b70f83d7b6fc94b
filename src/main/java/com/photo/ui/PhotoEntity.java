/*
 * Holds the value the photo browser passes on as a page's image url.
 */
package com.photo.ui;

/**
 * 图片浏览器的一页：图片地址
 */
public class PhotoEntity {

	private String SERVER_DOMAIN;

	public String getSERVER_DOMAIN() {
		return SERVER_DOMAIN;
	}

	public void setSERVER_DOMAIN(String SERVER_DOMAIN) {
		this.SERVER_DOMAIN = SERVER_DOMAIN;
	}
}
