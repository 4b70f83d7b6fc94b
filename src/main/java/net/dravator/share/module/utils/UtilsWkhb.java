/*
 * Supplies the two computed parts of an OAuth 1.0 request: a random alphanumeric nonce drawn from
 * SecureRandom and an HMAC-SHA1 signature encoded as Base64.
 */
package net.dravator.share.module.utils;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * OAuth 辅助：随机串（nonce）和 HMAC-SHA1 签名
 */
public class UtilsWkhb {

	private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final SecureRandom RANDOM = new SecureRandom();

	public static String getRandomString(int len) {
		StringBuilder sb = new StringBuilder(len);
		for (int i = 0; i < len; i++) {
			// Each character is drawn uniformly from the 62 in CHARS; len 32 gives 32 characters,
			// len 0 an empty string.
			sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		}
		return sb.toString();
	}

	/**
	 * @return Base64(HMAC-SHA1(key, baseString))
	 */
	public static String getSignature(String baseString, String key) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
			// NO_WRAP keeps line breaks out of the result; the 20-byte HMAC-SHA1 digest becomes 28
			// Base64 characters.
			return Base64.encodeToString(mac.doFinal(baseString.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
