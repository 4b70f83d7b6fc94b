/*
 * Plain holder for one comment: the author's id, nickname and image link, the time text and the
 * comment text. Nothing in the class sets these fields, so they stay null unless something outside
 * the class fills them.
 */
package net.dravator.zwh.entity;

/**
 * A comment on news, pictures, paike or baoliao (wsUserCommentList).
 */
public class CommentEntity {
	private String uid;
	private String Nickname;
	private String ImgUrl;
	private String Addtime;
	private String Comment;

	public String getUid() {
		return uid;
	}

	public String getNickname() {
		return Nickname;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public String getAddtime() {
		return Addtime;
	}

	public String getComment() {
		return Comment;
	}
}
