package net.dravator.zwh.jobs.account;

import android.app.Activity;
import android.widget.EditText;

import net.dravator.zwh.activity.MainActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.host.AppHost;
import net.dravator.zwh.qqlogin.UserLoginUnits;

/** Steps the account and settings tests share: a start with no saved accounts, registration. */
final class Steps {

	private Steps() {
	}

	/** The app started with nobody logged in and no saved accounts (the preferences outlive a test). */
	static MainActivity startLoggedOut() {
		UserLoginUnits.saveData(AppHost.app(), null);
		UserLoginUnits.setCurrentUser(AppHost.app(), null);
		BaseApplication.getInstance().initCurrentUser(null);
		return AppHost.startApp();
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
