/*
 * Builds the BrowserWebView with its settings, page clients, download listener and JavaScript
 * bridges, and relays page events to the BrowserListener, which is the activity. It also animates
 * the title bar progress on a scale of 0 to 1000: startProgress resets the values and starts
 * polling, incrementProgress eases progress toward targetProgress (the WebView's 0–100 progress
 * times 10), and finishProgress sets the target to 1000 so progress can finish and polling can
 * stop. Several methods cast context to BrowserActivity or Activity, so context must be such an
 * activity. openPlayVideo is exposed to page script and opens the video screen.
 */
package com.syrilin.browser;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syrilin.HistoryManager;
import com.syrilin.UrlHandler;
import com.syrilin.common.js.AdBlockApi;
import com.syrilin.common.js.AdBlockApiForJs;
import com.syrilin.common.js.PageScrollApi;
import com.syrilin.common.util.ActivityStack;
import com.syrilin.common.util.AppUtils;
import com.syrilin.module.setting.BrowserSettings;
import com.syrilin.module.video.VideoPlayActivity;
import com.syrilin.module.video.model.VideoItem;

/**
 * WebView 工厂类
 */

public class BrowserWebViewFactory {

	/**
	 * obtain returns this when it is set and otherwise builds a new factory.
	 */
	public static BrowserWebViewFactory instance;

	/**
	 * 全局上下文
	 */
	Context context;

	/**
	 * 浏览记录存储管理
	 */
	final HistoryManager historyManager;

	/**
	 * webview 用于页面显示
	 */
	BrowserWebView webView;
	/**
	 * 占位view
	 */
	View placeholderView;
	/**
	 * 记录的当前页面链接
	 */
	String currentUrl;
	/**
	 * 视频默认封面
	 */
	Bitmap videoPoster;
	private int progress;
	private int targetProgress;

	private int progressStep;
	/**
	 * 页面进度处理
	 */
	WebViewPollHandler progressHandler = new WebViewPollHandler(this,
			Looper.getMainLooper());

	/**
	 * 相关事件点击接口
	 */
	BrowserListener listener;

	/**
	 * True when no progress animation is running; startProgress acts only while it is true.
	 */
	private boolean progressIdle = true;

	private final WebViewClient webViewClient = new PageWebViewClient(this);
	// 广告拦截接口
	AdBlockApi adBlockApi = AdBlockApi.getInstance();

	private final WebChromeClient chromeClient = new PageChromeClient(this);

	/**
	 * 当前页面链接Handler
	 */
	UrlHandler urlHandler;

	/**
	 * Private; obtain is the only way to get a factory.
	 */
	private BrowserWebViewFactory(Context context, BrowserListener listener) {
		this.context = context;
		this.listener = listener;
		historyManager = HistoryManager.getInstance(this.context);
	}

	public static BrowserWebViewFactory obtain(Context context,
			BrowserListener listener) {
		return instance == null ? new BrowserWebViewFactory(context, listener)
				: instance;
	}

	/**
	 * Each build also creates a new UrlHandler.
	 */
	protected BrowserWebView createWebView() {
		urlHandler = new UrlHandler(context);
		return new BrowserWebView(context);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void configureWebView(WebView webView) {
		// Without a view or a context nothing is configured.
		if (webView == null || context == null) {
			return;
		}

		CookieSyncManager.createInstance(context);
		CookieManager.getInstance().setAcceptCookie(true);

		webView.setScrollbarFadingEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setDefaultTextEncodingName("GBK");
		webView.setMapTrackballToArrowKeys(true);
		// 是否使用宽视图端口
		webView.getSettings().setUseWideViewPort(true);
		// 设置显示缩放按钮zoom
		webView.getSettings().setBuiltInZoomControls(true);
		// 是否支持缩放
		webView.getSettings().setSupportZoom(true);
		// 设置插件状态
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		// 定位
		webView.getSettings().setGeolocationEnabled(true);
		// 设置支持插件
		webView.getSettings().setPluginsEnabled(true);
		// 设置支持Javascript
		webView.getSettings().setJavaScriptEnabled(true);
		// 设置是否允许 JavaScript 打开新窗口
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// 启用 DOM Storage
		webView.getSettings().setDomStorageEnabled(true);
		// 需要初始焦点
		webView.getSettings().setNeedInitialFocus(true);
		// 是否支持多个窗口
		webView.getSettings().setSupportMultipleWindows(false);
		// 设置渲染级别
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 设置自适应屏幕
		webView.getSettings().setLoadWithOverviewMode(true);
		// 设置缓存模式
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// 保存表单数据
		webView.getSettings().setSaveFormData(true);
		// Images load automatically on Wi-Fi, or on any network when no-image mode is off.
		// Example: mobile data with no-image mode on leaves images unloaded.
		webView.getSettings().setLoadsImagesAutomatically(
				AppUtils.isWifiConnected(context) || !isNoImageMode());
		String userAgentString = webView.getSettings().getUserAgentString();
		// The browser token is appended after a space to the default user agent.
		userAgentString = userAgentString + " "
				+ "MbExampleBrowser/4.0";
		webView.getSettings().setUserAgentString(userAgentString);
		// On SDK 11 and above the on-screen zoom buttons are shown only on devices without
		// multitouch.
		boolean hasMultiTouchFlag = context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
		if (AppUtils.getSdkVersion() >= 11) {
			webView.getSettings().setDisplayZoomControls(!hasMultiTouchFlag);
		}
		// The stored settings are applied after the defaults above, so they override them.
		BrowserSettings.getInstance().apply(webView.getSettings());

		// 设置可以聚焦
		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true);
		// 设置可以被点击
		webView.setClickable(true);
		// 长按的时候有效
		webView.setLongClickable(true);
		// 添加长按事件
		webView.setOnLongClickListener(new PageLongClickListener(this));
		// Below API 17 a page reaches every public method of a bridge, not only the annotated ones.
		if (AppUtils.getSdkVersion() >= 17) {
			// Registering the factory itself is what makes openPlayVideo reachable from pages;
			// below API 17 no bridge is added at all.
			webView.addJavascriptInterface(BrowserWebViewFactory.this, "daohang");
			webView.addJavascriptInterface(new PageScrollApi(
					(BrowserWebView) webView), "ztePage");
			webView.addJavascriptInterface(new AdBlockApiForJs(
					(BrowserWebView) webView), "zteAdb");
		}
	}

	public void recordStatistic(String url, String title) {
		// Updates the title stored for this URL in the browsing history.
		if (historyManager != null) {
			historyManager.updateTitle(url, title);
		}
	}

	/**
	 * 构建一个页面
	 */
	public WebView buildWebView() {

		// Returns null when there is no context; otherwise the view is created and configured
		// before its clients and download listener are attached.
		if (context == null) {
			return null;
		}
		webView = createWebView();

		configureWebView(webView);
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(webViewClient);
		webView.setDownloadListener(new BrowserDownloadListener(this, webView));

		return webView;
	}

	public void updateProgress(WebView view) {
		// Only the target is taken from the view. Example: WebView progress 45 gives 450, while
		// the title bar shows the current animated value.
		targetProgress = view.getProgress() * 10;
		((BrowserActivity) context).getTitleBar().setProgress(progress);
	}

	public void startProgress(WebView view) {
		// Ignored while an animation is running; progress restarts from 0 with a step of 5.
		if (progressIdle) {
			progress = 0;
			targetProgress = 0;
			progressStep = 0x05;
			progressIdle = false;
			progressHandler.startPolling(view);
			updateProgress(view);
		}
	}

	public boolean isNoImageMode() {
		SharedPreferences mPref = context.getSharedPreferences(
				"nochartpattern", 0);
		// Reads the no-image flag, default false, from its own preferences file.
		return mPref.getBoolean("NoChartPatterns", false);
	}

	public void hideCustomView() {
		if (context != null) {
			if (((BrowserActivity) context).isCustomViewShowing()) {
				((BrowserActivity) context).onHideCustomView();
			}
		}
	}

	public void incrementProgress(WebView view) {
		// The step grows by the remaining distance over 1000 and never drops below 5. Example:
		// progress 0, target 450, step 5 gives 1.45 × 5 = 7.25, truncated to 7.
		progressStep = (int) Math.max(
				(0x01 + (float) (targetProgress - progress) / 1000.00f)
						* progressStep, 5);
		int nextProgress = progress + progressStep;
		// Progress stops just short of 990 unless the target has caught up or reached 1000.
		// Example: 985 plus 10 is 995, which is kept only if the target is at least 995.
		if (nextProgress < 990 || nextProgress <= targetProgress || targetProgress >= 1000) {
			progress = nextProgress;
		}
		// Progress is clamped to 1000.
		if (progress > 1000) {
			progress = 1000;
		}
		updateProgress(view);
		// Polling stops once progress reaches 1000 with a target of 0, 1000 or 2000, and both
		// values go back to 0.
		if ((targetProgress == 2000 || targetProgress == 1000 || targetProgress == 0)
				&& progress >= 1000) {
			progressHandler.stopPolling();
			progress = 0;
			targetProgress = 0;

		}
	}

	public void finishProgress() {
		// Marks the animation idle so the next startProgress can restart it, and lifts the target
		// to 1000 so progress can pass 990.
		progressIdle = true;
		targetProgress = 1000;
		((BrowserActivity) context).getTitleBar().setProgress(progress);

	}

	public void showCustomView(View view, int requestedOrientation,
			WebChromeClient.CustomViewCallback callback) {
		// Relays to the activity, which owns the full-screen container.
		if (context != null) {
			((BrowserActivity) context).showCustomView(view,
					requestedOrientation, callback);

		}
	}

	/** Called by the page on the JavaBridge thread; the web view is used on its own thread. */
	@JavascriptInterface
	public void openPlayVideo(final String value) {
		// Posting moves the work onto the view's thread before the activity is started.
		webView.post(new Runnable() {
			@Override
			public void run() {
				// Nothing is started while a video screen is already in the activity stack; the
				// item takes the page title and the URL given by the script.
				if (!ActivityStack.getInstance().contains(VideoPlayActivity.class)) {
					Intent intent = new Intent(context, VideoPlayActivity.class);
					VideoItem item = new VideoItem();
					item.title = webView.getTitle();
					item.url = value;
					intent.putExtra(VideoItem.class.getSimpleName(), item);
					((Activity) context).startActivity(intent);
				}
			}
		});
	}
}
