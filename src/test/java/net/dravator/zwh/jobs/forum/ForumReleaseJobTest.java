/*
 * Posts a new thread as a logged-in user, starting from the right-menu button. A board is chosen
 * in a dialog fragment by opening two groups at once. Three gallery photos are picked and the
 * first is deleted again. A send without a title must show the title error toast and keep the send
 * button clickable. A send with a unique title must end with the success text in the upload label.
 * The board's list is then launched with the board's extras, and the test waits until the new
 * thread is its first row with exactly two picture URLs.
 */
package net.dravator.zwh.jobs.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import net.dravator.bbs.BBSListActivity;
import net.dravator.bbs.BBSReleaseActivity;
import net.dravator.bbs.BbsPostListEntity;
import net.dravator.zwh.activity.MainActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.host.AppHost;

/** A new thread from the right menu, with the board chooser and two pictures, leads its board's list. */
@RunWith(RobolectricTestRunner.class)
public class ForumReleaseJobTest {

	/**
	 * Holds the PNG files made for the gallery picks; JUnit deletes the folder after the test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void server() {
		AppHost.startServer();
	}

	@Test
	public void newThreadWithPicturesLeadsItsBoard() throws Exception {
		// External storage reads as mounted before the app starts, so the app sees it mounted from
		// its first screen on.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = AppHost.startApp();
		AppHost.logInFromMenu(main, "xiaoming");
		Intent open = AppHost.clickMenu(main, R.id.ibtnfatie);
		final BBSReleaseActivity release = AppHost.launch(open);

		// the board chooser: a group opened loads its boards; choose one
		release.findViewById(R.id.tvBBSColumnTitle).performClick();
		// A one-element array lets the anonymous Callable pass the found list back out, because a
		// captured local must be final.
		final ExpandableListView[] boards = new ExpandableListView[1];
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// While the dialog is still coming up, the fragment, its view or the list may each
				// be missing. Each step is null-checked, and the condition reports false until all
				// three exist and the group row 本地生活 shows.
				Fragment chooser = release.getSupportFragmentManager().findFragmentByTag("choice_model_dilog");
				View dialog = chooser == null ? null : chooser.getView();
				boards[0] = dialog == null ? null : (ExpandableListView) dialog.findViewById(R.id.choiceModelExListView);
				return boards[0] != null && AppHost.rowShowing(boards[0], R.id.groupText, "本地生活") != null;
			}
		});
		final ExpandableListView list = boards[0];
		// both groups opened at once: each gets its own boards, and the board's own group names it
		final String[][] groups = { { "本地生活", "二手市场" }, { "兴趣", "摄影" } };
		for (String[] group : groups) {
			View at = AppHost.rowShowing(list, R.id.groupText, group[0]);
			// getPositionForView gives the row's flat position, which performItemClick needs to
			// expand that group.
			list.performItemClick(at, list.getPositionForView(at), 0);
		}
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return AppHost.rowShowing(list, R.id.child_text, groups[0][1]) != null
						&& AppHost.rowShowing(list, R.id.child_text, groups[1][1]) != null;
			}
		});
		View child = AppHost.rowShowing(list, R.id.child_text, "二手市场");
		list.performItemClick(child, list.getPositionForView(child), 0);
		// The chosen board shows as group-board: 本地生活 and 二手市场 give 本地生活-二手市场.
		assertEquals("本地生活-二手市场", AppHost.text(release, R.id.tvBBSColumnTitle));

		// Three picks followed by one delete leave two pictures, which the last asserts count.
		for (String name : new String[] { "one", "two", "three" }) {
			release.findViewById(R.id.btnBbsCarmera).performClick();
			Forum.pickPhoto(release, tmp.getRoot(), name);
		}
		// the first is deleted again: the other two go up
		release.findViewById(R.id.ivUploadOneBitmapDel).performClick();
		// no title: the screen says so and sends nothing
		((EditText) release.findViewById(R.id.etBaoLiaoContent)).setText("九成新自行车，便宜转让");
		release.findViewById(R.id.btnRelease).performClick();
		assertEquals(release.getString(R.string.bbs_title_null_error), ShadowToast.getTextOfLatestToast());
		assertTrue(release.findViewById(R.id.btnRelease).isClickable());

		// nanoTime makes the title unique, so a thread posted earlier on the shared server cannot
		// satisfy the wait below.
		final String title = "转让自行车" + System.nanoTime();
		((EditText) release.findViewById(R.id.etBbsTitle)).setText(title);
		release.findViewById(R.id.btnRelease).performClick();
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return release.getString(R.string.release_bbs_success).equals(AppHost.text(release, R.id.tvUploadIntro));
			}
		});

		// the board's list, opened as the board screens (unplaced) open it, leads with the new
		// thread and its pictures
		Intent board = new Intent(AppHost.app(), BBSListActivity.class).putExtra("tid", "42").putExtra("title", "二手市场")
				.putExtra("parentTitle", "本地生活");
		// The list is launched directly with tid 42 and the board's title and parent title as
		// extras.
		final ListView threads = (ListView) AppHost.launch(board).findViewById(R.id.lvluntandata);
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				List<BbsPostListEntity> rows = AppHost.itemsOf(threads, BbsPostListEntity.class);
				return !rows.isEmpty() && title.equals(rows.get(0).getTitle());
			}
		});
		// split takes a regex, so the | separator is escaped. For example "a|b" gives 2 parts.
		String[] pictures = AppHost.itemsOf(threads, BbsPostListEntity.class).get(0).getImgUrl().split("\\|");
		assertEquals(2, pictures.length);
		// The first argument is the failure message, so a failing run prints the actual URL.
		assertTrue(pictures[0], pictures[0].startsWith("http://media.example:8088/files/bbs/post/"));
	}
}
