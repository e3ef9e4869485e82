/*
 * Robolectric tests of browsing history kept through the bookmark content provider. They cover
 * visits recorded from the WebView callbacks, and a removed default site returning to the
 * most-visited list after counted visits. History writes happen on a worker thread, so the helpers
 * poll the provider instead of reading once. Each test starts with a new HistoryManager, so none
 * holds an earlier test's context.
 */
package com.syrilin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.WebView;

import com.syrilin.browser.BrowserActivity;
import com.syrilin.provider.BookmarkContract;
import com.syrilin.provider.BookmarkFolderContract;
import com.syrilin.syncbookmark.BookmarkSync;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
	private static final String PAGE = "http://news.example/a.html";
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void freshManager() throws Exception {
		// The singleton keeps the context of the test that made it.
		Field f = HistoryManager.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Row values of url in the history table, or null; waits for the worker thread. */
	private String row(String url, String expected) throws Exception {
		String got = null;
		for (int i = 0; i < 250; i++) {
			Cursor c = app.getContentResolver().query(BookmarkContract.CONTENT_URI, new String[] {"visits", "title", "is_history"}, "url = ?", new String[] {url}, null);
			// Joins visits, title, is_history and the cursor's row count, such as "1|title|1|1";
			// the count shows that the url has one row, not one row per visit.
			got = c.moveToFirst() ? c.getInt(0) + "|" + c.getString(1) + "|" + c.getInt(2) + "|" + c.getCount() : null;
			c.close();
			// A match ends the wait at once. For an expected absence, the row must stay missing
			// through the first 22 polls, about 0.4 s, before null is trusted. After 250 polls,
			// about 5 s, the last value is returned for the assert to report.
			if (expected == null ? got == null && i > 20 : expected.equals(got)) {
				break;
			}
			Thread.sleep(20);
		}
		return got;
	}

	@Test
	public void browserRecordsVisitsAndTitles() throws Exception {
		BrowserActivity a = Robolectric.buildActivity(BrowserActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE))).setup().get();
		WebView v = a.getWebView();
		ShadowWebView web = shadowOf(v);
		web.getWebViewClient().doUpdateVisitedHistory(v, PAGE, false);
		String first = "1|" + v.getTitle() + "|1|1";
		assertEquals(first, row(PAGE, first));
		// A second visit to the same url raises the count on its row instead of adding a row.
		web.getWebViewClient().doUpdateVisitedHistory(v, PAGE, false);
		assertEquals("2|" + v.getTitle() + "|1|1", row(PAGE, "2|" + v.getTitle() + "|1|1"));
		web.getWebChromeClient().onReceivedTitle(v, "新闻");
		assertEquals("2|新闻|1|1", row(PAGE, "2|新闻|1|1"));

		// about:blank is not recorded.
		web.getWebViewClient().doUpdateVisitedHistory(v, "about:blank", false);
		assertNull(row("about:blank", null));
	}

	private String sites() {
		StringBuilder sb = new StringBuilder();
		for (com.syrilin.module.home.model.NavSite s : BookmarkSync.getMostVisitSites(app)) {
			// Each site is written as t=u, joined by spaces.
			sb.append(s.t).append('=').append(s.u).append(' ');
		}
		return sb.toString().trim();
	}

	/** The count of the most-visited row of url. */
	private int visits(String url) {
		Cursor c = app.getContentResolver().query(BookmarkFolderContract.CONTENT_URI, new String[] {"visits"}, "url = ? and folder = -2", new String[] {url}, null);
		c.moveToFirst();
		int visits = c.getInt(0);
		c.close();
		return visits;
	}

	/** Dates the row's last count 31 minutes back, as if that much time had passed. */
	private void halfAnHourLater(String url) {
		ContentValues v = new ContentValues();
		// 31 × 60000 ms puts the last change just beyond thirty minutes back.
		v.put("modified", System.currentTimeMillis() - 31 * 60000L);
		app.getContentResolver().update(BookmarkFolderContract.CONTENT_URI, v, "url = ? and folder = -2", new String[] {url});
	}

	@Test
	public void aRemovedDefaultSiteComesBackAfterTwoVisitsHalfAnHourApart() throws Exception {
		String sina = "http://sina.cn/";
		assertTrue(sites().contains("新浪=" + sina));
		assertTrue(BookmarkSync.removeSite(app, sina));
		assertFalse(sites().contains(sina));
		HistoryManager m = HistoryManager.getInstance(app);
		m.addVisit(sina + "news", "新闻"); // within half an hour of its last change: not counted
		// Waiting on this later visit shows that the worker has already handled the sina visit
		// before it.
		m.addVisit(PAGE, "a"); // the worker takes visits in turn
		row(PAGE, "1|a|1|1");
		assertEquals(0, visits(sina));
		halfAnHourLater(sina);
		m.addVisit(sina + "news", "新闻");
		for (int i = 0; i < 250 && visits(sina) == 0; i++) {
			Thread.sleep(20);
		}
		assertEquals(1, visits(sina));
		// One counted visit is not yet enough to bring the site back.
		assertFalse(sites().contains(sina));
		halfAnHourLater(sina);
		m.addVisit(sina + "news", "新闻");
		// The second counted visit, another half hour on, restores the site; the loop polls until
		// it appears.
		for (int i = 0; i < 250 && !sites().contains(sina); i++) {
			Thread.sleep(20);
		}
		assertTrue(sites().contains("新浪=" + sina));
	}
}
