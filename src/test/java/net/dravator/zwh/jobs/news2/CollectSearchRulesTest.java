/*
 * Checks the rules under the collect and search jobs without going through the main screen. The
 * first test stores one news item, one picture set and one video directly with the three
 * collection services. It then builds the collections screen and checks that each row opens its
 * screen with extras taken from the stored entity. The second test calls each service's cancel and
 * delete on ids it expects to be absent, and expects false and a failure array. The third searches
 * a key that should match nothing and checks that the no-data message replaces the result list.
 */
package net.dravator.zwh.jobs.news2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import net.dravator.paike.PaikeCommentActivity;
import net.dravator.picbrowser.PrictureBrowseActivity;
import net.dravator.picbrowser.PrictureListActivity;
import net.dravator.zwh.activity.CollectDetailActivity;
import net.dravator.zwh.activity.NewsContentActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.activity.SearchNewsActivity;
import net.dravator.zwh.data.service.NewsCollectionServices;
import net.dravator.zwh.data.service.PaikeCollectionServices;
import net.dravator.zwh.data.service.PrictureCollectionServices;
import net.dravator.zwh.entity.NewsListEntity;
import net.dravator.zwh.entity.PaikeListEntity;
import net.dravator.zwh.host.AppHost;

/** The rules jobs 6 and 8 rest on: what a collection keeps to reopen its screen, failed removals, an empty search. */
@RunWith(RobolectricTestRunner.class)
public class CollectSearchRulesTest {

	@BeforeClass
	public static void server() {
		AppHost.startServer();
	}

	static Intent open(ListView list, View row) {
		// The row is clicked at its own adapter position, found with getPositionForView, so header
		// rows are counted; the intent that click started is returned.
		list.performItemClick(row, list.getPositionForView(row), 0);
		return AppHost.nextStarted();
	}

	@Test
	public void collectedEntriesReopenTheirScreens() {
		// The fields set here are the ones the news row must hand on: id, typeid and columnTitle
		// come back below as the newsId, typeid and columnTitle extras.
		NewsListEntity news = new NewsListEntity();
		news.setId("103");
		news.setTypeid("12");
		news.setTitle("老街改造工程启动");
		news.setColumnTitle("本地");
		assertTrue(new NewsCollectionServices().addCollect(news));
		NewsListEntity picture = new NewsListEntity();
		picture.setId("106");
		picture.setTitle("雪后公园美景");
		// The picture entry keeps its attribute, which the gallery intent must carry back in the
		// attribute extra.
		picture.setAttribute("102003");
		assertTrue(new PrictureCollectionServices().addCollect(picture));
		PaikeListEntity video = new PaikeListEntity();
		video.setId("312");
		video.setTtitle("早市");
		// The video's title and VOD link are what the videos tab matches on and what the getVodUrl
		// extra must return.
		video.setVodUrl("http://union.bokecc.com/file/v/312.mp4");
		assertTrue(new PaikeCollectionServices().addCollect(video));

		// The screen is built on its own, with no MainActivity behind it.
		CollectDetailActivity collect = Robolectric.buildActivity(CollectDetailActivity.class).setup().get();
		ListView newsList = (ListView) collect.findViewById(R.id.rlNewsListActivity).findViewById(R.id.prictureListView);
		// waitRow comes from CollectJobTest; the row is clicked at its real position, so the
		// started intent belongs to that entry.
		Intent read = open(newsList, CollectJobTest.waitRow(newsList, R.id.tvPaikeTitle, "老街改造工程启动"));
		assertEquals(NewsContentActivity.class.getName(), read.getComponent().getClassName());
		assertEquals("103", read.getStringExtra("newsId"));
		assertEquals("12", read.getStringExtra("typeid"));
		assertEquals("本地", read.getStringExtra("columnTitle"));

		collect.findViewById(R.id.tvNewRelease).performClick();
		ListView pictures = ((PrictureListActivity) collect.findViewById(R.id.rlPrictureListActivity)).getPrictureListView();
		// A picture row opens by its left cell, as in the collect job, not by an item click on the
		// list.
		CollectJobTest.waitRow(pictures, R.id.tvLeftItemName, "雪后公园美景").findViewById(R.id.rlCollectItemLeftLayout).performClick();
		Intent gallery = AppHost.nextStarted();
		assertEquals(PrictureBrowseActivity.class.getName(), gallery.getComponent().getClassName());
		assertEquals("106", gallery.getStringExtra("prictureId"));
		assertEquals("102003", gallery.getStringExtra("attribute"));

		collect.findViewById(R.id.tvMyRelease).performClick();
		ListView videos = (ListView) collect.findViewById(R.id.rlPaikeListActivity).findViewById(R.id.prictureListView);
		Intent watch = open(videos, CollectJobTest.waitRow(videos, R.id.tvPaikeTitle, "早市"));
		assertEquals(PaikeCommentActivity.class.getName(), watch.getComponent().getClassName());
		assertEquals("312", watch.getStringExtra("id"));
		assertEquals("http://union.bokecc.com/file/v/312.mp4", watch.getStringExtra("getVodUrl"));
	}

	@Test
	public void removingWhatIsNotCollectedFails() {
		// Each delete reply is compared as a whole array: the failure message followed by false.
		Object[] failed = { "删除失败", false };
		// The news and picture services remove with cancelCollection and the video service with
		// cancelCollect; all three must answer false for these ids.
		assertFalse(new NewsCollectionServices().cancelCollection("101"));
		assertArrayEquals(failed, new NewsCollectionServices().delCollectionInfo("101"));
		assertFalse(new PrictureCollectionServices().cancelCollection("106"));
		assertArrayEquals(failed, new PrictureCollectionServices().delCollectionInfo("106"));
		assertFalse(new PaikeCollectionServices().cancelCollect("311"));
		assertArrayEquals(failed, new PaikeCollectionServices().delCollectionInfo("311"));
	}

	@Test
	public void searchWithoutMatchSaysSo() {
		// Built directly rather than from the right menu, as only the reply to the search matters
		// here.
		final SearchNewsActivity search = Robolectric.buildActivity(SearchNewsActivity.class).setup().get();
		((EditText) search.findViewById(R.id.etSearchKey)).setText("没有这样的新闻");
		search.findViewById(R.id.ibtnsearchnews).performClick();
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// tvRequestNoData may be absent until the reply arrives, so the check tolerates a
				// null view before it tests isShown.
				View said = search.findViewById(R.id.tvRequestNoData);
				return said != null && said.isShown();
			}
		});
		assertEquals("抱歉，没有搜索到结果", AppHost.text(search, R.id.tvRequestNoData));
		// The result list must be gone, not just empty, while the message shows.
		assertEquals(View.GONE, search.findViewById(R.id.lvnewsdata).getVisibility());
	}
}
