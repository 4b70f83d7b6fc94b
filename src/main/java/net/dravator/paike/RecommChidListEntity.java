/*
 * Plain data holder for a recommended video's id, title, image URL, comment, playback URL,
 * content, duration and a separate VideoID. Every field starts as an empty string, so each getter
 * returns "" until its setter runs. Setters store whatever they are given, null included.
 */
package net.dravator.paike;

/**
 * 推荐视频实体类（2）
 */
public class RecommChidListEntity {

	private String id = "";// 视频id
	private String Title = "";// 视频标题
	private String ImgUrl = "";// 视频图片url
	private String Comment = "";// 简介
	private String VodUrl = "";// 播放url
	private String NewsContent = "";// 内容
	private String TimeLength = "";// 时长
	private String VideoID = "";// 视频ID
	
	public String getVideoID() {
		return VideoID;
	}

	public void setVideoID(String videoID) {
		VideoID = videoID;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public String getComment() {
		return Comment;
	}

	public void setComment(String comment) {
		Comment = comment;
	}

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

	public String getTimeLength() {
		return TimeLength;
	}

	public void setTimeLength(String timeLength) {
		TimeLength = timeLength;
	}

}
