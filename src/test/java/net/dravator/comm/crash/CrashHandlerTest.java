package net.dravator.comm.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import net.dravator.zwh.file.FilePathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	@Test
	public void writesTheReportAndHandsOnOnce() throws Exception {
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		final List<Throwable> handedOn = new ArrayList<Throwable>();
		try {
			Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				public void uncaughtException(Thread t, Throwable e) {
					handedOn.add(e);
				}
			});
			// Each Application.onCreate runs init again.
			CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
			CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
			assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

			IllegalStateException crash = new IllegalStateException("boom-" + System.nanoTime());
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

			assertEquals(1, handedOn.size());
			assertSame(crash, handedOn.get(0));
			File found = null;
			for (File f : new File(FilePathUtils.CRASHHANDLER_DIR).listFiles()) {
				Scanner s = new Scanner(f, "UTF-8").useDelimiter("\\A");
				String text = s.hasNext() ? s.next() : "";
				s.close();
				if (text.contains(crash.getMessage())) {
					found = f;
					assertTrue(text, text.contains("versionCode=") && text.contains("CrashHandlerTest"));
				}
			}
			assertTrue(found != null);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}
}
