package net.dravator.zwh.jobs.forum;

import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import net.dravator.zwh.activity.LoginActivity;
import net.dravator.zwh.activity.MainActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.host.AppHost;

/** Steps the forum jobs share: the app's own login, a menu click, a photo picked in the gallery, list rows. */
final class Forum {

	private Forum() {
	}

	/**
	 * From the start, the right menu's avatar opens LoginActivity and a seeded user logs in (password 123456);
	 * a user kept from an earlier test (the app's preferences object lives on in the JVM) logs out first.
	 */
	static MainActivity loginAs(String account) {
		final MainActivity main = AppHost.startApp();
		if (main.findViewById(R.id.ibtnexituser).getVisibility() == View.VISIBLE)
			main.findViewById(R.id.ibtnexituser).performClick();
		main.findViewById(R.id.ivuserhead).performClick();
		Intent open = AppHost.nextStarted();
		final LoginActivity login = AppHost.launch(open);
		((EditText) login.findViewById(R.id.etInputQQNumber)).setText(account);
		((EditText) login.findViewById(R.id.etInputPwd)).setText("123456");
		login.findViewById(R.id.ibtnSubmit).performClick();
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		shadowOf(main).receiveResult(open, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		return main;
	}

	/** Clicks a menu control and lets the menu slide shut, as the app waits for that before acting. */
	static Intent clickMenu(MainActivity main, int id) {
		main.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		return AppHost.nextStarted();
	}

	/** The screen's picture dialog was shown: choose the gallery, and the gallery hands back a new image file. */
	static void pickPhoto(Activity screen, File dir, String name) throws Exception {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		File img = new File(dir, name + ".png");
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", img);
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
	}

	/** The list's rows of a type, headers and footers left out. */
	@SuppressWarnings("unchecked")
	static <T> List<T> rows(ListView list, Class<T> type) {
		List<T> out = new ArrayList<T>();
		for (int i = 0; i < list.getCount(); i++)
			if (type.isInstance(list.getItemAtPosition(i)))
				out.add((T) list.getItemAtPosition(i));
		return out;
	}
}
