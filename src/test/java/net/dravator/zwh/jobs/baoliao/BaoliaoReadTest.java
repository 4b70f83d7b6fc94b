/*
 * Drives the baoliao tab of MainActivity from start to finish against the server that AppHost
 * starts. It reads the hot, new and mine lists, opens item 802's detail, then its second photo,
 * then its comment box. The helpers ids and rowsWith turn list rows into BidListEntity ids and
 * wait until a list holds a given set of ids. The single test runs its steps in a fixed order
 * because each step reuses what the step before it produced: the mine list supplies the item whose
 * detail is opened, and that detail's comment list is read twice.
 */
package net.dravator.zwh.jobs.baoliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import net.dravator.picbrowser.PhotoActivity;
import net.dravator.zwh.activity.BaoLiaoDetailActivity;
import net.dravator.zwh.activity.MainActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.entity.BidListEntity;
import net.dravator.zwh.entity.CommentEntity;
import net.dravator.zwh.host.AppHost;

/** The baoliao tab's hot, new and mine lists, an item's detail with its photos, and its comments. */
@RunWith(RobolectricTestRunner.class)
public class BaoliaoReadTest {

	@BeforeClass
	public static void server() {
		// Runs once before any test in the class, so the tests here share one server.
		AppHost.startServer();
	}

	/**
	 * Maps each row to its BidListEntity id and keeps list order. Any other row type throws
	 * ClassCastException, so only rows of a baoliao list may be passed.
	 */
	static List<String> ids(List<Object> rows) {
		List<String> ids = new ArrayList<String>();
		for (Object o : rows)
			ids.add(((BidListEntity) o).getId());
		return ids;
	}

	static List<Object> rowsWith(ListView list, final String... wanted) {
		final List<Object> rows = new ArrayList<Object>();
		// The predicate reads the same rows list that is handed to AppHost.rows, so it is checked
		// against whatever rows that call has gathered so far. With no wanted ids it is true at
		// once.
		return AppHost.rows(list, new Callable<Boolean>() {
			public Boolean call() {
				for (String id : wanted)
					if (!ids(rows).contains(id))
						return false;
				return true;
			}
		}, rows);
	}

	@Test
	public void listsDetailPhotosAndComments() {
		final MainActivity main = AppHost.startApp();
		main.findViewById(R.id.ivindexbaoliao).performClick();
		View tab = main.findViewById(R.id.rlBaoLiaoLayout);
		assertEquals(View.VISIBLE, tab.getVisibility());
		ListView list = (ListView) tab.findViewById(R.id.releaseNoteListView);

		// hot: the most commented first
		List<Object> hot = rowsWith(list, "801", "802", "803");
		// rowsWith only makes sure all three ids are present, not where they sit. This check adds
		// that 802, the most commented, leads the hot list.
		assertEquals("802", ids(hot).get(0));

		// new: the newest first
		tab.findViewById(R.id.tvNewRelease).performClick();
		List<Object> fresh = rowsWith(list, "801", "802", "803");
		// Newest first means 803 comes before 802 and 802 before 801. The two comparisons check
		// the whole order without requiring the three rows to be next to each other.
		assertTrue(ids(fresh).indexOf("803") < ids(fresh).indexOf("802"));
		assertTrue(ids(fresh).indexOf("802") < ids(fresh).indexOf("801"));

		// mine asks for a login first, then lists the user's own
		tab.findViewById(R.id.tvMyRelease).performClick();
		// Without a login, the mine tab starts LoginActivity instead of filtering the list.
		Intent login = AppHost.nextStarted();
		assertEquals("net.dravator.zwh.activity.LoginActivity", login.getComponent().getClassName());
		// The pause and resume around the login act out leaving MainActivity for the login screen
		// and coming back. The mine rows are read only after the resume.
		new Instrumentation().callActivityOnPause(main);
		AppHost.logIn(main, login, "xiaoming");
		new Instrumentation().callActivityOnResume(main);
		List<Object> mine = rowsWith(list, "801", "802");
		// Once only the logged-in user's own items are listed, 803 must be absent.
		assertFalse(ids(mine).contains("803"));

		// the detail of 802: its text, two photos, its comments
		Object item = mine.get(ids(mine).indexOf("802"));
		int at = AppHost.position(list, item);
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		final BaoLiaoDetailActivity detail = AppHost.launchNext();
		final ListView comments = (ListView) detail.findViewById(R.id.baoLiaoDetailListView);
		// Lets the detail's comment list load before the text and the photo slots are read.
		AppHost.rows(comments, 2);
		assertEquals(((BidListEntity) item).getContent(), AppHost.text(detail, R.id.tvBaoLiaoContent));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rlImgOneLayout).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rlImgTwoLayout).getVisibility());
		// Two photos fill slots one and two. Slot three is INVISIBLE rather than GONE, so it still
		// keeps its room in the layout.
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.rlImgThreeLayout).getVisibility());

		// the second photo opens full size in PhotoActivity
		detail.findViewById(R.id.ivUploadTwoBitmap).performClick();
		Intent photoIntent = AppHost.nextStarted();
		// The url extra ends with the second picture's path, which shows that the tap on slot two
		// picked that picture.
		assertTrue(photoIntent.getStringExtra("url").endsWith("/img/b802-2.jpg"));
		final PhotoActivity photo = AppHost.launch(photoIntent);
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				ViewPager pager = (ViewPager) photo.findViewById(R.id.vpPhotoBrowser);
				// The adapter is tested for null before its count is read, since the pager may not
				// have one yet. Exactly one page is expected for the single URL passed.
				return pager.getAdapter() != null && pager.getAdapter().getCount() == 1;
			}
		});

		// a comment with no text is not sent; one with text shows in the list
		EditText box = (EditText) detail.findViewById(R.id.etCommentContent);
		detail.findViewById(R.id.btnRelease).performClick();
		// A tap with an empty box sends nothing, and the button stays enabled.
		assertTrue(detail.findViewById(R.id.btnRelease).isEnabled());
		box.setText("水已经退了");
		detail.findViewById(R.id.btnRelease).performClick();
		final List<Object> rows = new ArrayList<Object>();
		// Waits until the comment just sent is the first row, which means new comments show at the
		// top.
		AppHost.rows(comments, new Callable<Boolean>() {
			public Boolean call() {
				return !rows.isEmpty() && "水已经退了".equals(((CommentEntity) rows.get(0)).getComment());
			}
		}, rows);
		// The new comment carries the logged-in user's nickname.
		assertEquals("小明", ((CommentEntity) rows.get(0)).getNickname());
		// The input box is emptied once the comment has been sent.
		assertEquals("", box.getText().toString());
	}
}
