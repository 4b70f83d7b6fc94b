package com.quasator.cclib.crypto;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * Cipher handles by name; creating a name again replaces the handle.
 */
public class CryptoFactory {
	private static Logger logger = Logger.getLogger(CryptoFactory.class);
	private static Map<String, CryptoHandle> handles = new ConcurrentHashMap<String, CryptoHandle>();

	/**
	 * algorithm is "AES" (key of 16, 24 or 32 bytes) or "DES" (key of 8 bytes).
	 */
	public static boolean createCrypto(String name, String key, String algorithm) {
		try {
			handles.put(name, new CryptoHandle(key, algorithm));
			return true;
		} catch (Exception e) {
			logger.error("create crypto " + name, e);
			return false;
		}
	}

	public static CryptoHandle getCrypto(String name) {
		return handles.get(name);
	}
}
