package net.dravator.zwh.jobs.baoliao;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import net.dravator.zwh.activity.R;
import net.dravator.zwh.host.AppHost;

/** Steps the baoliao and paike tests share: a moving clock, the next started intent, login, list rows. */
final class Steps {

	private Steps() {
	}

	/** Like AppHost.idleUntil, but the main looper's clock moves on, so animations and delays end. */
	static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 30000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end)
					throw new AssertionError("timed out waiting");
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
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

	/** LoginActivity as the app opened it from host (for a result): a seeded user logs in, the result goes back. */
	static void logIn(Activity host, Intent asked, String account) {
		final Activity login = AppHost.launch(asked);
		((EditText) login.findViewById(R.id.etInputQQNumber)).setText(account);
		((EditText) login.findViewById(R.id.etInputPwd)).setText("123456");
		login.findViewById(R.id.ibtnSubmit).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		shadowOf(host).receiveResult(asked, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
	}

	/** The list's rows (headers and footers left out), once cond holds for them. */
	static List<Object> rows(final ListView list, final Callable<Boolean> cond, final List<Object> rows) {
		waitFor(new Callable<Boolean>() {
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

	static List<Object> rows(ListView list, final int min) {
		final List<Object> rows = new ArrayList<Object>();
		return rows(list, new Callable<Boolean>() {
			public Boolean call() {
				return rows.size() >= min;
			}
		}, rows);
	}

	/** The position of the row whose item is the given one. */
	static int position(ListView list, Object item) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) == item)
				return i;
		throw new AssertionError("no row for " + item);
	}

	/** A log the stand-in server keeps of what reached it (its Backend's field of that name). */
	static List<?> standIn(String log) {
		try {
			java.lang.reflect.Field running = standin.StandInServer.class.getDeclaredField("running");
			running.setAccessible(true);
			Object server = running.get(null);
			java.lang.reflect.Field backend = server.getClass().getDeclaredField("backend");
			backend.setAccessible(true);
			Object b = backend.get(server);
			java.lang.reflect.Field f = b.getClass().getDeclaredField(log);
			f.setAccessible(true);
			return new ArrayList<Object>((List<?>) f.get(b));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
