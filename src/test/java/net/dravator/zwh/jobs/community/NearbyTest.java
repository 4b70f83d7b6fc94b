/*
 * Drives the nearby screens for a logged-in user against the server started once in server(). It
 * stops and restarts the application's GPS helper, feeds a GPS fix through the shadow
 * LocationManager, and waits until the helper reports that latitude. The nearby screen holds a map
 * child and a list child in its LocalActivityManager. The test clicks two map markers, switches to
 * the list and checks its first row, then opens the user search from the map. There, an empty
 * query must give no rows, a query of 小 must find both expected nicknames, and tapping another
 * user's row and one's own row must start different home screens.
 */
package net.dravator.zwh.jobs.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;

import net.dravator.bbs.BBSDetailActivity;
import net.dravator.bbs.CommunityHomeActivity;
import net.dravator.bbs.FriendHomeActivity;
import net.dravator.bbs.NearbyFirendActivity;
import net.dravator.bbs.NearbyFirendListActivity;
import net.dravator.bbs.NearbyFirendMapActivity;
import net.dravator.bbs.NearbyUserSearchActivity;
import net.dravator.lbs.GpsUtils;
import net.dravator.zwh.activity.MainActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.entity.NearByFriendEntity;
import net.dravator.zwh.host.AppHost;
import net.dravator.zwh.qqlogin.UserDetailEntity;

/** Nearby threads on the map and in the list around the phone's position, and the user search. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

	/**
	 * Starts AppHost's server once for the whole class, before any test method runs.
	 */
	@BeforeClass
	public static void server() {
		AppHost.startServer();
	}

	@Test
	public void mapListAndUserSearch() {
		MainActivity main = AppHost.startApp();
		AppHost.logInFromMenu(main, "xiaoming");
		// The phone (GPS on, as Robolectric's is; its network provider is off) is in Kaifeng, beside
		// lili's snow photos (thread 602).
		// As in a new process: the JVM keeps GpsUtils and its client from an earlier test's application.
		GpsUtils gps = BaseApplication.getInstance().getGpsUtils();
		// The helper is stopped before it is started again, so that it asks this test's
		// LocationManager for updates and the simulated fix below reaches it.
		gps.stopGps();
		gps.startLocationGPS();
		Location at = new Location(LocationManager.GPS_PROVIDER);
		at.setLatitude(34.79);
		at.setLongitude(114.30);
		at.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) AppHost.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(at);
		// The exact == 34.79 only holds if the helper hands back the very double set on the
		// Location, with no rounding.
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return BaseApplication.getInstance().getGpsUtils().getLatitude() == 34.79;
			}
		});

		main.findViewById(R.id.ibtnshenbian).performClick();
		NearbyFirendActivity nearby = AppHost.launchNext();
		// The label starts as 列表模式 while the map child is showing. After the toggle below it reads
		// 地图模式 with the list child showing, so it names the mode a tap switches to.
		assertEquals("列表模式", AppHost.text(nearby, R.id.tvChoiceShowLabel));
		final NearbyFirendMapActivity map = (NearbyFirendMapActivity) nearby.getLocalActivityManager()
				.getActivity("NearbyFirendMapActivity");
		// Markers exist only once the nearby threads have loaded, so the test waits for at least
		// two. The asserts below fix their order: marker 0 opens thread 602 and marker 1 opens
		// thread 601.
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return map.mapViewList.size() >= 2;
			}
		});
		map.mapViewList.get(0).performClick();
		// nextStarted only takes the started Intent, so no detail screen is created and the map
		// stays the screen being driven.
		Intent detail = AppHost.nextStarted();
		assertEquals(BBSDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("602", detail.getStringExtra("tid"));
		map.mapViewList.get(1).performClick();
		assertEquals("601", AppHost.nextStarted().getStringExtra("tid"));

		nearby.findViewById(R.id.rlNearbyShowModelLayout).performClick();
		assertEquals("地图模式", AppHost.text(nearby, R.id.tvChoiceShowLabel));
		NearbyFirendListActivity list = (NearbyFirendListActivity) nearby.getLocalActivityManager()
				.getActivity("NearbyFirendListActivity");
		// The list must lead with the same thread as marker 0, 雪景随拍, so both children agree on the
		// order.
		List<Object> rows = AppHost.rows((ListView) list.findViewById(R.id.prictureListView), 2);
		assertEquals("雪景随拍", ((NearByFriendEntity) rows.get(0)).getTitle());

		map.findViewById(R.id.btnUserSearch).performClick();
		NearbyUserSearchActivity search = AppHost.launchNext();
		// An empty name searches nothing.
		search.findViewById(R.id.ibtnsearchnews).performClick();
		// An empty search has no result to wait for, so the looper is idled once and the adapter
		// must then hold 0 rows.
		ShadowLooper.idleMainLooper();
		ListView found = (ListView) search.findViewById(R.id.lvnewsdata);
		assertEquals(0, found.getAdapter().getCount());
		((EditText) search.findViewById(R.id.etSearchKey)).setText("小");
		search.findViewById(R.id.ibtnsearchnews).performClick();
		List<String> names = new ArrayList<String>();
		UserDetailEntity me = null, admin = null;
		// Rows are matched by uid, not position, because the result order is not asserted. uid 2
		// is the logged-in user and uid 1 the other account. If either is missing, its variable
		// stays null.
		for (Object o : AppHost.rows(found, 2)) {
			UserDetailEntity u = (UserDetailEntity) o;
			names.add(u.getNickName());
			if (u.getUid().equals("2"))
				me = u;
			if (u.getUid().equals("1"))
				admin = u;
		}
		assertTrue(names.contains("版主小周") && names.contains("小明"));
		// Another user's row opens that user's home; my own row opens my community home.
		AppHost.tap(found, admin);
		Intent home = AppHost.nextStarted();
		assertEquals(FriendHomeActivity.class.getName(), home.getComponent().getClassName());
		// The other user's home gets that user's uid as its "uid" extra, here "1".
		assertEquals("1", home.getStringExtra("uid"));
		AppHost.tap(found, me);
		assertEquals(CommunityHomeActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
	}
}
