/*
 * Drives the news article and comment screens. openArticle finds a home-list row by article id and
 * starts its NewsContentActivity. lastUrl reads the last URL the article's WebView loaded. The
 * first test checks the page URL, the font-size picker and its saved value, that picture links
 * start the zoom screen while other links load in place, and that the next article applies the
 * size again when its progress reaches 100. The other tests post comments on an article and on a
 * picture set through post(), and check the refusals when logged out and for blank text.
 */
package net.dravator.zwh.jobs.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import net.dravator.picbrowser.PrictureZoomActivity;
import net.dravator.picbrowser.PrictureBrowseActivity;
import net.dravator.zwh.activity.MainActivity;
import net.dravator.zwh.activity.NewsCommentActivity;
import net.dravator.zwh.activity.NewsContentActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.entity.CommentEntity;
import net.dravator.zwh.entity.NewsListEntity;
import net.dravator.zwh.file.SharedPreferencesDao;
import net.dravator.zwh.host.AppHost;
import net.dravator.zwh.web.dao.WebInterfaceImpl;

/** Reading an article (content, font size, image zoom) and comments on news and pictures. */
@RunWith(RobolectricTestRunner.class)
public class ArticleAndCommentTest {

	@BeforeClass
	public static void server() {
		AppHost.startServer();
	}

	/** Opens the article of that home-list row, as a tap on it does. */
	static NewsContentActivity openArticle(MainActivity main, String id) {
		// Items that are not NewsListEntity are skipped. The scan stops at the first row whose id
		// matches, so an id not in the list runs past the adapter's items.
		ListView list = (ListView) main.findViewById(R.id.lvdata);
		int pos = 0;
		while (!(list.getAdapter().getItem(pos) instanceof NewsListEntity)
				|| !id.equals(((NewsListEntity) list.getAdapter().getItem(pos)).getId()))
			pos++;
		// The click passes no view, and the position doubles as the id.
		list.performItemClick(null, pos, pos);
		return AppHost.launchNext();
	}

	static String lastUrl(Activity a) {
		return shadowOf((WebView) a.findViewById(R.id.templeatWebView)).getLastLoadedUrl();
	}

	@Test
	public void readArticleFontSizeAndImageZoom() {
		MainActivity main = AppHost.startApp();
		final NewsContentActivity article = openArticle(main, "101");
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The URL is null until the page is requested, so it is null-checked before
				// contains.
				return lastUrl(article) != null && lastUrl(article).contains("/news/101.html");
			}
		});
		// The comment button shows a count, such as 12 评论.
		assertTrue(AppHost.text(article, R.id.btnshowRight).matches("\\d+ 评论"));

		View fonts = article.findViewById(R.id.rlChoiceFontSizeLayout);
		article.findViewById(R.id.ivNewsFont).performClick();
		assertEquals(View.VISIBLE, fonts.getVisibility());
		// Choosing the large size hides the picker, runs zoomIn() in the page, and saves 3 as the
		// font size.
		article.findViewById(R.id.tvFontDa).performClick();
		assertEquals(View.GONE, fonts.getVisibility());
		assertEquals("javascript:zoomIn()", lastUrl(article));
		assertEquals(3, SharedPreferencesDao.getFontSize(article));

		// a tap on a picture in the page opens the zoom screen; another link stays in the page
		WebView web = (WebView) article.findViewById(R.id.templeatWebView);
		String img = "http://app.example:8088/img/n101.jpg";
		// shouldOverrideUrlLoading returns true for both links, meaning the client handles them
		// itself. A picture URL starts the zoom screen, and a page URL is loaded in the same
		// WebView with no screen started.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, img));
		Intent zoom = AppHost.nextStarted();
		assertEquals(PrictureZoomActivity.class.getName(), zoom.getComponent().getClassName());
		final PrictureZoomActivity big = AppHost.launch(zoom);
		assertEquals("大图浏览", AppHost.text(big, R.id.tvMainTitle));
		// The zoomed image is set after the screen appears, so the test waits for a drawable.
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((ImageView) big.findViewById(R.id.ivZoomImgView)).getDrawable() != null;
			}
		});
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://app.example:8088/news/102.html"));
		assertEquals("http://app.example:8088/news/102.html", lastUrl(article));
		assertTrue(shadowOf(AppHost.app()).getNextStartedActivity() == null);

		// the next article gets the chosen size once its page has loaded
		article.findViewById(R.id.btnshowLeft).performClick();
		final NewsContentActivity next = openArticle(main, "102");
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lastUrl(next) != null && lastUrl(next).contains("/news/102.html");
			}
		});
		web = (WebView) next.findViewById(R.id.templeatWebView);
		// Reporting 100 percent stands in for the page finishing. That must run zoomIn() again
		// with the saved size and hide the progress layout.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals("javascript:zoomIn()", lastUrl(next));
		assertEquals(View.GONE, next.findViewById(R.id.llLoadProgressLayout).getVisibility());
	}

	/**
	 * Only CommentEntity items are compared, so other row types in the adapter are skipped.
	 */
	static boolean shows(ListView list, String text) {
		Adapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++)
			if (a.getItem(i) instanceof CommentEntity && text.equals(((CommentEntity) a.getItem(i)).getComment()))
				return true;
		return false;
	}

	/** Posts a comment from the comment screen and waits for it to show in the list. */
	static void post(final NewsCommentActivity comments, final String text) {
		final ListView list = (ListView) comments.findViewById(R.id.newsCommentListView);
		((EditText) comments.findViewById(R.id.etcommentContent)).setText(text);
		comments.findViewById(R.id.btnRelease).performClick();
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shows(list, text);
			}
		});
		// The input is cleared once the comment shows, ready for the next one.
		assertEquals("", AppHost.text(comments, R.id.etcommentContent));
	}

	@Test
	public void commentOnNewsAndOnPictures() {
		MainActivity main = AppHost.startApp();
		AppHost.logInFromMenu(main, "xiaoming");
		assertNotNull(BaseApplication.getInstance().getUserEntity());
		NewsContentActivity article = openArticle(main, "101");
		article.findViewById(R.id.ivNewsComment).performClick();
		final NewsCommentActivity comments = AppHost.launchNext();
		final ListView list = (ListView) comments.findViewById(R.id.newsCommentListView);
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shows(list, "出行更方便了！");
			}
		});

		// an empty comment is refused by the app before anything is sent
		comments.findViewById(R.id.btnRelease).performClick();
		assertEquals(comments.getString(R.string.input_commentvalue), ShadowToast.getTextOfLatestToast());

		String text = "news comment " + System.nanoTime();
		post(comments, text);
		// The new comment is added without removing the older seeded one.
		assertTrue(shows(list, "出行更方便了！"));

		// a picture set's comment screen, opened from its browser as the picture list opens it
		List<Object> pictures = WebInterfaceImpl.getWebInterfaceImpl().wsNewsList("21", 1);
		// The picture set is fetched straight from the web layer, and its first item is cast to
		// NewsListEntity and opened in the browser.
		PrictureBrowseActivity.luncher(main, (NewsListEntity) pictures.get(0));
		PrictureBrowseActivity browse = AppHost.launchNext();
		browse.findViewById(R.id.rlCommentLayout).performClick();
		NewsCommentActivity pictureComments = AppHost.launchNext();
		post(pictureComments, "picture comment " + System.nanoTime());
		// The news comment must not appear under the picture set, so the two comment lists are
		// kept apart.
		assertFalse(shows((ListView) pictureComments.findViewById(R.id.newsCommentListView), text));
	}

	@Test
	public void commentRefusedWhenLoggedOutOrBlank() {
		MainActivity main = AppHost.startApp();
		main.findViewById(R.id.ibtnexituser).performClick();
		// The exit button logs the user out, leaving no user entity.
		assertTrue(BaseApplication.getInstance().getUserEntity() == null);
		NewsContentActivity article = openArticle(main, "102");
		article.findViewById(R.id.btnshowRight).performClick();
		final NewsCommentActivity comments = AppHost.launchNext();
		EditText input = (EditText) comments.findViewById(R.id.etcommentContent);
		input.setText("hello");
		comments.findViewById(R.id.btnRelease).performClick();
		// Logged out, the send is refused with the not-logged-in toast.
		assertEquals(comments.getString(R.string.not_login_error), ShadowToast.getTextOfLatestToast());

		// blank text passes the app's own check, and the server's refusal keeps it for a retry
		AppHost.logInFromMenu(main, "admin");
		assertNotNull(BaseApplication.getInstance().getUserEntity());
		input.setText("   ");
		// Spaces get past the app's empty check and reach the server. Its refusal shows
		// comment_fail, while the text stays in the box and the button stays enabled.
		comments.findViewById(R.id.btnRelease).performClick();
		AppHost.waitForToast(comments.getString(R.string.comment_fail));
		assertEquals("   ", input.getText().toString());
		assertTrue(comments.findViewById(R.id.btnRelease).isEnabled());
	}
}
