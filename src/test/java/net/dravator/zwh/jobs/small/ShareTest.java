/*
 * Tests sharing to the microblog from the Share dialog, whose list item 0 is used in both places.
 * A share before binding shows a toast and starts the account screen. bind() launches that screen,
 * clicks bind and waits for the web view to get an authorize URL. It then fetches that page over
 * HTTP itself and hands the page's first link to the web view client, as a followed link would be.
 * After binding, a share succeeds, and a token written straight into preferences makes it fail.
 * The nearby-map test needs a simulated location, a login and a binding, and expects the shared
 * picture file on external storage.
 */
package net.dravator.zwh.jobs.small;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import net.dravator.bbs.NearbyFirendActivity;
import net.dravator.bbs.NearbyFirendMapActivity;
import net.dravator.share.module.AccountManagementActivity;
import net.dravator.zwh.activity.MainActivity;
import net.dravator.zwh.activity.NewsContentActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.host.AppHost;

/** The Share dialog from an article and the nearby map; the microblog post. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * Starts the server once for the class; app start, binding and sharing all talk to it.
	 */
	@BeforeClass
	public static void server() {
		AppHost.startServer();
	}

	private static void choose(int item) {
		// Waits for the dialog, then clicks a list entry by its position.
		shadowOf(AppHost.waitForDialog()).clickOnItem(item);
	}

	/** Binds the microblog account on the screen the app opened; the test does the web view's part. */
	static void bind(Intent binding) throws Exception {
		final AccountManagementActivity account = AppHost.launch(binding);
		account.findViewById(R.id.btnShareTencentBind).performClick();
		final WebView web = (WebView) account.findViewById(R.id.wvShareAuthorize);
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The web view receives its URL asynchronously, so the loop idles until the shadow
				// has recorded one.
				return shadowOf(web).getLastLoadedUrl() != null;
			}
		});
		// The shadow web view loads nothing, so the test fetches the authorize page itself.
		InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream();
		// The "\A" delimiter makes the whole stream a single token, so next() returns the entire
		// page.
		String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		Matcher link = Pattern.compile("href=\"([^\"]*)\"").matcher(page);
		assertTrue(link.find());
		// The href is HTML-escaped, so "&amp;" is turned back into "&" before the client sees the
		// URL, as a browser would follow it.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1).replace("&amp;", "&"));
		AppHost.waitForToast("绑定成功");
		// The state label starts with a fixed prefix followed by an account name beginning with
		// "t_".
		assertTrue(AppHost.text(account, R.id.tvShareTencentState).startsWith("腾讯微博：已绑定 t_"));
		// Finishes the account screen so that later steps act on the screen beneath it.
		account.finish();
	}

	@Test
	public void articleSharedToTheMicroblogAfterBinding() throws Exception {
		MainActivity main = AppHost.startApp();
		ListView list = (ListView) main.findViewById(R.id.lvdata);
		list.performItemClick(null, 1, 0);
		final NewsContentActivity article = AppHost.launchNext();
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Sharing waits until the article's right button label ends with " 评论", which it
				// has only once the article has loaded.
				return AppHost.text(article, R.id.btnshowRight).endsWith(" 评论");
			}
		});
		article.findViewById(R.id.ivNewsShare).performClick();
		choose(0);
		AppHost.waitForToast("请先绑定腾讯微博");
		// The failed share started the account screen; its intent is what bind() launches.
		bind(AppHost.nextStarted());

		// Clears the recorded dialogs, so the next choose acts on the dialog this click opens.
		ShadowAlertDialog.reset();
		article.findViewById(R.id.ivNewsShare).performClick();
		choose(0);
		AppHost.waitForToast("分享成功");

		// A token the binding did not hand out is refused.
		AppHost.app().getSharedPreferences("share_account", 0).edit().putString("tencent_token", "made-up").commit();
		ShadowAlertDialog.reset();
		article.findViewById(R.id.ivNewsShare).performClick();
		choose(0);
		AppHost.waitForToast("分享失败");
	}

	@Test
	public void nearbyMapSharedToTheMicroblogWithItsPicture() throws Exception {
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(34.755);
		here.setLongitude(113.655);
		here.setTime(System.currentTimeMillis());
		// The fix is simulated before the app starts, so it is already there when the nearby
		// screens look for a location.
		shadowOf((LocationManager) AppHost.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		MainActivity main = AppHost.startApp();
		AppHost.logInFromMenu(main, "xiaoming");
		Steps.settings(main).findViewById(R.id.tvsetshare).performClick();
		bind(AppHost.nextStarted());
		main.findViewById(R.id.ibtnshenbian).performClick();
		NearbyFirendActivity nearby = AppHost.launchNext();
		// The map is a child activity held by the nearby screen's LocalActivityManager under this
		// id.
		final NearbyFirendMapActivity map = (NearbyFirendMapActivity) nearby.getLocalActivityManager()
				.getActivity("NearbyFirendMapActivity");
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the map holds at least two entries before sharing.
				return map.mapViewList.size() >= 2;
			}
		});
		map.findViewById(R.id.btnNearbyShare).performClick();
		choose(0);
		AppHost.waitForToast("分享成功");
		// The share writes its picture under external storage before posting.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "ZWH/share/share_pic.jpg").isFile());
	}
}
