/*
 * Exercises the settings screen, the push service and the update check against the server AppHost
 * starts once for the class. Network and update preferences are reset after each test because they
 * persist across tests. The first test clears a planted cache file, opens an article with pictures
 * off, shows and hides the guide, and opens account binding. The push test toggles push with and
 * without the server and checks which service starts or stops on each change and on a boot
 * broadcast. It then runs the service until it shows a notification that opens an article. The
 * update test skips the version offered at start, then accepts it from settings.
 */
package net.dravator.zwh.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import net.dravator.apk.update.UpdateSharePreferencesImpl;
import net.dravator.apk.update.UpdateSharedReferencesUtil;
import net.dravator.share.module.AccountManagementActivity;
import net.dravator.zwh.activity.MainActivity;
import net.dravator.zwh.activity.NewsContentActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.activity.SettingActivity;
import net.dravator.zwh.file.FilePathUtils;
import net.dravator.zwh.file.SharedPreferencesDao;
import net.dravator.zwh.host.AppHost;
import net.dravator.zwh.push.ZwhMessageGet;
import net.dravator.zwh.push.ZwhMessageGetService;
import net.dravator.zwh.push.ZwhParseMessageXML;
import standin.StandInServer;

/** The settings screen, push and the update check. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	@BeforeClass
	public static void server() {
		AppHost.startServer();
	}

	/** These settings live in preferences that outlive a test. */
	@After
	public void restore() {
		// false turns the no-pictures setting back off, as the unticked box reads below.
		SharedPreferencesDao.saveNetWorkStatus(AppHost.app(), false);
		// Clearing the update store drops any skipped version, so the offer at start appears
		// again.
		UpdateSharedReferencesUtil.getInstance(AppHost.app()).clear();
	}

	@Test
	public void cacheNoPicturesGuideAndBinding() throws Exception {
		SettingActivity set = AppHost.launch(AppHost.clickMenu(AppHost.startApp(), R.id.llsetting));
		// An empty file in the image cache directory is enough to see whether clearing removes it.
		File cached = new File(FilePathUtils.CACHE_IMG_DIR, "cached.jpg");
		cached.getParentFile().mkdirs();
		new FileOutputStream(cached).close();
		set.findViewById(R.id.tvclearcache).performClick();
		// The cache is cleared only once the confirmation dialog's positive button is pressed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.waitForToast("清除缓存成功");
		assertFalse(cached.exists());

		// No pictures on 2G/3G (the phone is on a mobile network): articles come as text only.
		CheckBox noPictures = (CheckBox) set.findViewById(R.id.cbcheckpicmodel);
		noPictures.performClick();
		// The article is opened straight from the settings screen; its WebView URL is polled
		// because it is set after launch, then must end with IsShowPic=1 while the box is ticked.
		NewsContentActivity.skipToNewsContentPage(false, "0", "新闻", "101", "城区新增三条公交线路", "0", "", set);
		final WebView page = (WebView) AppHost.launchNext().findViewById(R.id.templeatWebView);
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(page).getLastLoadedUrl() != null;
			}
		});
		assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("IsShowPic=1"));
		// The second click unticks the box, and the stored state reads false again.
		noPictures.performClick();
		assertFalse(SharedPreferencesDao.getGNetWorkState(set));

		View guide = set.findViewById(R.id.rlNavigationLayout);
		// The guide shows from its item, and btnshowLeft hides it without finishing the settings
		// screen.
		set.findViewById(R.id.tvxinsouyindao).performClick();
		assertEquals(View.VISIBLE, guide.getVisibility());
		set.findViewById(R.id.btnshowLeft).performClick();
		assertEquals(View.GONE, guide.getVisibility());
		assertFalse(set.isFinishing());

		set.findViewById(R.id.tvsetshare).performClick();
		Activity binding = AppHost.launchNext();
		assertTrue(binding instanceof AccountManagementActivity);
		assertEquals("腾讯微博：未绑定", AppHost.text(binding, R.id.tvShareTencentState));
	}

	@Test
	public void pushOffOnPollNotificationAndBoot() {
		MainActivity main = AppHost.startApp();
		final SharedPreferences prefs = AppHost.app().getSharedPreferences("push", 0);
		// The first start turns push on and starts the service.
		assertEquals("1", prefs.getString("pushstatus", ""));
		// getNextStartedService removes the start it returns from the queue, so later calls see
		// only newer starts.
		assertEquals(ZwhMessageGetService.class.getName(), shadowOf(AppHost.app()).getNextStartedService().getComponent()
				.getClassName());
		SettingActivity set = AppHost.launch(AppHost.clickMenu(main, R.id.llsetting));
		final CheckBox push = (CheckBox) set.findViewById(R.id.cbpushstatu);
		assertTrue(push.isChecked());
		// with the server gone the tap changes nothing, and the box shows so again
		StandInServer.stop();
		try {
			push.performClick();
			AppHost.idleUntil(new Callable<Boolean>() {
				public Boolean call() {
					return push.isChecked();
				}
			});
		} finally {
			AppHost.startServer();
		}
		assertEquals("1", prefs.getString("pushstatus", ""));
		// With the server back, unticking stores "0" and stops the service.
		push.performClick();
		waitForPush(prefs, "0");
		assertEquals(ZwhMessageGetService.class.getName(), shadowOf(AppHost.app()).getNextStoppedService().getComponent()
				.getClassName());
		// A boot with push off starts nothing; after push is turned on again, the next boot starts
		// the service.
		boot();
		assertNull(shadowOf(AppHost.app()).getNextStartedService());
		push.performClick();
		waitForPush(prefs, "1");
		assertEquals(ZwhMessageGetService.class.getName(), shadowOf(AppHost.app()).getNextStartedService().getComponent()
				.getClassName());
		boot();
		assertEquals(ZwhMessageGetService.class.getName(), shadowOf(AppHost.app()).getNextStartedService().getComponent()
				.getClassName());

		// The service is built directly and given a start command with flags 0 and start id 1; the
		// wait needs its static notification manager to exist and to hold a notification.
		ServiceController<ZwhMessageGetService> service = Robolectric.buildService(ZwhMessageGetService.class).create()
				.startCommand(0, 1);
		try {
			AppHost.idleUntil(new Callable<Boolean>() {
				public Boolean call() {
					return ZwhMessageGetService.myNotificationManager != null
							&& !shadowOf(ZwhMessageGetService.myNotificationManager).getAllNotifications().isEmpty();
				}
			});
			Notification shown = shadowOf(ZwhMessageGetService.myNotificationManager).getAllNotifications().get(0);
			assertEquals("城区新增三条公交线路", ZwhParseMessageXML.content);
			// The notification's saved intent is launched, and that screen in turn starts
			// NewsContentActivity with newsId "101".
			AppHost.launch(shadowOf(shown.contentIntent).getSavedIntent());
			Intent article = AppHost.nextStarted();
			assertEquals(NewsContentActivity.class.getName(), article.getComponent().getClassName());
			assertEquals("101", article.getStringExtra("newsId"));
			final WebView page = (WebView) AppHost.launch(article).findViewById(R.id.templeatWebView);
			AppHost.idleUntil(new Callable<Boolean>() {
				public Boolean call() {
					return shadowOf(page).getLastLoadedUrl() != null;
				}
			});
			assertTrue(shadowOf(page).getLastLoadedUrl().contains("/news/101"));

			// 360 s later it polls again, on its own thread: nothing new.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(360));
			// An empty ZwhParseMessageXML.content is taken as the second poll having found
			// nothing.
			AppHost.idleUntil(new Callable<Boolean>() {
				public Boolean call() {
					return "".equals(ZwhParseMessageXML.content);
				}
			});
		} finally {
			// ConnectStop and destroy run even when an assertion fails, so the polling does not
			// outlive the test.
			ZwhMessageGet.ConnectStop();
			service.destroy();
		}
	}

	@Test
	public void updateAtStartSkippedThenFromSettings() {
		// Cleared first, so no skipped version can suppress the offer.
		UpdateSharedReferencesUtil.getInstance(AppHost.app()).clear();
		MainActivity main = AppHost.startApp();
		AlertDialog offer = AppHost.waitForDialog();
		assertEquals("发现新版本 1.1", shadowOf(offer).getTitle().toString());
		// The negative button skips the offer; idling lets the click's work run, after which the
		// skipped version code reads 2.
		offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, UpdateSharePreferencesImpl.getForgetVerCode(main));

		// reset forgets the earlier dialog, so the null check below sees only dialogs from the
		// second start.
		ShadowAlertDialog.reset();
		main = AppHost.startApp();
		// Twenty rounds of 50 ms on the looper clock plus 50 ms of real sleep give background work
		// about a second of each to raise a dialog, which must not happen.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			sleep(50);
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		SettingActivity set = AppHost.launch(AppHost.clickMenu(main, R.id.llsetting));
		set.findViewById(R.id.tvCheckUpdate).performClick();
		// Accepting the offer from settings starts an ACTION_VIEW intent for the APK URL.
		AppHost.waitForDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent download = AppHost.nextStarted();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://app.example:8088/apk/zwh-1.1.apk", download.getDataString());
	}

	/**
	 * Waits until the push preference equals status; "" is read when the key is missing.
	 */
	static void waitForPush(final SharedPreferences prefs, final String status) {
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return status.equals(prefs.getString("pushstatus", ""));
			}
		});
	}

	/**
	 * Sends the boot broadcast and drains the main looper so the receivers run before the caller
	 * checks services.
	 */
	static void boot() {
		AppHost.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * An interruption is rethrown unchecked, which fails the test.
	 */
	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}
}
