/*
 * Opens search from the right menu of the started app and searches a one-character key. It checks
 * that both results contain the key and that an empty key leaves them in place. It then checks
 * that a result opens its article with that result's id. The empty-key check relies on a search
 * clearing the list at once, so an unchanged count of two right after the click shows that no
 * search ran.
 */
package net.dravator.zwh.jobs.news2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import net.dravator.zwh.activity.MainActivity;
import net.dravator.zwh.activity.NewsContentActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.activity.SearchNewsActivity;
import net.dravator.zwh.entity.NewsListEntity;
import net.dravator.zwh.host.AppHost;

/** Search news from the right menu, open a result; an empty search is refused. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

	@BeforeClass
	public static void server() {
		AppHost.startServer();
	}

	@Test
	public void searchFindsNewsAndOpensOne() {
		MainActivity main = AppHost.startApp();
		// clickMenu gives the intent the right-menu entry started; its target is checked before it
		// is launched.
		Intent open = AppHost.clickMenu(main, R.id.llsearchnews);
		assertEquals(SearchNewsActivity.class.getName(), open.getComponent().getClassName());
		SearchNewsActivity search = AppHost.launch(open);
		EditText key = (EditText) search.findViewById(R.id.etSearchKey);
		final ListView list = (ListView) search.findViewById(R.id.lvnewsdata);
		key.setText("城");
		search.findViewById(R.id.ibtnsearchnews).performClick();
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The wait asks for exactly two results, so the server data must match the key
				// twice and no more.
				return list.getAdapter().getCount() == 2;
			}
		});
		for (int i = 0; i < 2; i++)
			assertTrue(((NewsListEntity) list.getAdapter().getItem(i)).getTitle().contains("城"));
		// the harmless mistake: an empty key sends nothing, the results stay
		key.setText("");
		search.findViewById(R.id.ibtnsearchnews).performClick();
		// (a search would clear the list at once, before it asks the server)
		assertEquals(2, list.getAdapter().getCount());
		// The entity is read before the click, so its id can be compared with the newsId extra of
		// the intent that click starts.
		NewsListEntity first = (NewsListEntity) list.getAdapter().getItem(0);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent read = AppHost.nextStarted();
		assertEquals(NewsContentActivity.class.getName(), read.getComponent().getClassName());
		assertEquals(first.getId(), read.getStringExtra("newsId"));
	}
}
