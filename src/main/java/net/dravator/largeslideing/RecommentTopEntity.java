/*
 * Plain holder for one slide item used when isRecomm is false; every field starts as an empty
 * string, so a getter returns "" rather than null until its setter is called with something else.
 */
package net.dravator.largeslideing;

public class RecommentTopEntity {
	private String id="";//ID
	private String Title="";//标题
	private String ImgUrl="";//图片地址
	private String Comment="";//摘要
	private String VodUrl="";//播放地址
	private String NewsContent="";//新闻内容
	private String TimeLength="";//播放时长
	private String VideoID="";//视频ID
    
	
	
	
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
