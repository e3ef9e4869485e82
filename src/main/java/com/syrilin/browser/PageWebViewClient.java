/*
 * WebViewClient for pages built by BrowserWebViewFactory. onPageStarted stores the page URL that
 * request blocking matches against. Loads advance the factory's progress through start, update and
 * finish. Visits are recorded unless in private mode. Ad resources are replaced with a near-empty
 * response, and the rule scripts are injected when the page finishes.
 */
package com.syrilin.browser;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syrilin.common.js.PageScrollApi;
import com.syrilin.common.util.ShareUtils;
import com.syrilin.module.setting.AdBlockPrefs;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

class PageWebViewClient extends WebViewClient {
    final BrowserWebViewFactory factory;

    PageWebViewClient(BrowserWebViewFactory factory) {
        this.factory = factory;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // The case-insensitive six-character prefix test skips about: pages; empty URLs are
        // skipped too.
        if (!TextUtils.isEmpty(url) && !url.regionMatches(true, 0, "about:", 0, 6)) {
            if (!ShareUtils.isInPrivate(factory.context)) {
                // The title comes from the factory's web view, not from the view argument.
                factory.historyManager.addVisit(url, factory.webView.getTitle());
            }
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        factory.listener.onLoadResource(view, url);
        factory.updateProgress(view);
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        String urlStr = view.getUrl();
        // The whitelist check uses the view's current URL, which can differ from the url argument.
        if (!factory.adBlockApi.urlMatchWhiteRules(urlStr) && (AdBlockPrefs.isAdBlockEnabled())) {
            view.loadUrl("javascript:" + PageScrollApi.addPageSwitchListener(true));
            view.loadUrl("javascript:" + factory.adBlockApi.buildWholeAdbJs(view.getUrl()));
            view.loadUrl("javascript:zteAdbModule.start();");
        }
        factory.listener.onPageFinished(view, url);
        // Blocked-resource records are cleared only after the listener has seen the finished page.
        factory.adBlockApi.clearResBlockMap();
        // Progress is forced to 100 before the factory finishes it, even if earlier updates
        // stopped short.
        factory.listener.onProgressChanged(100);
        factory.finishProgress();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Set before anything else, because shouldInterceptRequest matches resource requests
        // against this page URL.
        factory.currentUrl = url;
        factory.listener.onPageStarted(view, url, favicon);
        factory.startProgress(view);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        factory.listener.onReceivedError(view, errorCode, description, failingUrl);
        Log.e("cc", "发生错误");
        factory.updateProgress(view);
    }

    @SuppressLint("NewApi")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // WebView calls this off the UI thread. A null return lets the request load normally.
        if (!factory.adBlockApi.urlMatchWhiteRules(factory.currentUrl) && (AdBlockPrefs.isAdBlockEnabled())) {
            if (factory.adBlockApi.uriIsMatch(url, factory.currentUrl)) {
                // The URL is recorded, then a one-byte text/html body is returned in place of the
                // real resource.
                factory.adBlockApi.interceptUrlMap(url);
                byte[] bt = new byte[1];
                InputStream ins = new ByteArrayInputStream(bt);
                return new WebResourceResponse("text/html", "UTF-8", ins);
            }
            return null;
        }
        return null;
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        BrowserWebView webview = (BrowserWebView) view;
        // markSkippablePage runs for its effect on the web view. Both paths let the URL handler
        // decide whether WebView loads the URL.
        if (webview.markSkippablePage()) {
            return factory.urlHandler.handleUrl(view, url);
        }
        return factory.urlHandler.handleUrl(view, url);
    }
}
