/*
 * Flips the subscription of one toggleable column and checks that the left menu follows. It first
 * records whether that column is in the menu, so the test holds whichever way the server state
 * starts. It then ticks the column's box on the column screen, waits for the selected flag to
 * flip, leaves with the left button and feeds the result to MainActivity. The menu must then keep
 * the fixed column and show the toggled one exactly when it was absent before.
 */
package net.dravator.zwh.jobs.news2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import net.dravator.subscribe.ExpandBaseAdapter;
import net.dravator.subscribe.GroupEntity;
import net.dravator.subscribe.ItemEntity;
import net.dravator.subscribe.SubscribeActivity;
import net.dravator.zwh.activity.MainActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.adapter.MenuAdapter;
import net.dravator.zwh.host.AppHost;

/** Subscribe to a column from the left menu; the menu reloads with the change. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeJobTest {

	@BeforeClass
	public static void server() {
		AppHost.startServer();
	}

	static boolean inMenu(MainActivity main, String title) {
		// Reads the adapter's own object list rather than the visible rows, so a title counts even
		// when it is scrolled out of view.
		MenuAdapter menu = (MenuAdapter) ((ListView) main.findViewById(R.id.lvalltypedata)).getAdapter();
		for (Object o : menu.getAlObjects())
			if (title.equals(((ItemEntity) o).getTitle()))
				return true;
		return false;
	}

	@Test
	public void subscribeColumnReloadsLeftMenu() {
		final MainActivity main = AppHost.startApp();
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The fixed column's presence shows that the menu has loaded before the toggled
				// column is checked.
				return inMenu(main, "头条");
			}
		});
		final boolean before = inMenu(main, "财经");
		Intent[] open = new Intent[1];
		SubscribeActivity sub = Steps.openGroup(main, open, 0);
		ExpandableListView groups = (ExpandableListView) sub.findViewById(R.id.layoutExListView);
		final GroupEntity news = (GroupEntity) ((ExpandBaseAdapter) groups.getExpandableListAdapter()).getGroupEntities().get(0);
		// a fixed column has no box; the toggleable one's box is ticked
		assertEquals(View.GONE, AppHost.rowShowing(groups, R.id.child_text, "头条").findViewById(R.id.iv_multiple).getVisibility());
		View row = AppHost.rowShowing(groups, R.id.child_text, "财经");
		row.findViewById(R.id.iv_multiple).performClick();
		// Item 2 of group 0 is taken as the toggled column's entity; its selected value must
		// become 0 if it was in the menu and 1 if not.
		final GroupEntity column = (GroupEntity) news.getItemEntities().get(2);
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return (before ? "0" : "1").equals(column.getSelected());
			}
		});
		// The left button leaves the column screen; its result code and intent are then delivered
		// by hand to MainActivity for the original request.
		sub.findViewById(R.id.btnshowLeft).performClick();
		shadowOf(main).receiveResult(open[0], shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return inMenu(main, "头条") && inMenu(main, "财经") != before;
			}
		});
	}
}
