package net.dravator.zwh.entity;

/**
 * A followed user or a fan (wsUserFansList). Field names are the JSON keys; PowerAdapter
 * reads HeadImg and NickName by field name. AtteState is "0" (not followed) or "1" (followed).
 */
public class AttentionEntity {
	private String uid;
	private String HeadImg;
	private String NickName;
	private String AtteState;

	public String getUid() {
		return uid;
	}

	public String getHeadImg() {
		return HeadImg;
	}

	public String getNickName() {
		return NickName;
	}

	public String getAtteState() {
		return AtteState;
	}

	public void setAtteState(String atteState) {
		AtteState = atteState;
	}
}
