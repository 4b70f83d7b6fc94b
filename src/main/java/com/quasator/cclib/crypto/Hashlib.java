/*
 * Computes MD5 and SHA-1 digests of strings or files and renders them with hex, which CryptoHandle
 * also uses for cipher text.
 */
package com.quasator.cclib.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests as upper-case hex; strings are hashed as UTF-8.
 */
public class Hashlib {
	public static String md5(String s) {
		return digest("MD5", s);
	}

	public static String sha1(String s) {
		return digest("SHA-1", s);
	}

	/**
	 * null when the file can't be read.
	 */
	public static String md5(File f) {
		InputStream in = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			in = new FileInputStream(f);
			// The file is read in 8 KB chunks, so its size does not bound memory.
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				md.update(buf, 0, n);
			}
			return hex(md.digest());
		} catch (IOException e) {
			return null;
		} catch (NoSuchAlgorithmException e) {
			return null;
		} finally {
			// A failed close is ignored, so the digest already computed is still returned.
			try { if (in != null) in.close(); } catch (IOException e) {}
		}
	}

	private static String digest(String algorithm, String s) {
		try {
			return hex(MessageDigest.getInstance(algorithm).digest(s.getBytes("UTF-8")));
		} catch (NoSuchAlgorithmException e) {
			// MD5, SHA-1 and UTF-8 are required on every Java platform, so these failures are
			// wrapped unchecked.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			// Masking turns a signed byte into 0 to 255: -1 gives "FF", 10 gives "0A", two
			// characters per byte.
			sb.append(String.format("%02X", x & 0xff));
		}
		return sb.toString();
	}
}
