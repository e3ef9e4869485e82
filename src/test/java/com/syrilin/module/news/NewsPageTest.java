/*
 * Drives the news page of DaoHangActivity against a local server that serves files from a
 * temporary data folder. It covers tabs, the cache and failed requests, pull-down refresh, loading
 * older items, opening articles, recreation and the channel table. setUp copies the shared data
 * without its news lists, resets the static channel and read-id singletons, and starts the server.
 * Each test then writes the news/<type>.json lists it needs with news() and opens the page with
 * openNews(). Loading finishes asynchronously, so tests poll with waitFor, which advances the main
 * looper between checks, instead of asserting right after an action.
 */
package com.syrilin.module.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jisu2345.R;
import com.syrilin.DaoHangActivity;
import com.syrilin.module.news.child.NewsMainFChild;
import com.syrilin.module.news.child.NewsReadTracker;
import com.syrilin.module.news.child.SaveNewsService;
import com.syrilin.module.news.model.ChannelItem;
import com.syrilin.module.news.model.NewsData;

import standin.StandInServer;

/** The news page (page 1 of DaoHangActivity) against the stand-in news server. */
@RunWith(RobolectricTestRunner.class)
public class NewsPageTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File data;
	private StandInServer server;
	private Application app;
	private ActivityController<DaoHangActivity> controller;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		data = tmp.newFolder("data");
		// Files under news/ are skipped, but the news directory itself is still created, so news()
		// can write into it later.
		Path shared = Paths.get("stubs/standin/data"); // the other pages' data; news comes from each test
		try (Stream<Path> all = Files.walk(shared)) {
			for (Path p : (Iterable<Path>) all::iterator) {
				Path to = data.toPath().resolve(shared.relativize(p).toString());
				if (p.startsWith(shared.resolve("news")) && !p.equals(shared.resolve("news"))) continue;
				if (Files.isDirectory(p)) Files.createDirectories(to); else Files.copy(p, to);
			}
		}
		ChannelManager.instance = null; // static singletons outlive one test's application
		// The read tracker is also a static singleton, so read ids from an earlier test are
		// cleared.
		NewsReadTracker.getInstance().clear();
		// The server starts only after the data folder is filled, so it sees every copied file.
		server = StandInServer.start(data);
	}

	@After
	public void tearDown() {
		// Each test gets its own server, and it is stopped here even when the test fails.
		server.stop();
	}

	// ---- jobs ----

	@Test
	public void pageShowsDefaultTabsAndTheSavedChannelsFreshList() throws Exception {
		// Channel 9 serves ids 25 down to 1. The page is expected to show the first 20, with 娱乐25
		// on top.
		news(9, 25, 1);
		prefs().edit().putInt("checkedtype", 9).commit(); // index 1
		NewsMainFragment page = openNews();
		NewsMainFChild child = page.selectedChild;
		waitFor(() -> child.adapter.getCount() == 20);
		List<String> tabs = new ArrayList<String>();
		for (int i = 0; i < page.radioGroupContent.getChildCount(); i++) {
			tabs.add(((TextView) page.radioGroupContent.getChildAt(i)).getText().toString());
		}
		assertEquals("[推荐, 娱乐, 体育, 财经, 科技, 军事]", tabs.toString());
		assertTrue(page.radioGroupContent.getChildAt(1).isSelected());
		assertEquals("娱乐25", firstTitle(child).getText().toString());
		// The first load for a channel sends only the type, with no dir or newsid.
		assertTrue(server.requests().contains("GET /app/get_app_news.php?type=9"));
	}

	@Test
	public void failedRequestKeepsTheCacheOrShowsTheEmptyViewWithDataErrorToast() throws Exception {
		// The cached JSON for channel 660 is kept in the "news" preferences under its id. With no
		// file to serve, the request fails, and the five cached items must stay on screen.
		app.getSharedPreferences("news", 0).edit().putString("660",
				"{\"stat\":1,\"next\":0,\"data\":" + items(660, 5, 5) + "}").commit(); // no news/660.json
		NewsMainFragment page = openNews();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(app.getString(R.string.base_data_error), ShadowToast.getTextOfLatestToast());
		assertEquals("推荐5", firstTitle(page.selectedChild).getText().toString());

		page.radioGroupContent.getChildAt(2).performClick(); // 体育: no cache, no file
		shadowOf(Looper.getMainLooper()).idle(); // the child transaction runs
		// This child's view exists only after the idle above, so the lookup has to come after it.
		View empty = page.selectedChild.getView().findViewById(R.id.news_emptyview);
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(app.getString(R.string.nodata_clicktorefresh),
				((TextView) empty.findViewById(R.id.news_emptyview_tv)).getText().toString());
	}

	@Test
	public void aSingleSelectedChannelShowsItsList() throws Exception {
		news(660, 3, 1);
		// Saving a one-item selection gives the page a single tab, and that child must still load
		// and become visible.
		ChannelManager.getInstance(new SQLHelper(app)).saveSelectedChannels(Arrays.asList(new ChannelItem(660, "推荐", 0, 1)));
		NewsMainFChild child = openNews().selectedChild;
		waitFor(() -> child.adapter.getCount() == 3);
		assertTrue(child.isVisible());
	}

	@Test
	public void tappingATabShowsThatChannelsListAndSavesTheChoice() throws Exception {
		news(660, 3, 1);
		// Channel 8 serves ids 208 to 201, eight items, so a list of eight identifies the sports
		// list.
		news(8, 208, 201);
		NewsMainFragment page = openNews();
		NewsMainFChild first = page.selectedChild;
		waitFor(() -> first.adapter.getCount() == 3);
		page.radioGroupContent.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		NewsMainFChild sports = page.selectedChild;
		waitFor(() -> sports.adapter.getCount() == 8);
		assertEquals("体育208", firstTitle(sports).getText().toString());
		// The first child is hidden, not removed, and the tapped channel's id is stored under
		// checkedtype.
		assertTrue(first.isHidden());
		assertEquals(8, prefs().getInt("checkedtype", 0));
	}

	@Test
	public void pullDownPutsFewerOnTopReplacesOnTwentyAndSaysWhenUpToDate() throws Exception {
		// Ids 30 down to 11 are exactly twenty, one full first page.
		news(660, 30, 11);
		NewsMainFChild child = openNews().selectedChild;
		waitFor(() -> child.adapter.getCount() == 20);

		// Three newer ids arrive. The refresh sends dir=0 with the newest shown id, 30, and the
		// three items go on top: 20 + 3 = 23.
		news(660, 33, 11);
		pullDown(child);
		waitFor(() -> child.adapter.getCount() == 23);
		assertTrue(server.requests().contains("GET /app/get_app_news.php?dir=0&newsid=30&type=660"));
		assertEquals(33, item(child, 0).getId());
		assertEquals(30, item(child, 3).getId());
		assertEquals("为您更新了3条新闻", tip(child));

		// Twenty ids newer than 33 now exist (53 to 34). A full batch of twenty replaces the list
		// instead of going on top, so the oldest shown is 34.
		news(660, 53, 11);
		pullDown(child);
		waitFor(() -> child.adapter.getCount() == 20);
		assertEquals(53, item(child, 0).getId());
		assertEquals(34, item(child, 19).getId());
		assertEquals("为您更新了20条新闻", tip(child));

		// No newer ids remain, so the tip shows the isnewest string.
		pullDown(child);
		waitFor(() -> app.getString(R.string.isnewest).equals(tip(child)));
	}

	@Test
	public void scrollingToTheEndAppendsOlderItemsThenSaysNoneAreLeft() throws Exception {
		// Twenty of 25 are shown, so reaching the end asks for ids older than the last shown, 6,
		// with dir=1.
		news(660, 25, 1);
		NewsMainFChild child = openNews().selectedChild;
		waitFor(() -> child.adapter.getCount() == 20);
		scrollToEnd(child);
		((AbsListView.OnScrollListener) ptr(child)).onScrollStateChanged(list(child), AbsListView.OnScrollListener.SCROLL_STATE_IDLE); // at rest again before the answer
		waitFor(() -> child.adapter.getCount() >= 25);
		// The sleep and idle give a second request or response time to land before the counts are
		// checked.
		SystemClock.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(25, child.adapter.getCount());
		// A second idle event arrived while the first request was pending, yet only one request
		// with newsid=6 is allowed.
		assertEquals(1, Collections.frequency(server.requests(), "GET /app/get_app_news.php?dir=1&newsid=6&type=660"));
		assertEquals(1, item(child, 24).getId());

		scrollToEnd(child);
		// Id 1 is already shown, so the next request finds nothing and the tip shows isoldest.
		waitFor(() -> app.getString(R.string.isoldest).equals(tip(child)));
		int asked = server.requests().size();
		scrollToEnd(child);
		SystemClock.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		// Once the oldest item is reached, scrolling again must send no request and add no rows.
		assertEquals(asked, server.requests().size());
		assertEquals(25, child.adapter.getCount());
	}

	@Test
	public void tappingARowOpensNewsActivityMarksItReadAndSavesReadIdsOnceWhenThePageIsLeft() throws Exception {
		news(660, 3, 1);
		// Ids 7 and 8 are already stored as read, in the comma-terminated form that is checked at
		// the end.
		prefs().edit().putString("newsreadtag", "7,8,").commit();
		NewsMainFragment page = openNews();
		NewsMainFChild child = page.selectedChild;
		waitFor(() -> child.adapter.getCount() == 3);
		ViewPager pager = find(controller.get().getWindow().getDecorView(), ViewPager.class);
		pager.setCurrentItem(0); // leaving and coming back loads the read ids again
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();

		ListView list = list(child);
		list.performItemClick(list.getChildAt(2), 2, 0); // row 1 after the pull header: id 2
		Intent started = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(NewsActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(Uri.parse("http://news.example/a/2.html"), started.getData());
		assertTrue(NewsReadTracker.getInstance().isRead(2L));

		controller.pause().resume(); // the article covers the page
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getResources().getColor(R.color.news_text_title_hasread),
				((TextView) list.getChildAt(2).findViewById(R.id.news_child_title)).getCurrentTextColor());
		Intent save = null;
		// Every started service is drained, and the last SaveNewsService intent is kept, since
		// other services may also be started.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			if (SaveNewsService.class.getName().equals(i.getComponent().getClassName())) save = i;
		}
		assertNotNull(save);
		// Robolectric only records started services, so this one is run by hand. Id 2 is appended
		// once after 7 and 8.
		Robolectric.buildService(SaveNewsService.class, save).create().startCommand(0, 1);
		assertEquals("7,8,2,", prefs().getString("newsreadtag", ""));
	}

	@Test
	public void newsActivityLoadsTheArticleWithTheBackToNewsBarAndAPushUrl() throws Exception {
		// The article is opened with the news extra, and the back-to-news bar is expected to be
		// visible.
		ActivityController<NewsActivity> c = Robolectric.buildActivity(NewsActivity.class,
				new Intent(app, NewsActivity.class).setData(Uri.parse("http://news.example/a/2.html")).putExtra("news", true)).setup();
		WebView web = find(c.get().getWindow().getDecorView(), WebView.class);
		assertEquals("http://news.example/a/2.html", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, c.get().findViewById(R.id.browserBackToNewBar).getVisibility());
		// A new intent whose push extra holds a JSON url loads that url into the same WebView.
		c.newIntent(new Intent(app, NewsActivity.class).putExtra("cn.jpush.android.EXTRA", "{\"url\":\"http://news.example/a/9.html\"}"));
		assertEquals("http://news.example/a/9.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void recreatedPageRestoresItsChildrenWithoutAddingMore() throws Exception {
		news(660, 3, 1);
		news(8, 208, 201);
		openNews().radioGroupContent.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		controller.recreate(); // the children come back through their no-arg constructor
		waitFor(() -> {
			NewsMainFragment p = find(controller.get().getSupportFragmentManager(), NewsMainFragment.class);
			return p != null && p.selectedChild != null && p.selectedChild.adapter.getCount() == 8;
		});
		NewsMainFragment page = find(controller.get().getSupportFragmentManager(), NewsMainFragment.class);
		// Two children remain, one for each channel shown before recreation, with no extra copies
		// added by the restore.
		assertEquals(2, ((ViewGroup) page.getView().findViewById(R.id.mFrameLayout)).getChildCount());
	}

	// ---- channel table ----

	@Test
	public void defaultChannelsAreWrittenOnceAndComeBackInOrder() {
		// The first read runs before the check. The second read is the one whose cursors and
		// result are tested.
		ChannelManager manager = ChannelManager.getInstance(new SQLHelper(app));
		manager.loadSelectedChannels();
		// CloseGuard errors are cleared, so only cursors left open by the second read are seen.
		ShadowCloseGuard.reset();
		List<ChannelItem> again = manager.loadSelectedChannels();
		for (Throwable open : ShadowCloseGuard.getErrors()) { // each read closes its cursor
			assertFalse(Log.getStackTraceString(open), Log.getStackTraceString(open).contains("ChannelDao.queryChannels"));
		}
		// The result must be a new list, not the static default list itself.
		assertNotSame(ChannelManager.defaultChannels, again);
		StringBuilder ids = new StringBuilder();
		for (ChannelItem c : again) ids.append(c.getId()).append(c.getName()).append(c.getOrderId()).append(' ');
		assertEquals("660推荐0 9娱乐1 8体育2 4财经3 13科技4 3军事5 ", ids.toString());
		// Six rows after two reads show that the defaults were inserted only once.
		Cursor rows = new SQLHelper(app).getReadableDatabase().rawQuery("select count(*) from channel", null);
		rows.moveToFirst();
		assertEquals(6, rows.getInt(0));
		rows.close();
	}

	// ---- helpers ----

	private NewsMainFragment openNews() throws Exception {
		Intent intent = new Intent(app, DaoHangActivity.class).putExtra("splash", false).putExtra("news", true);
		controller = Robolectric.buildActivity(DaoHangActivity.class, intent).setup();
		// Fragments are added through transactions that run as the looper idles, so the wait lasts
		// until the selected child has a view.
		waitFor(() -> {
			NewsMainFragment page = find(controller.get().getSupportFragmentManager(), NewsMainFragment.class);
			return page != null && page.selectedChild != null && page.selectedChild.getView() != null;
		});
		return find(controller.get().getSupportFragmentManager(), NewsMainFragment.class);
	}

	private void news(int type, int newest, int oldest) throws Exception {
		// Tests may rewrite this file between requests to change what the server returns next.
		Files.write(new File(data, "news/" + type + ".json").toPath(), items(type, newest, oldest).getBytes(StandardCharsets.UTF_8));
	}

	private static String items(int type, int newest, int oldest) {
		// Titles are the channel name plus the id, and any channel other than 660 or 9 is named
		// 体育.
		String name = type == 660 ? "推荐" : type == 9 ? "娱乐" : "体育";
		StringBuilder s = new StringBuilder("[");
		// Items run newest first, and each id doubles as its timestamp.
		for (int id = newest; id >= oldest; id--) {
			s.append(id == newest ? "" : ",").append("{\"id\":").append(id).append(",\"t\":\"").append(name).append(id)
					.append("\",\"u\":\"http://news.example/a/").append(id).append(".html\",\"img\":\"\",\"dec\":\"来源\",\"timestamp\":").append(id).append('}');
		}
		return s.append(']').toString();
	}

	private android.content.SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app);
	}

	private static PullToRefreshListView ptr(NewsMainFChild child) {
		return (PullToRefreshListView) child.getView().findViewById(R.id.news_pulltorefreshlistview);
	}

	private static ListView list(NewsMainFChild child) {
		return ptr(child).getRefreshableView();
	}

	private static NewsData item(NewsMainFChild child, int i) {
		return (NewsData) child.adapter.getItem(i);
	}

	private static TextView firstTitle(NewsMainFChild child) {
		// Child 0 of the list is the pull header, so the first news row is child 1.
		return (TextView) list(child).getChildAt(1).findViewById(R.id.news_child_title);
	}

	private static String tip(NewsMainFChild child) {
		return ((TextView) child.getView().findViewById(R.id.notify_view_text)).getText().toString();
	}

	/** A finger drags the list down from its top and lets go. */
	private static void pullDown(NewsMainFChild child) {
		View v = ptr(child);
		long t = SystemClock.uptimeMillis();
		// A 600-pixel drag from y 50 to 650 in 10-pixel steps, with every event sharing one
		// timestamp.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		for (int y = 60; y <= 650; y += 10) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 650, 0));
	}

	/** The list scrolls to its last row and comes to rest. */
	private static void scrollToEnd(NewsMainFChild child) {
		ListView lv = list(child);
		lv.setSelection(lv.getHeaderViewsCount() + child.adapter.getCount() - 1); // the last news row
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // layout reports the scroll
		((AbsListView.OnScrollListener) ptr(child)).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 200 rounds, each moving the main looper 50 ms on and sleeping 10 ms of real time
		// so that other threads can progress: at least two seconds of real time at most.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		// The condition is checked once more, so a timeout fails with a message.
		assertTrue("timed out", condition.getAsBoolean());
	}

	private static <T> T find(FragmentManager fm, Class<T> type) {
		for (Fragment f : fm.getFragments()) {
			if (type.isInstance(f)) return type.cast(f);
			// Only fragments that are added are searched for nested fragments. The search is
			// depth-first and returns the first match.
			T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
			if (inner != null) return inner;
		}
		return null;
	}

	/**
	 * A depth-first search of the view tree that returns the first view of the given type.
	 */
	private static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}
}
