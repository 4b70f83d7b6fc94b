package net.dravator.zwh.jobs.news2;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.concurrent.Callable;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import net.dravator.subscribe.ExpandBaseAdapter;
import net.dravator.subscribe.GroupEntity;
import net.dravator.subscribe.SubscribeActivity;
import net.dravator.zwh.activity.MainActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.host.AppHost;

/** Steps the jobs share: a menu click as the main screen handles it, and the column screen. */
final class Steps {

	private Steps() {
	}

	/** Waits as AppHost does, letting the screen's frames (layout passes) come as they would. */
	static void idle(final Callable<Boolean> condition) {
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				return condition.call();
			}
		});
	}

	/** Clicks a menu control and lets the menu slide shut, as the app waits for that before acting. */
	static Intent clickMenu(MainActivity main, int id) {
		main.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		return AppHost.nextStarted();
	}

	/** The list row whose view `id` shows the text, or null. */
	static View row(ViewGroup list, int id, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(id);
			if (t != null && text.equals(t.getText().toString()))
				return list.getChildAt(i);
		}
		return null;
	}

	/** The column screen from the left menu, with one group opened and its columns shown. */
	static SubscribeActivity openGroup(MainActivity main, Intent[] open, final int group) {
		open[0] = clickMenu(main, R.id.ibtndingyue);
		SubscribeActivity sub = AppHost.launch(open[0]);
		final ExpandableListView groups = (ExpandableListView) sub.findViewById(R.id.layoutExListView);
		final ExpandBaseAdapter adapter = (ExpandBaseAdapter) groups.getExpandableListAdapter();
		idle(new Callable<Boolean>() {
			public Boolean call() {
				return adapter.getGroupCount() > group && groups.getChildCount() > group;
			}
		});
		groups.performItemClick(groups.getChildAt(group), group, group);
		final GroupEntity entity = (GroupEntity) adapter.getGroupEntities().get(group);
		idle(new Callable<Boolean>() {
			public Boolean call() {
				return entity.getItemEntities() != null && groups.getChildCount() > group + entity.getItemEntities().size();
			}
		});
		return sub;
	}
}
