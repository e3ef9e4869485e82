/*
 * Callbacks through which a browser screen follows one page's loading, from its start through
 * progress and title to its finish or an error.
 */
package com.syrilin.browser;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * 页面事件回调，由 BrowserWebViewFactory 的 WebViewClient/WebChromeClient 转发
 */
public interface BrowserListener {

	void onProgressChanged(int progress);

	void onReceivedTitle(String title);

	void onLoadResource(WebView view, String url);

	void onPageFinished(WebView view, String url);

	void onPageStarted(WebView view, String url, Bitmap favicon);

	void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
}
