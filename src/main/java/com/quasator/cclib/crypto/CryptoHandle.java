/*
 * Encrypts and decrypts strings with one secret key, building a fresh Cipher for each call from
 * the stored key and transformation.
 */
package com.quasator.cclib.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Logger;

/**
 * A named cipher from CryptoFactory: ECB with PKCS5 padding, text as UTF-8, cipher text as
 * upper-case hex. Both methods return null on failure.
 */
public class CryptoHandle {
	private static Logger logger = Logger.getLogger(CryptoHandle.class);
	private SecretKeySpec key;
	private String transformation;

	CryptoHandle(String key, String algorithm) throws Exception {
		this.key = new SecretKeySpec(key.getBytes("UTF-8"), algorithm);
		this.transformation = algorithm + "/ECB/PKCS5Padding";
		// Builds one cipher now so a wrong key length or unknown algorithm throws here and
		// createCrypto returns false.
		cipher(Cipher.ENCRYPT_MODE);
	}

	private Cipher cipher(int mode) throws Exception {
		// A new Cipher per call keeps concurrent callers from sharing one Cipher object.
		Cipher c = Cipher.getInstance(transformation);
		c.init(mode, key);
		return c;
	}

	public String encrypt(String data) {
		try {
			return Hashlib.hex(cipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes("UTF-8")));
		} catch (Exception e) {
			logger.error("encrypt", e);
			return null;
		}
	}

	public String decrypt(String hex) {
		try {
			byte[] b = new byte[hex.length() / 2];
			for (int i = 0; i < b.length; i++) {
				// Two hex digits per byte: "0AFF" gives 0x0A and 0xFF, the cast keeping the low
				// eight bits.
				b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(b), "UTF-8");
		} catch (Exception e) {
			logger.error("decrypt", e);
			return null;
		}
	}
}
