package net.dravator.zwh.jobs.small;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import net.dravator.zwh.activity.MainActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.activity.SettingActivity;
import net.dravator.zwh.host.AppHost;

/** Steps shared by this package's tests: the clock moves on while waiting (menu slides, delays). */
final class Steps {

	private Steps() {
	}

	/** Runs the looper, moving the clock on, until the condition holds. */
	static void until(final Callable<Boolean> condition) {
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
				return condition.call();
			}
		});
	}

	static Intent next() {
		final Intent[] next = new Intent[1];
		until(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(AppHost.app()).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** The settings screen, opened from the main screen's right menu as the user does. */
	static SettingActivity settings(MainActivity main) {
		main.findViewById(R.id.btnshowRight).performClick();
		main.findViewById(R.id.llsetting).performClick();
		Intent intent = next();
		return AppHost.launch(intent);
	}

	/** Opens the screen a settings row starts. */
	static <T extends Activity> T fromSettings(int row) {
		SettingActivity settings = settings(AppHost.startApp());
		settings.findViewById(row).performClick();
		return AppHost.launch(next());
	}

	static AlertDialog dialog() {
		final AlertDialog[] d = new AlertDialog[1];
		until(new Callable<Boolean>() {
			public Boolean call() {
				d[0] = (AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
				return d[0] != null && d[0].isShowing();
			}
		});
		return d[0];
	}
}
