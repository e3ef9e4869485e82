/*
 * Checks the static helpers of AdRuleMatcher against the application resources. buildSearchUrl and
 * resolveUrl turn typed text into either an address or a search URL built from a template whose %s
 * takes the encoded query. normalizeUrl and matches compare pages by host.
 */
package com.syrilin.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.jisu2345.R;

@RunWith(RobolectricTestRunner.class)
public class AdRuleMatcherTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Search template; the query goes in URL-encoded, with + for spaces and UTF-8 percent escapes
	 * for other characters.
	 */
	private static final String T = "http://s.example/s?word=%s";

	/** Web search: an address is loaded as typed, anything else is searched. */
	@Test
	public void buildSearchUrlTellsAddressesFromWords() {
		assertEquals("http://www.example.com/", AdRuleMatcher.buildSearchUrl(ctx, " www.example.com ", true, T));
		assertEquals("https://a.example/x?q=1", AdRuleMatcher.buildSearchUrl(ctx, "HTTPS://a.example/x?q=1", true, T));
		assertEquals("http://s.example/s?word=hello+world", AdRuleMatcher.buildSearchUrl(ctx, "hello world", true, T));
		assertEquals("http://s.example/s?word=%E5%A4%A9%E6%B0%94", AdRuleMatcher.buildSearchUrl(ctx, "天气", true, T));
		// A dotted word followed by a space is not taken as an address, so the whole text is
		// searched.
		assertEquals("http://s.example/s?word=a.example+b", AdRuleMatcher.buildSearchUrl(ctx, "a.example b", true, T));
		// With the third argument false, text that is not an address gives null instead of a
		// search URL.
		assertNull(AdRuleMatcher.buildSearchUrl(ctx, "hello", false, T));
		assertNull(AdRuleMatcher.buildSearchUrl(ctx, null, true, T));
		// With a null template, resolveUrl falls back to a built-in search URL.
		assertTrue(AdRuleMatcher.resolveUrl(ctx, "hello", true, null).startsWith("http://m.baidu.com/s?"));
	}

	/** Video white list and the "same site" test of the ad count toast. */
	@Test
	public void normalizedHostsMatchWhiteListAndSites() {
		// The mixed-case URL with a path and a query normalizes to an entry of the video
		// white-list array.
		String host = AdRuleMatcher.normalizeUrl("http://M.Youku.com/v/1.html?a=b");
		assertTrue(Arrays.asList(ctx.getResources().getStringArray(R.array.WhiteUrlForVideo)).contains(host));
		assertNull(AdRuleMatcher.normalizeUrl(null));
		assertTrue(AdRuleMatcher.matches("http://a.example/1", "http://A.example/2?x"));
		// Hosts are compared case-insensitively, and paths and queries are ignored.
		assertFalse(AdRuleMatcher.matches("http://a.example/1", "http://b.example/1"));
		assertFalse(AdRuleMatcher.matches("about:blank", null));
	}
}
