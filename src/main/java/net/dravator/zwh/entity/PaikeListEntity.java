/*
 * Plain holder for one list item with an id, image URL, title, comment, video URL and content
 * text. VodUrl and NewsContent default to empty strings; id, ImgUrl, Ttitle and comment start
 * null.
 */
package net.dravator.zwh.entity;

public class PaikeListEntity {
	private String id;
	private String ImgUrl;
	private String Ttitle;
	private String comment;
	private String VodUrl = "";
	private String NewsContent = "";

	public String getVodUrl() {
		return VodUrl;
	}
	public void setVodUrl(String vodUrl) {
		VodUrl = vodUrl;
	}
	public String getNewsContent() {
		return NewsContent;
	}
	public void setNewsContent(String newsContent) {
		NewsContent = newsContent;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getImgUrl() {
		return ImgUrl;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	public String getTtitle() {
		return Ttitle;
	}
	public void setTtitle(String ttitle) {
		Ttitle = ttitle;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
}
