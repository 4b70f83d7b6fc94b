package net.dravator.zwh.jobs.small;

import android.app.Activity;

import net.dravator.zwh.activity.MainActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.activity.SettingActivity;
import net.dravator.zwh.host.AppHost;

/** Steps shared by this package's tests: the settings screen. */
final class Steps {

	private Steps() {
	}

	/** The settings screen, opened from the main screen's right menu as the user does. */
	static SettingActivity settings(MainActivity main) {
		main.findViewById(R.id.btnshowRight).performClick();
		main.findViewById(R.id.llsetting).performClick();
		return AppHost.launchNext();
	}

	/** Opens the screen a settings row starts. */
	static <T extends Activity> T fromSettings(int row) {
		SettingActivity settings = settings(AppHost.startApp());
		settings.findViewById(row).performClick();
		return AppHost.launchNext();
	}
}
