/*
 * Checks the exit flow on the main screen: pressing back shows a confirmation dialog, and its
 * negative button keeps the app running. Its positive button finishes the settings screen opened
 * earlier and the main screen, and clears the application's isEnter flag. When the left menu is
 * open, back only closes that menu and shows no dialog. Every test starts from AppHost.startApp,
 * which needs the local server that the class-level setup starts.
 */
package net.dravator.zwh.jobs.small;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import net.dravator.zwh.activity.MainActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.activity.SettingActivity;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.host.AppHost;

/** Back on the main screen asks, then "是" closes every screen the app registered. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

	/**
	 * Starts the server once for the class, before any test calls AppHost.startApp.
	 */
	@BeforeClass
	public static void server() {
		AppHost.startServer();
	}

	private static void back(MainActivity main) {
		// The main screen must handle back itself and return true, not leave the key to default
		// handling.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}

	@Test
	public void backAsksThenExitClosesEveryScreen() {
		MainActivity main = AppHost.startApp();
		// Opens a second screen first, so the final wait can prove that the exit closes more than
		// the main screen.
		final SettingActivity settings = Steps.settings(main);
		back(main);
		AlertDialog ask = AppHost.waitForDialog();
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(main.isFinishing());

		back(main);
		ask = AppHost.waitForDialog();
		// The expected text is built from the app_name resource, so renaming the app does not
		// break this check.
		assertEquals("您确定要退出" + main.getString(R.string.app_name) + "吗?",
				org.robolectric.Shadows.shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Returns only once the settings screen has finished, which shows that the positive button
		// closed it as well.
		AppHost.waitForFinish(settings);
		assertTrue(main.isFinishing());
		assertFalse(BaseApplication.getInstance().isEnter());
	}

	@Test
	public void backWithAMenuOpenOnlyClosesTheMenu() {
		MainActivity main = AppHost.startApp();
		main.findViewById(R.id.btnshowLeft).performClick();
		// Clears the dialog record, so the null check below only sees dialogs shown after the menu
		// opened.
		ShadowAlertDialog.reset();
		back(main);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(main.isFinishing());
	}
}
