/*
 * Drives a paike video upload through the app. A 300 KiB random file is handed in as the gallery's
 * pick. The upload screen must refuse a missing title, then send once a title is given. The video
 * must then come first in the second channel row's list, and its play URL must serve the same
 * bytes. get is a plain HTTP reader that the other tests in this package also use for pages and
 * uploaded files. The single test reuses, at each step, the activity the step before opened, so
 * its order is fixed.
 */
package net.dravator.zwh.jobs.baoliao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import net.dravator.paike.PaiKeUploadActivity;
import net.dravator.paike.PaikeColumnListActivity;
import net.dravator.paike.PaikeColumnListEntity;
import net.dravator.paike.PaikeCommentActivity;
import net.dravator.zwh.activity.MainActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.host.AppHost;

/** A paike video picked on the phone goes up to the video cloud, is registered with wsPaiKe, and is listed. */
@RunWith(RobolectricTestRunner.class)
public class PaikeUploadTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void server() {
		AppHost.startServer();
	}

	/**
	 * Reads the whole response body into memory until read reports no more bytes.
	 */
	static byte[] get(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			b.write(buf, 0, n);
		in.close();
		return b.toByteArray();
	}

	@Test
	public void uploadThenListed() throws Exception {
		// These random bytes are the reference that the played URL's content is compared against
		// at the end.
		byte[] clip = new byte[300 * 1024];
		new Random(7).nextBytes(clip);
		File video = tmp.newFile("clip.mp4");
		Files.write(video.toPath(), clip);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		MainActivity main = AppHost.startApp();
		main.findViewById(R.id.ivindexpaike).performClick();
		View paike = main.findViewById(R.id.llPaiKeLayout);
		final ViewGroup rows = (ViewGroup) paike.findViewById(R.id.llContainer);
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// At least two channel rows are needed because the uploads channel used later is
				// the second row.
				return rows.getChildCount() >= 2;
			}
		});
		paike.findViewById(R.id.btnshowRight).performClick();
		final PaiKeUploadActivity upload = AppHost.launchNext();

		// the video comes from the phone's gallery through GetSysMedia's result
		upload.findViewById(R.id.ibUploadChoice).performClick();
		// Item 1 of the choice dialog must start an ACTION_PICK intent.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent asked = AppHost.nextStarted();
		assertEquals(Intent.ACTION_PICK, asked.getAction());
		// Answers that intent as the gallery would, with the temporary file's URI as the picked
		// data.
		shadowOf(upload).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));

		// no title: the screen asks for one and sends nothing
		((EditText) upload.findViewById(R.id.etchecktype)).setText("街景");
		((EditText) upload.findViewById(R.id.etpaikecontent)).setText("傍晚的街景。");
		upload.findViewById(R.id.ibtnsendpaike).performClick();
		// With a type and text but no title, the screen shows this toast and stays open.
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());

		// nanoTime makes the title unique, so the list check cannot match an upload left from an
		// earlier run.
		final String title = "街景 " + System.nanoTime();
		((EditText) upload.findViewById(R.id.etPaikeTitle)).setText(title);
		upload.findViewById(R.id.ibtnsendpaike).performClick();
		// The upload screen finishing marks the end of the send, and the success toast is read
		// only after that.
		AppHost.waitForFinish(upload);
		assertEquals("提交数据成功", ShadowToast.getTextOfLatestToast());

		// listed first in the uploads channel, and it plays what was sent
		View uploads = rows.getChildAt(1);
		assertEquals("网友上传", ((TextView) uploads.findViewById(R.id.tvShowdibbName)).getText().toString());
		uploads.findViewById(R.id.ibtnenterpaike).performClick();
		PaikeColumnListActivity list = AppHost.launchNext();
		ListView videos = (ListView) list.findViewById(R.id.lvpaikecolumn);
		final List<Object> items = new ArrayList<Object>();
		AppHost.rows(videos, new Callable<Boolean>() {
			public Boolean call() {
				// Waits for at least two rows with the new title on top, so the newest upload is
				// listed first.
				return items.size() >= 2 && title.equals(((PaikeColumnListEntity) items.get(0)).getTitle());
			}
		}, items);
		// Position 0 is the new upload. The click passes a null view.
		videos.performItemClick(null, 0, 0);
		PaikeCommentActivity player = AppHost.launchNext();
		String played = shadowOf((android.widget.VideoView) player.findViewById(R.id.videoplayview)).getVideoURIString();
		assertEquals(((PaikeColumnListEntity) items.get(0)).getVodUrl(), played);
		// The URL being played serves exactly the bytes that were picked.
		assertArrayEquals(clip, get(played));
	}
}
