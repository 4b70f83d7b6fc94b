package net.dravator.zwh.host;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import net.dravator.zwh.activity.FirstActivity;
import net.dravator.zwh.activity.MainActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.activity.StartpageActivity;
import standin.StandInServer;

/**
 * The host's part that Android does on a phone, for the launcher and the app's tests under Robolectric:
 * the stand-in server is up, a started activity's intent is brought to life, and the main looper runs
 * while the app's background threads talk to the server.
 */
public final class AppHost {

	private AppHost() {
	}

	public static void startServer() {
		try {
			StandInServer.start();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper, with pauses for the app's threads, until the condition holds (30 s at most). */
	public static void idleUntil(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 30000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				ShadowLooper.idleMainLooper();
				Thread.sleep(50);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		ShadowLooper.idleMainLooper();
	}

	/** The next intent the app started, waiting for it as the looper runs. */
	public static Intent nextStarted() {
		final Intent[] next = new Intent[1];
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(app()).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Creates, starts and resumes the activity an intent names, as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The launcher's start: FirstActivity, the splash (through the first-run guide when it shows), and
	 * the main screen once its news list has come from the server.
	 */
	public static MainActivity startApp() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app(), FirstActivity.class);
		Robolectric.buildActivity(FirstActivity.class, launcher).setup();
		final StartpageActivity splash = launch(nextStarted());
		final Intent[] next = new Intent[1];
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				View guide = splash.findViewById(R.id.rlNavigationLayout);
				if (guide.getVisibility() == View.VISIBLE) {
					Button start = (Button) splash.findViewById(R.id.btnStartInto);
					start.performClick();
				}
				next[0] = shadowOf(app()).getNextStartedActivity();
				return next[0] != null;
			}
		});
		final MainActivity main = launch(next[0]);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) main.findViewById(R.id.lvdata);
				return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()
						+ list.getFooterViewsCount();
			}
		});
		return main;
	}

	/** The text of a view found by id. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
