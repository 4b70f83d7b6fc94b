/*
 * Read-only record of one private letter: sender name, avatar, text and send time, each a raw
 * string, with no setters and no checks.
 */
package net.dravator.bbs;

/**
 * One private letter (wsPrivateLetter); uid is the sender.
 */
public class PrivateNoteEntity {
	private String uid;
	private String NickName;
	private String HeadImg;
	private String Content;
	private String SendTime;

	public String getUid() {
		return uid;
	}

	public String getNickName() {
		return NickName;
	}

	public String getHeadImg() {
		return HeadImg;
	}

	public String getContent() {
		return Content;
	}

	public String getSendTime() {
		return SendTime;
	}
}
