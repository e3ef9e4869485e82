package com.syrilin.common.js;

import android.webkit.JavascriptInterface;

import com.syrilin.browser.BrowserWebView;

/**
 * JavaScript bridge "zteAdb": the page hiding script (zteAdbModule, see
 * AdBlockApi.buildWholeAdbJs) asks it which of the page's images and frames had their request
 * blocked, to hide the empty boxes.
 */
public class AdBlockApiForJs {
	final BrowserWebView webView;

	public AdBlockApiForJs(BrowserWebView webView) {
		this.webView = webView;
	}

	@JavascriptInterface
	public boolean isBlocked(String url) {
		return AdBlockApi.getInstance().isBlocked(url);
	}
}
