/*
 * Covers the library's small helpers: DES and AES handles kept by name in CryptoFactory, MD5 of
 * strings and files, plain and signed query strings, IP conversion and client address lookup. It
 * also covers string joins, package scanning in folders and jars, file copy, move and delete, path
 * and URL cleanup, RemoteURI parsing, time formatting and config loading.
 */
package com.quasator.cclib.util;

import static org.junit.Assert.*;

import com.quasator.cclib.crypto.CryptoFactory;
import com.quasator.cclib.crypto.Hashlib;
import com.quasator.cclib.httplib.QueryStringUtil;

import example.controller.NoteController;
import example.entity.Note;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

/** Crypto, hashes, query strings and the small utilities. */
public class UtilTest {
	@Test
	public void cryptoHandlesAndHashes() throws Exception {
		assertTrue(CryptoFactory.createCrypto("u", "01234567", "DES"));
		// The DES key is 8 characters, the key length DES takes; the cipher text comes back as
		// upper-case hex.
		assertEquals("4E3401301EADF644", CryptoFactory.getCrypto("u").encrypt("5689406"));
		// Creating under the same name "u" again replaces the DES handle with an AES one with a
		// 16-character key.
		assertTrue(CryptoFactory.createCrypto("u", "!video@cloud#3$%", "AES"));
		assertEquals("中文 text", CryptoFactory.getCrypto("u").decrypt(CryptoFactory.getCrypto("u").encrypt("中文 text")));
		// Decrypting the DES cipher text with the AES handle answers null instead of throwing.
		assertNull(CryptoFactory.getCrypto("u").decrypt("4E3401301EADF644"));
		// A 5-character key is not a valid AES key length, so creation fails and nothing is stored
		// under "bad".
		assertFalse(CryptoFactory.createCrypto("bad", "short", "AES"));
		assertNull(CryptoFactory.getCrypto("bad"));

		File f = File.createTempFile("hash", ".txt");
		Files.write(f.toPath(), "abc".getBytes("UTF-8"));
		// Hashing a file gives the same MD5 as hashing a string with the same bytes.
		assertEquals(Hashlib.md5("abc"), Hashlib.md5(f));
		assertNull(Hashlib.md5(new File(f.getPath() + ".none")));
	}

	@Test
	public void signedQueryStrings() throws Exception {
		Map<String, String> p = new LinkedHashMap<String, String>();
		p.put("b", "x%2Fy");
		p.put("a", "1");
		// The plain query string keeps the map's insertion order and writes the values as given,
		// without encoding them again.
		assertEquals("b=x%2Fy&a=1", QueryStringUtil.createQueryString(p));
		assertEquals(p, QueryStringUtil.createQueryMap("b=x%2Fy&a=1"));
		String signed = QueryStringUtil.createHashedQueryString(p, System.currentTimeMillis(), "salt");
		// The signed form sorts parameters by name and appends time and a 32-digit upper-case hex
		// hash.
		assertTrue(signed, signed.matches("a=1&b=x%2Fy&time=\\d+&hash=[0-9A-F]{32}"));
		assertTrue(QueryStringUtil.validateHashedQueryString(signed, "salt", 5));
		// the hash covers the decoded values, so another encoding of them still holds
		assertTrue(QueryStringUtil.validateHashedQueryString(signed.replace("x%2Fy", "x/y"), "salt", 5));
		// Changing any value breaks the hash.
		assertFalse(QueryStringUtil.validateHashedQueryString(signed.replace("a=1", "a=2"), "salt", 5));
		assertFalse(QueryStringUtil.validateHashedQueryString(signed, "pepper", 5));
		// A stamp 6000 ms old fails against a tolerance of 5.
		assertFalse(QueryStringUtil.validateHashedQueryString(QueryStringUtil.createHashedQueryString(p, System.currentTimeMillis() - 6000, "salt"), "salt", 5));
		assertFalse(QueryStringUtil.validateHashedQueryString(null, "salt", 5));
		// A null value makes createQueryString answer null for the whole map.
		p.put("c", null);
		assertNull(QueryStringUtil.createQueryString(p));
	}

	@Test
	public void ipAddresses() {
		assertEquals(-939458045, IpUtil.ip2int("200.1.2.3"));
		assertEquals("200.1.2.3", IpUtil.int2ip(-939458045));
		final Map<String, String> headers = new HashMap<String, String>();
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) {
						return m.getName().equals("getHeader") ? headers.get(args[0]) : "10.0.0.9";
					}
				});
		assertEquals("10.0.0.9", IpUtil.getIpAddr(request));
		headers.put("X-Forwarded-For", "10.0.0.1, 10.0.0.2");
		// With X-Forwarded-For set, its first entry wins over the remote address.
		assertEquals("10.0.0.1", IpUtil.getIpAddr(request));
	}

	@Test
	public void stringsAndPackages() {
		assertEquals("a, b", StringUtil.join(", ", Arrays.asList("a", "b")));
		assertEquals("", StringUtil.join(",", Collections.<String>emptyList()));
		assertEquals("Name", StringUtil.capUpper("name"));
		Set<Class<?>> found = PackageScanUtil.scanPackage("example");
		assertTrue(found.containsAll(Arrays.asList(NoteController.class, Note.class)));
		// No class name contains "$", so nested and anonymous classes are left out of the scan.
		assertFalse(found.toString(), found.toString().contains("$"));
		// A package that lives inside a jar is found as well as one in a folder.
		Set<Class<?>> inJar = PackageScanUtil.scanPackage("org.apache.log4j.varia");
		assertTrue(inJar.toString(), inJar.toString().contains("org.apache.log4j.varia.NullAppender"));
		assertTrue(PackageScanUtil.scanPackage("no.such.pkg").isEmpty());
	}

	@Test
	public void filesPathsUrlsTimes() throws Exception {
		File dir = Files.createTempDirectory("fu").toFile();
		File a = new File(dir, "a.tar.gz");
		Files.write(a.toPath(), new byte[1536]);
		// 1536 / 1024 = 1.5, shown with two decimals and K.
		assertEquals("1.50K", FileUtil.fileSizeString(FileUtil.getFileSize(a.getPath())));
		// Copying creates the missing x folder.
		assertTrue(FileUtil.copyFile(a.getPath(), dir + "/x/b"));
		assertTrue(FileUtil.moveFile(dir + "/x/b", dir + "/y/c", true));
		// The source was already moved away, so a second move fails.
		assertFalse(FileUtil.moveFile(dir + "/x/b", dir + "/y/d", true));
		assertEquals(1536, FileUtil.getFileSize(dir + "/y/c"));
		// bare names, in the working directory
		String bare = "fu-" + System.nanoTime();
		try {
			assertTrue(FileUtil.copyFile(a.getPath(), bare));
			assertTrue(FileUtil.moveFile(bare, bare + ".moved", true));
			assertEquals(1536, FileUtil.getFileSize(bare + ".moved"));
		} finally {
			new File(bare).delete();
			new File(bare + ".moved").delete();
		}
		assertTrue(FileUtil.deleteDirectory(dir));
		assertFalse(dir.exists());
		assertEquals("gz", FilepathUtil.getFileSuffix("/p/a.tar.gz"));
		// Backslashes become slashes and runs of slashes collapse into one.
		assertEquals("/WEB-INF/jsp/x.jsp", FilepathUtil.regularPath("//WEB-INF\\jsp///x.jsp"));
		// The same cleanup in a URL keeps the double slash after the scheme.
		assertEquals("http://h.example/a/b", URLUtil.regularURI("http://h.example//a\\b"));
		assertEquals("http://h.example/", URLUtil.getDomain("http://h.example/a/b"));
		// A bare host still gets a trailing slash.
		assertEquals("http://h.example/", URLUtil.getDomain("http://h.example"));
		RemoteURI uri = new RemoteURI();
		// The password may contain "@"; the host starts after the last one.
		assertTrue(uri.createFromString("ftp://u:p@w@h.example:21/pub/x"));
		assertEquals("p@w h.example 21 /pub/x", uri.getPwd() + " " + uri.getAddress() + " " + uri.getPort() + " " + uri.getPath());
		// A URI without a user and password is rejected.
		assertFalse(uri.createFromString("ftp://h.example/pub"));
		// Subtracting the zone offset at the epoch gives the instant shown as midnight,
		// 1970-01-01, in local time, so timeString formats in the default zone.
		assertEquals("1970-01-01 00:00:00", TimeUtil.timeString(new Date(-java.util.TimeZone.getDefault().getOffset(0))));
		TimeRecorder t = new TimeRecorder();
		t.begin();
		TimeUtil.sleep(1);
		t.end();
		// sleep(1) must last at least 1000 in timeSpan's units.
		assertTrue(t.timeSpan() >= 1000);
		// A properties file that cannot be found answers null.
		assertNull(ConfigUtil.getPropertiesConfig("missing.properties"));
	}
}
