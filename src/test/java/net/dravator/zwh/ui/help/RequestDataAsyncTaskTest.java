/*
 * Tests RequestDataAsyncTask paging, driven the way the app drives it. A header refresh calls
 * executeLoadData and a footer tap calls executeLoadMore. The task's callback records each
 * requested page in pages and answers with the next reply queued by run(). AsyncTask work runs
 * inline on the test thread, and run() idles the main looper, so each load is finished when run()
 * returns. The tests check the order of pages, the footer's visibility and the no-data view.
 */
package net.dravator.zwh.ui.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import net.dravator.zwh.activity.R;
import net.dravator.zwh.widget.LoadMoreListView;
import net.dravator.zwh.widget.PullToRefreshView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * A list screen as the app builds it: a PullToRefreshView around a LoadMoreListView, its header
 * refresh loading page 1 and the footer loading the next page through RequestDataAsyncTask.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestDataAsyncTaskTest {

	private PullToRefreshView refreshView;
	private LoadMoreListView listView;
	private RequestDataAsyncTask task;
	/**
	 * Pages in the order doInBackground was asked for them.
	 */
	private final List<Integer> pages = new ArrayList<Integer>();
	/**
	 * Replies are consumed in FIFO order, and poll gives null once the queue is empty; null also
	 * stands for a failed page.
	 */
	private final LinkedList<List<Object>> replies = new LinkedList<List<Object>>();

	@Before
	public void setUp() {
		// Runs background work on the calling thread; tearDown undoes this so it does not leak
		// into other tests.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		refreshView = new PullToRefreshView(activity);
		listView = new LoadMoreListView(activity, null);
		refreshView.addView(listView);
		activity.setContentView(refreshView);
		// The task is given the refresh and list views, which it updates after each load.
		task = new RequestDataAsyncTask(activity, refreshView, listView);
		task.setCallBackAsyncTaskLister(new RequestDataAsyncTask.ICallBackAsyncTaskLister() {
			@Override
			public void onPreExecute(int currentPage) {
			}

			@Override
			public List<Object> doInBackground(int currentPage) {
				pages.add(currentPage);
				return replies.poll();
			}

			@Override
			public void onPostExecute(List<Object> listDatas, int currentPage) {
			}
		});
		refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				task.executeLoadData();
			}
		});
		listView.setClickloadMoreBtnCallBack(new LoadMoreListView.IClickloadMoreBtnCallBack() {
			@Override
			public void loadMore() {
				task.executeLoadMore();
			}
		});
	}

	@After
	public void tearDown() {
		// Restores the default AsyncTask executor and state after each test.
		ShadowPausedAsyncTask.reset();
	}

	/**
	 * Queues the reply before starting the load, because doInBackground polls during start when
	 * run inline. Idling then delivers the main-thread result.
	 */
	private void run(List<Object> reply, Runnable start) {
		replies.add(reply);
		start.run();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<Object> rows(int n) {
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < n; i++) {
			list.add("row" + i);
		}
		return list;
	}

	private View footer() {
		return listView.findViewById(R.id.rlLoadMoreLayout);
	}

	private void tapFooter() {
		footer().performClick();
	}

	@Test
	public void refreshLoadsPageOneAndTheFooterTheNextPages() {
		// A page 1 with two rows leaves the footer visible for more pages.
		run(rows(2), refreshView::headerRefreshing);
		assertEquals(View.VISIBLE, footer().getVisibility());

		run(rows(2), this::tapFooter);
		// A failed page is asked for again on the next tap; an empty page ends the list.
		run(null, this::tapFooter);
		// The failed page 3 is asked for again and comes back empty, so loading ends and the
		// footer is hidden.
		run(new ArrayList<Object>(), this::tapFooter);
		assertEquals(View.GONE, footer().getVisibility());

		// A group expansion reruns the callbacks with the current page.
		run(rows(1), task::executeSubScribe);
		run(rows(1), refreshView::headerRefreshing);
		// 1 from refresh, 2 and 3 from taps, 3 again after the null, then 2 from executeSubScribe
		// and 1 from refresh.
		assertEquals(Arrays.asList(1, 2, 3, 3, 2, 1), pages);
	}

	@Test
	public void emptyFirstPageShowsTheNoDataViewInsteadOfTheList() {
		task.setShowNoDataLayout(true);
		task.setNotDataMsg("nothing here");
		// The no-data view does not exist before the first load.
		assertNull(refreshView.findViewById(R.id.tvRequestNoData));

		run(new ArrayList<Object>(), refreshView::headerRefreshing);
		TextView message = (TextView) refreshView.findViewById(R.id.tvRequestNoData);
		assertEquals("nothing here", message.getText().toString());
		// Visibility is switched on the message's parent layout, and the list is hidden in its
		// place.
		assertEquals(View.VISIBLE, ((View) message.getParent()).getVisibility());
		assertEquals(View.GONE, listView.getVisibility());

		run(rows(3), refreshView::headerRefreshing);
		// A later non-empty page 1 hides the no-data layout and shows the list again.
		assertEquals(View.GONE, ((View) message.getParent()).getVisibility());
		assertEquals(View.VISIBLE, listView.getVisibility());
	}
}
