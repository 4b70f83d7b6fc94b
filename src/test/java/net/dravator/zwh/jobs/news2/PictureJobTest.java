/*
 * Drives the picture job: choose the picture column through the column screen, open the first
 * gallery, page through it, save a page and open its comments. CollectJobTest also uses
 * pictureColumn. It opens group 1 with Steps.openGroup and clicks the picture column. It then
 * hands the column screen's result to MainActivity by hand through receiveResult, using the
 * request intent openGroup saved. The save step first runs without mounted storage and expects a
 * refusal, then mounts storage and waits for the file.
 */
package net.dravator.zwh.jobs.news2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import net.dravator.picbrowser.PrictureBrowseActivity;
import net.dravator.picbrowser.PrictureListActivity;
import net.dravator.subscribe.SubscribeActivity;
import net.dravator.zwh.activity.MainActivity;
import net.dravator.zwh.activity.NewsCommentActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.file.FilePathUtils;
import net.dravator.zwh.host.AppHost;

/**
 * The picture column in the main view, a gallery's pages, saving a picture, its comments. (The app opens
 * PrictureZoomActivity from web image links only; jobs/news/ArticleAndCommentTest goes there from an article.)
 */
@RunWith(RobolectricTestRunner.class)
public class PictureJobTest {

	@BeforeClass
	public static void server() {
		AppHost.startServer();
	}

	/** The main screen switched to the picture column, chosen on the column screen. */
	static PrictureListActivity pictureColumn(MainActivity main) {
		// A one-element array lets openGroup return the request intent alongside the screen;
		// receiveResult needs that intent to match the pending request.
		Intent[] open = new Intent[1];
		SubscribeActivity sub = Steps.openGroup(main, open, 1);
		ExpandableListView groups = (ExpandableListView) sub.findViewById(R.id.layoutExListView);
		// The picture column row is found by its shown text among the expanded group's children.
		View row = AppHost.rowShowing(groups, R.id.child_text, "图片");
		groups.performItemClick(row, groups.getPositionForView(row), 0);
		// The column screen's result code and intent are delivered to MainActivity for request
		// open[0], which is what switches the main view to pictures.
		shadowOf(main).receiveResult(open[0], shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
		AppHost.slide();
		final PrictureListActivity pictures = (PrictureListActivity) main.findViewById(R.id.rlPrictureListActivityLayout);
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = pictures.getPrictureListView();
				// The wait needs the first row laid out with its right cell visible, not only a
				// nonzero child count.
				return pictures.getVisibility() == View.VISIBLE && list.getChildCount() > 0
						&& list.getChildAt(0).findViewById(R.id.rlCollectItemRightLayout).getVisibility() == View.VISIBLE;
			}
		});
		return pictures;
	}

	@Test
	public void galleryPagesSaveAndComments() {
		MainActivity main = AppHost.startApp();
		PrictureListActivity pictures = pictureColumn(main);
		assertEquals("图片", AppHost.text(main, R.id.btnshowLeft));
		pictures.getPrictureListView().getChildAt(0).findViewById(R.id.rlCollectItemLeftLayout).performClick();
		final PrictureBrowseActivity browse = AppHost.launchNext();
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The page text reads current/total; page 1 is waited for before the total is
				// read.
				return AppHost.text(browse, R.id.tvPageNum).startsWith("1/");
			}
		});
		// substring(2) drops the leading "1/", so a text of 1/5 gives 5; this holds only while the
		// current page has one digit.
		String pages = AppHost.text(browse, R.id.tvPageNum).substring(2);
		assertTrue(Integer.parseInt(pages) > 1);
		((ViewPager) browse.findViewById(R.id.pictureBrowseViewPager)).setCurrentItem(1);
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return AppHost.text(browse, R.id.tvPageNum).startsWith("2/");
			}
		});
		assertTrue(AppHost.text(browse, R.id.tvPageIntro).endsWith("猜灯谜。"));
		// save the page shown
		final File saved = new File(FilePathUtils.DOWNLOAD_PIC_CACHE, "p107-2.jpg");
		saved.delete();
		browse.findViewById(R.id.btnDownload).performClick();
		// the harmless mistake: with no card in the phone the app says so and saves nothing
		assertEquals("请检查存储卡是否安装", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		browse.findViewById(R.id.btnDownload).performClick();
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The wait also covers a file not yet created, since File.length returns 0 then.
				return saved.length() > 0;
			}
		});
		// its comments
		browse.findViewById(R.id.rlCommentLayout).performClick();
		Intent comments = AppHost.nextStarted();
		assertEquals(NewsCommentActivity.class.getName(), comments.getComponent().getClassName());
		// The comments intent carries the set's id as newsId.
		assertEquals("107", comments.getStringExtra("newsId"));
	}
}
