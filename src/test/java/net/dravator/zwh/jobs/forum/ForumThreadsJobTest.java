/*
 * Runs one moderator scenario on board 41. A thread and another user's reply are seeded through
 * WebInterfaceImpl. The board's list is kept in its own ActivityController so it can be paused and
 * resumed later, and the new thread is opened from it. On the detail screen the test covers a
 * quick reply, a two-picture reply from BBSReplyActivity, the starter-only and all-replies filters
 * from the right popup, collecting the thread, and deleting a reply and then the thread. shows()
 * compares the whole reply list in order, so each wait names every expected reply.
 */
package net.dravator.zwh.jobs.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import net.dravator.bbs.BBSDetailActivity;
import net.dravator.bbs.BBSListActivity;
import net.dravator.bbs.BBSReplyActivity;
import net.dravator.bbs.BbsPostListEntity;
import net.dravator.bbs.ReplyPostListEntity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.host.AppHost;
import net.dravator.zwh.web.dao.WebInterfaceImpl;

/** A board's threads, a thread with its replies, replying, collecting and a moderator's deletes. */
@RunWith(RobolectricTestRunner.class)
public class ForumThreadsJobTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void server() {
		AppHost.startServer();
	}

	/**
	 * Both the count and the order must match. Rows [a, b] against comments (a) give false, and so
	 * do rows [b, a] against (a, b).
	 */
	static boolean shows(ListView replies, String... comments) {
		List<ReplyPostListEntity> rows = AppHost.itemsOf(replies, ReplyPostListEntity.class);
		if (rows.size() != comments.length)
			return false;
		for (int i = 0; i < comments.length; i++)
			if (!comments[i].equals(rows.get(i).getComment()))
				return false;
		return true;
	}

	static void waitFor(final ListView replies, final String... comments) {
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shows(replies, comments);
			}
		});
	}

	/**
	 * Opens the right popup, asserts it is showing, and clicks the view with the given id inside
	 * it.
	 */
	static void look(BBSDetailActivity detail, int choice) {
		detail.findViewById(R.id.btnshowRight).performClick();
		PopupWindow popup = shadowOf(AppHost.app()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(choice).performClick();
	}

	/**
	 * Presses the positive button of the most recent dialog, so it must follow the click that
	 * opened that dialog.
	 */
	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void moderatorReadsRepliesCollectsAndDeletes() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppHost.logInFromMenu(AppHost.startApp(), "admin");
		// set up through the app's own calls: a thread of the moderator's in board 41, beside the
		// seeded one, and another user's reply
		WebInterfaceImpl web = WebInterfaceImpl.getWebInterfaceImpl();
		final String title = "周末去哪玩" + System.nanoTime();
		// The call must return true for the seed to count. The unique title lets the list wait
		// below tell this thread apart.
		assertTrue(web.wsBBSUserPost("1", title, "求推荐", "41", "", "0.0", "0.0"));

		// the board's list, opened as BbsLayoutActivity and _LuntanActivity open it (no layout places them)
		Intent board = new Intent(AppHost.app(), BBSListActivity.class).putExtra("tid", "41").putExtra("title", "吃喝玩乐")
				.putExtra("parentTitle", "本地生活");
		// setup() brings the screen up to resumed. Holding the controller allows the
		// pause().resume() at the end, which AppHost.launch gives no handle for.
		ActivityController<BBSListActivity> listScreen = Robolectric.buildActivity(BBSListActivity.class, board).setup();
		final ListView threads = (ListView) listScreen.get().findViewById(R.id.lvluntandata);
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				List<BbsPostListEntity> rows = AppHost.itemsOf(threads, BbsPostListEntity.class);
				// At least two rows means the seeded thread and the new one are both listed. The
				// new one must lead.
				return rows.size() >= 2 && title.equals(rows.get(0).getTitle());
			}
		});
		BbsPostListEntity mine = AppHost.itemsOf(threads, BbsPostListEntity.class).get(0);
		// The reply is posted as uid 3 to the new thread's pid, so it belongs to a user other than
		// the moderator.
		assertTrue(web.wsBBSUserReplyPost("3", "楼下说得对", mine.getPid(), "", "0.0", "0.0"));
		threads.performItemClick(null, 0, 0);
		final BBSDetailActivity detail = AppHost.launchNext();
		final ListView replies = (ListView) detail.findViewById(R.id.baoLiaoDetailListView);
		waitFor(replies, "楼下说得对");
		assertEquals(title, AppHost.text(detail, R.id.tvBbsPostTitle));

		// quick reply: an empty one sends nothing, then a real one shows
		detail.findViewById(R.id.rlReplyPostsLayout).performClick();
		EditText quick = (EditText) detail.findViewById(R.id.etCommentContent);
		// A send with an empty box must leave the button clickable, which is how the test shows
		// nothing was sent.
		detail.findViewById(R.id.btnRelease).performClick();
		assertTrue(detail.findViewById(R.id.btnRelease).isClickable());
		quick.setText("快速回复");
		detail.findViewById(R.id.btnRelease).performClick();
		// The new reply follows the older one, so replies are listed oldest first.
		waitFor(replies, "楼下说得对", "快速回复");

		// a reply with two pictures, sent over FTP
		detail.findViewById(R.id.btnReplyBbs).performClick();
		final BBSReplyActivity reply = AppHost.launchNext();
		for (String name : new String[] { "one", "two" }) {
			reply.findViewById(R.id.btnReplyImg).performClick();
			Forum.pickPhoto(reply, tmp.getRoot(), name);
		}
		((EditText) reply.findViewById(R.id.etReplyContent)).setText("带图回复");
		reply.findViewById(R.id.btnRelease).performClick();
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return reply.getString(R.string.success_reply_post).equals(AppHost.text(reply, R.id.tvUploadIntro));
			}
		});
		reply.finish();

		// only the starter's replies, then all
		look(detail, R.id.rlLookBBSHome);
		waitFor(replies, "快速回复", "带图回复");
		// Row 1 is the picture reply. Its image URLs are |-separated, one per picked file.
		String[] pictures = AppHost.itemsOf(replies, ReplyPostListEntity.class).get(1).getImgUrl().split("\\|");
		assertEquals(2, pictures.length);
		// The URL must end in .png because both picked files were written as PNG.
		assertTrue(pictures[1], pictures[1].startsWith("http://media.example:8088/files/bbs/reply/") && pictures[1].endsWith(".png"));
		look(detail, R.id.rlLookBBSAll);
		waitFor(replies, "楼下说得对", "快速回复", "带图回复");

		// collect the thread
		detail.findViewById(R.id.btnshowRightTwo).performClick();
		AppHost.waitForToast("收藏帖子成功");

		// the moderator deletes the other user's reply, then the thread
		AppHost.rowShowing(replies, R.id.tvComment, "楼下说得对").findViewById(R.id.ivdeletebbsitem).performClick();
		confirm();
		waitFor(replies, "快速回复", "带图回复");
		detail.findViewById(R.id.ivDelMainPosts).performClick();
		confirm();
		// Deleting the thread must close the detail screen before the list is checked.
		AppHost.waitForFinish(detail);
		// Pausing and resuming the list screen is what makes it show the list again. The wait ends
		// once the deleted title no longer leads.
		listScreen.pause().resume();
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				List<BbsPostListEntity> rows = AppHost.itemsOf(threads, BbsPostListEntity.class);
				return !rows.isEmpty() && !title.equals(rows.get(0).getTitle());
			}
		});
	}
}
