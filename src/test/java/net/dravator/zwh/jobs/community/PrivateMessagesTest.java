/*
 * Checks private letters for a logged-in user. Two letters are first written straight through the
 * WebInterfaceImpl singleton, so the user has conversations with two partners. The test then opens
 * the conversation list from the main screen and taps the uid-1 partner. That chat must show as
 * many rows as the server's letter list, with the load-more footer hidden. Sending is measured
 * against the server's count: a click with no text adds nothing, and a real message appears in the
 * list, clears the input and raises the count by one.
 */
package net.dravator.zwh.jobs.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import net.dravator.bbs.PrivateNoteActivity;
import net.dravator.bbs.PrivateNoteEntity;
import net.dravator.zwh.activity.MainActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.activity.SixinActivity;
import net.dravator.zwh.entity.SixinEntity;
import net.dravator.zwh.host.AppHost;
import net.dravator.zwh.web.dao.WebInterfaceImpl;

/** The conversation list from the right menu, one conversation, sending a message. */
@RunWith(RobolectricTestRunner.class)
public class PrivateMessagesTest {

	@BeforeClass
	public static void server() {
		AppHost.startServer();
	}

	/**
	 * Each row is cast to PrivateNoteEntity, so any other item type in the rows throws
	 * ClassCastException.
	 */
	static List<String> contents(List<Object> rows) {
		List<String> t = new ArrayList<String>();
		for (Object o : rows)
			t.add(((PrivateNoteEntity) o).getContent());
		return t;
	}

	@Test
	public void conversationsAConversationAndSending() throws Exception {
		final WebInterfaceImpl web = WebInterfaceImpl.getWebInterfaceImpl();
		// Letters xiaoming (2) wrote to admin (1) and had from lili (3).
		web.wsSendPrivateLetter("1", "2", "收到，谢谢！");
		web.wsSendPrivateLetter("2", "3", "周末一起拍照吗？");
		MainActivity main = AppHost.startApp();
		AppHost.logInFromMenu(main, "xiaoming");
		main.findViewById(R.id.ibtnshixin).performClick();
		SixinActivity sixin = AppHost.launchNext();
		ListView partners = (ListView) sixin.findViewById(R.id.lvsixindata);
		SixinEntity admin = null;
		List<String> names = new ArrayList<String>();
		// Partners are found by uid because the order of the list is not asserted. If no uid-1 row
		// is present, admin stays null when it is tapped.
		for (Object o : AppHost.rows(partners, 2)) {
			names.add(((SixinEntity) o).getNickName());
			if ("1".equals(((SixinEntity) o).getUid()))
				admin = (SixinEntity) o;
		}
		assertTrue(names.contains("莉莉"));
		AppHost.tap(partners, admin);

		final PrivateNoteActivity note = AppHost.launchNext();
		assertEquals("版主小周", AppHost.text(note, R.id.tvMainTitle));
		final ListView notes = (ListView) note.findViewById(R.id.prictureListView);
		List<String> shown = contents(AppHost.rows(notes, 2));
		assertTrue(shown.containsAll(java.util.Arrays.asList("欢迎来到社区！", "收到，谢谢！")));
		// The chat comes whole: each letter shows once and there is no 加载更多 after it.
		assertEquals(web.wsPrivateLetter("1", "2").size(), shown.size());
		assertEquals(View.GONE, notes.findViewById(R.id.rlLoadMoreLayout).getVisibility());

		// An empty message is not sent.
		int sent = web.wsPrivateLetter("1", "2").size();
		note.findViewById(R.id.btnSendNote).performClick();
		// Any background send gets time to run before the looper is idled. With no condition to
		// wait for, this is how the test shows that nothing was sent.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertEquals(sent, web.wsPrivateLetter("1", "2").size());

		((EditText) note.findViewById(R.id.etNoteContent)).setText("明天版聚见");
		note.findViewById(R.id.btnSendNote).performClick();
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Passing 0 as the count lets the condition read whatever the list holds at each
				// check, until the new text shows.
				return contents(AppHost.rows(notes, 0)).contains("明天版聚见");
			}
		});
		assertEquals("", AppHost.text(note, R.id.etNoteContent));
		// The count is read as ("2","1") but compared with the ("1","2") baseline. The assert
		// holds only if both orders return the same conversation.
		assertEquals(sent + 1, web.wsPrivateLetter("2", "1").size());
	}
}
