package net.dravator.zwh.qqlogin;

/**
 * The QQ login reply; only openid is used.
 */
public class QQLoginResultEntity {
	private String openid;

	public String getOpenid() {
		return openid;
	}
}
