package net.dravator.zwh.jobs.baoliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import net.dravator.zwh.activity.BaoLiaoDetailActivity;
import net.dravator.zwh.activity.BaoLiaoReleaseActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.host.AppHost;
import net.dravator.zwh.media.FileCache;

/** The rules the baoliao screens rest on: photo slots of a detail and of the release form, the phone check. */
@RunWith(RobolectricTestRunner.class)
public class BaoliaoRulesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void server() {
		AppHost.startServer();
	}

	/** A detail as the list opens it (the hot tab), once its text has come. */
	static BaoLiaoDetailActivity detail(String id, String attribute) {
		final BaoLiaoDetailActivity d = AppHost.launch(new Intent(AppHost.app(), BaoLiaoDetailActivity.class)
				.putExtra("bidId", id).putExtra("attribute", attribute).putExtra("typeId", "109001"));
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !AppHost.text(d, R.id.tvBaoLiaoContent).isEmpty();
			}
		});
		return d;
	}

	static int[] slots(BaoLiaoDetailActivity d) {
		return new int[] { d.findViewById(R.id.rlImgOneLayout).getVisibility(), d.findViewById(R.id.rlImgTwoLayout).getVisibility(),
				d.findViewById(R.id.rlImgThreeLayout).getVisibility() };
	}

	@Test
	public void detailPhotoSlots() {
		// one picture: the first slot, the whole string opened full size
		BaoLiaoDetailActivity one = detail("801", "110002");
		assertEquals(View.VISIBLE + "," + View.INVISIBLE + "," + View.INVISIBLE, join(slots(one)));
		one.findViewById(R.id.ivUploadOneBitmap).performClick();
		assertTrue(AppHost.nextStarted().getStringExtra("url").endsWith("/img/b801.jpg"));
		// no picture: no slot takes room; anonymous, it shows the label it was posted with
		BaoLiaoDetailActivity none = detail("803", "110001");
		assertEquals(View.GONE + "," + View.GONE + "," + View.GONE, join(slots(none)));
		assertEquals("开封手机用户", AppHost.text(none, R.id.tvUserNike));
	}

	static String join(int[] v) {
		return v[0] + "," + v[1] + "," + v[2];
	}

	@Test
	public void releaseSlotsAndPhone() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final BaoLiaoReleaseActivity release = AppHost.launch(new Intent(AppHost.app(), BaoLiaoReleaseActivity.class));
		int[] dels = { R.id.ivUploadOneBitmapDel, R.id.ivUploadTwoBitmapDel, R.id.ivUploadThreeBitmapDel };
		for (int i = 0; i < 3; i++)
			BaoliaoPostTest.pick(release, BaoliaoPostTest.photo(tmp, i + ".jpg", Color.GREEN));
		for (int del : dels)
			assertEquals(View.VISIBLE, release.findViewById(del).getVisibility());
		// a freed middle slot takes the next photo
		release.findViewById(R.id.ivUploadTwoBitmapDel).performClick();
		assertEquals(View.GONE, release.findViewById(R.id.ivUploadTwoBitmapDel).getVisibility());
		BaoliaoPostTest.pick(release, BaoliaoPostTest.photo(tmp, "again.jpg", Color.YELLOW));
		assertEquals(View.VISIBLE, release.findViewById(R.id.ivUploadTwoBitmapDel).getVisibility());

		// a phone number that is not one: said, and nothing sent
		((EditText) release.findViewById(R.id.etPhoneNum)).setText("12345");
		((EditText) release.findViewById(R.id.etBaoLiaoContent)).setText("井盖丢失");
		release.findViewById(R.id.btnRelease).performClick();
		assertEquals(release.getString(R.string.phone_format_error), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, release.findViewById(R.id.llUploadDialogLayout).getVisibility());

		// the photos gone from the cache before they are sent: the upload fails and says so
		for (File cached : new File(FileCache.getIns().getLastCachePath()).listFiles())
			cached.delete();
		((EditText) release.findViewById(R.id.etPhoneNum)).setText("13812345678");
		release.findViewById(R.id.btnRelease).performClick();
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return release.getString(R.string.release_bid_failed).equals(AppHost.text(release, R.id.tvUploadIntro));
			}
		});
	}
}
