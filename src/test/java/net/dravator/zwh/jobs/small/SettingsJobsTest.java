/*
 * Covers three screens reached from rows of the settings screen: feedback, recommended apps and
 * about. Steps.fromSettings starts the app, opens settings, clicks the given row and returns the
 * next activity that started. Feedback input is checked in a fixed order: content, then email
 * presence, then email format. After that the send reaches a later stage that can refuse or accept
 * it. The recommended apps test waits for data rows, then follows the download icon through a
 * confirmation dialog to a browser intent. The about test checks the page URL and that the left
 * button closes the screen.
 */
package net.dravator.zwh.jobs.small;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import net.dravator.zwh.activity.AboutActivity;
import net.dravator.zwh.activity.ApkRecommActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.activity.YijianActivity;
import net.dravator.zwh.host.AppHost;

/** Feedback, recommended apps and about, each opened from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	@BeforeClass
	public static void server() {
		AppHost.startServer();
	}

	@Test
	public void feedbackIsSentOnceContentAndEmailAreGood() {
		// The generic return type of fromSettings lets the result be assigned straight to the
		// expected activity class.
		final YijianActivity yijian = Steps.fromSettings(R.id.tvyjfk);
		EditText content = (EditText) yijian.findViewById(R.id.etSuggestContent);
		EditText email = (EditText) yijian.findViewById(R.id.etSuggestEmail);
		// With both fields empty, only the first check (content) reports.
		yijian.findViewById(R.id.ibtnSend).performClick();
		assertEquals(yijian.getString(R.string.need_content), ShadowToast.getTextOfLatestToast());
		content.setText("希望增加夜间模式");
		yijian.findViewById(R.id.ibtnSend).performClick();
		// Content is now present, so the email-presence check is the one that reports.
		assertEquals(yijian.getString(R.string.need_email), ShadowToast.getTextOfLatestToast());
		email.setText("reader@example");
		yijian.findViewById(R.id.ibtnSend).performClick();
		assertEquals(yijian.getString(R.string.need_emailerror), ShadowToast.getTextOfLatestToast());
		assertFalse(yijian.isFinishing());

		email.setText("reader@mail.example");
		// Whitespace-only content gets past the local content check, because the next toast is
		// suggest_error and not need_content. That toast comes asynchronously, hence waitForToast.
		content.setText("  ");
		yijian.findViewById(R.id.ibtnSend).performClick();
		AppHost.waitForToast(yijian.getString(R.string.suggest_error));
		assertFalse(yijian.isFinishing());
		content.setText("希望增加夜间模式");
		yijian.findViewById(R.id.ibtnSend).performClick();
		// On success the screen finishes first, and the success toast is then the latest one.
		AppHost.waitForFinish(yijian);
		assertEquals(yijian.getString(R.string.suggest_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recommendedAppsListAndDownloadInBrowser() {
		final ApkRecommActivity apps = Steps.fromSettings(R.id.tvrecommapk);
		final ListView list = (ListView) apps.findViewById(R.id.lvapprecommdata);
		// (counted, not read: the adapter's getItem casts to another entity type)
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Header and footer rows are subtracted, so the condition counts at least two data
				// rows.
				return list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount()
						- list.getFooterViewsCount() >= 2;
			}
		});
		assertEquals(apps.getString(R.string.apkrecomment), AppHost.text(apps, R.id.tvMainTitle));
		// Adapter positions include header views, so the first data row sits at the header count.
		int first = list.getHeaderViewsCount();
		// first + 1 is the second data row, and a null convertView makes the adapter inflate a
		// fresh row.
		android.view.View row = list.getAdapter().getView(first + 1, null, list);
		assertEquals("公交查询", ((android.widget.TextView) row.findViewById(R.id.tvshxisin_title)).getText().toString());
		row.findViewById(R.id.ivdownloadicon).performClick();
		AlertDialog confirm = AppHost.waitForDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button of the confirmation starts a VIEW intent whose data is the apk URL.
		Intent browser = AppHost.nextStarted();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://app.example:8088/apk/bus.apk", browser.getDataString());
	}

	@Test
	public void aboutLoadsTheAboutPage() {
		AboutActivity about = Steps.fromSettings(R.id.tvabout);
		assertEquals("关于", AppHost.text(about, R.id.tvMainTitle));
		WebView web = (WebView) about.findViewById(R.id.templeatWebView);
		// The shadow records the URL passed to the web view rather than rendering the page.
		assertEquals("http://m.portal.example:8088/About.aspx", shadowOf(web).getLastLoadedUrl());
		about.findViewById(R.id.btnshowLeft).performClick();
		// The left button of the about screen finishes it.
		assertTrue(about.isFinishing());
	}
}
