package net.dravator.zwh.jobs.community;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import net.dravator.zwh.activity.MainActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.host.AppHost;

/** Steps the community tests share: a clock that moves (menu slides, delays), login, list rows. */
final class Steps {

	private Steps() {
	}

	/** Like AppHost.idleUntil, but the main looper's clock moves on, so animations and delays end. */
	static void waitFor(Callable<Boolean> condition) {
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
	}

	/** The next activity the app starts, brought to life. */
	static <T extends Activity> T next() {
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(AppHost.app()).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return AppHost.launch(next[0]);
	}

	/** The app started, then a seeded user logged in through the right menu's head and LoginActivity. */
	static MainActivity loggedIn(String account) {
		MainActivity main = loggedOut();
		main.findViewById(R.id.ivuserhead).performClick();
		Intent asked = nextIntent();
		Activity login = AppHost.launch(asked);
		((EditText) login.findViewById(R.id.etInputQQNumber)).setText(account);
		((EditText) login.findViewById(R.id.etInputPwd)).setText("123456");
		login.findViewById(R.id.ibtnSubmit).performClick();
		final Activity l = login;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return l.isFinishing();
			}
		});
		shadowOf(main).receiveResult(asked, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		return main;
	}

	/** The app started with nobody logged in: a user kept from an earlier run logs out through the right menu. */
	static MainActivity loggedOut() {
		MainActivity main = AppHost.startApp();
		if (main.findViewById(R.id.ibtnexituser).getVisibility() == View.VISIBLE)
			main.findViewById(R.id.ibtnexituser).performClick();
		return main;
	}

	static Intent nextIntent() {
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(AppHost.app()).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	static String myId() {
		return BaseApplication.getInstance().getUserId_2();
	}

	/** The list's rows (headers and footers left out), once it holds at least min of them. */
	static List<Object> rows(final ListView list, final int min) {
		final List<Object> rows = new ArrayList<Object>();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				rows.clear();
				for (int i = list.getHeaderViewsCount(); list.getAdapter() != null
						&& i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
					rows.add(list.getAdapter().getItem(i));
				}
				return rows.size() >= min;
			}
		});
		return rows;
	}

	/** Taps the row of an item. */
	static void tap(ListView list, Object item) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) == item) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + item);
	}
}
