/*
 * Drives the URL entry screen under Robolectric. open builds it with a status and a statistics
 * extra, can register a calling activity so it acts as started for a result, and can type text and
 * tap go, which must finish the screen. The test checks the address and search results, then
 * reopens the screen without a caller and checks that both inputs are in its history list and that
 * tapping one starts the browser.
 */
package com.syrilin.browser.urlenter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;

import com.jisu2345.R;
import com.syrilin.browser.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowserUrlEnterActivityTest {

	private BrowserUrlEnterActivity open(boolean forResult, String input) {
		BrowserUrlEnterActivity a = Robolectric.buildActivity(BrowserUrlEnterActivity.class,
				new Intent().putExtra("status", 2).putExtra("statistics", "zmbaidu")).setup().get();
		if (forResult) {
			// Without this call the screen has no caller, so the history part sees a started
			// activity instead of a result.
			shadowOf(a).setCallingActivity(new ComponentName(a, BrowserActivity.class));
		}
		if (input != null) {
			((UrlInputView) a.findViewById(R.id.url_input)).setText(input);
			a.findViewById(R.id.url_enter_go).performClick();
			assertTrue(a.isFinishing());
		}
		return a;
	}

	@Test
	public void returnsUrlOrSearchAndKeepsInputHistory() {
		BrowserUrlEnterActivity a = open(true, " news.example/a ");
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("http://news.example/a", shadowOf(a).getResultIntent().getDataString());

		a = open(true, "北京 天气");
		Intent result = shadowOf(a).getResultIntent();
		assertEquals(Intent.ACTION_WEB_SEARCH, result.getAction());
		assertEquals("北京 天气", result.getStringExtra(SearchManager.QUERY));

		// From the home page or the widget nobody waits for a result: it opens the browser itself.
		a = open(false, null);
		ListView history = (ListView) a.findViewById(R.id.url_history_list);
		// The newest entry comes first: the search typed second is item 0 and the address is item
		// 1.
		assertEquals(2, history.getAdapter().getCount());
		assertEquals("北京 天气", history.getAdapter().getItem(0));
		// Measuring and laying out creates the row views, so getChildAt(1) is not null when passed
		// to performItemClick.
		history.measure(0, 0);
		history.layout(0, 0, 480, 800);
		history.performItemClick(history.getChildAt(1), 1, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://news.example/a", next.getDataString());
		assertEquals("zmbaidu", next.getStringExtra("statistics"));
	}
}
