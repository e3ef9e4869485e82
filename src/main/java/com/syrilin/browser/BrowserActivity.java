/*
 * Hosts one browser page. onCreate builds the WebView through BrowserWebViewFactory, wraps it in a
 * title bar, bottom navigation bar, popup menu, error page and long-press handler, and then loads
 * the URL taken from the launching intent or DEFAULT_URL. The factory's page clients report back
 * through the BrowserListener methods here (page started and finished, progress, title, errors),
 * which toggle the loading view, the error overlay and night mode. intentData is shared state that
 * tracks the latest URL and stands in as the title when a page has none. Full-screen video is laid
 * over the window's decor view by showCustomView and removed by onHideCustomView or the back key.
 */
package com.syrilin.browser;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.syrilin.BaseActivity;
import com.syrilin.DaoHangActivity;
import com.syrilin.DaohangApplication;
import com.syrilin.common.http.HttpClient;
import com.syrilin.common.js.AdBlockApi;
import com.syrilin.common.util.ActivityStack;
import com.syrilin.common.util.AdRuleMatcher;
import com.syrilin.common.util.AppUtils;
import com.syrilin.common.util.ArrayUtils;
import com.syrilin.module.news.NewsActivity;
import com.syrilin.module.setting.AdBlockPrefs;
import com.syrilin.widget.WebPopupMenu;
import com.jisu2345.R;
import com.statistic2345.core.StatisticAgent;

import java.util.ArrayList;

/**
 * 主浏览器
 */
public class BrowserActivity extends BaseActivity implements BrowserListener {

	/**
	 * Loaded when the intent gives no non-empty, valid URL.
	 */
	protected final String DEFAULT_URL = "http://m.portal.example";
	public boolean isFirst = false;
	public static boolean firstShow = true;
	private String statisticsTag;

	private RelativeLayout browserLayout;

	/** 页面主view */
	protected WebView webView;

	protected FrameLayout mFullscreenContainer;
	/**
	 * 菜单弹出窗口
	 */
	public WebPopupMenu menuPopupWindow;

	/**
	 * Script injected into whitelisted pages by onProgressChanged when non-empty; cleared in
	 * onDestroy.
	 */
	String pageScript;

	/**
	 * URLs from the WhiteUrlForVideo resource array; a page gets pageScript only when its
	 * normalized URL matches an entry here.
	 */
	private ArrayList<String> whiteUrlList;

	/**
	 * title 状态、按钮条
	 */
	private FrameLayout topContainer, bottomContainer;

	private BrowserWebViewFactory webViewFactory;

	private LongClickController contextMenuHelper;

	/** page 页面容器 */
	private FrameLayout mainWebViewContainer;

	private NavBarView bottomBar;

	private View nightModeView;

	public String intentData;

	protected Intent urlIntent;

	protected final static FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);

	protected final static FrameLayout.LayoutParams COVER_SCREEN_GRAVITY_CENTER = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
	private View customView;

	private WebChromeClient.CustomViewCallback customViewCallback;

	protected TitleBarView titleBar;
	/**
	 * Set once a title other than the page-not-found title arrives and reset on each page start;
	 * while true, each progress callback empties the loading container.
	 */
	private boolean loadingCleared;
	private FrameLayout loadingContainer;
	private ErrorPageView errorPageView;
	/**
	 * Requested orientation before full-screen video started, restored by onHideCustomView.
	 */
	private int savedOrientation;

	public BrowserActivity() {
		super();
	}

	/**
	 * 初始化界面组件
	 */
	private void initViews() {
		browserLayout = (RelativeLayout) findViewById(R.id.relayout_browser);

		topContainer = (FrameLayout) findViewById(R.id.topview);
		mainWebViewContainer = (FrameLayout) findViewById(R.id.mainWebView);
		loadingContainer = (FrameLayout) findViewById(R.id.loading_view);
		bottomContainer = (FrameLayout) findViewById(R.id.bottomview);
		// The menu, navigation bar and title bar all keep the web view, so onCreate must build it
		// before calling this method.
		menuPopupWindow = new WebPopupMenu(this, webView);
		bottomBar = new NavBarView(this, webView, menuPopupWindow);
		bottomContainer.addView(bottomBar);
		titleBar = new TitleBarView(this, webView);
		// On first creation onCreate reads the intent only after this call, so intentData is still
		// null and the hint is shown.
		titleBar.setTitle(intentData == null ? getString(R.string.url_enter_hint)
				: intentData);
		titleBar.setTitleBarMode(false);
		topContainer.addView(titleBar);

		View loadView = LayoutInflater.from(this).inflate(
				R.layout.webview_loading, null);
		loadingContainer.addView(loadView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mainWebViewContainer.addView(webView);

		// 初始化错误页面
		errorPageView = ErrorPageView.getInstance(this);
		// The error page is shared through getInstance and must be released in onDestroy.
		errorPageView.bind(this, webView, bottomBar);
		// 长按弹出菜单控制
		contextMenuHelper = new LongClickController(this);
		contextMenuHelper.init(this, bottomBar);

		// 初始化夜间模式
		setNightMode(isNight);
	}

	public boolean isErrorPageHidden(WebView view) {
		// True while the error overlay is not attached to any parent.
		return errorPageView.getParent() == null;
	}

	public TitleBarView getTitleBar() {

		return titleBar;
	}

	/**
	 * 获取webview
	 * 
	 * @return WebView
	 */
	public WebView getWebView() {
		return webView;
	}

	/**
	 * 判断是否显示了 video 全屏视图
	 */
	public boolean isCustomViewShowing() {
		return customView != null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 网址输入页返回的网址或搜索词在本页打开
		if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
			onNewIntent(data);
		}
	}

	@Override
	public void onBackPressed() {
		// Back is consumed in priority order: close the popup menu, then leave full-screen video,
		// then step back in web history, and only then finish.
		if (menuPopupWindow != null && menuPopupWindow.isShowing()) {
			menuPopupWindow.hide();
		} else if (isCustomViewShowing()) {
			onHideCustomView();
		} else if (webView != null && webView.canGoBack()) {
			webView.goBack();
			// If the error page is still showing after stepping back, the forward button is
			// locked.
			if (errorPageView.getParent() != null) {
				bottomBar.setForwardlock(true);
			} else {
				bottomBar.setForwardlock(false);
			}
		} else {
			finish();
			// When the home screen is not open, finishing would leave the app, so the news or main
			// screen is launched in its place.
			if (!DaohangApplication.getApplication().getIsHomeOpen()) {
				if (this instanceof NewsActivity) {
					AppUtils.openNewsAfterClearing(this);
				} else {
					AppUtils.launchMainActivity(this);
				}
			}
			super.onBackPressed();

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The error page layout is re-inflated for landscape or portrait; any other orientation
		// value leaves it as it is.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			errorPageView.inflateLayout(true);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			errorPageView.inflateLayout(false);
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browser);

		whiteUrlList = ArrayUtils.toArrayList(getResources().getStringArray(
				R.array.WhiteUrlForVideo));
		webViewFactory = BrowserWebViewFactory.obtain(BrowserActivity.this,
				this);
		// The web view must exist before initViews, which hands it to every view.
		webView = webViewFactory.buildWebView();
		webView.setOnCreateContextMenuListener(BrowserActivity.this);
		initViews();
		urlIntent = getIntent();
		// Intent handling: ACTION_MAIN and a non-empty "statistics" extra each record an event,
		// the URL comes from the data string or else from the search query extra, and
		// ACTION_WEB_SEARCH turns that text into a search URL through the template.
		if (urlIntent != null) {
			if (urlIntent.getAction() != null
					&& urlIntent.getAction().equals(Intent.ACTION_MAIN)) {
				StatisticAgent.recordEvent(this, "baiduicon");
			}
			statisticsTag = urlIntent.getStringExtra("statistics");
			if (!TextUtils.isEmpty(statisticsTag)) {
				StatisticAgent.recordEvent(this, statisticsTag);
			}
			intentData = urlIntent.getDataString();
			if (intentData == null) {
				intentData = urlIntent.getStringExtra(SearchManager.QUERY);
			}

			if (urlIntent.getAction() != null
					&& urlIntent.getAction().equals(Intent.ACTION_WEB_SEARCH)) {
				intentData = AdRuleMatcher.buildSearchUrl(
						getApplicationContext(), intentData, true,
						"http://m.baidu.com/s?from=YOUR_BAIDU_FROM_ID&word=%s");
			}

		}
		// Example: a plain query such as "cats" without the web-search action is not a valid URL,
		// so DEFAULT_URL is loaded.
		if (!TextUtils.isEmpty(intentData) && URLUtil.isValidUrl(intentData)) {

			webView.loadUrl(intentData);
		} else {
			webView.loadUrl(DEFAULT_URL);
		}
		// Fetched asynchronously; the callback is given this activity.
		HttpClient.getInstance().get(
				"https://img3.portal.example/dianyingimg/mversion/js/ks_hook.js",
				new ActivityTitleCallback(this));
		// Opened by another app, the browser is the first screen and loads the rules itself.
		if (!AdBlockApi.getInstance().isLoaded()) {
			DaoHangActivity.loadAdBlockRules(this);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Long presses on the web view create the context menu through the helper; nothing happens
		// until initViews has created it.
		if (contextMenuHelper != null)
			contextMenuHelper.handleLongClick(menu, v, menuInfo);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onDestroy() {
		// Runs only while webView is non-null and nulls it at the end, so cleanup happens once;
		// the container is emptied before the view is destroyed so it is detached first.
		super.onDestroy();
		if (webView != null) {
			mainWebViewContainer.removeAllViews();
			webView.stopLoading();
			webView.destroy();
			webView = null;
			pageScript = null;
			ActivityStack.getInstance().remove(this);
			ErrorPageView.release(this);

		}
	}

	public void onHideCustomView() {
		// Does nothing unless the container, the decor view and the callback are all present; the
		// page is told the view is hidden only after the container is removed.
		if (customView != null) {
			FrameLayout parentView = (FrameLayout) getWindow()
					.getDecorView();
			if (mFullscreenContainer != null && parentView != null
					&& customViewCallback != null) {
				parentView.removeView(mFullscreenContainer);
				mFullscreenContainer = null;
				customView = null;
				customViewCallback.onCustomViewHidden();
				customViewCallback = null;
				setRequestedOrientation(savedOrientation);
			}

		}

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result;
		// The menu key toggles the popup menu and is consumed; other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_MENU && menuPopupWindow != null) {
			menuPopupWindow.toggle();
			result = true;
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	@Override
	public void onLoadResource(WebView view, String url) {

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A web-search query that is not an http URL becomes a search URL, and other actions use
		// the data URI; only a valid result is loaded and recorded in intentData.
		if (intent.getAction() != null
				&& intent.getAction().equals(Intent.ACTION_MAIN)) {
			StatisticAgent.recordEvent(this, "baiduicon");
		}
		if (intent != null) {
			String url = null;
			if (intent.getAction() != null
					&& intent.getAction().equals(Intent.ACTION_WEB_SEARCH)) {
				url = intent.getStringExtra(SearchManager.QUERY);
				if (!TextUtils.isEmpty(url)
						&& !URLUtil.isHttpUrl(url)) {
					url = AdRuleMatcher.buildSearchUrl(
							getApplicationContext(), url, true,
							"http://m.baidu.com/s?from=YOUR_BAIDU_FROM_ID&word=%s");
				}

			} else {
				Uri data = intent.getData();
				if (data != null) {
					url = data.toString();
				}
			}
			if (URLUtil.isValidUrl(url) && webView != null) {
				webView.loadUrl(url);
				intentData = url;

			}
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Hides the loading view, refreshes the title and night mode, counts blocked ads when ad
		// blocking is on, and shows or removes the error overlay according to whether the title is
		// the page-not-found title.
		bottomBar.onPageFinished(view);
		loadingContainer.setVisibility(View.GONE);
		setWebTitle(view.getTitle());
		NightModeController.getInstance(this).setNightMode(isNight, view);
		if (!TextUtils.isEmpty(url)) {
			intentData = url;
		}
		if (AdBlockPrefs.isEnabled())
			AdBlockCounter.getInstance(this).checkAdCount(url);

		if (view.getTitle() != null) {
			if (view.getTitle().equals("找不到网页")) {
				if (errorPageView.getParent() == null) {
					mainWebViewContainer.addView(errorPageView);
				}
			} else {
				mainWebViewContainer.removeView(errorPageView);
				errorPageView.updateLayout(true);
			}
		}

	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Resets the loading flag and reports progress 0 so the bar starts from empty before the
		// navigation bar updates.
		loadingCleared = false;
		NightModeController.getInstance(this).setNightMode(isNight, view);
		onProgressChanged(0);
		bottomBar.onPageStarted(view);

	}

	@Override
	public void onPause() {
		super.onPause();
		if (webView != null) {
			webView.onPause();
		}
	}

	@Override
	public void onProgressChanged(int progress) {
		// The loading view is removed only after a normal title has arrived.
		if (loadingCleared) {
			loadingContainer.removeAllViews();
		}
		// 白名单页面加载过半后注入脚本
		if (progress > 40 && webView != null && whiteUrlList != null
				&& whiteUrlList.contains(AdRuleMatcher.normalizeUrl(webView.getUrl()))
				&& !TextUtils.isEmpty(pageScript)) {
			// Runs on every progress callback above 40, so the script can be injected more than
			// once for the same page.
			webView.loadUrl("javascript:" + pageScript);
		}
		// Night mode is applied again on every progress step.
		NightModeController.getInstance(this).setNightMode(isNight, webView);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// Only a valid failing URL shows the error page, and the overlay is added at most once.
		if (URLUtil.isValidUrl(failingUrl)) {
			errorPageView.setFailingUrl(failingUrl);
			if (errorPageView.getParent() == null) {
				mainWebViewContainer.addView(errorPageView);
			}

		}
	}

	@Override
	public void onReceivedTitle(String title) {
		// The title is also written to the history entry for the current URL through the factory.
		setWebTitle(title);
		if (webViewFactory != null && webView != null) {
			webViewFactory.recordStatistic(webView.getUrl(), title);
		}
		// The page-not-found title keeps the loading view; any other title clears it and refreshes
		// the error page layout if the overlay is still attached.
		if (title.equals("找不到网页")) {
			loadingCleared = false;
		} else {
			loadingCleared = true;
			bottomBar.setFocusable(false);
			if (errorPageView.getParent() != null) {
				errorPageView.updateLayout(false);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null) {
			// Pairs with webView.onPause in onPause.
			webView.onResume();
		}
		// The screen in front takes the menu's full-screen item.
		LongClickController.instance = contextMenuHelper;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void setNightMode(Boolean isNightMode) {
		// Each component is null-checked because this runs from initViews and again whenever the
		// mode changes; the overlay view is created once and reused.
		isNight = isNightMode;
		NightModeController.getInstance(this).setNightMode(isNight, webView);

		if (titleBar != null) {
			titleBar.setNightMode(isNightMode);
		}
		if (bottomBar != null) {
			bottomBar.setNightMode(isNightMode);
		}
		if (menuPopupWindow != null) {
			menuPopupWindow.setNightMode(isNightMode);
		}
		if (errorPageView != null) {
			errorPageView.setNightMode(isNightMode);
		}
		if (nightModeView == null) {
			nightModeView = new View(this);
		}
		AppUtils.updateNightOverlay(this, isNight, nightModeView);
	}

	public void setWebTitle(String title) {
		if (TextUtils.isEmpty(title) && webView != null) {
			title = webView.getUrl();
		}
		if (TextUtils.isEmpty(title)) {
			title = intentData;
		}
		if (webView != null && !TextUtils.isEmpty(webView.getUrl())) {
			intentData = webView.getUrl();
		}
		if (titleBar != null) {
			titleBar.setTitle(title);
		}

	}

	/**
	 * Always returns true: a non-empty URL is loaded in this same view and recorded, and an empty
	 * one is consumed without loading.
	 */
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (!TextUtils.isEmpty(url)) {
			view.loadUrl(url);
			intentData = url;
		}
		return true;
	}

	public void showCustomView(View view, int requestedOrientation,
			WebChromeClient.CustomViewCallback callback) {
		// if a view already exists then immediately terminate the new one
		if (customView != null) {
			callback.onCustomViewHidden();
			return;
		}
		// Saved before the requested orientation is applied so onHideCustomView can restore it.
		savedOrientation = getRequestedOrientation();
		FrameLayout parentView = (FrameLayout) getWindow()
				.getDecorView();
		mFullscreenContainer = new FullscreenHolder(this);
		// The holder covers the whole decor view, above the browser layout.
		mFullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
		parentView.addView(mFullscreenContainer, COVER_SCREEN_PARAMS);
		customView = view;
		customViewCallback = callback;

		setRequestedOrientation(requestedOrientation);

	}
}
