package net.dravator.zwh.host;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageManager;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import net.dravator.zwh.activity.FirstActivity;
import net.dravator.zwh.activity.LoginActivity;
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

	/**
	 * Runs the main looper with its clock moving on (menu slides, delayed closes end), with pauses for the
	 * app's threads, until the condition holds (30 s at most).
	 */
	public static void idleUntil(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 30000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
				Thread.sleep(20);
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
			ActivityController<T> started = Robolectric.buildActivity(cls, intent);
			// Android gives the activity the manifest's orientation before it starts; Robolectric doesn't.
			started.get().setRequestedOrientation(
					app().getPackageManager().getActivityInfo(intent.getComponent(), 0).screenOrientation);
			return started.setup().get();
		} catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The launcher's start: FirstActivity, the splash (through the first-run guide when it shows), and
	 * the main screen once its news list has come from the server.
	 */
	public static MainActivity startApp() {
		hostActivityGroups();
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

	/**
	 * Android gives ActivityThread its system context, and its package manager names the SDK sandbox's package
	 * (none here); Robolectric leaves the first unset and throws on the second, so an ActivityGroup could not
	 * start its children through LocalActivityManager.
	 */
	private static void hostActivityGroups() {
		Context base = app().getBaseContext();
		ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mSystemContext", base);
		PackageManager pm = base.getPackageManager();
		final Object system = ReflectionHelpers.getField(pm, "mPM");
		ReflectionHelpers.setField(pm, "mPM", Proxy.newProxyInstance(IPackageManager.class.getClassLoader(),
				new Class<?>[] { IPackageManager.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						if (method.getName().equals("getSdkSandboxPackageName")) {
							return null;
						}
						try {
							return method.invoke(system, args);
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
					}
				}));
	}

	/** The text of a view found by id. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Lets a menu slide run its frames (the looper's clock moves on 400 ms). */
	public static void slide() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	/** Clicks a menu control and lets the menu slide shut, as the app waits for that before acting; the intent it starts. */
	public static Intent clickMenu(MainActivity main, int id) {
		main.findViewById(id).performClick();
		slide();
		return nextStarted();
	}

	/** The next activity the app starts, brought to life. */
	public static <T extends Activity> T launchNext() {
		return launch(nextStarted());
	}

	public static void waitForFinish(final Activity activity) {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
	}

	public static void waitForToast(final String text) {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The latest alert dialog, once one shows. */
	public static AlertDialog waitForDialog() {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Logs out through the right menu if a user is logged in (the app's preferences object outlives a test). */
	public static void logOut(MainActivity main) {
		if (main.findViewById(R.id.ibtnexituser).getVisibility() == View.VISIBLE)
			main.findViewById(R.id.ibtnexituser).performClick();
	}

	/** Fills in LoginActivity for a seeded user (password 123456) and submits; waits until it closes. */
	public static void submitLogin(Activity login, String account) {
		((EditText) login.findViewById(R.id.etInputQQNumber)).setText(account);
		((EditText) login.findViewById(R.id.etInputPwd)).setText("123456");
		login.findViewById(R.id.ibtnSubmit).performClick();
		waitForFinish(login);
	}

	/** LoginActivity as host asked for it (for a result): the user logs in and the result goes back to host. */
	public static void logIn(Activity host, Intent asked, String account) {
		if (!LoginActivity.class.getName().equals(asked.getComponent().getClassName()))
			throw new AssertionError("not a login: " + asked);
		Activity login = launch(asked);
		submitLogin(login, account);
		shadowOf(host).receiveResult(asked, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
	}

	/** Logs out if need be, then in through the right menu's head image and LoginActivity. */
	public static void logInFromMenu(MainActivity main, String account) {
		logOut(main);
		main.findViewById(R.id.ivuserhead).performClick();
		logIn(main, nextStarted(), account);
	}

	/** The list's rows (headers and footers left out) put in rows, once cond holds for them. */
	public static List<Object> rows(final ListView list, final Callable<Boolean> cond, final List<Object> rows) {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				rows.clear();
				for (int i = list.getHeaderViewsCount(); list.getAdapter() != null
						&& i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++)
					rows.add(list.getAdapter().getItem(i));
				return cond.call();
			}
		});
		return rows;
	}

	/** The list's rows (headers and footers left out), once it holds at least min of them. */
	public static List<Object> rows(ListView list, final int min) {
		final List<Object> rows = new ArrayList<Object>();
		return rows(list, new Callable<Boolean>() {
			public Boolean call() {
				return rows.size() >= min;
			}
		}, rows);
	}

	/** The list's items of a type, as they are now. */
	@SuppressWarnings("unchecked")
	public static <T> List<T> itemsOf(ListView list, Class<T> type) {
		List<T> out = new ArrayList<T>();
		for (int i = 0; i < list.getCount(); i++)
			if (type.isInstance(list.getItemAtPosition(i)))
				out.add((T) list.getItemAtPosition(i));
		return out;
	}

	/** The position of the row whose item is the given one. */
	public static int position(ListView list, Object item) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) == item)
				return i;
		throw new AssertionError("no row for " + item);
	}

	/** Taps the row of an item. */
	public static void tap(ListView list, Object item) {
		int at = position(list, item);
		list.performItemClick(null, at, at);
	}

	/** The laid-out row whose view textId shows the text, or null. */
	public static View rowShowing(ViewGroup list, int textId, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(textId);
			if (t != null && text.equals(t.getText().toString()))
				return list.getChildAt(i);
		}
		return null;
	}
}
