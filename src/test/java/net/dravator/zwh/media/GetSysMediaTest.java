/*
 * Tests that GetSysMedia turns camera results into file paths. Dialog item 0 starts an image
 * capture whose EXTRA_OUTPUT names the output file. A RESULT_OK for that request gives back the
 * file's absolute path, even through a GetSysMedia instance other than the one that started the
 * capture. A cancelled result gives null. Video capture uses request code 4 and returns the path
 * of the data URI. An unknown request code gives null.
 */
package net.dravator.zwh.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The picked or captured media path that the release screens and MainActivity get back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GetSysMediaTest {

	@Test
	public void cameraPhotoAndRecordedVideoComeBackAsPaths() throws Exception {
		// A plain Activity is enough, and the application class is overridden in @Config.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShadowActivity shadow = shadowOf(activity);
		// below R the platform hands a file:// EXTRA_OUTPUT to the device's media provider, which is not here
		activity.getApplicationInfo().targetSdkVersion = 30;

		new GetSysMedia(activity).showDialog();
		// Item 0 of the source dialog is the camera photo choice.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult photo = shadow.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, photo.intent.getAction());
		// Takes the target file from the EXTRA_OUTPUT Uri and creates it, as the camera would.
		File shot = new File(((Uri) photo.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		FileOutputStream out = new FileOutputStream(shot);
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		// the result may reach another instance (the screen's own), as in MainActivity
		GetSysMedia other = new GetSysMedia(activity);
		// A cancelled result gives null even for the photo request code.
		assertNull(other.onActivityResult(photo.requestCode, Activity.RESULT_CANCELED, null));
		// A new instance still returns the shot's path, so that path is recovered without the
		// instance that started the capture.
		assertEquals(shot.getAbsolutePath(), new GetSysMedia(activity).onActivityResult(photo.requestCode, Activity.RESULT_OK, null));

		new GetSysMedia(activity).getVideoViaCamera();
		ShadowActivity.IntentForResult video = shadow.getNextStartedActivityForResult();
		// Video capture uses request code 4, which the result calls below reuse.
		assertEquals(4, video.requestCode);
		Intent data = new Intent().setData(Uri.fromFile(new File("/sdcard/DCIM/v1.mp4")));
		assertEquals("/sdcard/DCIM/v1.mp4", other.onActivityResult(4, Activity.RESULT_OK, data));
		// A request code GetSysMedia did not issue gives null.
		assertNull(other.onActivityResult(333, Activity.RESULT_OK, data));
	}
}
