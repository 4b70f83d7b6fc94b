/*
 * Opens the column screen from the left menu and expands one group, waiting on the adapter and on
 * the list's children at each stage. The request intent is written into open[0], so callers can
 * hand the column screen's result back to MainActivity with receiveResult.
 */
package net.dravator.zwh.jobs.news2;

import java.util.concurrent.Callable;

import android.content.Intent;
import android.widget.ExpandableListView;

import net.dravator.subscribe.ExpandBaseAdapter;
import net.dravator.subscribe.GroupEntity;
import net.dravator.subscribe.SubscribeActivity;
import net.dravator.zwh.activity.MainActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.host.AppHost;

/** A step the jobs share: the column screen. */
final class Steps {

	private Steps() {
	}

	/** The column screen from the left menu, with one group opened and its columns shown. */
	static SubscribeActivity openGroup(MainActivity main, Intent[] open, final int group) {
		open[0] = AppHost.clickMenu(main, R.id.ibtndingyue);
		SubscribeActivity sub = AppHost.launch(open[0]);
		final ExpandableListView groups = (ExpandableListView) sub.findViewById(R.id.layoutExListView);
		final ExpandBaseAdapter adapter = (ExpandBaseAdapter) groups.getExpandableListAdapter();
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Both the group data and the drawn rows must reach past index group before that
				// row can be clicked.
				return adapter.getGroupCount() > group && groups.getChildCount() > group;
			}
		});
		groups.performItemClick(groups.getChildAt(group), group, group);
		final GroupEntity entity = (GroupEntity) adapter.getGroupEntities().get(group);
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Once the group is expanded, the list must draw the groups up to this one plus
				// all its children; for example, group 1 with 3 columns needs more than 4 child
				// views.
				return entity.getItemEntities() != null && groups.getChildCount() > group + entity.getItemEntities().size();
			}
		});
		return sub;
	}
}
