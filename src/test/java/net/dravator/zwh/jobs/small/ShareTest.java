package net.dravator.zwh.jobs.small;

import static org.junit.Assert.assertEquals;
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

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import net.dravator.bbs.NearbyFirendActivity;
import net.dravator.bbs.NearbyFirendMapActivity;
import net.dravator.paike.PaikeCommentActivity;
import net.dravator.picbrowser.PrictureBrowseActivity;
import net.dravator.share.module.AccountManagementActivity;
import net.dravator.zwh.activity.MainActivity;
import net.dravator.zwh.activity.NewsContentActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.entity.NewsListEntity;
import net.dravator.zwh.host.AppHost;

/** Job 25: the Share dialog from an article, a picture, a video and the nearby map; the microblog post. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@BeforeClass
	public static void server() {
		AppHost.startServer();
	}

	private static void choose(int item) {
		shadowOf(AppHost.waitForDialog()).clickOnItem(item);
	}

	/** Binds the microblog account on the screen the app opened; the test does the web view's part. */
	static void bind(Intent binding) throws Exception {
		final AccountManagementActivity account = AppHost.launch(binding);
		account.findViewById(R.id.btnShareTencentBind).performClick();
		final WebView web = (WebView) account.findViewById(R.id.wvShareAuthorize);
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(web).getLastLoadedUrl() != null;
			}
		});
		InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream();
		String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		Matcher link = Pattern.compile("href=\"([^\"]*)\"").matcher(page);
		assertTrue(link.find());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1).replace("&amp;", "&"));
		AppHost.waitForToast("绑定成功");
		assertTrue(AppHost.text(account, R.id.tvShareTencentState).startsWith("腾讯微博：已绑定 t_"));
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
				return AppHost.text(article, R.id.btnshowRight).endsWith(" 评论");
			}
		});
		article.findViewById(R.id.ivNewsShare).performClick();
		choose(0);
		AppHost.waitForToast("请先绑定腾讯微博");
		bind(AppHost.nextStarted());

		ShadowAlertDialog.reset();
		article.findViewById(R.id.ivNewsShare).performClick();
		choose(0);
		AppHost.waitForToast("分享成功");
	}

	@Test
	public void pictureAndVideoSharedToOtherApps() {
		MainActivity main = AppHost.startApp();
		NewsListEntity gallery = new NewsListEntity();
		gallery.setId("106");
		gallery.setTitle("雪后 公园美景");
		gallery.setTypeid("21");
		gallery.setAttribute("102004");
		PrictureBrowseActivity.luncher(main, gallery);
		Activity pictures = AppHost.launchNext();
		pictures.findViewById(R.id.btnShare).performClick();
		choose(1);
		Intent chooser = AppHost.nextStarted();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertEquals("我在新闻社区看到《雪后公园美景》，推荐给大家！", send.getStringExtra(Intent.EXTRA_TEXT));

		ShadowAlertDialog.reset();
		PaikeCommentActivity.luncher(main, "321", "雪中骑行", "0", "http://app.example:8088/video/321.mp4", "网友拍摄。",
				"http://app.example:8088/img/v321.jpg");
		Activity video = AppHost.launchNext();
		video.findViewById(R.id.ibtnshare).performClick();
		choose(1);
		send = AppHost.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("我在新闻社区看到《雪中骑行》，推荐给大家！", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void nearbyMapSharedToTheMicroblogWithItsPicture() throws Exception {
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(34.755);
		here.setLongitude(113.655);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) AppHost.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		MainActivity main = AppHost.startApp();
		AppHost.logInFromMenu(main, "xiaoming");
		Steps.settings(main).findViewById(R.id.tvsetshare).performClick();
		bind(AppHost.nextStarted());
		main.findViewById(R.id.ibtnshenbian).performClick();
		Intent nearby = AppHost.nextStarted();
		assertEquals(NearbyFirendActivity.class.getName(), nearby.getComponent().getClassName());
		// The nearby screen embeds its map through LocalActivityManager, which Robolectric on SDK 35 cannot
		// run (ActivityThread.startActivityNow lacks a system context); the map is started as it embeds it.
		final NearbyFirendMapActivity map = AppHost.launch(new Intent(AppHost.app(), NearbyFirendMapActivity.class));
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return map.mapViewList.size() >= 2;
			}
		});
		map.findViewById(R.id.btnNearbyShare).performClick();
		choose(0);
		AppHost.waitForToast("分享成功");
		assertTrue(new File(Environment.getExternalStorageDirectory(), "ZWH/share/share_pic.jpg").isFile());
	}
}
