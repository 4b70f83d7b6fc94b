/*
 * Checks who may open threads, who sees delete controls, and how reply floors are labelled.
 * board() launches a board's list directly and waits for its first row. Logged out, tapping a
 * thread must show the not-logged-in toast and start nothing. A logged-in non-moderator opens the
 * seeded thread but sees neither the thread's delete icon nor the first reply's. The floor test
 * builds a BBSDetailAdapter on its own and checks getFloor for indexes 0 to 4.
 */
package net.dravator.zwh.jobs.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import net.dravator.bbs.BBSDetailActivity;
import net.dravator.bbs.BBSDetailAdapter;
import net.dravator.bbs.BBSListActivity;
import net.dravator.bbs.BbsPostListEntity;
import net.dravator.zwh.activity.MainActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.host.AppHost;

/** The rules the forum jobs rest on: who may open and delete threads, and the reply floors. */
@RunWith(RobolectricTestRunner.class)
public class ForumRulesTest {

	@BeforeClass
	public static void server() {
		AppHost.startServer();
	}

	/**
	 * Returns the list only once its adapter holds at least one thread, so callers can index it at
	 * once.
	 */
	static ListView board(String tid) {
		Intent board = new Intent(AppHost.app(), BBSListActivity.class).putExtra("tid", tid).putExtra("title", "吃喝玩乐")
				.putExtra("parentTitle", "本地生活");
		final ListView threads = (ListView) AppHost.launch(board).findViewById(R.id.lvluntandata);
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !AppHost.itemsOf(threads, BbsPostListEntity.class).isEmpty();
			}
		});
		return threads;
	}

	@Test
	public void threadsOpenForUsersAndOnlyModeratorsGetDeleteControls() {
		MainActivity main = AppHost.startApp();
		AppHost.logOut(main);
		board("41").performItemClick(null, 0, 0);
		assertEquals(AppHost.app().getString(R.string.not_login_error), ShadowToast.getTextOfLatestToast());
		// A null next activity shows the refused tap started no detail screen.
		assertNull(shadowOf(AppHost.app()).getNextStartedActivity());

		AppHost.logInFromMenu(AppHost.startApp(), "lili");
		ListView threads = board("41");
		int seeded = 0;
		// The seeded thread is found by title, because threads added to board 41 change its
		// position. If the title is absent, get runs past the end and throws
		// IndexOutOfBoundsException.
		while (!"推荐一家烩面馆".equals(AppHost.itemsOf(threads, BbsPostListEntity.class).get(seeded).getTitle()))
			seeded++;
		threads.performItemClick(null, seeded, 0);
		final BBSDetailActivity detail = AppHost.launchNext();
		final ListView replies = (ListView) detail.findViewById(R.id.baoLiaoDetailListView);
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The wait ends when at least one child beyond the header and footer views is laid
				// out, so the child read below is a reply row.
				return replies.getChildCount() > replies.getHeaderViewsCount() + replies.getFooterViewsCount();
			}
		});
		assertEquals(View.GONE, detail.findViewById(R.id.ivDelMainPosts).getVisibility());
		// The child at index getHeaderViewsCount() is the first reply, right after the headers.
		assertEquals(View.GONE, replies.getChildAt(replies.getHeaderViewsCount()).findViewById(R.id.ivdeletebbsitem).getVisibility());
	}

	@Test
	public void repliesAreNumberedFromTheSecondFloor() {
		// Index i is floor i+2. Floors 2 to 4 have names, and from floor 5 on the label is the
		// number plus 楼, so i=4 gives 6楼.
		BBSDetailAdapter floors = new BBSDetailAdapter(AppHost.app());
		String[] expected = { "沙发", "板凳", "地板", "5楼", "6楼" };
		for (int i = 0; i < expected.length; i++)
			assertEquals(expected[i], floors.getFloor(i));
	}
}
