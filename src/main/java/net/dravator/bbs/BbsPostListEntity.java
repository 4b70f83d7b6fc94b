/*
 * Data holder for one post in a board's post list. It has a getter and setter for each field and
 * no other logic, and every field is a String, including the counts and the collection flag.
 */
package net.dravator.bbs;

/**
 * 帖子标题实体
 * 
 * 
 */
public class BbsPostListEntity {

	private String pid;
	private String tid;
	private String Title;
	/**
	 * CommentNum and ReadNum are kept as text, so a caller that compares or adds them must parse
	 * them first.
	 */
	private String CommentNum;
	private String PostAuthor;
	private String Addtime;
	private String Content;
	private String HeadImg;
	private String ImgUrl;
	/**
	 * uid is held apart from PostAuthor, so the listing carries both the author's name text and a
	 * separate user id.
	 */
	private String uid;
	private String ReadNum;//阅读数
	private String CollStatus;//是否收藏过 1true
	
	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTitle() {
		return Title;
	}

	/**
	 * The setters assign the value directly without checking it, so null or empty strings are
	 * stored as given.
	 */
	public void setTitle(String title) {
		Title = title;
	}

	public String getCommentNum() {
		return CommentNum;
	}

	public void setCommentNum(String commentNum) {
		CommentNum = commentNum;
	}

	public String getPostAuthor() {
		return PostAuthor;
	}

	public void setPostAuthor(String postAuthor) {
		PostAuthor = postAuthor;
	}

	public String getAddtime() {
		return Addtime;
	}

	public void setAddtime(String addtime) {
		Addtime = addtime;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getHeadImg() {
		return HeadImg;
	}

	public void setHeadImg(String headImg) {
		HeadImg = headImg;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getReadNum() {
		return ReadNum;
	}

	public void setReadNum(String readNum) {
		ReadNum = readNum;
	}

	public String getCollStatus() {
		return CollStatus;
	}

	public void setCollStatus(String collStatus) {
		CollStatus = collStatus;
	}

}
