/*
 * Passes downloads started in the page to DownloadStarter, using the factory's context as the host
 * activity. Nothing happens once that context is gone.
 */
package com.syrilin.browser;

import android.app.Activity;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.syrilin.downloadprovider.downloads.DownloadStarter;

class BrowserDownloadListener implements DownloadListener {
    final BrowserWebViewFactory factory;
    WebView webView;

    BrowserDownloadListener(BrowserWebViewFactory factory, WebView webView) {
        this.factory = factory;
        this.webView = webView;
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
        Log.d("gg", "onDownloadStart:" + url);
        if (factory.context != null) {
            // The cast needs factory.context to be an Activity. The user agent is not passed on.
            DownloadStarter.start((Activity) factory.context,
                    url, contentLength, contentDisposition, mimetype);
        }
    }
}
