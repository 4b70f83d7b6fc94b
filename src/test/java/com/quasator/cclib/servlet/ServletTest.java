/*
 * Checks two example servlets, Md5sum and StatusEye, through their XML answers. It also mounts a
 * signed remote file handle twice in local Jetty and calls it with HttpWrapper and HashedStrategy.
 * The result codes cover success, a missing source, a bad or stale signature and a disallowed
 * address.
 */
package com.quasator.cclib.servlet;

import static org.junit.Assert.*;

import com.quasator.cclib.Local;
import com.quasator.cclib.httplib.HttpWrapper;
import com.quasator.cclib.httplib.HttpWrapper.HttpMethod;
import com.quasator.cclib.httplib.QueryStringUtil;
import com.quasator.cclib.httplib.strategy.HashedStrategy;
import com.quasator.cclib.util.FileUtil;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** Md5sum and StatusEye in the example; a signed remote file handle with its client. */
public class ServletTest {
	/** Moves src to dst for the one address it allows. */
	static class MoveHandle extends AbstractRemoteFileHandle {
		/**
		 * The one client address whose requests are acted on.
		 */
		private String allowIp;

		MoveHandle(String allowIp) {
			this.allowIp = allowIp;
		}

		/**
		 * It must equal the salt the client's HashedStrategy signs with, or the request gets
		 * result -1.
		 */
		protected String getSalt() { return "s3cret"; }
		/**
		 * A signature stamped 60 seconds earlier, as built below, falls outside this tolerance.
		 */
		protected int getTimeTolerate() { return 30; }
		protected String getAllowIp() { return allowIp; }
		protected boolean handle(String src, String dst) { return FileUtil.moveFile(src, dst, true); }
		protected String getName() { return "move"; }
	}

	@Test
	public void md5sumAndStatusEye() throws Exception {
		String base = Local.example();
		File f = File.createTempFile("md5", ".txt");
		Files.write(f.toPath(), "abc".getBytes("UTF-8"));
		// The expected value is the well-known MD5 of "abc", in upper-case hex.
		assertTrue(Local.get(base + "/md5sum?path=" + f.getPath()).endsWith("<md5>900150983CD24FB0D6963F7D28E17F72</md5>"));
		// A request without a path answers result -1, and the next checks expect that same answer
		// for a missing file.
		assertTrue(Local.get(base + "/md5sum").contains("<result>-1</result>"));
		assertEquals(Local.get(base + "/md5sum"), Local.get(base + "/md5sum?path=" + f.getPath() + ".none"));
		// a file outside the folder it serves is not hashed
		assertEquals(Local.get(base + "/md5sum"), Local.get(base + "/md5sum?path=" + System.getProperty("java.home") + "/release"));
		assertTrue(Local.get(base + "/statuseye?disk=/tmp").matches("(?s).*<node><item><index>0</index><name>free_disk_space</name><value>\\d+</value></item></node>"));
	}

	@Test
	public void signedRequestsMoveFiles() throws Exception {
		String base = Local.serve("/move", new MoveHandle("127.0.0.1"), "/elsewhere", new MoveHandle("192.0.2.1"));
		File dir = Files.createTempDirectory("arfh").toFile();
		File src = new File(dir, "a.txt");
		Files.write(src.toPath(), "data".getBytes("UTF-8"));
		// A destination folder that does not exist yet, with a space and a plus in the path,
		// exercises the encoding of the parameters.
		File dst = new File(dir, "out dir/b+c.txt");
		Map<String, String> params = new HashMap<String, String>();
		// Values are URL-encoded before the client signs them.
		params.put("src", URLEncoder.encode(src.getPath(), "UTF-8"));
		params.put("dst", URLEncoder.encode(dst.getPath(), "UTF-8"));

		// 1 means the file moved; the repeat below gets 0 because the source is gone.
		assertTrue(new HttpWrapper(new HashedStrategy("s3cret")).retrieve(base + "/move", HttpMethod.GET, params, 5).contains("<result>1</result>"));
		assertEquals("data", new String(Files.readAllBytes(dst.toPath()), "UTF-8"));
		// the source is gone now
		assertTrue(new HttpWrapper(new HashedStrategy("s3cret")).retrieve(base + "/move", HttpMethod.GET, params, 5).contains("<result>0</result>"));
		// A wrong salt gives -1.
		assertTrue(new HttpWrapper(new HashedStrategy("guess")).retrieve(base + "/move", HttpMethod.GET, params, 5).contains("<result>-1</result>"));
		// The stamp is 60000 ms old, so a correct hash with a stale time also gives -1.
		String old = QueryStringUtil.createHashedQueryString(params, System.currentTimeMillis() - 60000, "s3cret");
		assertTrue(Local.get(base + "/move?" + old).contains("<result>-1</result>"));
		assertTrue(new HttpWrapper(new HashedStrategy("s3cret")).retrieve(base + "/elsewhere", HttpMethod.GET, params, 5).contains("<result>-3</result>"));
	}
}
