/*
 * Tests the home page fragment of DaoHangActivity. It covers the fragment's sections, the
 * navigation data fetched as appdata.json from a local server over a temporary folder, and the
 * navsite preferences that save that data and each section's open state. It also covers the taps
 * that start the browser, URL entry, the add-site screen and the settings menu. setUp clears the
 * static NavCache preferences and HomeFragment.instance, and open builds the activity and waits
 * until that instance shows its footer. idle and waitFor mix looper time with short real sleeps so
 * that both background work and posted callbacks advance.
 */
package com.syrilin.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jisu2345.R;
import com.syrilin.DaoHangActivity;
import com.syrilin.browser.BrowserActivity;
import com.syrilin.browser.addfav.AddFavActivity;
import com.syrilin.browser.urlenter.BrowserUrlEnterActivity;
import com.syrilin.module.home.model.NavSite;
import com.syrilin.module.home.websitenav.DaohangSlidingLayout;
import com.syrilin.module.home.websitenav.NavCache;
import com.syrilin.module.setting.SettingActivity;

import standin.StandInServer;

/** The home page (page 0 of DaoHangActivity) with its nav data from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File data;
	private StandInServer server;
	private Application app;
	private DaoHangActivity activity;
	private HomeFragment home;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Field prefs = NavCache.class.getDeclaredField("sharedPrefs"); // a static cache outlives one test's application
		prefs.setAccessible(true);
		prefs.set(null, null);
		// open waits for this static to be set again, so a fragment left from an earlier test must
		// not satisfy that wait.
		HomeFragment.instance = null;
		data = tmp.newFolder("data");
		// Each test gets a fresh folder and server, so the request log holds only that test's
		// requests.
		server = StandInServer.start(data);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void sectionsShowTheDefaultsThenTheServersNavDataWhichIsSaved() throws Exception {
		// Two picture sites, the second pointing at an icon file that is never written, plus one
		// hot site, one head news row and one joke.
		write("mnavapi/data/appdata.json", "{\"recommendPic\":[{\"id\":\"1\",\"t\":\"本地新闻\",\"u\":\"http://news.example/\",\"icon\":\"/mnavapi/img/a.png\"},"
				+ "{\"id\":\"2\",\"t\":\"无图\",\"u\":\"http://b.example/\",\"icon\":\"/mnavapi/img/none.png\"}],\"recommend\":[{\"id\":\"11\",\"t\":\"本地游戏\",\"u\":\"http://games.example/\"}],"
				+ "\"headNews\":{\"news\":[{\"t\":\"本地头条\",\"u\":\"http://news.example/1\"}],\"more\":\"http://news.example/more\"},"
				+ "\"funTime\":{\"funs\":[{\"t\":\"本地笑话\",\"u\":\"http://fun.example/1\"}],\"more\":\"http://fun.example/more\"}}");
		new File(data, "mnavapi/img").mkdirs();
		// Copies a real image so that the first site can show a downloaded icon.
		Files.copy(new File("stubs/standin/data/mnavapi/img/site.png").toPath(), new File(data, "mnavapi/img/a.png").toPath());
		open();
		// Waits until the server's head news is both shown and saved under nav_headnews.
		waitFor(() -> text("本地头条") != null && navsite().getString("nav_headnews", "").contains("本地头条"));
		assertNull(text("深圳市民赴港将“一周一行”")); // default head news replaced
		assertEquals(View.VISIBLE, text("本地新闻").getVisibility());
		assertTrue(navsite().getString("nav_recommendPic", "").contains("本地新闻"));
		assertTrue(text("内涵小话") != null && text("糗事") != null && text("查天气") != null); // the rest stays as it was
		assertOpens((View) text("本地笑话").getParent(), "http://fun.example/1", "xiaohuacontent"); // fewer jokes than rows
		assertTrue(server.requests().contains("GET /mnavapi/data/appdata.json?qq-pf-to=pcqq.discussion"));
		// The icon arrives later; 40 is the width of the default icon bitmap, which the site
		// without an icon keeps.
		waitFor(() -> text("本地新闻").getCompoundDrawables()[1] instanceof BitmapDrawable
				&& ((BitmapDrawable) text("本地新闻").getCompoundDrawables()[1]).getBitmap().getWidth() != 40);
		assertEquals(40, ((BitmapDrawable) text("无图").getCompoundDrawables()[1]).getBitmap().getWidth()); // default_earth
	}

	@Test
	public void aFailedRefreshKeepsTheDefaultsAndSavesNothing() throws Exception {
		open(); // no appdata.json: 404
		// Waits for the failed request, then gives any follow-up work 500 ms before checking that
		// nothing changed.
		waitFor(() -> server.requests().contains("GET /mnavapi/data/appdata.json?qq-pf-to=pcqq.discussion"));
		idle(500);
		for (String shown : new String[] {"新浪", "淘宝网", "深圳市民赴港将“一周一行”", "原来不是每个派都那么平淡无奇", "新闻资讯", "糗事", "查天气", "更多工具"}) {
			assertTrue(shown, text(shown) != null && text(shown).isShown());
		}
		assertFalse(navsite().contains("nav_headnews"));
	}

	@Test
	public void anUnreadableCacheIsClearedAndTheSectionsAfterItAreHidden() throws Exception {
		// A truncated JSON value plus an open state with one digit per section; the collapse test
		// shows that head news is the first digit and fun time the second.
		navsite().edit().putString("nav_headnews", "{headNews:[").putString("nav_open_tag", "1-1-0-0").commit();
		open();
		assertTrue(text("新浪").isShown()); // read before the broken section
		assertEquals(View.GONE, home.headNewsTag.getVisibility());
		assertEquals(View.GONE, home.toolsTag.getVisibility());
		// Reading the broken value clears every navsite preference.
		assertEquals(0, navsite().getAll().size());
	}

	@Test
	public void tappingASiteANewsRowAToolOrAMoreBarOpensItsUrlInTheBrowser() throws Exception {
		open();
		assertOpens(text("新浪"), "http://sina.cn/", null);
		// News rows and more bars are clicked through the text's parent, which is the row itself.
		assertOpens((View) text("原来不是每个派都那么平淡无奇").getParent(), "http://iphone.myzaker.com/l.php?l=552b20899490cb745c000095&for=b2345", "xiaohuacontent");
		assertOpens(text("糗事"), "http://www.qiushibaike.com/", null);
		assertOpens(text("查天气"), "http://waptianqi.navhub.example/?m", null);
		assertOpens((View) text("更多工具").getParent(), "http://tools.navhub.example/m/", "dibumore");
	}

	@Test
	public void sectionsCollapseAndExpandAndTheStateIsSavedAndRestored() throws Exception {
		// Starts with fun time, the second digit, collapsed.
		navsite().edit().putString("nav_open_tag", "1-0-1-1").commit();
		open();
		assertEquals(View.GONE, home.funTime.getVisibility());
		// A collapsed section has no rows built until it is opened.
		assertEquals(0, home.funTime.getChildCount());
		home.novelFunTag.performClick();
		// Opening builds the rows through the looper, hence the idle.
		idle(100);
		assertTrue(text("原来不是每个派都那么平淡无奇").isShown());
		home.headNewsTag.performClick();
		assertEquals(View.GONE, home.headNews.getVisibility());
		// Each toggle is saved at once: head news closed and fun time open gives 0-1-1-1.
		assertEquals("0-1-1-1", navsite().getString("nav_open_tag", ""));
	}

	@Test
	public void aFreshInstallShowsDefaultSitesWhoseAddTileAddsOneAndDeleteModeRemovesOne() throws Exception {
		open(); // the first start may paint before the sites are read
		activity.finish();
		// Clearing the static makes open wait for the fragment of the new activity.
		HomeFragment.instance = null;
		open();
		View mostVisit = home.mainFrame.findViewById(R.id.layout_nav_mostvisit);
		assertTrue(home.mostVisitTag.isShown());
		// The default most-visited sites, followed by the add tile.
		assertEquals("[百度, 淘宝, 新浪, 游戏, + 添加]", texts(mostVisit).toString());
		assertOpens(find(mostVisit, "新浪"), "http://sina.cn/", null);
		((View) find(mostVisit, "+ 添加").getParent()).findViewById(R.id.layout_hot_item1).performClick(); // an empty place
		// An empty slot in the add tile's row also starts the add screen, with request code 222.
		assertEquals(222, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		find(mostVisit, "+ 添加").performClick();
		ShadowActivity.IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(AddFavActivity.class.getName(), add.intent.getComponent().getClassName());
		assertEquals(222, add.requestCode);
		Activity fav = Robolectric.buildActivity(AddFavActivity.class, add.intent).setup().get();
		((EditText) fav.findViewById(R.id.add_fav_title)).setText("站点");
		((EditText) fav.findViewById(R.id.add_fav_url)).setText("site.example");
		fav.findViewById(R.id.add_fav_ok).performClick();
		// Hands the add screen's result code and intent back to the home activity as its result.
		shadowOf(activity).receiveResult(add.intent, shadowOf(fav).getResultCode(), shadowOf(fav).getResultIntent());
		assertEquals("[百度, 淘宝, 新浪, 游戏, 站点, + 添加]", texts(mostVisit).toString());
		assertOpens(find(mostVisit, "站点"), "http://site.example/", null);

		TextView del = home.mostVisitTag.getTitleDes();
		// The title's side text toggles delete mode, and its label changes while the mode is on.
		del.performClick();
		assertEquals("确定", del.getText().toString());
		// In delete mode a tap removes the site instead of opening it, and the add tile is hidden.
		find(mostVisit, "百度").performClick();
		idle(100);
		assertEquals("[淘宝, 新浪, 游戏, 站点]", texts(mostVisit).toString());
		// Leaving delete mode restores the label and the add tile.
		del.performClick();
		assertEquals("删除网址", del.getText().toString());
		assertEquals("[淘宝, 新浪, 游戏, 站点, + 添加]", texts(mostVisit).toString());
	}

	@Test
	public void mostVisitedStaysHiddenWhileTheSettingIsOff() throws Exception {
		// MostVisited false in the default shared preferences keeps the section hidden.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("MostVisited", false).commit();
		open();
		assertEquals(View.GONE, home.mainFrame.findViewById(R.id.layout_nav_mostvisit).getVisibility());
	}

	@Test
	public void searchBarOpensUrlEntryAndTheHeaderSlidesUpToItsMenu() throws Exception {
		open();
		View search = activity.findViewById(R.id.layout_nav_search);
		find(search, app.getString(R.string.wbs_search_hint)).performClick();
		Intent enter = shadowOf(activity).getNextStartedActivity();
		assertEquals(BrowserUrlEnterActivity.class.getName(), enter.getComponent().getClassName());
		// The search bar starts URL entry with status 2, the value that
		// BrowserUrlEnterActivityTest also passes.
		assertEquals(2, enter.getIntExtra("status", 0));

		DaohangSlidingLayout header = (DaohangSlidingLayout) activity.findViewById(R.id.scroll_content);
		// Scrolling far down slides the header up by exactly the height of the weather row.
		home.scrollView.scrollTo(0, 2000);
		idle(1000);
		assertEquals(activity.findViewById(R.id.layout_nav_weather).getHeight(), header.getScrollY());
		assertNull(find(search, "搜索")); // the button row gave way to the icon row
		List<ImageView> icons = new ArrayList<ImageView>();
		collect(search, ImageView.class, icons);
		icons.get(icons.size() - 1).performClick(); // three dots
		ViewGroup menu = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
		((ListView) menu.getChildAt(0)).performItemClick(null, 3, 3);
		assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		header.resetToTop(); // back to the top: the weather and the search buttons show again
		idle(1000);
		assertEquals(0, header.getScrollY());
		assertTrue(find(search, "搜索").isShown());
	}

	@Test
	public void nightModeRestylesTheBuiltSections() throws Exception {
		open();
		activity.setNightMode(true);
		// Night mode restyles the views that are already built, not only new ones.
		assertEquals(app.getResources().getColor(R.color.wbs_background_night), ((ColorDrawable) home.mainFrame.getBackground()).getColor());
		assertEquals(app.getResources().getColor(R.color.wbs_recommend_text_color_night), text("深圳市民赴港将“一周一行”").getCurrentTextColor());
		assertEquals(app.getResources().getColor(R.color.wbs_title_night_color), text("查天气").getCurrentTextColor());
		assertEquals(app.getResources().getColor(R.color.wbs_second_title_night_color), find(home.sitesCollection, "新闻资讯").getCurrentTextColor());
	}

	@Test
	public void refreshedRecommendedSitesShowNewTitlesAndReuseTheirViewsOnceSizesMatch() throws Exception {
		open();
		List<NavSite> pics = new ArrayList<NavSite>(home.cachedBean.recommendPic.subList(0, 5));
		List<NavSite> hot = home.cachedBean.recommend;
		home.recommendSites.refresh(activity, pics, hot, false); // a new size rebuilds
		TextView kept = find(home.recommendSites, pics.get(1).t);
		// A site with the first one's icon but a new title and URL; since the list size is
		// unchanged, the second refresh updates the existing views instead of rebuilding them.
		NavSite renamed = new NavSite(); // same icon, new title and URL
		renamed.icon = pics.get(0).icon;
		renamed.t = "改名";
		renamed.u = "http://renamed.example/";
		pics = new ArrayList<NavSite>(pics);
		pics.set(0, renamed);
		home.recommendSites.refresh(activity, pics, hot, false);
		assertSame(kept, find(home.recommendSites, pics.get(1).t)); // same sizes: the views are reused
		assertOpens(find(home.recommendSites, "改名"), "http://renamed.example/", null);
	}

	// ---- helpers ----

	private void open() throws Exception {
		Intent intent = new Intent(app, DaoHangActivity.class).putExtra("splash", false);
		activity = Robolectric.buildActivity(DaoHangActivity.class, intent).setup().get();
		// The footer becoming visible marks the point at which the page has built its sections.
		waitFor(() -> HomeFragment.instance != null && HomeFragment.instance.footView != null
				&& HomeFragment.instance.footView.getVisibility() == View.VISIBLE);
		home = HomeFragment.instance;
		idle(200);
	}

	/**
	 * Clicks v and checks that the browser was started with the given data URL and statistics
	 * extra, where null means the extra is absent.
	 */
	private void assertOpens(View v, String url, String statistics) {
		v.performClick();
		Intent i = shadowOf(activity).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(url, i.getDataString());
		assertEquals(statistics, i.getStringExtra("statistics"));
	}

	private TextView text(String s) {
		return find(home.mainFrame, s);
	}

	private static TextView find(View root, String s) {
		// Returns the first TextView, in depth-first order, whose text equals s exactly, or null.
		List<TextView> all = new ArrayList<TextView>();
		collect(root, TextView.class, all);
		for (TextView t : all) {
			if (s.equals(t.getText().toString())) return t;
		}
		return null;
	}

	private static List<String> texts(View root) {
		List<TextView> all = new ArrayList<TextView>();
		collect(root, TextView.class, all);
		List<String> out = new ArrayList<String>();
		for (TextView t : all) {
			// Empty texts are skipped, so blank slots do not appear in the list comparisons.
			if (t.getText().length() > 0) out.add(t.getText().toString());
		}
		return out;
	}

	private static <T> void collect(View v, Class<T> type, List<T> out) {
		// Adds a view before its children, which are visited in index order, so the results follow
		// on-screen tree order.
		if (type.isInstance(v)) out.add(type.cast(v));
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
		}
	}

	private SharedPreferences navsite() {
		return app.getSharedPreferences("navsite", 0);
	}

	private void write(String path, String body) throws Exception {
		File f = new File(data, path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), body.getBytes(StandardCharsets.UTF_8));
	}

	private static void idle(long ms) throws InterruptedException {
		// Advances looper time in 50 ms steps, each followed by a 10 ms real sleep so that
		// background threads can post. For example, idle(100) runs two steps.
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Runs at most 200 rounds of idle(50), about 10 s of looper time and 2 s of real sleep,
		// before failing with timed out.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			idle(50);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}
}
