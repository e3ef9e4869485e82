package com.syrilin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.jisu2345.R;
import com.syrilin.browser.BrowserActivity;
import com.syrilin.browser.addfav.AddFavActivity;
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
			got = c.moveToFirst() ? c.getInt(0) + "|" + c.getString(1) + "|" + c.getInt(2) + "|" + c.getCount() : null;
			c.close();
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
		web.getWebViewClient().doUpdateVisitedHistory(v, PAGE, false);
		assertEquals("2|" + v.getTitle() + "|1|1", row(PAGE, "2|" + v.getTitle() + "|1|1"));
		web.getWebChromeClient().onReceivedTitle(v, "新闻");
		assertEquals("2|新闻|1|1", row(PAGE, "2|新闻|1|1"));

		web.getWebViewClient().doUpdateVisitedHistory(v, "about:blank", false);
		PreferenceManager.getDefaultSharedPreferences(a).edit().putBoolean("InPrivate", true).commit();
		web.getWebViewClient().doUpdateVisitedHistory(v, "http://news.example/private", false);
		assertNull(row("about:blank", null));
		assertNull(row("http://news.example/private", null));
	}

	private long site(String url, int visits, long modified) {
		ContentValues v = new ContentValues();
		v.put("url", url);
		v.put("title", url.substring(7));
		v.put("folder", -2);
		v.put("visits", visits);
		v.put("modified", modified);
		return Long.parseLong(app.getContentResolver().insert(BookmarkFolderContract.CONTENT_URI, v).getLastPathSegment());
	}

	private String sites() {
		StringBuilder sb = new StringBuilder();
		for (com.syrilin.module.home.model.NavSite s : BookmarkSync.getMostVisitSites(app)) {
			sb.append(s.t).append('=').append(s.u).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void secondCountedVisitAddsSiteAndAddFavAddsOne() throws Exception {
		long hourAgo = System.currentTimeMillis() - 3600000L;
		site("http://m.old.example", 1, hourAgo);
		site("http://m.recent.example", 1, System.currentTimeMillis());
		HistoryManager m = HistoryManager.getInstance(app);
		m.addVisit("http://m.recent.example/x", "x");
		m.addVisit("http://m.old.example/page", "p");
		row("http://m.old.example/page", "1|p|1|1");
		for (int i = 0; i < 250 && sites().isEmpty(); i++) {
			Thread.sleep(20);
		}
		assertEquals("m.old.example=http://m.old.example", sites());

		Activity add = Robolectric.buildActivity(AddFavActivity.class).setup().get();
		((EditText) add.findViewById(R.id.add_fav_title)).setText("站点");
		((EditText) add.findViewById(R.id.add_fav_url)).setText("site.example");
		add.findViewById(R.id.add_fav_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		assertTrue(add.isFinishing());
		assertEquals("m.old.example=http://m.old.example 站点=http://site.example/", sites());
		assertEquals(2, BookmarkSync.getMostVisitedCount(app));

		assertTrue(BookmarkSync.removeSite(app, "http://m.old.example"));
		assertEquals("站点=http://site.example/", sites());
	}
}
