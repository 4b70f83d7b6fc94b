package net.dravator.zwh.jobs.forum;

import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** A step the forum jobs share: a photo picked in the gallery. */
final class Forum {

	private Forum() {
	}

	/** The screen's picture dialog was shown: choose the gallery, and the gallery hands back a new image file. */
	static void pickPhoto(Activity screen, File dir, String name) throws Exception {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		File img = new File(dir, name + ".png");
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", img);
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
	}
}
