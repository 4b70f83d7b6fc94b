package net.dravator.zwh.jobs.baoliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import net.dravator.picbrowser.PrictureZoomActivity;
import net.dravator.zwh.activity.MainActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.host.AppHost;

/**
 * The forum tab's web view loads the forum site; the page's links stay in it, its picture
 * links open PrictureZoomActivity. The web view (Robolectric's) fetches nothing, so the test reads the
 * pages over HTTP and hands their links to the view's client as a tap would.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumWebTest {

	@BeforeClass
	public static void server() {
		AppHost.startServer();
	}

	/** The first href of a page matching the pattern, made absolute against the page's URL. */
	static String link(String page, String pattern) throws Exception {
		String html = new String(PaikeUploadTest.get(page), StandardCharsets.UTF_8);
		Matcher m = Pattern.compile("href=\"(" + pattern + ")\"").matcher(html);
		assertTrue(page + " has no link " + pattern, m.find());
		return new URL(new URL(page), m.group(1)).toString();
	}

	@Test
	public void forumSiteAndPictureLinks() throws Exception {
		MainActivity main = AppHost.startApp();
		main.findViewById(R.id.ivindexluntan).performClick();
		View tab = main.findViewById(R.id.llLuntanLayout);
		assertEquals(View.VISIBLE, tab.getVisibility());
		assertEquals(main.getString(R.string.donghuashequ), ((android.widget.TextView) tab.findViewById(R.id.tvMainTitle)).getText().toString());
		WebView web = (WebView) tab.findViewById(R.id.templeatWebView);
		ShadowWebView shadow = shadowOf(web);
		String site = shadow.getLastLoadedUrl();
		assertEquals("http://bbs.forum.example", site);

		// a thread link stays in the web view
		String thread = link(site, "/thread\\?pid=601");
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, thread);
		assertEquals(thread, shadow.getLastLoadedUrl());
		assertNull(shadowOf(AppHost.app()).getNextStartedActivity());

		// a picture link opens the zoom screen
		String picture = link(thread, "[^\"]+\\.jpg");
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, picture));
		Intent zoom = AppHost.nextStarted();
		assertEquals(PrictureZoomActivity.class.getName(), zoom.getComponent().getClassName());
		assertEquals(picture, zoom.getStringExtra("imgUrl"));
		PrictureZoomActivity shown = AppHost.launch(zoom);
		assertEquals("大图浏览", AppHost.text(shown, R.id.tvMainTitle));
	}
}
