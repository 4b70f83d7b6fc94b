package net.dravator.zwh.communits;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class RegularExpression {

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/**
	 * 大陆手机号：1 开头，第二位 3-9，共 11 位数字
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean checkEmail(String email) {
		// Email is trimmed first; mobile numbers are matched as given, so surrounding spaces fail.
		return email != null && EMAIL.matcher(email.trim()).matches();
	}

	public static boolean checkMobile(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}
}
