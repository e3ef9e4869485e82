/*
 * Drives BrowserActivity with Robolectric: each test starts it from an intent, fakes WebView
 * events by calling the clients held on its ShadowWebView, clicks views or sends keys, then checks
 * loaded URLs, started intents, visibility and stored preferences. start keeps the controller so
 * later lifecycle steps act on the activity it built. Menu and click throttles depend on both
 * elapsed time and posted tasks, so later both sleeps and advances the main looper. One nested
 * shadow adds a thread check to getTitle for the script-bridge test, and the last test serves
 * files from a temporary folder through StandInServer.
 */
package com.syrilin.browser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jisu2345.R;
import com.syrilin.DaoHangActivity;
import com.syrilin.browser.bookmark.HistoryAndFavoriteActivity;
import com.syrilin.browser.urlenter.BrowserUrlEnterActivity;
import com.syrilin.common.StoragePaths;
import com.syrilin.common.js.AdBlockApi;
import com.syrilin.download.DownLoadPagerActivity;
import com.syrilin.downloadprovider.downloads.DownloadManager;
import com.syrilin.module.setting.SettingActivity;
import com.syrilin.module.video.VideoPlayActivity;
import com.syrilin.module.video.model.VideoItem;
import com.syrilin.syncbookmark.BookmarkDeleteHelper;
import com.syrilin.widget.senab.photoview.PhotoViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.ForType;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
	/**
	 * The page most tests open; history entries pushed in tests use it as the page to return to.
	 */
	private static final String PAGE = "http://news.example/a.html";
	/**
	 * Expected prefix of search loads; tests append the query URL-encoded as UTF-8, where a space
	 * becomes "+".
	 */
	private static final String SEARCH = "http://m.baidu.com/s?from=YOUR_BAIDU_FROM_ID&word=";
	/**
	 * Only the latest start is kept, so newIntent, configurationChange and destroy act on the
	 * activity that was started last.
	 */
	private ActivityController<BrowserActivity> controller;
	/**
	 * A fresh folder per test; the last test writes the served script and image into it.
	 */
	@Rule
	public TemporaryFolder data = new TemporaryFolder();

	/**
	 * setup runs create, start, postCreate, resume and makes the window visible, so views and the
	 * WebView are ready on return.
	 */
	private BrowserActivity start(Intent intent) {
		controller = Robolectric.buildActivity(BrowserActivity.class, intent).setup();
		return controller.get();
	}

	private static Intent view(String url) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	}

	private static Intent search(String words) {
		return new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, words);
	}

	private static ShadowWebView web(BrowserActivity a) {
		return shadowOf(a.getWebView());
	}

	/** Lets the menu and click throttles (150 ms / 1 s) pass, and runs what is due. */
	private static void later(long ms) throws InterruptedException {
		// Sleeping covers checks measured against the real clock, while idleFor runs tasks posted
		// with delays up to ms; a throttle of either kind is passed only with both.
		Thread.sleep(ms);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** WebView.performLongClick goes through the (absent) Chromium provider, so call the listener. */
	private static boolean longPress(BrowserActivity a) {
		// The returned value is the listener's own, where true means the press was handled; a
		// WebView with no listener would fail here.
		return shadowOf(a.getWebView()).getOnLongClickListener().onLongClick(a.getWebView());
	}

	private static String next(Activity a) {
		// Per the menu test, this pops the most recently started intent, so several calls read
		// starts newest first.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	private static void tapLongMenu(int id) {
		// The latest popup is the long-press menu opened just before, so id must be one of its
		// buttons.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.titleTextView)).getText().toString();
	}

	@Test
	public void opensUrlSearchDefaultAndNewIntent() throws Exception {
		// A VIEW intent with a valid URL loads that URL unchanged.
		assertEquals(PAGE, web(start(view(PAGE))).getLastLoadedUrl());
		assertEquals(SEARCH + URLEncoder.encode("北京 天气", "UTF-8"),
				web(start(search("北京 天气"))).getLastLoadedUrl());
		// Text that is not a URL falls back to the default portal page.
		BrowserActivity a = start(view("not a url"));
		assertEquals("http://m.portal.example", web(a).getLastLoadedUrl());
		// A new intent on a running activity loads its URL in the same WebView and replaces
		// intentData.
		controller.newIntent(view("https://news.example/b"));
		assertEquals("https://news.example/b", web(a).getLastLoadedUrl());
		assertEquals("https://news.example/b", a.intentData);
	}

	@Test
	public void titleBarShowsTitleOrUrlAndProgress() throws Exception {
		BrowserActivity a = start(view(PAGE));
		WebView v = a.getWebView();
		// The history entry makes getUrl return PAGE, which the title bar shows when the received
		// title is empty.
		web(a).pushEntryToHistory(PAGE);
		web(a).getWebChromeClient().onReceivedTitle(v, "");
		assertEquals(PAGE, title(a));
		web(a).getWebChromeClient().onReceivedTitle(v, "新闻");
		assertEquals("新闻", title(a));
		ProgressBar bar = (ProgressBar) a.findViewById(R.id.webviewprogress);
		// onPageStarted shows the bar; the 100 ms let the posted progress steps run, so progress
		// is above zero.
		web(a).getWebViewClient().onPageStarted(v, PAGE, null);
		later(100);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertTrue(bar.getProgress() > 0);
	}

	@Test
	public void linksLoadInPlaceOtherSchemesGoToTheSystem() {
		BrowserActivity a = start(view(PAGE));
		// True means the app handled the URL itself: http(s) links are loaded in this WebView,
		// while other schemes leave as a system VIEW intent.
		assertTrue(web(a).getWebViewClient().shouldOverrideUrlLoading(a.getWebView(), "https://news.example/c"));
		assertEquals("https://news.example/c", web(a).getLastLoadedUrl());
		assertTrue(web(a).getWebViewClient().shouldOverrideUrlLoading(a.getWebView(), "tel:10086"));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals("tel:10086", next.getDataString());
	}

	@Test
	public void navBarButtons() throws Exception {
		BrowserActivity a = start(view(PAGE));
		ShadowWebView w = web(a);
		// Two entries give back a page to return to, and back lands on PAGE.
		w.pushEntryToHistory(PAGE);
		w.pushEntryToHistory("http://news.example/2.html");
		a.findViewById(R.id.back).performClick();
		assertEquals(PAGE, a.getWebView().getUrl());
		a.findViewById(R.id.forward).performClick();
		// The shadow has no forward entry here, so only the call count is checked.
		assertEquals(1, w.getGoForwardInvocations());
		a.findViewById(R.id.menu).performClick();
		assertTrue(a.menuPopupWindow.isShowing());
		a.findViewById(R.id.home).performClick();
		assertEquals(DaoHangActivity.class.getName(), next(a));
		// Every network is marked disconnected, so refresh shows the no-network toast and never
		// reloads.
		for (NetworkInfo info : ((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
			shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		a.findViewById(R.id.refresh).performClick();
		assertEquals(a.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
		assertEquals(0, w.getReloadInvocations());
		// With nothing to go back to, back closes the screen and opens the home screen.
		w.setCanGoBack(false);
		a.findViewById(R.id.back).performClick();
		assertTrue(a.isFinishing());
		assertEquals(DaoHangActivity.class.getName(), next(a));
	}

	@Test
	public void titleTapOpensUrlEntryAndItsResultLoadsHere() throws Exception {
		BrowserActivity a = start(view(PAGE));
		a.findViewById(R.id.titleTextView).performClick();
		// Request code 100 tags the URL-entry request; the result delivered to onActivityResult
		// decides what loads.
		ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(100, request.requestCode);
		assertEquals(BrowserUrlEnterActivity.class.getName(), request.intent.getComponent().getClassName());
		// A VIEW result loads its data URL; below, a web-search result loads the search URL built
		// from its query.
		shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, view("http://news.example/d"));
		assertEquals("http://news.example/d", web(a).getLastLoadedUrl());
		a.findViewById(R.id.statebutton).performClick();
		request = shadowOf(a).getNextStartedActivityForResult();
		shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, search("股票"));
		assertEquals(SEARCH + URLEncoder.encode("股票", "UTF-8"), web(a).getLastLoadedUrl());
	}

	@Test
	public void errorPageShowsRefreshesGoesBackAndRotates() {
		BrowserActivity a = start(view(PAGE));
		// A load error shows the error page over the WebView, keeping the failing URL for retry.
		web(a).getWebViewClient().onReceivedError(a.getWebView(), -2, "down", "http://bad.example/");
		View back = a.findViewById(R.id.tv_404_back);
		assertTrue(back.isShown());
		a.findViewById(R.id.tv_404_refresh).performClick();
		// With a committed page present, the first refresh reloads it.
		assertEquals(1, web(a).getReloadInvocations());
		// the first load failed: no committed address, so the failing one loads again
		ReflectionHelpers.setField(web(a), "originalUrl", null);
		a.findViewById(R.id.tv_404_refresh).performClick();
		assertEquals("http://bad.example/", web(a).getLastLoadedUrl());
		// The landscape qualifier plus the configuration change must leave the error page's root
		// laid out horizontally.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		LinearLayout root = (LinearLayout) a.findViewById(R.id.rlayout_404_bg);
		assertEquals(LinearLayout.HORIZONTAL, root.getOrientation());
		a.findViewById(R.id.tv_404_back).performClick();
		// The back button on the error page closes the screen.
		assertTrue(a.isFinishing());
		controller.pause().stop().destroy();
		// After destroy the error page's static instance must be cleared.
		assertNull(ReflectionHelpers.getStaticField(ErrorPageView.class, "instance"));
	}

	@Test
	public void longPressImageMenuViewsAndSavesTheImage() throws Exception {
		BrowserActivity a = start(view(PAGE));
		// An image hit result makes the long press open the image menu instead of the default
		// handling.
		web(a).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
				"http://img.example/p.png"));
		assertTrue(longPress(a));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.button_viewimage).performClick();
		// Choosing "view image" leaves the popup without a content view and starts
		// PhotoViewActivity with the image URL.
		assertNull(popup.getContentView());
		Intent photo = shadowOf(a).getNextStartedActivity();
		assertEquals(PhotoViewActivity.class.getName(), photo.getComponent().getClassName());
		assertEquals("http://img.example/p.png", photo.getStringExtra("picUrl"));
		assertTrue(longPress(a));
		tapLongMenu(R.id.button_saveimage);
		// Saving the image adds a row to the app's download table, whose uri column holds the
		// image URL.
		Cursor c = new DownloadManager(a).query();
		assertTrue(c.moveToFirst());
		assertEquals("http://img.example/p.png", c.getString(c.getColumnIndex("uri")));
		c.close();
	}

	@Test
	public void geolocationPromptAndNoImageMode() {
		// This stored flag must turn off automatic image loading for a newly started browser.
		RuntimeEnvironment.getApplication().getSharedPreferences("nochartpattern", 0).edit()
				.putBoolean("NoChartPatterns", true).commit();
		BrowserActivity a = start(view(PAGE));
		assertFalse(a.getWebView().getSettings().getLoadsImagesAutomatically());
		final boolean[] allowed = { false };
		web(a).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://map.example",
				(origin, allow, retain) -> allowed[0] = allow);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("http://map.example 请求获取您的位置信息", shadowOf(prompt).getMessage().toString());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The allow answer is posted, so the looper must run before the flag is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(allowed[0]);
	}

	@Test
	public void fullModePrefHidesBarsAndBar2RestoresThem() {
		// full_mode set before start hides both bars; the page_full button shows them again and
		// stores false.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("full_mode", true).commit();
		BrowserActivity a = start(view(PAGE));
		assertEquals(View.GONE, a.findViewById(R.id.topview).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.bottomview).getVisibility());
		a.findViewById(R.id.page_full).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.topview).getVisibility());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("full_mode", true));
	}

	@Test
	public void menuKeyTogglesAndBackClosesMenuThenVideoThenPageThenScreen() throws Exception {
		BrowserActivity a = start(view(PAGE));
		web(a).pushEntryToHistory(PAGE);
		web(a).pushEntryToHistory("http://news.example/2.html");
		final boolean[] hidden = { false };
		// Showing a custom view, as a page video does, puts the activity into custom-view mode.
		web(a).getWebChromeClient().onShowCustomView(new View(a), new WebChromeClient.CustomViewCallback() {
			@Override
			public void onCustomViewHidden() {
				hidden[0] = true;
			}
		});
		assertTrue(a.isCustomViewShowing());
		// The menu key toggles the menu popup.
		a.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertTrue(a.menuPopupWindow.isShowing());
		// 200 ms passes the menu's 150 ms throttle, so the following back presses count.
		later(200);
		// Back undoes one layer per press: the menu first, then the custom view with its hidden
		// callback, then one history step, and only then the screen.
		a.onBackPressed();
		later(200);
		assertFalse(a.menuPopupWindow.isShowing());
		assertTrue(a.isCustomViewShowing());
		a.onBackPressed();
		assertTrue(hidden[0]);
		assertFalse(a.isCustomViewShowing());
		a.onBackPressed();
		assertEquals(PAGE, a.getWebView().getUrl());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void menuItemsEachDoTheirJob() throws Exception {
		BrowserActivity a = start(view(PAGE));
		web(a).pushEntryToHistory(PAGE);
		// toggle shows the menu so its items can be clicked.
		a.menuPopupWindow.toggle();
		// Taken from the assertions below: menu_0 bookmarks, menu_1 opens history and bookmarks,
		// menu_2 shares, menu_3 opens downloads, menu_4 opens settings, menu_7 turns on full
		// screen and menu_5 night mode; 1100 ms passes the 1 s click throttle between taps.
		for (int id : new int[] { R.id.menu_0, R.id.menu_1, R.id.menu_2, R.id.menu_3, R.id.menu_4, R.id.menu_7, R.id.menu_5 }) {
			a.findViewById(id).performClick();
			later(1100);
		}
		assertTrue(BookmarkDeleteHelper.isBookmarked(a, PAGE));
		// the latest started first
		assertEquals(SettingActivity.class.getName(), next(a));
		assertEquals(DownLoadPagerActivity.class.getName(), next(a));
		// Sharing starts a chooser whose wrapped intent carries the page URL in its text.
		Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(PAGE));
		assertEquals(HistoryAndFavoriteActivity.class.getName(), next(a));
		assertEquals(View.GONE, a.findViewById(R.id.topview).getVisibility());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("full_mode", false));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("reader_mode_night_53", false));
		assertEquals(Color.BLACK, web(a).getBackgroundColor());
		boolean overlay = false;
		// Night mode adds an overlay with id night_view directly to the window manager, so it is
		// looked up there, not in the layout.
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews()) {
			overlay |= v.getId() == R.id.night_view;
		}
		assertTrue(overlay);
		// menu_6 closes the browser.
		a.findViewById(R.id.menu_6).performClick();
		later(100);
		assertTrue(a.isFinishing());
	}

	@Test
	public void shareTappedAsTheScreenClosesDoesNothing() {
		BrowserActivity a = start(view(PAGE));
		a.menuPopupWindow.toggle();
		// Share is tapped, then the screen is destroyed before the looper runs the posted share;
		// nothing may start afterwards.
		a.findViewById(R.id.menu_2).performClick();
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void pageBridgesAreLeftOutBelowApi17() {
		BrowserActivity a = start(view(PAGE));
		// On the running SDK the page bridge is registered under the name daohang.
		assertNotNull(web(a).getJavascriptInterface("daohang"));
		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT is static and shared by later tests in the process, so it is restored in
		// finally.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 16);
		try {
			// A fresh view is configured while SDK_INT reads 16, so none of the three bridge names
			// may be registered.
			BrowserWebView old = new BrowserWebView(a);
			// webViewFactory is private, so it is read by reflection.
			ReflectionHelpers.<BrowserWebViewFactory>getField(a, "webViewFactory").configureWebView(old);
			for (String name : new String[] { "daohang", "ztePage", "zteAdb" }) {
				assertNull(shadowOf(old).getJavascriptInterface(name));
			}
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}

	/** Android's WebView methods check their thread; the stock shadow's getTitle leaves that out. */
	@Implements(WebView.class)
	public static class ThreadCheckingWebView extends ShadowWebView {
		@RealObject
		WebView real;

		@Implementation
		protected String getTitle() {
			// Calls the framework's checkThread on the real WebView, so getTitle is checked the
			// way the framework's WebView methods check their thread.
			reflector(WebViewThread.class, real).checkThread();
			return super.getTitle();
		}
	}

	/**
	 * The reflector interface bound to WebView reaches the hidden checkThread method by name.
	 */
	@ForType(WebView.class)
	interface WebViewThread {
		void checkThread();
	}

	@Test
	@Config(shadows = ThreadCheckingWebView.class)
	public void pageScriptOpensVideoPlayerFromTheBridgeThread() throws Exception {
		BrowserActivity a = start(view("http://m.youku.com/v/1.html"));
		final Object bridge = web(a).getJavascriptInterface("daohang");
		// Pages can only call bridge methods that carry @JavascriptInterface, so the annotation is
		// part of the contract.
		assertTrue(bridge.getClass().getMethod("openPlayVideo", String.class)
				.isAnnotationPresent(JavascriptInterface.class));
		// The call runs on a separate thread named like the WebView's script thread; openPlayVideo
		// must hand work to the main thread before reading the title, or the thread-checking
		// getTitle runs off the WebView's thread.
		Thread page = new Thread(() -> ((BrowserWebViewFactory) bridge).openPlayVideo("http://m.youku.com/v/1.mp4"), "JavaBridge");
		page.start();
		page.join();
		// Runs the posted work that starts the video player.
		shadowOf(Looper.getMainLooper()).idle();
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
		VideoItem item = (VideoItem) play.getSerializableExtra("VideoItem");
		// The item's title is the page title read on the main thread, and its URL is the one the
		// script passed.
		assertEquals(a.getWebView().getTitle(), item.title);
		assertEquals("http://m.youku.com/v/1.mp4", item.url);
	}

	@Test
	public void fullScreenFromTheMenuActsOnTheScreenInFront() throws Exception {
		// One bookmark gives the list a row to tap.
		BookmarkDeleteHelper.addBookmark(RuntimeEnvironment.getApplication(), "http://b.example/", "B");
		ActivityController<BrowserActivity> first = Robolectric.buildActivity(BrowserActivity.class, view(PAGE)).setup();
		BrowserActivity a = first.get();
		a.menuPopupWindow.toggle();
		a.findViewById(R.id.menu_1).performClick();
		later(1100);
		HistoryAndFavoriteActivity marks = Robolectric.buildActivity(HistoryAndFavoriteActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		// The first browser is paused and stopped while the bookmark list is in front.
		first.pause().stop();
		ListView l = (ListView) marks.findViewById(R.id.bookmark_listview);
		// Polls up to 500 times at 10 ms while the background loader fills the list.
		for (int i = 0; i < 500 && l.getAdapter().getCount() == 0; i++) {
			later(10);
		}
		// The list has no child views until measured and laid out, and performItemClick needs the
		// row view.
		l.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		l.layout(0, 0, 480, 800);
		// Tapping the row starts a second browser, which is built from that intent.
		l.performItemClick(l.getChildAt(0), 0, l.getItemIdAtPosition(0));
		ActivityController<BrowserActivity> second = Robolectric.buildActivity(BrowserActivity.class,
				shadowOf(marks).getNextStartedActivity()).setup();
		// The second browser is closed and destroyed and the first comes back to the front, so the
		// full-screen tap below must act on the first.
		second.get().onBackPressed();
		second.pause().stop().destroy();
		first.restart().resume();
		a.menuPopupWindow.toggle();
		a.findViewById(R.id.menu_7).performClick();
		later(1100);
		assertEquals(View.GONE, a.findViewById(R.id.topview).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.bottomview).getVisibility());
	}

	@Test
	public void backSkipsTheRedirectPageToThePageBefore() {
		// Runs once with no page before PAGE and once with one, so back must land on PAGE in both
		// cases.
		for (String before : new String[] { null, "http://news.example/0.html" }) {
			BrowserActivity a = start(view(PAGE));
			ShadowWebView w = web(a);
			if (before != null) {
				w.pushEntryToHistory(before);
			}
			w.pushEntryToHistory(PAGE);
			w.pushEntryToHistory("http://news.example/r.html");
			// R loads B with no tap: nothing under the finger, so R is marked
			w.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null));
			// The redirect page is the one marked here, so back from b skips it.
			w.getWebViewClient().shouldOverrideUrlLoading(a.getWebView(), "http://news.example/b.html");
			w.pushEntryToHistory("http://news.example/b.html");
			a.onBackPressed();
			assertEquals(PAGE, a.getWebView().getUrl());
			assertFalse(a.isFinishing());
		}
	}

	@Test
	public void browserOpenedByAnotherAppLoadsTheAdBlockRules() {
		// the rules of earlier tests stay in this process
		ReflectionHelpers.setStaticField(AdBlockApi.class, "instance", null);
		BrowserActivity a = start(view(PAGE));
		// 800 ms of looper time lets the rule loading scheduled at start run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		WebViewClient client = web(a).getWebViewClient();
		client.onPageStarted(a.getWebView(), PAGE, null);
		// A known ad request gets a substitute response, while an ordinary image passes through as
		// null.
		assertNotNull(client.shouldInterceptRequest(a.getWebView(), "http://pos.baidu.com/s?id=1"));
		assertNull(client.shouldInterceptRequest(a.getWebView(), "http://news.example/p.png"));
	}

	@Test
	public void hookScriptPhotoAndSharedImageAreFetchedFromTheServer() throws Exception {
		// The script is placed under the path the activity requests, since the server serves the
		// folder's root.
		File js = new File(data.getRoot(), "dianyingimg/mversion/js/ks_hook.js");
		js.getParentFile().mkdirs();
		Files.write(js.toPath(), "window.daohang.openPlayVideo(location.href);".getBytes(StandardCharsets.UTF_8));
		// A 4 by 4 PNG is served as p.png, used both for the shared image and for the photo
		// viewer.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", data.newFile("p.png"));
		StandInServer server = StandInServer.start(data.getRoot());
		try {
			BrowserActivity a = start(view(PAGE));
			// Polls up to 100 times at 50 ms until the fetched script text is set.
			for (int i = 0; i < 100 && a.pageScript == null; i++) {
				later(50);
			}
			assertEquals("window.daohang.openPlayVideo(location.href);", a.pageScript);
			// The server records each request as method, scheme and path.
			assertTrue(server.requests().contains("GET https /dianyingimg/mversion/js/ks_hook.js"));
			// The download directory's parent must exist for the shared image to be written there.
			new File(StoragePaths.DOWNLOAD_DIR).getParentFile().mkdirs();
			web(a).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
					"http://img.example/p.png"));
			assertTrue(longPress(a));
			tapLongMenu(R.id.button_shareimage);
			// Sharing finishes after a background download, so the test polls until an activity
			// start is queued.
			for (int i = 0; i < 100 && shadowOf(a).peekNextStartedActivity() == null; i++) {
				later(50);
			}
			Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals("image/*", send.getType());
			PhotoViewActivity photo = Robolectric.buildActivity(PhotoViewActivity.class,
					new Intent().putExtra("picUrl", "http://img.example/p.png")).setup().get();
			// The photo screen's image view is the first child of its content frame, and its
			// drawable is set once the picture has loaded.
			ImageView image = (ImageView) ((FrameLayout) photo.findViewById(android.R.id.content)).getChildAt(0);
			for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
				later(50);
			}
			assertNotNull(image.getDrawable());
		} finally {
			// Stopping in finally frees the server even when an assertion fails.
			server.stop();
		}
	}
}
