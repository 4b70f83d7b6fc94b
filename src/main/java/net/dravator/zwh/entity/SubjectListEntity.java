/*
 * Holder for one subject list item whose text fields are typed Object and start as empty strings,
 * so callers must cast what they read. A Drawable for the item image is kept beside them and
 * starts null.
 */
package net.dravator.zwh.entity;

import android.graphics.drawable.Drawable;

public class SubjectListEntity {
	private Object id = "";
	private Object Title = "";
	private Object ImgUrl = "";
	private Object SubTitle = "";
	private Object TimeSpan = "";

	public Object getId() {
		return id;
	}

	public void setId(Object id) {
		this.id = id;
	}

	public Object getTitle() {
		return Title;
	}

	public void setTitle(Object title) {
		Title = title;
	}

	public Object getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(Object imgUrl) {
		ImgUrl = imgUrl;
	}

	/**
	 * Starts null until an image is set; it is kept apart from ImgUrl, which is the item's image
	 * URL.
	 */
	private Drawable imagedrawable;

	public Drawable getImagedrawable() {
		return imagedrawable;
	}

	public void setImagedrawable(Drawable imagedrawable) {
		this.imagedrawable = imagedrawable;
	}

	public Object getSubTitle() {
		return SubTitle;
	}

	public void setSubTitle(Object subTitle) {
		SubTitle = subTitle;
	}

	public Object getTimeSpan() {
		return TimeSpan;
	}

	public void setTimeSpan(Object timeSpan) {
		TimeSpan = timeSpan;
	}
}
