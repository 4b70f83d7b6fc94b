/*
 * Walks the collect job across three screens, then undoes it on the collections screen. Each
 * screen's collect button is clicked three times, so the entry ends collected. The titles read
 * before each screen opens are used later to find the rows to delete. The news row and the picture
 * cell come from the home list and the picture column, while the video screen is opened directly
 * through PaikeCommentActivity.luncher. CollectSearchRulesTest also uses waitRow.
 */
package net.dravator.zwh.jobs.news2;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.dravator.paike.PaikeCommentActivity;
import net.dravator.picbrowser.PrictureListActivity;
import net.dravator.zwh.activity.CollectDetailActivity;
import net.dravator.zwh.activity.MainActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.entity.NewsListEntity;
import net.dravator.zwh.host.AppHost;

/**
 * Collect and uncollect a news article, a picture set and a video on their screens; the
 * collections screen from the right menu lists them and deletes them.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectJobTest {

	@BeforeClass
	public static void server() {
		AppHost.startServer();
	}

	/** Clicks a collect button and checks what the app reports. */
	static void toggle(Activity screen, int id, String said) {
		// The toast count is read before the click, so the wait ends only on a toast this click
		// produced, not on an earlier one with the same text.
		final int shown = ShadowToast.shownToastCount();
		screen.findViewById(id).performClick();
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.shownToastCount() > shown;
			}
		});
		// Only the latest toast is compared, so a click that shows two toasts is judged by the
		// second.
		assertEquals(said, ShadowToast.getTextOfLatestToast());
	}

	static void collectUncollectCollect(Activity screen, int id) {
		// The toggle must alternate: the first and third clicks expect the same add message, the
		// second the cancel message, and the entry is left collected for the list checks.
		toggle(screen, id, "添加收藏成功");
		toggle(screen, id, "取消收藏成功");
		toggle(screen, id, "添加收藏成功");
	}

	static View waitRow(final ListView list, final int id, final String text) {
		// Polls until a row whose view with that id shows the text is on screen, then looks the
		// row up again to return it, since the callback cannot hand back the view.
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return AppHost.rowShowing(list, id, text) != null;
			}
		});
		return AppHost.rowShowing(list, id, text);
	}

	/** Waits until the list holds nothing but its footer: the one entry collected is deleted. */
	static void waitEmpty(final ListView list) {
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Empty means the adapter count equals the header count plus the footer count; for
				// example, a list with one footer and no header must reach a count of 1.
				return list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount();
			}
		});
	}

	@Test
	public void collectOnEachScreenThenListAndDelete() {
		MainActivity main = AppHost.startApp();
		ListView home = (ListView) main.findViewById(R.id.lvdata);
		// Item 1 is used because row 0 of the home list is the banner row, so row 1 is the first
		// plain news entry.
		String newsTitle = ((NewsListEntity) home.getAdapter().getItem(1)).getTitle();
		home.performItemClick(home.getChildAt(1), 1, 0);
		collectUncollectCollect(AppHost.launchNext(), R.id.ivNewsCollect);

		// The picture column is reached by the same path PictureJobTest uses; the left cell of its
		// first row is the entry collected.
		PrictureListActivity column = PictureJobTest.pictureColumn(main);
		View cell = column.getPrictureListView().getChildAt(0).findViewById(R.id.rlCollectItemLeftLayout);
		String pictureTitle = ((TextView) cell.findViewById(R.id.tvLeftItemName)).getText().toString();
		cell.performClick();
		collectUncollectCollect(AppHost.launchNext(), R.id.btnCollect);

		// Video 311's screen is opened directly with an id, a title, a flag, a video URL and an
		// image URL. The title given here is the one looked up on the collections screen.
		PaikeCommentActivity.luncher(main, "311", "街头艺人", "0", "http://union.bokecc.com/file/v/311.mp4", "广场上的街头艺人表演。",
				"http://media.example:8088/img/v311.jpg");
		collectUncollectCollect(AppHost.launchNext(), R.id.ibtncollection);

		// The collections screen comes from the right menu's button; btnshowRight is then clicked
		// before any delete icon is used.
		CollectDetailActivity collect = AppHost.launch(AppHost.clickMenu(main, R.id.ibtnshouchang));
		collect.findViewById(R.id.btnshowRight).performClick(); // edit mode
		// The news tab's list also has the id prictureListView, so it is looked up inside its own
		// tab layout, away from the other tabs' lists with the same id.
		ListView news = (ListView) collect.findViewById(R.id.rlNewsListActivity).findViewById(R.id.prictureListView);
		waitRow(news, R.id.tvPaikeTitle, newsTitle).findViewById(R.id.ivCollectPaikeDel).performClick();
		waitEmpty(news);

		// tvNewRelease switches to the pictures tab; there a picture is removed by clicking its
		// left cell, not a delete icon.
		collect.findViewById(R.id.tvNewRelease).performClick();
		ListView pictures = ((PrictureListActivity) collect.findViewById(R.id.rlPrictureListActivity)).getPrictureListView();
		waitRow(pictures, R.id.tvLeftItemName, pictureTitle).findViewById(R.id.rlCollectItemLeftLayout).performClick();
		waitEmpty(pictures);

		// tvMyRelease switches to the videos tab, which uses the same row ids as the news tab.
		collect.findViewById(R.id.tvMyRelease).performClick();
		ListView videos = (ListView) collect.findViewById(R.id.rlPaikeListActivity).findViewById(R.id.prictureListView);
		waitRow(videos, R.id.tvPaikeTitle, "街头艺人").findViewById(R.id.ivCollectPaikeDel).performClick();
		waitEmpty(videos);
	}
}
