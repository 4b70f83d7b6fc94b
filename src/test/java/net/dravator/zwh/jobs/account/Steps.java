package net.dravator.zwh.jobs.account;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import net.dravator.zwh.activity.MainActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.host.AppHost;
import net.dravator.zwh.qqlogin.UserLoginUnits;

/** Steps the account and settings tests share: a moving clock, menu clicks, login, registration. */
final class Steps {

	private Steps() {
	}

	/** Runs the main looper with its clock moving (menu slides, delays) until the condition holds. */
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

	static void waitForToast(final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	static void waitForFinish(final Activity activity) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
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

	/** The app started with nobody logged in and no saved accounts (the preferences outlive a test). */
	static MainActivity startLoggedOut() {
		UserLoginUnits.saveData(AppHost.app(), null);
		UserLoginUnits.setCurrentUser(AppHost.app(), null);
		BaseApplication.getInstance().initCurrentUser(null);
		return AppHost.startApp();
	}

	/** A click on a right-menu item and the activity it starts. */
	static <T extends Activity> T menu(MainActivity main, int id) {
		main.findViewById(id).performClick();
		return AppHost.launch(nextIntent());
	}

	/** Fills in LoginActivity and submits; waits until it closes. */
	static void logIn(Activity login, String account) {
		((EditText) login.findViewById(R.id.etInputQQNumber)).setText(account);
		((EditText) login.findViewById(R.id.etInputPwd)).setText("123456");
		login.findViewById(R.id.ibtnSubmit).performClick();
		waitForFinish(login);
	}

	/** Logs in through the right menu's nickname, as MainActivity gets the result. */
	static void logInFromMenu(MainActivity main, String account) {
		main.findViewById(R.id.tvloginzhanghao).performClick();
		Intent asked = nextIntent();
		Activity login = AppHost.launch(asked);
		logIn(login, account);
		shadowOf(main).receiveResult(asked, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
	}

	/** Fills in RegisterActivity with a password and submits. */
	static void fillRegister(Activity reg, String account, String password, String email) {
		((EditText) reg.findViewById(R.id.etregisterUname)).setText(account);
		((EditText) reg.findViewById(R.id.etregisterPwd)).setText(password);
		((EditText) reg.findViewById(R.id.etregisterPwdagain)).setText(password);
		((EditText) reg.findViewById(R.id.etregisterEmail)).setText(email);
		reg.findViewById(R.id.ibtnregister).performClick();
	}

	/** A new account name no earlier run of the shared stand-in has. */
	static String newAccount() {
		return "u" + Long.toString(System.nanoTime() % 100000000L, 36);
	}
}
