/*
 * Robolectric tests that drive the app from its launcher activity through the start page to the
 * main screen, and then through the home list, its banner and the left menu's columns. Both tests
 * rely on AppHost helpers that launch the activity started last and wait for loads that finish
 * later. The first test clears the preference singleton by reflection so the guide shows. It then
 * starts the app a second time to check that the guide is skipped. The second test subscribes two
 * columns through wsTypeRss and sends them again with oper 0 in a finally block.
 */
package net.dravator.zwh.jobs.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.apache.http.message.BasicNameValuePair;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import net.dravator.largeslideing.LargeSlideControl;
import net.dravator.subscribe.ItemEntity;
import net.dravator.zwh.activity.FirstActivity;
import net.dravator.zwh.activity.MainActivity;
import net.dravator.zwh.activity.NewsContentActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.activity.StartpageActivity;
import net.dravator.zwh.entity.NewsListEntity;
import net.dravator.zwh.file.SharedPreferencesBase;
import net.dravator.zwh.host.AppHost;
import net.dravator.zwh.ui.help.StartImageUnits;
import net.dravator.zwh.ui.main.FlipperLayout;
import net.dravator.zwh.web.dao.WebInterfaceImpl;

/** The start, and browsing news and the left menu's columns. */
@RunWith(RobolectricTestRunner.class)
public class StartAndBrowseTest {

	@BeforeClass
	public static void server() {
		// Run once for the class, before any activity is built, since both tests load data through
		// the web interface.
		AppHost.startServer();
	}

	static void launchFirst() {
		// Builds FirstActivity with a MAIN intent aimed at it, as a launcher start does, and runs
		// it through setup (create, start, resume, visible). Callers then pick up whatever it
		// started with AppHost.launchNext.
		Robolectric.buildActivity(FirstActivity.class, new Intent(Intent.ACTION_MAIN).setClass(AppHost.app(), FirstActivity.class))
				.setup();
	}

	@Test
	public void guideOnceThenStartImageAndBothMenus() throws Exception {
		// a fresh install: the app's preference singleton is new, as in a new process
		Field prefs = SharedPreferencesBase.class.getDeclaredField("baseSharedPreferences");
		// The field is private, hence setAccessible; because it is static, it is read and written
		// with a null receiver.
		prefs.setAccessible(true);
		// Writing null drops the instance cached by earlier runs in this JVM, so the guide's
		// first-run check sees no stored state.
		prefs.set(null, null);
		// External storage is marked mounted before the launch, so the start page's image handling
		// runs with a card present.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		launchFirst();
		// The splash is the activity FirstActivity started; the guide may become visible only
		// after loading, hence the wait rather than an immediate assert.
		final StartpageActivity splash = AppHost.launchNext();
		final View guide = splash.findViewById(R.id.rlNavigationLayout);
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return guide.getVisibility() == View.VISIBLE;
			}
		});
		splash.findViewById(R.id.btnStartInto).performClick();
		// The guide's start button must start MainActivity; the intent is only read here and is
		// launched later, at the main-screen step.
		Intent toMain = AppHost.nextStarted();
		assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
		// A second StartImageUnits over the same activity is used only to read what the first
		// start stored. The wait ends once an old path is recorded and a start image can be read,
		// which is what the second start needs.
		final StartImageUnits images = new StartImageUnits(splash);
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !images.getoldPath().isEmpty() && images.getStartImage() != null;
			}
		});

		// the second start skips the guide and shows the start image from wsStartImage
		launchFirst();
		StartpageActivity again = AppHost.launchNext();
		toMain = AppHost.nextStarted();
		assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
		assertEquals(View.GONE, again.findViewById(R.id.rlNavigationLayout).getVisibility());
		assertNotNull(((ImageView) again.findViewById(R.id.ivStartImage)).getDrawable());

		MainActivity main = AppHost.launch(toMain);
		// The content view's first child is the FlipperLayout; its children 0 and 1 are taken as
		// the left and right menus, as the visibility checks below require.
		FlipperLayout root = (FlipperLayout) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		View left = root.getChildAt(0), right = root.getChildAt(1);
		main.findViewById(R.id.btnshowLeft).performClick();
		// Opening the left menu must set screen state 1 and show only the left panel.
		assertEquals(1, root.getScreenState());
		assertEquals(View.VISIBLE, left.getVisibility());
		assertEquals(View.GONE, right.getVisibility());
		// The layout is closed and the slide is let finish before the right button is tried, so
		// the right menu opens from the closed state rather than over the left one.
		root.close();
		AppHost.slide();
		main.findViewById(R.id.btnshowRight).performClick();
		assertEquals(View.GONE, left.getVisibility());
		assertEquals(View.VISIBLE, right.getVisibility());
	}

	@Test
	public void homeListBannerAndEachColumnKind() throws Exception {
		final MainActivity main = AppHost.startApp();
		// At least two NewsListEntity items must be in the home list before the banner row is
		// read.
		assertTrue(AppHost.itemsOf((ListView) main.findViewById(R.id.lvdata), NewsListEntity.class).size() >= 2);
		// Row 0 of the home adapter is the banner control; it is fetched with no convertView or
		// parent, and its advert list fills later, hence the wait.
		final LargeSlideControl banner = (LargeSlideControl) ((ListView) main.findViewById(R.id.lvdata)).getAdapter()
				.getView(0, null, null);
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return banner.getAlAdvertinfos() != null && banner.getAlAdvertinfos().size() >= 2;
			}
		});

		// a tap on the banner opens its article
		View pager = banner.findViewById(R.id.indexViewPager);
		// A down and an up only two pixels apart, with no time between, are meant as a tap on the
		// pager. The article that opens must be advert 0's, passed in the newsId extra.
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 12, 10, 0));
		Intent open = AppHost.nextStarted();
		assertEquals(NewsContentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(((NewsListEntity) banner.getAlAdvertinfos().get(0)).getId(), open.getStringExtra("newsId"));
		// a tap on the banner's row, outside its pictures, opens nothing
		((ListView) main.findViewById(R.id.lvdata)).performItemClick(banner, 0, 0);
		// The earlier nextStarted consumed the banner's intent, so a null here proves the row
		// click queued nothing.
		assertNull(shadowOf(AppHost.app()).getNextStartedActivity());

		// the picture and subject columns join the menu as SubscribeActivity's result makes it reload
		rss("21", "1");
		rss("22", "1");
		try {
			// This result, with an oper extra of 1, is what makes MainActivity reload the left
			// menu.
			main.onActivityResult(333, 555, new Intent().putExtra("oper", "1"));
			final ListView menu = (ListView) main.findViewById(R.id.lvalltypedata);
			AppHost.idleUntil(new Callable<Boolean>() {
				public Boolean call() {
					// Four or more menu items are waited for, since the four column kinds below
					// must all be present.
					return AppHost.itemsOf(menu, ItemEntity.class).size() >= 4;
				}
			});
			// Each call picks a column by attribute and names the panel and list that must show
			// for it. The home kind 102001 comes last, so the main view ends on the home list.
			column(main, menu, "102002", R.id.rlNewsListActivityLayout, R.id.lvnewsdata);
			column(main, menu, "102003", R.id.rlPrictureListActivityLayout, R.id.prictureListView);
			column(main, menu, "102004", R.id.rlSubjectListActivityLayout, R.id.subjectListView);
			column(main, menu, "102001", R.id.ptvRefreshView, R.id.lvdata);
		} finally {
			rss("21", "0");
			rss("22", "0");
		}
	}

	static void rss(String tid, String oper) {
		// Sends a column subscription change straight through the web interface, with tid and oper
		// as form pairs; an empty reply fails the test at once.
		ArrayList<BasicNameValuePair> p = new ArrayList<BasicNameValuePair>();
		p.add(new BasicNameValuePair("tid", tid));
		p.add(new BasicNameValuePair("oper", oper));
		assertFalse(WebInterfaceImpl.getWebInterfaceImpl().wsTypeRss(p).isEmpty());
	}

	/** Opens the left menu, picks the column of that kind and waits for its panel to fill. */
	static void column(MainActivity main, ListView menu, String attribute, final int panel, int listId) {
		main.findViewById(R.id.btnshowLeft).performClick();
		AppHost.slide();
		int pos = 0;
		// There is no bound on this search, so the attribute must be in the menu; the first item
		// that matches is used.
		while (!attribute.equals(((ItemEntity) menu.getAdapter().getItem(pos)).getAttribute()))
			pos++;
		// The title is read before the click, as the left button must show it afterwards.
		String title = ((ItemEntity) menu.getAdapter().getItem(pos)).getTitle();
		// A null view is passed, so the menu's item listener must work from the position alone.
		menu.performItemClick(null, pos, pos);
		AppHost.slide();
		final View view = main.findViewById(panel);
		final ListView list = (ListView) main.findViewById(listId);
		// The panel must be visible and its list must hold at least one news item before the title
		// is checked.
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return view.getVisibility() == View.VISIBLE && AppHost.itemsOf(list, NewsListEntity.class).size() >= 1;
			}
		});
		assertEquals(title, AppHost.text(main, R.id.btnshowLeft));
	}
}
