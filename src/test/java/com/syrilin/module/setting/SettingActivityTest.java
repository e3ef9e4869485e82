/*
 * Robolectric tests that click SettingActivity's rows and dialogs, then check what persists. They
 * look at a reopened screen, the shared BrowserSettings singleton, default and named
 * SharedPreferences, the bookmark content provider, WebView text zoom, the push log tag and
 * toasts. Static helpers open a fully set-up activity, read checkbox and text state by view id,
 * and pick a font through the latest dialog. UpdateCheckTest also imports waitFor to poll for
 * background work. Tests that open a second instance depend on state written by the first one
 * within the same test.
 */
package com.syrilin.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jisu2345.R;
import com.syrilin.browser.BrowserWebViewFactory;
import com.syrilin.common.util.AppUtils;
import com.syrilin.provider.BookmarkContract;
import com.syrilin.suggestfeedback.FeedBackActivity;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/**
	 * Polls done every 20 ms for up to 10 s. After each sleep it idles the main looper so results
	 * posted back from worker threads get delivered. The assertion fails the test once the
	 * deadline passes with done still false; if done is already true it returns without idling.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** what the push stand-in was last told */
	private static String lastPush() {
		// Reads Robolectric's captured log for the JPushInterface tag. Returns null when nothing
		// has been logged, otherwise the message of the newest entry.
		java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("JPushInterface");
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
	}

	private static SettingActivity open() {
		// setup() runs create, start, resume and visible, so the screen has already read its
		// stored settings when a test inspects it.
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	private static boolean checked(SettingActivity a, int id) {
		return ((CheckBox) a.findViewById(id)).isChecked();
	}

	private static String text(SettingActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int titleColor(SettingActivity a) {
		// The cast requires the title bar background to be a ColorDrawable; any other background
		// type makes every color check here throw.
		return ((ColorDrawable) a.findViewById(R.id.title_bar).getBackground()).getColor();
	}

	private static void chooseFont(SettingActivity a, int id) {
		a.findViewById(R.id.FontSize).performClick();
		// Clicks the option with the given id in whichever dialog was shown last. The choice
		// applies on that click, with no confirm step.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	private static int historyRows(SettingActivity a, String url) {
		// Counts only history rows for this exact url through the content provider, so it sees
		// rows the browser writes off the main thread. The cursor is closed before returning.
		Cursor c = a.getContentResolver().query(BookmarkContract.CONTENT_URI, null, "url = ? and is_history = 1", new String[] {url}, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void rowsToggleAndShowOnReopen() {
		SettingActivity a = open();
		assertEquals("中号", text(a, R.id.summary_font));
		// One click on each row flips its checkbox. From the defaults this turns no-chart and
		// private browsing on, and most-visited and push messages off, as the reopened screen b
		// confirms below.
		for (int row : new int[] {R.id.NoChartPatterns, R.id.MostVisited, R.id.InPrivate, R.id.PushMsg}) {
			a.findViewById(row).performClick();
		}
		chooseFont(a, R.id.font_one);
		// Turning push off is seen only through the message the push client logs.
		assertEquals("push stopped", lastPush());
		assertTrue(BrowserSettings.getInstance().isPrivateBrowsing());

		// A second instance must rebuild every checkbox and the font summary from stored settings
		// alone.
		SettingActivity b = open();
		assertTrue(checked(b, R.id.checkbox_nochart));
		assertFalse(checked(b, R.id.checkbox_mostvisited));
		assertTrue(checked(b, R.id.checkbox_inprivate));
		assertFalse(checked(b, R.id.checkbox_pushmsg));
		assertEquals("小号", text(b, R.id.summary_font));
		b.findViewById(R.id.PushMsg).performClick();
		assertEquals("push resumed", lastPush());

		b.findViewById(R.id.Feedback).performClick();
		// getNextStartedActivity pops intents in order, so each row's intent is checked right
		// after its own click.
		assertEquals(FeedBackActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
		b.findViewById(R.id.About).performClick();
		assertEquals(AboutActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void fontSizeBecomesTextZoomOfOpenAndNewPages() {
		SettingActivity a = open();
		// Initializes BrowserSettings before any page is applied. After apply, later font choices
		// change that page's zoom without applying again.
		new BrowserInitRunnable(BrowserSettings.getInstance()).run();
		WebSettings page = new WebView(a).getSettings();
		BrowserSettings.getInstance().apply(page);
		assertEquals(100, page.getTextZoom());

		// Font choices map to text zoom: font_three gives 150 and font_one gives 75, against 100
		// for the default middle size. The change reaches the already open page.
		chooseFont(a, R.id.font_three);
		assertEquals("大号", text(a, R.id.summary_font));
		assertEquals(150, page.getTextZoom());
		chooseFont(a, R.id.font_one);
		assertEquals(75, page.getTextZoom());
		WebSettings newPage = new WebView(a).getSettings();
		BrowserSettings.getInstance().apply(newPage);
		assertEquals(75, newPage.getTextZoom());
	}

	@Test
	public void privateModeRecordsNoHistory() throws Exception {
		SettingActivity a = open();
		// The WebView is built by the browser's factory so it carries the app's WebViewClient,
		// whose doUpdateVisitedHistory records history.
		WebView web = BrowserWebViewFactory.obtain(a, null).buildWebView();
		a.findViewById(R.id.InPrivate).performClick();
		shadowOf(web).getWebViewClient().doUpdateVisitedHistory(web, "http://private.example/", false);
		a.findViewById(R.id.InPrivate).performClick();
		shadowOf(web).getWebViewClient().doUpdateVisitedHistory(web, "http://public.example/", false);
		// Waits for the public url first, because history is written asynchronously. By then the
		// earlier private visit would also be stored if it had been recorded.
		waitFor(() -> historyRows(a, "http://public.example/") == 1);
		assertEquals(0, historyRows(a, "http://private.example/"));
	}

	@Test
	public void nightModeRestylesThisScreen() {
		SettingActivity a = open();
		int day = titleColor(a);
		a.findViewById(R.id.nightmode).performClick();
		assertTrue(checked(a, R.id.checkbox_nightmode));
		// Night mode is stored through AppUtils, and the title bar takes the night background
		// color at once, without reopening.
		assertTrue(AppUtils.isReaderNightMode(a));
		assertEquals(a.getResources().getColor(R.color.wbs_background_night_light), titleColor(a));
		a.findViewById(R.id.nightmode).performClick();
		assertFalse(AppUtils.isReaderNightMode(a));
		assertEquals(day, titleColor(a));
	}

	@Test
	public void clearDataRunsOnlyTheCheckedBoxes() throws Exception {
		SettingActivity a = open();
		File cached = new File(a.getCacheDir(), "page.cache");
		assertTrue(cached.createNewFile());
		CookieManager.getInstance().setCookie("http://c.example/", "k=v");
		ContentValues row = new ContentValues();
		row.put("url", "http://h.example/");
		row.put("title", "h");
		row.put("is_history", 1);
		row.put("is_bookmark", 0);
		row.put("is_most_visist", 0);
		a.getContentResolver().insert(BookmarkContract.CONTENT_URI, row);
		a.getSharedPreferences("url_input_history", 0).edit().putString("history", "天气").commit(); // what the address screen keeps

		a.findViewById(R.id.WipeCache).performClick();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		((CheckBox) dialog.findViewById(R.id.checkBox_WIPECookies)).setChecked(false);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("WIPECookies", true));
		dialog.findViewById(R.id.donebutton).performClick();
		// This toast appears only after clearing finishes, so it marks the point where the checks
		// below are valid.
		waitFor(() -> "浏览记录已清除".equals(ShadowToast.getTextOfLatestToast()));

		assertFalse(cached.exists());
		assertEquals(0, historyRows(a, "http://h.example/"));
		// The cookie survives because its box was unchecked. The cache file, the history row and
		// the address input history are all cleared.
		assertNotNull(CookieManager.getInstance().getCookie("http://c.example/"));
		assertFalse(a.getSharedPreferences("url_input_history", 0).contains("history"));
	}

	@Test
	public void restoreDefaultsResetsEveryRowAndTurnsNightOff() {
		SettingActivity first = open();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(first);
		// Moves every setting away from its default: font size 3, most-visited off, private on,
		// both wipe options off, no-chart on, push off, ad blocking off with its toast on, and
		// night mode on.
		prefs.edit().putString("FontSize", "3").putBoolean("MostVisited", false).putBoolean("InPrivate", true)
				.putBoolean("WIPECookies", false).putBoolean("WipeSearch", false).commit();
		first.getSharedPreferences("nochartpattern", 0).edit().putBoolean("NoChartPatterns", true).commit();
		BrowserSettings.getInstance().setPushMsg(false);
		AdBlockPrefs.setEnabled(false);
		AdBlockPrefs.setToastEnabled(true);
		AppUtils.setReaderNightMode(first, true);

		// The new instance must show the stored non-default state (large font, night title color,
		// push stopped) before Restoration is clicked.
		SettingActivity a = open();
		assertEquals("大号", text(a, R.id.summary_font));
		assertEquals(a.getResources().getColor(R.color.wbs_background_night_light), titleColor(a));
		assertEquals("push stopped", lastPush());
		a.findViewById(R.id.Restoration).performClick();

		assertEquals("已恢复默认设置", ShadowToast.getTextOfLatestToast());
		assertEquals("中号", text(a, R.id.summary_font));
		assertEquals("已开启", text(a, R.id.adblock_text));
		assertFalse(checked(a, R.id.checkbox_nochart) || checked(a, R.id.checkbox_inprivate) || checked(a, R.id.checkbox_nightmode));
		assertTrue(checked(a, R.id.checkbox_mostvisited) && checked(a, R.id.checkbox_pushmsg));
		// Restoration resets both the stored preferences and the visible rows; the default stored
		// font size is "2", shown as the middle size.
		assertEquals("2", prefs.getString("FontSize", null));
		assertTrue(prefs.getBoolean("MostVisited", false) && prefs.getBoolean("WIPECookies", false) && prefs.getBoolean("WipeSearch", false));
		assertFalse(prefs.getBoolean("InPrivate", true) || a.getSharedPreferences("nochartpattern", 0).getBoolean("NoChartPatterns", true));
		assertEquals("push resumed", lastPush());
		assertTrue(AdBlockPrefs.isEnabled() && !AdBlockPrefs.isToastEnabled());
		assertFalse(AppUtils.isReaderNightMode(a));
		assertEquals(a.getResources().getColor(R.color.wbs_base_title_color), titleColor(a));
	}
}
