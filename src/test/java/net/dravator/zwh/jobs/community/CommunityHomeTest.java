/*
 * Exercises the community screens of the logged-in user (uid 2) and a friend (uid 3) against the
 * server that AppHost starts. Before each test, seed puts the server in a known state through
 * WebInterfaceImpl: follows between users, one extra thread posted until a post succeeds, and two
 * collected posts. myHome logs in from MainActivity's right menu and waits for the home header,
 * and both tests start from it. One test walks the posts, collected, fans and following lists into
 * a friend's home and flips the follow state twice. The other flips it from a row of the following
 * list. state asks the server for user 3's follow state, so each flip is confirmed on the server
 * as well.
 */
package net.dravator.zwh.jobs.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import net.dravator.bbs.AttentionFriendActivity;
import net.dravator.bbs.BBSDetailActivity;
import net.dravator.bbs.BbsPostListEntity;
import net.dravator.bbs.CommunityHomeActivity;
import net.dravator.bbs.FansFriendActivity;
import net.dravator.bbs.FriendHomeActivity;
import net.dravator.bbs.PostsCollectListActivity;
import net.dravator.bbs.UserPostsListActivity;
import net.dravator.zwh.activity.MainActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.entity.AttentionEntity;
import net.dravator.zwh.host.AppHost;
import net.dravator.zwh.qqlogin.UserDetailEntity;
import net.dravator.zwh.web.dao.WebInterfaceImpl;

/** My community home and a friend's, follow and unfollow, following and fans, posts, collected posts. */
@RunWith(RobolectricTestRunner.class)
public class CommunityHomeTest {

	/**
	 * Set in seed and read by state, so state depends on seed having run first.
	 */
	static WebInterfaceImpl web;

	/**
	 * Static so it lasts across test instances. The thread is posted again only while no post has
	 * succeeded.
	 */
	static boolean posted;

	@BeforeClass
	public static void server() {
		AppHost.startServer();
	}

	/** What xiaoming (2) and the others do elsewhere in the app: follows both ways, a second thread, two collections. */
	@Before
	public void seed() {
		web = WebInterfaceImpl.getWebInterfaceImpl();
		// These follow calls repeat before every test, so the relations are set again even if an
		// earlier test changed them.
		web.wsUserFansOperate("3", "2", "1");
		web.wsUserFansOperate("2", "3", "1");
		web.wsUserFansOperate("2", "1", "1");
		if (!posted)
			posted = web.wsBBSUserPost("2", "周末去哪儿玩", "求推荐。", "41", "", "34.70", "113.60");
		// Collecting both posts before each test gives the collected list its two rows.
		web.wsCollectBBSPost("601", "2");
		web.wsCollectBBSPost("602", "2");
	}

	static List<String> titles(List<Object> rows) {
		List<String> t = new ArrayList<String>();
		for (Object o : rows)
			t.add(o instanceof BbsPostListEntity ? ((BbsPostListEntity) o).getTitle() : ((AttentionEntity) o).getNickName());
		return t;
	}

	/** xiaoming logged in, his home opened from the nickname in the right menu, its header filled. */
	static CommunityHomeActivity myHome() {
		MainActivity main = AppHost.startApp();
		AppHost.logInFromMenu(main, "xiaoming");
		// The nickname in the right menu opens the user's own community home.
		main.findViewById(R.id.tvloginzhanghao).performClick();
		final CommunityHomeActivity home = AppHost.launchNext();
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The header's user name appears once the user's details have arrived, so callers
				// can read the header right away.
				return "小明".equals(AppHost.text(home, R.id.tvcommunityUserName));
			}
		});
		return home;
	}

	@Test
	public void myHomeItsListsAndAFriendsHome() {
		CommunityHomeActivity home = myHome();
		ListView posts = (ListView) home.findViewById(R.id.communityListView);
		List<Object> mine = AppHost.rows(posts, 2);
		assertTrue(titles(mine).containsAll(java.util.Arrays.asList("推荐一家烩面馆", "周末去哪儿玩")));
		// Below the header, a row opens its own thread.
		AppHost.tap(posts, mine.get(1));
		// The tap on a post row must start a screen with that post's tid.
		assertEquals(((BbsPostListEntity) mine.get(1)).getTid(), AppHost.nextStarted().getStringExtra("tid"));
		// The header above them opens nothing.
		posts.performItemClick(posts.getAdapter().getView(0, null, posts), 0, 0);
		// The click on the header at position 0 starts nothing.
		assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
		// Both counts are parsed as integers, so a header that is not a number fails here.
		assertTrue(Integer.parseInt(AppHost.text(home, R.id.tvAttentionNum)) >= 2);
		assertTrue(Integer.parseInt(AppHost.text(home, R.id.tvFansNum)) >= 2);

		home.findViewById(R.id.llPostsListLayout).performClick();
		UserPostsListActivity postsList = AppHost.launchNext();
		// The user's own posts list must hold the thread that seed posted.
		assertTrue(titles(AppHost.rows((ListView) postsList.findViewById(R.id.lvluntandata), 2)).contains("周末去哪儿玩"));
		home.findViewById(R.id.llCollectListLayout).performClick();
		PostsCollectListActivity collected = AppHost.launchNext();
		ListView collectList = (ListView) collected.findViewById(R.id.lvluntandata);
		List<Object> rows = AppHost.rows(collectList, 2);
		assertTrue(titles(rows).containsAll(java.util.Arrays.asList("推荐一家烩面馆", "雪景随拍")));
		AppHost.tap(collectList, rows.get(0));
		Intent detail = AppHost.nextStarted();
		assertEquals(BBSDetailActivity.class.getName(), detail.getComponent().getClassName());
		// A collected row opens BBSDetailActivity with that post's tid.
		assertEquals(((BbsPostListEntity) rows.get(0)).getTid(), detail.getStringExtra("tid"));

		home.findViewById(R.id.llFansListLayout).performClick();
		FansFriendActivity fans = AppHost.launchNext();
		assertTrue(titles(AppHost.rows((ListView) fans.findViewById(R.id.communityListView), 2))
				.containsAll(java.util.Arrays.asList("莉莉", "版主小周")));
		home.findViewById(R.id.llAttentionListLayout).performClick();
		AttentionFriendActivity following = AppHost.launchNext();
		ListView followList = (ListView) following.findViewById(R.id.communityListView);
		AttentionEntity lili = null;
		// Finds user 3 among the following rows. If the row is absent, lili stays null.
		for (Object o : AppHost.rows(followList, 2))
			if ("3".equals(((AttentionEntity) o).getUid()))
				lili = (AttentionEntity) o;
		AppHost.tap(followList, lili);

		// The friend's home: follow state flips on each tap of the button, on the server too.
		final FriendHomeActivity friend = AppHost.launchNext();
		assertTrue(titles(AppHost.rows((ListView) friend.findViewById(R.id.communityListView), 1)).contains("雪景随拍"));
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "莉莉".equals(AppHost.text(friend, R.id.tvcommunityUserName));
			}
		});
		// This is the server's state before any tap. After one tap it must differ and after the
		// second it must match again, so the test passes whichever state it started from.
		String before = state("3");
		View follow = friend.findViewById(R.id.btnAddAttention);
		follow.performClick();
		waitForState(follow, before, false);
		follow.performClick();
		waitForState(follow, before, true);

		// the launcher helper opens the same friend's home
		FriendHomeActivity.luncher(home, "3", "莉莉");
		// luncher starts the friend's home from the given activity with a uid and a nickname. The
		// screen it starts must fill the same header.
		final FriendHomeActivity again = AppHost.launchNext();
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "莉莉".equals(AppHost.text(again, R.id.tvcommunityUserName));
			}
		});
	}

	/** The follow button on a row of my following list unfollows lili, then follows her again. */
	@Test
	public void aFollowingRowUnfollowsAndFollowsAgain() {
		myHome().findViewById(R.id.llAttentionListLayout).performClick();
		AttentionFriendActivity following = AppHost.launchNext();
		final ListView list = (ListView) following.findViewById(R.id.communityListView);
		List<Object> rows = AppHost.rows(list, 2);
		int i = 0;
		// Steps to user 3's row. The loop relies on that row being present among the loaded rows.
		while (!"3".equals(((AttentionEntity) rows.get(i)).getUid()))
			i++;
		final AttentionEntity lili = (AttentionEntity) rows.get(i);
		// The follow that seed sets up means the row starts at "1".
		assertEquals("1", lili.getAtteState());
		// Two taps in turn: first to "0", unfollowed, then back to "1".
		for (final String now : new String[] { "0", "1" }) {
			final int row = i;
			AppHost.idleUntil(new Callable<Boolean>() {
				public Boolean call() {
					// getChildAt only reaches rows that have been laid out, so the wait makes sure
					// the row at this index exists as a child.
					return list.getChildCount() > row;
				}
			});
			list.getChildAt(i).findViewById(R.id.ivAttentionStatus).performClick();
			AppHost.idleUntil(new Callable<Boolean>() {
				public Boolean call() {
					// The wait watches the entity read before the loop, so the tap must change
					// that same row object.
					return lili.getAtteState().equals(now);
				}
			});
			// An unfollow reads "-1" on the server but "0" in the row's entity. A follow reads "1"
			// in both.
			assertEquals(now.equals("1") ? "1" : "-1", state("3"));
		}
	}

	static String state(String uid) {
		// Asks for the given user's details as seen by Steps.myId() and takes the follow state
		// from the first entry.
		return ((UserDetailEntity) web.wsUserMessage(uid, Steps.myId()).get(0)).getAtteState();
	}

	/** Until the button is back (its task done) and lili's follow state on the server is (not) as before. */
	static void waitForState(final View button, final String before, final boolean same) {
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for the button to be clickable again, meaning its task has finished,
				// before comparing with the server. With same true the state must be back to
				// before. With same false it must have changed.
				return button.isClickable() && state("3").equals(before) == same;
			}
		});
	}
}
