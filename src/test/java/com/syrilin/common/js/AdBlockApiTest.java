/*
 * Exercises the ad-block engine AdBlockApi with rule files written where AdBlockApi.ruleFile
 * points. Request rules in abprules decide whether a resource URL is blocked for a page.
 * Element-hiding rules in exrules go into the JavaScript that buildWholeAdbJs returns. Whitelist
 * hosts turn blocking off. Tests either call the parse methods after writing files or use
 * startRuleLoading, which opens the launcher and advances the main looper so the app's own loading
 * and update check run. The browser test reaches the WebViewClient and the JavaScript interfaces
 * through the Robolectric WebView shadow.
 */
package com.syrilin.common.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syrilin.DaoHangActivity;
import com.syrilin.browser.BrowserActivity;
import com.syrilin.module.setting.AdBlockPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdBlockApiTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * This is a process-wide singleton, so each test parses or loads the rules it asserts on
	 * instead of relying on an earlier test.
	 */
	private final AdBlockApi api = AdBlockApi.getInstance();

	private static void write(File f, String text) throws IOException {
		// Creates any missing parent folders first, because Files.write throws NoSuchFileException
		// when they are absent.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private void rules(String name, String text) throws IOException {
		write(AdBlockApi.ruleFile(app, name), text);
	}

	/** The launcher starts the rule loading; it runs 800 ms later. */
	private static void startRuleLoading() {
		Robolectric.buildActivity(DaoHangActivity.class).setup();
		// Idling the looper by exactly the delay runs the posted loading task; a shorter idle
		// would leave the rules unloaded.
		ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
	}

	@Test
	public void bundledRulesAreCopiedAndParsedAtStart() {
		startRuleLoading();
		assertTrue(AdBlockApi.ruleFile(app, "exrules").isFile());
		assertEquals("1", AdBlockPrefs.getAbpRulesVersion());
		assertTrue(api.uriIsMatch("http://pos.baidu.com/s?id=1", "http://news.example/"));
		assertTrue(api.buildWholeAdbJs("http://news.example/").contains("\".adsbygoogle\""));
		assertTrue(api.urlMatchWhiteRules("http://m.portal.example/"));
	}

	@Test
	public void requestRulesMatchByPatternAndPage() throws IOException {
		rules("abprules", "[Adblock Plus 2.0]\n! Version: 3\n||ads.example^\n"
				+ "/banner/*$domain=news.example|~sport.news.example\nx.example##.ad\n");
		rules("whitelist", "shop.example\n");
		api.parseFile(app);
		api.parseWhiteRules(app);
		String page = "http://news.example/";
		// ||ads.example^ matches that host and its subdomains with any scheme or port. It does not
		// match a host that only ends in the same letters (bads.example) or one that continues
		// past the separator (ads.example.com).
		assertTrue(api.uriIsMatch("https://cdn.ads.example:8080/a.js", page));
		assertFalse(api.uriIsMatch("http://bads.example/a.js", page));
		assertFalse(api.uriIsMatch("http://ads.example.com/a.js", page));
		// The $domain option limits the rule to pages on news.example and its subdomains, and
		// ~sport.news.example excludes that one subdomain.
		assertTrue(api.uriIsMatch("http://img.example/banner/1.png", "http://m.news.example/a"));
		assertFalse(api.uriIsMatch("http://img.example/banner/1.png", "http://sport.news.example/"));
		// Whitelist entries match the host and its subdomains, but not a host that merely ends
		// with the same letters.
		assertTrue(api.urlMatchWhiteRules("https://m.shop.example/cart"));
		assertFalse(api.urlMatchWhiteRules("http://myshop.example/"));
	}

	@Test
	public void hidingScriptHasTheRulesForThePage() throws IOException {
		rules("exrules", "##.ad-box\nnews.example,~sport.news.example##div#top-ad\nblog.example##.side-ad\n"
				+ "news.example#@#.ad-box\n");
		api.parseExtFile(app);
		String js = api.buildWholeAdbJs("http://m.news.example/a.html");
		assertTrue(js.startsWith("var zteAdbModule=") && js.contains("start:function()"));
		// The selectors reach the script as a quoted string array: the generic .ad-box first, then
		// div#top-ad, which applies because m.news.example is under news.example.
		assertTrue(js.contains("[\".ad-box\",\"div#top-ad\"]"));
		assertFalse(api.buildWholeAdbJs("http://sport.news.example/").contains("top-ad"));
		// A page such as about:blank gets no script at all.
		assertNull(api.buildWholeAdbJs("about:blank"));
	}

	/**
	 * Depth-first search of the view tree that returns the first WebView it finds, or null.
	 */
	private static WebView findWebView(View v) {
		if (v instanceof WebView) return (WebView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				WebView w = findWebView(((ViewGroup) v).getChildAt(i));
				if (w != null) return w;
			}
		}
		return null;
	}

	@Test
	public void pageRequestsBlockedCountedAndToasted() throws Exception {
		rules("abprules", "||ads.example^\n");
		rules("exrules", "##.ad-box\n");
		rules("whitelist", "shop.example\n");
		api.parseFile(app);
		api.parseExtFile(app);
		api.parseWhiteRules(app);
		AdBlockPrefs.setToastEnabled(true);
		BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("http://news.example/"))).setup().get();
		WebView view = findWebView(activity.getWindow().getDecorView());
		WebViewClient client = shadowOf(view).getWebViewClient();
		// On a whitelisted page the ad request returns null, which tells the WebView to load it
		// normally.
		client.onPageStarted(view, "http://shop.example/", null);
		assertNull(client.shouldInterceptRequest(view, "http://ads.example/a.js"));
		client.onPageStarted(view, "http://news.example/", null);
		// After a page switch to a host that is not whitelisted, the same request gets a non-null
		// response in place of the ad. Only this blocked request is counted, in both the per-page
		// and the overall counter.
		assertNotNull(client.shouldInterceptRequest(view, "http://ads.example/a.js"));
		assertNull(client.shouldInterceptRequest(view, "http://news.example/app.js"));
		assertEquals(1, AdBlockPrefs.getCount("single_calculate"));
		assertEquals(1, AdBlockPrefs.getCount("all_calculate"));
		// the page's JS bridges: a blocked image is reported, a page switch re-injects the script
		assertTrue(((AdBlockApiForJs) shadowOf(view).getJavascriptInterface("zteAdb")).isBlocked("http://ads.example/a.js"));
		((PageScrollApi) shadowOf(view).getJavascriptInterface("ztePage")).onPageSwitch("http://news.example/#2");
		// The page switch reaches the view through the main looper, so idling it makes the
		// re-injected start call the last loaded URL.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:zteAdbModule.start();", shadowOf(view).getLastLoadedUrl());

		client.onPageFinished(view, "http://news.example/");
		// The test sleeps 3.5 s of real time and then drains the main looper before reading the
		// toast with the count 1. After that the per-page count is 0 while the total stays 1.
		Thread.sleep(3500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("拦截到1条广告", ShadowToast.getTextOfLatestToast());
		assertEquals(0, AdBlockPrefs.getCount("single_calculate"));
		assertEquals(1, AdBlockPrefs.getCount("all_calculate"));
	}

	@Test
	public void rulesUpdateDownloadsNewerFilesOnly() throws Exception {
		// The served folder holds abprules at version 5 and exrules at version 1, which equals the
		// installed version, so only abprules should be fetched.
		File data = tmp.newFolder();
		write(new File(data, "adblock/abprules"), "! Version: 5\n||new.example^\n");
		write(new File(data, "adblock/abprules.version"), "5");
		write(new File(data, "adblock/exrules"), "##.old\n");
		write(new File(data, "adblock/exrules.version"), "1");
		StandInServer server = StandInServer.start(data);
		try {
			startRuleLoading();
			// Polls up to 100 times at 100 ms, about 10 s, draining the main looper each round so
			// posted callbacks run.
			for (int i = 0; i < 100 && !"5".equals(AdBlockPrefs.getAbpRulesVersion()); i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals("5", AdBlockPrefs.getAbpRulesVersion());
			assertTrue(api.uriIsMatch("http://new.example/a.js", "http://news.example/"));
			// The downloaded abprules replace the bundled request rules, while the hiding script
			// still comes from the bundled exrules.
			assertFalse(api.uriIsMatch("http://pos.baidu.com/a.js", "http://news.example/"));
			assertTrue(api.buildWholeAdbJs("http://news.example/").contains("adsbygoogle"));
			String requests = server.requests().toString();
			// The update check reports the installed version of each of the three files, all 1
			// before the update.
			assertTrue(requests, requests.contains("abprules_version=1&exrules_version=1&whitelist_version=1"));
			assertFalse(requests, requests.contains("GET /adblock/exrules"));
		} finally {
			server.stop();
		}
	}
}
