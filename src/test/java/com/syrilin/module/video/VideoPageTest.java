/*
 * Robolectric tests for page 2 of the main screen's pager. index(tag) builds the JSON the server
 * returns: one banner and five recommend groups, each with one card. Each card title is tag plus
 * the group label and each url lies under URL/tag, so cached and served data can be told apart.
 * Tests seed VideoCache, serve a file, open the pager and wait on visible text through the Pages
 * helpers. They check that served data replaces cached data, that a failed load shows a retrying
 * empty view, and where each tile, section, card and banner leads.
 */
package com.syrilin.module.video;

import static com.syrilin.module.video.Pages.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jisu2345.R;
import com.syrilin.DaoHangActivity;
import com.syrilin.module.video.model.VideoBean;
import com.syrilin.module.video.model.VideoItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.StandInServer;

/** Page 2 of the main screen: the video index, its failure view, and what its parts open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp") // all five sections on screen at once
public class VideoPageTest {
	@Rule
	public TemporaryFolder data = new TemporaryFolder();
	private StandInServer server;
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// Each test gets a fresh server over its own temporary folder; tearDown stops it.
		server = StandInServer.start(data.getRoot());
		// VideoCache keeps the preferences of the first test's application in a static field.
		Field prefs = VideoCache.class.getDeclaredField("prefs");
		prefs.setAccessible(true);
		// Null is passed as the target because the field is static. Setting it to null discards
		// the preferences held from an earlier test's application.
		prefs.set(null, null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static final String URL = "http://dianying.media.example/m/";

	/** The index as the server sends it; every card title starts with tag. */
	private static String index(String tag) {
		// Each row holds the group's py key, its label and one extra JSON field. News cards carry
		// player_url, which the news card passes on to VideoPlayActivity. Films carry score, shown
		// as "8.5分". TV, anime and variety carry latest.
		String[][] groups = {{"news", "新闻", "\"player_url\":\"http://files.example/n.mp4\""},
				{"tv", "剧集", "\"latest\":\"更新至10集\""}, {"dy", "电影", "\"score\":\"8.5\""},
				{"dm", "动漫", "\"latest\":\"第3话\""}, {"zy", "综艺", "\"latest\":\"20251216\""}};
		StringBuilder s = new StringBuilder("{\"info\":{\"focus\":[{\"pic\":\"http://img.example/b.png\",\"url\":\""
				+ URL + tag + "/banner.html\"}],\"recommend\":[");
		for (String[] g : groups) {
			// Every group except the first is preceded by a comma. Identity comparison with
			// groups[0] works because the loop walks the same array elements.
			s.append(g == groups[0] ? "" : ",").append("{\"py\":\"" + g[0] + "\",\"list\":[{\"title\":\"" + tag + g[1]
					+ "\",\"pic\":\"http://img.example/p.png\",\"url\":\"" + URL + tag + "/" + g[0] + ".html\"," + g[2] + "}]}");
		}
		return s.append("]}}").toString();
	}

	private void serve(String tag) throws Exception {
		File f = new File(data.getRoot(), "video/index.json");
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), index(tag).getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void showsCachedIndexThenServerIndex() throws Exception {
		// The cached bean is parsed from the info object of the "旧" index, the same shape the
		// server sends, so the first layout can show it before any reply arrives.
		VideoCache.saveVideoBean(context, JSON.parseObject(
				JSON.parseObject(index("旧")).getString("info"), VideoBean.class));
		serve("新");
		VideoFragment page = page(open(2), VideoFragment.class);
		View root = page.getView();
		// Laying out without idling the looper shows only what the page renders from the cache,
		// before the served index is delivered.
		layout(root);
		assertTrue(shows(root, "旧剧集"));

		waitFor(() -> shows(root, "新剧集"));
		assertFalse(shows(root, "旧剧集"));
		// Section headers are fixed labels. Card titles, the score with its suffix, and the latest
		// texts come from the served data.
		for (String s : new String[] {"电视剧", "电影", "动漫", "综艺", "新闻热点", "更多",
				"新新闻", "新电影", "8.5分", "新动漫", "第3话", "新综艺", "更新至10集"}) {
			assertTrue(s, shows(root, s));
		}
		assertEquals(URL + "新/banner.html",
				banner(page.bannerGallery).getTag());
		// Index 1 of recommend is the tv group, which shows the served index was also written back
		// to VideoCache.
		assertEquals("新剧集", VideoCache.getVideoBean(context).recommend.get(1).list.get(0).title);

		((DaoHangActivity) page.getActivity()).setNightMode(true);
		// The header text takes txt_header_color at once. Card titles switch to the night color
		// only after queued work runs, hence the waitFor.
		assertEquals(context.getColor(R.color.txt_header_color),
				((TextView) root.findViewById(R.id.layoutTVText)).getCurrentTextColor());
		waitFor(() -> find(root, "新剧集").getCurrentTextColor() == context.getColor(R.color.video_title_night_color));
	}

	@Test
	public void fewerVideosLeaveNoOldCardsAndRebuiltViewShowsThem() throws Exception {
		String old = index("旧");
		// Inserts a second card without a url before the first one in the news and tv groups, so
		// the cached page starts with more cards than the served one.
		for (String g : new String[] {"新闻", "剧集"}) { // a second card in two sections
			old = old.replace("[{\"title\":\"旧" + g, "[{\"title\":\"旧" + g + "0\",\"pic\":\"http://img.example/p.png\"},{\"title\":\"旧" + g);
		}
		VideoCache.saveVideoBean(context, JSON.parseObject(JSON.parseObject(old).getString("info"), VideoBean.class));
		serve("新");
		DaoHangActivity activity = open(2);
		VideoFragment page = page(activity, VideoFragment.class);
		View root = page.getView();
		layout(root);
		assertTrue(shows(root, "旧新闻") && shows(root, "旧剧集"));
		waitFor(() -> shows(root, "新剧集"));
		// After the served index arrives, no card from the longer cached lists may remain in those
		// sections.
		assertFalse(shows(root, "旧新闻") || shows(root, "旧剧集"));

		// Detaching and reattaching destroys and recreates the fragment's view, which must then be
		// filled with the served data again.
		activity.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
		activity.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
		waitFor(() -> shows(page.getView(), "新电影"));
	}

	@Test
	public void failureShowsEmptyViewAndTapRetries() throws Exception {
		VideoFragment page = page(open(2), VideoFragment.class);
		// Nothing is served yet, so the load fails, shows emptyView and toasts base_data_error.
		waitFor(() -> page.emptyView.getVisibility() == View.VISIBLE);
		assertTrue(ShadowToast.showedToast(context.getString(R.string.base_data_error)));

		serve("新");
		// Tapping the empty view retries the load, which now finds the served index and hides
		// emptyView.
		page.emptyView.performClick();
		waitFor(() -> shows(page.getView(), "新剧集"));
		assertEquals(View.GONE, page.emptyView.getVisibility());
	}

	@Test
	public void tilesSectionsCardsAndBannerOpen() throws Exception {
		serve("新");
		DaoHangActivity activity = open(2);
		VideoFragment page = page(activity, VideoFragment.class);
		View root = page.getView();
		waitFor(() -> shows(root, "新剧集"));

		root.findViewById(R.id.layoutTV).performClick();
		// The TV tile opens a fixed url with from=app, not a url taken from the index.
		assertEquals("http://tv.media.example/m/?from=app", opened(activity));

		ExpandableListView list = (ExpandableListView) root.findViewById(R.id.videoExpandableListView);
		// Only rows currently laid out are children of the list. Clicking the row whose group
		// title shows 电影 opens the film section's fixed url.
		for (int i = 0; i < list.getChildCount(); i++) {
			View title = list.getChildAt(i).findViewById(R.id.group_title);
			if (title != null && shows(title, "电影")) {
				list.getChildAt(i).performClick();
			}
		}
		assertEquals("http://dianying.portal.example/m/", opened(activity));

		((View) find(root, "新剧集").getParent()).performClick();
		assertEquals(URL + "新/tv.html", opened(activity));

		((View) find(root, "新新闻").getParent()).performClick();
		// started drains all pending intents and returns the last one: here the VideoPlayActivity
		// intent carrying the card as a serializable VideoItem.
		Intent play = started(activity);
		assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
		VideoItem item = (VideoItem) play.getSerializableExtra("VideoItem");
		assertEquals("http://files.example/n.mp4", item.url);
		assertEquals("新新闻", item.title);

		banner(page.bannerGallery).performClick();
		assertEquals(URL + "新/banner.html", opened(activity));
	}
}
