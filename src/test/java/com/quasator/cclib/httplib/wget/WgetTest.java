/*
 * Serves a temp folder over local Jetty and downloads a 300000-byte file from it, once through
 * WgetWrapper directly and once through a WgetQueue task. The class setup writes the file and
 * fills base before either test runs, and both tests read the shared dir, data and base.
 */
package com.quasator.cclib.httplib.wget;

import static org.junit.Assert.*;

import com.quasator.cclib.Local;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.eclipse.jetty.servlet.DefaultServlet;
import org.junit.BeforeClass;
import org.junit.Test;

/** Debian's wget through WgetWrapper and WgetQueue, from a local server. */
public class WgetTest {
	private static String base;
	private static File dir;
	private static byte[] data = new byte[300000];

	@BeforeClass
	public static void serve() throws Exception {
		dir = Files.createTempDirectory("wget").toFile();
		Arrays.fill(data, (byte) 'w');
		Files.write(new File(dir, "f.bin").toPath(), data);
		// DefaultServlet reads its folder from the init parameter resourceBase
		base = Local.serve("/*", new DefaultServlet() {
			// The servlet is told to serve the temp folder, so f.bin is found at base + "/f.bin";
			// any other parameter name falls through to the default.
			public String getInitParameter(String name) {
				return "resourceBase".equals(name) ? dir.getPath() : super.getInitParameter(name);
			}
		});
	}

	@Test
	public void downloadsAndReportsProgress() throws Exception {
		// The out folder does not exist yet, and the test still expects the download to succeed
		// into it.
		File out = new File(dir, "out/f.bin");
		WgetWrapper wget = new WgetWrapper(base + "/f.bin", out.getPath());
		wget.download();
		assertTrue(wget.isSuccessDownload());
		assertEquals(Long.valueOf(data.length), wget.getFileSize());
		assertEquals(Integer.valueOf(100), wget.getPercent());
		assertArrayEquals(data, Files.readAllBytes(out.toPath()));

		WgetWrapper missing = new WgetWrapper(base + "/none.bin", new File(dir, "out/none.bin").getPath());
		missing.download();
		assertFalse(missing.isSuccessDownload());
		// A missing file fails with return code 8, which is wget's exit status for a server error
		// response.
		assertEquals(Integer.valueOf(8), missing.getReturnCode());
	}

	@Test(timeout = 60000)
	public void queueRunsTasks() throws Exception {
		WgetQueue queue = new WgetQueue(1);
		queue.setSleepInterval(1);
		final File out = new File(dir, "queued/f.bin");
		final CountDownLatch done = new CountDownLatch(1);
		// The task runs on the queue's thread, so the one-element array carries its result back.
		// ok[0] is written before countDown, so await on the latch makes it visible here.
		final boolean[] ok = new boolean[1];
		queue.addTask(new WgetTask() {
			public boolean hookBeforeHttpAction() { return true; }
			public boolean hookAfterHttpAction(boolean success) {
				ok[0] = success;
				done.countDown();
				return true;
			}
			public String getURLAddress() { return base + "/f.bin"; }
			public String getFilePath() { return out.getPath(); }
		});
		// The 50 s wait is under the 60 s test timeout, so a stuck queue fails on this assertion
		// rather than on the timeout.
		assertTrue(done.await(50, TimeUnit.SECONDS));
		assertTrue(ok[0]);
		assertEquals(data.length, out.length());
	}
}
