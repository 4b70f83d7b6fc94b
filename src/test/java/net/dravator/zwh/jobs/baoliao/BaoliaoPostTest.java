/*
 * Runs a full baoliao post. Two JPEG files drawn with AWT are fed to the release screen as gallery
 * picks, the location manager gets a simulated GPS fix, and a logged-in user posts. The post is
 * then found in the "new" and "mine" lists through AppHost.rows. The detail screen's picture links
 * are fetched over HTTP to confirm that both pictures are on the server. The helpers build the
 * photos, drive the picker, find a row by its content, and read a URL's status.
 */
package net.dravator.zwh.jobs.baoliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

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
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import net.dravator.zwh.activity.BaoLiaoDetailActivity;
import net.dravator.zwh.activity.BaoLiaoReleaseActivity;
import net.dravator.zwh.activity.MainActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.entity.BidListEntity;
import net.dravator.zwh.host.AppHost;

/**
 * A logged-in user posts a baoliao with two picked photos (sent over FTP) and the phone's
 * location; it then shows in "new" and "mine" with its pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class BaoliaoPostTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void server() {
		AppHost.startServer();
	}

	/** A photo as the gallery would hand it over: a JPEG file of one colour. */
	static File photo(TemporaryFolder tmp, String name, Color colour) throws Exception {
		// A 320 by 240 RGB image filled with one colour is written by ImageIO as JPEG into the
		// temp folder, so it can be handed over as a file Uri.
		BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = img.getGraphics();
		g.setColor(colour);
		g.fillRect(0, 0, 320, 240);
		File f = tmp.newFile(name);
		ImageIO.write(img, "jpg", f);
		return f;
	}

	/** Picks a photo from the gallery through the release screen's camera button and GetSysMedia's result. */
	static void pick(Activity release, File file) {
		release.findViewById(R.id.btnCarmera).performClick();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the chooser asks for ACTION_PICK; the file's Uri is returned as that request's
		// result.
		shadowOf(chooser).clickOnItem(1);
		Intent asked = AppHost.nextStarted();
		assertEquals(Intent.ACTION_PICK, asked.getAction());
		shadowOf(release).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	static BidListEntity row(ListView list, final String content) {
		// AppHost.rows fills rows and stops once the Callable holds, here when the first row's
		// content equals the text, so the post must head the list.
		final List<Object> rows = new ArrayList<Object>();
		AppHost.rows(list, new Callable<Boolean>() {
			public Boolean call() {
				return !rows.isEmpty() && content.equals(((BidListEntity) rows.get(0)).getContent());
			}
		}, rows);
		return (BidListEntity) rows.get(0);
	}

	static int status(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		InputStream in = c.getInputStream();
		int n = 0;
		while (in.read() != -1)
			n++;
		in.close();
		// The body is read to the end first; an empty body gives -1 instead of the code, so a 200
		// with no bytes counts as a failure.
		return n > 0 ? c.getResponseCode() : -1;
	}

	@Test
	public void postWithPhotosAndLocation() throws Exception {
		File one = photo(tmp, "one.jpg", Color.RED), two = photo(tmp, "two.jpg", Color.BLUE);
		// Storage is reported as mounted for the rest of the test, before the app starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final MainActivity main = AppHost.startApp();
		Location at = new Location(LocationManager.GPS_PROVIDER);
		at.setLatitude(34.77);
		at.setLongitude(113.67);
		at.setTime(System.currentTimeMillis());
		// A GPS fix at 34.77, 113.67 stamped with the current time; the location step later waits
		// for latitude 34.77.
		shadowOf((LocationManager) AppHost.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(at);

		// the release button asks a visitor to log in, then opens the release screen
		main.findViewById(R.id.ivindexbaoliao).performClick();
		View tab = main.findViewById(R.id.rlBaoLiaoLayout);
		tab.findViewById(R.id.btnshowRight).performClick();
		// The main screen is paused around the login and resumed after it, so the tab's second
		// click finds lili logged in.
		new Instrumentation().callActivityOnPause(main);
		AppHost.logIn(main, AppHost.nextStarted(), "lili");
		new Instrumentation().callActivityOnResume(main);
		tab.findViewById(R.id.btnshowRight).performClick();
		final BaoLiaoReleaseActivity release = AppHost.launchNext();

		pick(release, one);
		pick(release, two);
		// Both delete icons showing means both picks were accepted.
		assertEquals(View.VISIBLE, release.findViewById(R.id.ivUploadOneBitmapDel).getVisibility());
		assertEquals(View.VISIBLE, release.findViewById(R.id.ivUploadTwoBitmapDel).getVisibility());

		// the location button starts the Baidu client, which reports the phone's position
		release.findViewById(R.id.btnBidLocation).performClick();
		assertFalse(AppHost.text(release, R.id.tvBaoliaoLocation).isEmpty());
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return BaseApplication.getInstance().getGpsUtils().getLatitude() == 34.77;
			}
		});

		// no content: the screen says so and sends nothing
		EditText content = (EditText) release.findViewById(R.id.etBaoLiaoContent);
		((EditText) release.findViewById(R.id.etPhoneNum)).setText("13812345678");
		// With a phone number but no content, the click shows the error toast and the upload
		// dialog stays hidden.
		release.findViewById(R.id.btnRelease).performClick();
		assertEquals(release.getString(R.string.baoliao_content_null_error), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, release.findViewById(R.id.llUploadDialogLayout).getVisibility());

		// nanoTime makes the content unique across runs, so row finds this post and not an older
		// one.
		final String text = "桥下路灯不亮 " + System.nanoTime();
		content.setText(text);
		release.findViewById(R.id.btnRelease).performClick();
		// The assertion inside the Callable ends the wait at once on the failure text instead of
		// polling on.
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				String said = AppHost.text(release, R.id.tvUploadIntro);
				assertFalse(said, said.equals(release.getString(R.string.release_bid_failed)));
				return said.equals(release.getString(R.string.release_bid_success));
			}
		});
		// Finishing the release screen returns to the tab's lists.
		release.finish();

		// it heads "new" and shows in "mine", with both pictures on the server
		ListView list = (ListView) tab.findViewById(R.id.releaseNoteListView);
		tab.findViewById(R.id.tvNewRelease).performClick();
		BidListEntity posted = row(list, text);
		tab.findViewById(R.id.tvMyRelease).performClick();
		// The same id in both lists shows they hold one post.
		assertEquals(posted.getId(), row(list, text).getId());

		// AppHost.position turns the first adapter item into the position performItemClick needs;
		// the view passed is null.
		int at2 = AppHost.position(list, list.getAdapter().getItem(0));
		list.performItemClick(null, at2, at2);
		final BaoLiaoDetailActivity detail = AppHost.launchNext();
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return AppHost.text(detail, R.id.tvBaoLiaoContent).equals(text);
			}
		});
		// Two pictures show the second image slot and leave the third invisible.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rlImgTwoLayout).getVisibility());
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.rlImgThreeLayout).getVisibility());
		for (int id : new int[] { R.id.ivUploadOneBitmap, R.id.ivUploadTwoBitmap }) {
			detail.findViewById(id).performClick();
			// Each picture tap starts an intent whose "url" extra is fetched; a 200 with a body
			// means that picture reached the server.
			assertEquals(200, status(AppHost.nextStarted().getStringExtra("url")));
		}
		// The poster shown is the nickname of the lili account that logged in above.
		assertEquals("莉莉", ((TextView) detail.findViewById(R.id.tvUserNike)).getText().toString());
	}
}
