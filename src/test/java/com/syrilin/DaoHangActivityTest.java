/*
 * Robolectric tests of the home screen: the launcher entry with its splash, the four pages behind
 * the tab strip, tab clicks, night mode, recreation on a chosen page, and the one-time
 * search-shortcut broadcast. Each test keeps its controller in a field so that tearDown can pause,
 * stop and destroy whatever is still running. A test that destroys the activity itself clears the
 * field first. Delays are driven by idling the main looper for set times rather than by real
 * waiting.
 */
package com.syrilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jisu2345.R;
import com.syrilin.browser.BrowserActivity;
import com.syrilin.common.util.AppUtils;
import com.syrilin.module.game.GameFragment;
import com.syrilin.module.home.HomeFragment;
import com.syrilin.module.news.NewsMainFragment;
import com.syrilin.module.video.VideoFragment;
import com.syrilin.widget.CustomViewPagerInternal;

@RunWith(RobolectricTestRunner.class)
public class DaoHangActivityTest {
	private ActivityController<? extends Activity> controller;

	@After
	public void tearDown() {
		if (controller != null) controller.pause().stop().destroy();
	}

	/** The launcher intent opens the home screen: splash, then the four pages under their tabs. */
	@Test
	public void launcherShowsSplashThenPagesAndTabs() throws Exception {
		// The activity is found from the manifest's launcher entry, so the test follows whatever
		// class is declared there; the cast below then checks that it is DaoHangActivity.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.jisu2345");
		String name = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)
				.get(0).activityInfo.name;
		main.setClassName("com.jisu2345", name);
		controller = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup();
		DaoHangActivity activity = (DaoHangActivity) controller.get();
		CustomViewPagerInternal pager = (CustomViewPagerInternal) activity.findViewById(R.id.viewpager);
		assertTrue(activity.findViewById(R.id.ivSplash).isShown());
		// While the splash is showing, the pager has no adapter yet.
		assertNull(pager.getAdapter());
		assertTrue(DaohangApplication.getApplication().getIsHomeOpen());

		// Advancing the paused main looper by two seconds runs the delayed work that ends the
		// splash.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(activity.findViewById(R.id.ivSplash).isShown());
		FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
		assertEquals(4, adapter.getCount());
		assertTrue(adapter.getItem(0) instanceof HomeFragment);
		assertTrue(adapter.getItem(1) instanceof NewsMainFragment);
		assertTrue(adapter.getItem(2) instanceof VideoFragment);
		assertTrue(adapter.getItem(3) instanceof GameFragment);
		assertTrue(adapter.getItem(0).isResumed());
		// The first child of the tabs view holds one TextView per page, in page order.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
		String[] titles = { "首页", "资讯", "影视", "游戏" };
		for (int i = 0; i < 4; i++) {
			assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
			assertEquals(i == 0, tabs.getChildAt(i).isSelected());
		}
		assertTrue(activity.findViewById(R.id.layout_nav_search).isShown());

		// a tab shows its page; the home header stays with the home page
		tabs.getChildAt(2).performClick();
		settle(pager);
		assertEquals(2, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(2).isSelected());
		assertFalse(tabs.getChildAt(0).isSelected());
		// Leaving the home page hides the home header, and returning to page 0 shows it again.
		assertFalse(activity.findViewById(R.id.scroll_content).isShown());
		tabs.getChildAt(0).performClick();
		settle(pager);
		assertTrue(activity.findViewById(R.id.scroll_content).isShown());

		// night mode switched elsewhere reaches this screen and its bars
		AppUtils.applyNightMode(activity, null, true);
		// The tabs background must be a ColorDrawable for this cast; its colour is compared with
		// the night resource.
		assertEquals(activity.getResources().getColor(R.color.start_tab_bg_night),
				((ColorDrawable) activity.findViewById(R.id.tabs).getBackground()).getColor());

		// Destroying the activity clears the home-open flag; the field is nulled so that tearDown
		// does not destroy the activity twice.
		controller.pause().stop().destroy();
		controller = null;
		assertFalse(DaohangApplication.getApplication().getIsHomeOpen());
	}

	/** After a rotation the pager shows the pages the screen drives (night mode, results). */
	@Test
	public void recreatedScreenShowsItsOwnPages() {
		// With the splash extra set to false, a plain idle() is enough to get the pages, with no
		// two-second wait.
		controller = Robolectric.buildActivity(DaoHangActivity.class,
				new Intent().putExtra("splash", false)).setup();
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		DaoHangActivity activity = (DaoHangActivity) controller.get();
		FragmentPagerAdapter adapter = (FragmentPagerAdapter) ((CustomViewPagerInternal) activity.findViewById(R.id.viewpager)).getAdapter();
		for (int i = 0; i < 4; i++) {
			// Passes only if the adapter returns the fragments the fragment manager restored, not
			// new, unattached ones.
			assertTrue(activity.getSupportFragmentManager().getFragments().contains(adapter.getItem(i)));
		}
		// With no assertion after it, this call only has to complete without throwing on the
		// recreated screen.
		AppUtils.applyNightMode(activity, null, true);
	}

	/** Rotated on another page, the screen comes back after its splash without the home header. */
	@Test
	public void rotationAwayFromHomeKeepsTheHeaderHidden() {
		controller = Robolectric.buildActivity(DaoHangActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		((CustomViewPagerInternal) controller.get().findViewById(R.id.viewpager)).setCurrentItem(2, false);
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The page number survives recreation and the splash that follows it.
		assertEquals(2, ((CustomViewPagerInternal) controller.get().findViewById(R.id.viewpager)).getCurrentItem());
		assertFalse(controller.get().findViewById(R.id.scroll_content).isShown());
	}

	/** Lets the pager's smooth scroll run to its end, as the next drawn frame would. */
	private static void settle(CustomViewPagerInternal pager) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Robolectric draws no frames, so computeScroll is called by hand after the clock has
		// moved on, and idle() then runs anything posted as a result.
		pager.computeScroll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The first start of a version offers the search shortcut; the next start offers none. */
	@Test
	public void firstStartOffersTheSearchShortcutOnce() {
		// The broadcast list keeps every intent sent during the test, so a count still at 1 after
		// the second start shows that start sent no further offer.
		for (int start = 1; start <= 2; start++) {
			controller = Robolectric.buildActivity(DaoHangActivity.class, new Intent().putExtra("splash", false)).setup();
			// Half a second of looper time lets delayed start-up work run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			controller.pause().stop().destroy();
			controller = null;
			List<Intent> offers = new ArrayList<Intent>();
			for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
				if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
					offers.add(sent);
				}
			}
			assertEquals(1, offers.size());
			// The offer carries the app's shortcut name and an intent whose component is
			// BrowserActivity.
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_shortcut_baidu),
					offers.get(0).getStringExtra("android.intent.extra.shortcut.NAME"));
			Intent open = offers.get(0).getParcelableExtra("android.intent.extra.shortcut.INTENT");
			assertEquals(BrowserActivity.class.getName(), open.getComponent().getClassName());
		}
	}
}
