/*
 * Tests FTP uploads at two levels against the server that AppHost starts: FtpUploadManager with
 * its callback, and ContinueFTP with the FtpUploadStatus each upload returns. The first test
 * records every callback as an {isSuccess, filePath, percent} array through into. waitForEnd then
 * idles until the last recorded call has isSuccess true. The test checks the remote path's shape,
 * the progress calls, the bytes read back over HTTP, two parallel uploads and two failing
 * accounts. The second test sends a short file and then a longer one to one remote path to step
 * through the new, existing, resumed and larger-remote states.
 */
package net.dravator.zwh.jobs.baoliao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.dravator.zwh.ftp.ContinueFTP;
import net.dravator.zwh.ftp.FtpEntity;
import net.dravator.zwh.ftp.FtpUploadManager;
import net.dravator.zwh.ftp.FtpUploadStatus;
import net.dravator.zwh.host.AppHost;
import net.dravator.zwh.web.dao.WebInterfaceImpl;

/** The FTP upload the baoliao (and forum) screens rest on: the states ContinueFTP gives and what the manager reports. */
@RunWith(RobolectricTestRunner.class)
public class FtpUploadTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void server() {
		AppHost.startServer();
	}

	/**
	 * Writes the bytes to a new file in the rule's temporary folder. TemporaryFolder.newFile
	 * throws if the name already exists, so each call in a test needs a fresh name.
	 */
	File file(String name, byte[] data) throws Exception {
		File f = tmp.newFile(name);
		Files.write(f.toPath(), data);
		return f;
	}

	/** Every callback the manager gives for one upload, up to the one that ends it (isSuccess true). */
	static List<Object[]> upload(String path, FtpEntity account) {
		// Each call gets its own list, so callbacks from different uploads never mix.
		final List<Object[]> calls = new ArrayList<Object[]>();
		FtpUploadManager.getInstance().uploadFile(path, into(calls), account);
		return waitForEnd(calls);
	}

	static FtpUploadManager.UploadCallBack into(final List<Object[]> calls) {
		return new FtpUploadManager.UploadCallBack() {
			public void callBack(boolean isSuccess, String filePath, int percent) {
				calls.add(new Object[] { isSuccess, filePath, percent });
			}
		};
	}

	static List<Object[]> waitForEnd(final List<Object[]> calls) {
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Waiting ends only when the last call has isSuccess true. A failed upload also
				// ends this way, with a null path, so the same wait covers both outcomes.
				return !calls.isEmpty() && (Boolean) calls.get(calls.size() - 1)[0];
			}
		});
		return calls;
	}

	@Test
	public void managerReportsTheRemotePathOrNull() throws Exception {
		byte[] data = new byte[200 * 1024];
		new Random(3).nextBytes(data);
		FtpEntity account = WebInterfaceImpl.getWebInterfaceImpl().wsBidFtp();
		List<Object[]> calls = upload(file("a.JPG", data).getPath(), account);
		Object[] last = calls.get(calls.size() - 1);
		String remote = (String) last[1];
		// The remote path is the account's FTP path, then an eight-digit folder, then thirteen
		// digits, six lowercase letters and the extension in lower case. For example, a.JPG ends
		// in .jpg.
		assertTrue(remote, remote.matches(account.getFtpPath() + "/\\d{8}/\\d{13}[a-z]{6}\\.jpg"));
		assertEquals(100, last[2]);
		// progress before the end never claims success, so the screens don't start the next file early
		for (Object[] c : calls.subList(0, calls.size() - 1))
			assertEquals(Boolean.FALSE, c[0]);
		// 200 KiB of data yields at least one progress call before the final one, so the loop
		// above had calls to check.
		assertTrue(calls.size() > 1);
		// The uploaded file is read back through the server's HTTP side and compared byte for
		// byte.
		assertArrayEquals(data, PaikeUploadTest.get("http://media.example:8088/files/" + remote));

		// two uploads at once: each ends with its own file, at its own callback
		List<Object[]> png = new ArrayList<Object[]>(), gif = new ArrayList<Object[]>();
		// Both uploads start before either is awaited. Each list must end with its own extension,
		// so a callback tied to the wrong upload would show up as the wrong suffix.
		FtpUploadManager.getInstance().uploadFile(file("d.png", data).getPath(), into(png), account);
		FtpUploadManager.getInstance().uploadFile(file("e.gif", data).getPath(), into(gif), account);
		assertTrue(((String) waitForEnd(png).get(png.size() - 1)[1]).endsWith(".png"));
		assertTrue(((String) waitForEnd(gif).get(gif.size() - 1)[1]).endsWith(".gif"));

		// a refused login or a port that is no number: the end comes with no path at 0
		account.setPassword("wrong");
		// With a wrong password, the very first call is already the end: success flag true, null
		// path, percent 0.
		assertEquals(Arrays.asList(true, null, 0), Arrays.asList(upload(file("b.jpg", data).getPath(), account).get(0)));
		// The wrong password stays set, and the port becomes non-numeric on top of it.
		account.setFtpPort("ftp");
		assertEquals(Arrays.asList(true, null, 0), Arrays.asList(upload(file("c.jpg", data).getPath(), account).get(0)));
	}

	static FtpUploadStatus send(FtpEntity a, File local, String remote) throws Exception {
		ContinueFTP ftp = new ContinueFTP();
		// The port goes through Integer.parseInt here, so a non-numeric port would throw in this
		// helper rather than inside ContinueFTP.
		assertTrue(ftp.connect(a.getFtpUrl(), Integer.parseInt(a.getFtpPort()), a.getAccount(), a.getPassword()));
		try {
			// Progress is ignored. Only the returned status matters to resumeStates.
			return ftp.upload(local.getPath(), remote, new FtpUploadManager.UploadCallBack() {
				public void callBack(boolean isSuccess, String filePath, int percent) {
				}
			});
		} finally {
			// disconnect sits in finally so the connection closes even when upload throws.
			ftp.disconnect();
		}
	}

	@Test
	public void resumeStates() throws Exception {
		FtpEntity a = WebInterfaceImpl.getWebInterfaceImpl().wsBidFtp();
		byte[] whole = new byte[50 * 1024];
		new Random(5).nextBytes(whole);
		File head = file("head.bin", Arrays.copyOf(whole, 20 * 1024)), all = file("all.bin", whole);
		// A nanoTime folder gives every run its own remote path, so the first send never finds an
		// existing file.
		String remote = "test/" + System.nanoTime() + "/x.bin";

		// The order matters. The 20 KiB head is new. The same head again finds the file already
		// there. The full 50 KiB then resumes after the 20 KiB already sent, and what is read back
		// must equal the whole. Last, the 20 KiB head is smaller than the 50 KiB remote.
		assertEquals(FtpUploadStatus.UPLOAD_NEW_FILE_SUCCESS, send(a, head, remote));
		assertEquals(FtpUploadStatus.FILE_EXITS, send(a, head, remote));
		assertEquals(FtpUploadStatus.UPLOAD_FROM_BREAK_SUCCESS, send(a, all, remote));
		assertArrayEquals(whole, PaikeUploadTest.get("http://media.example:8088/files/" + remote));
		assertEquals(FtpUploadStatus.REMOTE_BIGGER_LOCAL, send(a, head, remote));
	}
}
