/*
 * Runs the game page of DaoHangActivity against a list.json that serve writes into the folder of a
 * local server, which is started before each test and stopped after it. Helpers imported from
 * Pages open the activity, pick the page and poll for conditions. The tests check that the cached
 * list in gameData/data.ser shows first and is replaced and rewritten once page 1 loads, and that
 * paging stops when a later page comes back short or empty. They also cover the banners, a header
 * tab, row taps, the download button and night colours.
 */
package com.syrilin.module.game;

import static com.syrilin.module.video.Pages.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jisu2345.R;
import com.syrilin.DaoHangActivity;
import com.syrilin.downloadprovider.downloads.DownloadManager;
import com.syrilin.module.news.model.NewGame;
import com.syrilin.module.news.model.NewGameCategory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import standin.StandInServer;

/** Page 3 of the main screen: the game list, its paging, header tabs, rows and downloads. */
@RunWith(RobolectricTestRunner.class)
public class GamePageTest {
	@Rule
	public TemporaryFolder data = new TemporaryFolder();
	/**
	 * A new server over a fresh temporary folder in each test, so the request counts asserted are
	 * for that test alone.
	 */
	private StandInServer server;
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(data.getRoot());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static String game(int i) {
		// Game i has the name 游戏i and detail and download URLs ending in i, which the row and
		// download assertions rely on.
		return "{\"softId\":" + i + ",\"softName\":\"游戏" + i + "\",\"logoUrl\":\"http://img.example/g.png\","
				+ "\"down\":\"100\",\"score\":\"4.5\",\"size\":\"2MB\",\"detailUrl\":\"http://apps.example/m/" + i
				+ ".html\",\"downUrl\":\"http://files.example/g" + i + ".apk\",\"content\":\"好玩\"}";
	}

	/** list.json with count games 游戏1..; the server pages it by 20. */
	private void serve(int count) throws Exception {
		StringBuilder list = new StringBuilder();
		for (int i = 1; i <= count; i++) {
			// Joins the items with commas into a JSON array body.
			list.append(i > 1 ? "," : "").append(game(i));
		}
		File f = new File(data.getRoot(), "game/list.json");
		f.getParentFile().mkdirs();
		// Two banners; the first target is what the banner shows once the server list has loaded.
		Files.write(f.toPath(), ("{\"banner\":[{\"imgUrl\":\"http://img.example/b.png\",\"targetUrl\":"
				+ "\"http://apps.example/m/top.html\"},{\"imgUrl\":\"http://img.example/c.png\",\"targetUrl\":\"http://apps.example/m/2nd.html\"}],\"list\":[" + list + "]}").getBytes(StandardCharsets.UTF_8));
	}

	private File cache() {
		// The serialized NewGameCategory that the page reads at start and rewrites after a
		// successful load.
		return new File(context.getDir("gameData", Context.MODE_PRIVATE), "data.ser");
	}

	@Test
	public void showsCacheThenPageOneThenPagesToTheEnd() throws Exception {
		// Only the names are set; the page must show them before the server answers.
		NewGameCategory cached = new NewGameCategory();
		cached.list = new ArrayList<NewGame>();
		for (int i = 1; i <= 20; i++) {
			NewGame g = new NewGame();
			g.softName = "缓存" + i;
			cached.list.add(g);
		}
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(cache()))) {
			out.writeObject(cached);
		}
		serve(25);
		GameFragment page = page(open(3), GameFragment.class);
		View root = page.getView();
		layout(root);
		assertTrue(shows(root, "缓存1"));
		// Before the server answers, the banner shows a target that is not from list.json.
		assertEquals("http://apps.example/m/game/40262.html", banner(page.bannerGallery).getTag());

		waitFor(() -> shows(root, "游戏1"));
		assertFalse(shows(root, "缓存1"));
		assertEquals("http://apps.example/m/top.html", banner(page.bannerGallery).getTag());
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(cache()))) {
			// The cache file now holds the server's list.
			assertEquals("游戏1", ((NewGameCategory) in.readObject()).list.get(0).softName);
		}

		ListView list = (ListView) root.findViewById(R.id.game_listView);
		// Scrolling to the last row requests page 2, which returns the remaining 5 of 25 games;
		// after that the loading footer is removed.
		list.setSelection(list.getCount() - 1);
		waitFor(() -> page.adapter.getCount() == 25 && list.getFooterViewsCount() == 0);
		// Scrolling to the end again only shows the nothing-more toast, with no new request, as
		// the page counts below confirm.
		list.setSelection(list.getCount() - 1);
		waitFor(() -> ShadowToast.showedToast(context.getString(R.string.game_load_none)));
		Thread.sleep(300);
		waitFor(() -> list.getFooterViewsCount() == 0);
		assertEquals(25, page.adapter.getCount());
		assertEquals(View.GONE, page.emptyView.getVisibility());
		assertEquals(1, server.requests().stream().filter(r -> r.contains("page=2")).count());
		assertEquals(0, server.requests().stream().filter(r -> r.contains("page=3")).count());
	}

	@Test
	public void emptyLaterPageKeepsTheListAndRebuiltViewShowsIt() throws Exception {
		serve(25);
		DaoHangActivity activity = open(3);
		GameFragment page = page(activity, GameFragment.class);
		waitFor(() -> shows(page.getView(), "游戏1"));
		serve(20); // the list shrank on the server, so page 2 comes back empty
		ListView list = (ListView) page.getView().findViewById(R.id.game_listView);
		list.setSelection(list.getCount() - 1);
		waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("page=2")));
		waitFor(() -> list.getFooterViewsCount() == 0);
		// An empty later page keeps the 20 rows already shown and leaves the empty view hidden.
		assertEquals(View.GONE, page.emptyView.getVisibility());

		// Detaching and attaching destroys and recreates the fragment's view, and the new view
		// must still show the kept list.
		activity.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
		activity.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
		waitFor(() -> shows(page.getView(), "游戏2"));
	}

	@Test
	public void tabsRowsAndDownloadButton() throws Exception {
		serve(3);
		DaoHangActivity activity = open(3);
		GameFragment page = page(activity, GameFragment.class);
		View root = page.getView();
		waitFor(() -> shows(root, "游戏2"));

		ViewPager banners = (ViewPager) page.bannerGallery.getChildAt(0);
		int first = banners.getCurrentItem();
		// The banner pager moves one item for each 4 seconds of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(first + 1, banners.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals("past the last banner", first + 2, banners.getCurrentItem());

		root.findViewById(R.id.one).performClick();
		assertEquals("http://games.example/m/hot/new.htm", opened(activity));

		View row = (View) find(root, "游戏2").getParent();
		// Walks up from the name text to the row's outer layout, so the click reaches the row's
		// handler.
		while (row.getId() != R.id.relative_wai) {
			row = (View) row.getParent();
		}
		row.performClick();
		assertEquals("http://apps.example/m/2.html", opened(activity));

		// The download button queues the game's download URL with the title softName plus .apk.
		row.findViewById(R.id.btn_down).performClick();
		try (Cursor c = new DownloadManager(context).query()) {
			assertTrue(c.moveToFirst());
			assertEquals("http://files.example/g2.apk", c.getString(c.getColumnIndexOrThrow("uri")));
			assertEquals("游戏2.apk", c.getString(c.getColumnIndexOrThrow("title")));
		}

		// The header text takes its night colour at once, while the row colour changes later,
		// hence the wait.
		activity.setNightMode(true);
		assertEquals(context.getColor(R.color.txt_zuixin),
				((TextView) root.findViewById(R.id.txt_zuixin)).getCurrentTextColor());
		waitFor(() -> find(root, "游戏2").getCurrentTextColor() == context.getColor(R.color.txt_xian));
	}
}
