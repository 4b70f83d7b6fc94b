package net.dravator.bbs;

/**
 * A reply to a forum thread (wsBBSPostReplyList); rid identifies it for deletion. ImgUrl is
 * "|"-joined URLs.
 */
public class ReplyPostListEntity {
	private String rid;
	private String uid;
	private String NickName;
	private String HeadImg;
	private String Addtime;
	private String Comment;
	private String ImgUrl;

	public String getRid() {
		return rid;
	}

	public String getUid() {
		return uid;
	}

	public String getNickName() {
		return NickName;
	}

	public String getHeadImg() {
		return HeadImg;
	}

	public String getAddtime() {
		return Addtime;
	}

	public String getComment() {
		return Comment;
	}

	public String getImgUrl() {
		return ImgUrl;
	}
}
