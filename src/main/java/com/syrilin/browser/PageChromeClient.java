/*
 * WebChromeClient for pages built by BrowserWebViewFactory. It passes progress and titles to the
 * factory's listener and lets the factory run its progress display. It lazily creates the video
 * poster and loading view and caches them on the factory. It asks the user about location
 * requests, and it passes fullscreen views to the factory's show and hide methods. During loading
 * it injects the ad-block scripts.
 */
package com.syrilin.browser;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.syrilin.common.js.PageScrollApi;
import com.syrilin.module.setting.AdBlockPrefs;
import com.jisu2345.R;

class PageChromeClient extends WebChromeClient {
    final BrowserWebViewFactory factory;

    PageChromeClient(BrowserWebViewFactory factory) {
        this.factory = factory;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // Decoded once and kept on the factory. Returns null while no context is set.
        if (factory.videoPoster == null && factory.context != null) {
            factory.videoPoster = BitmapFactory.decodeResource(factory.context.getResources(), R.drawable.default_video_poster);
        }
        return factory.videoPoster;
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (factory.placeholderView == null && factory.context != null) {
            LayoutInflater inflater =
                    LayoutInflater.from(factory.context);
            // Inflated once without a parent; the same view is returned for every video.
            factory.placeholderView =
                    inflater.inflate(R.layout.video_loading_progress, null);
        }
        return factory.placeholderView;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin,
                                                   final GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        // With no context to show a dialog, the request is denied.
        if (factory.context == null) {
            callback.invoke(origin, false, false);
            return;
        }
        new AlertDialog.Builder(factory.context)
                .setMessage(origin + " 请求获取您的位置信息")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
    }

    @Override
    public void onHideCustomView() {
        Log.d("aa", "onHideCustomView");
        factory.hideCustomView();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Unlike onReceivedTitle, this does not check that the listener is set.
        factory.listener.onProgressChanged(newProgress);
        // Injection needs all of these: a URL not on the whitelist, progress of at least 20, ad
        // blocking enabled, and a non-null script for the URL. Example: 15 injects nothing, while
        // 40 injects if the rest hold. It repeats on every later progress callback of the same
        // load.
        if (factory.adBlockApi.urlMatchWhiteRules(view.getUrl()) || (newProgress < 20) || !(AdBlockPrefs.isAdBlockEnabled())
                || factory.adBlockApi.buildWholeAdbJs(view.getUrl()) == null) {
        } else {
            // Order matters: the page-switch listener first, then the rule script built for this
            // URL, then the call that starts the module.
            view.loadUrl("javascript:" + PageScrollApi.addPageSwitchListener(true));
            view.loadUrl("javascript:" + factory.adBlockApi.buildWholeAdbJs(view.getUrl()));
            view.loadUrl("javascript:zteAdbModule.start();");
        }

        factory.updateProgress(view);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Nothing is forwarded, not even the base callback, while no listener is set.
        if (factory.listener != null) {
            factory.listener.onReceivedTitle(title);
            super.onReceivedTitle(view, title);
            factory.updateProgress(view);
        }
    }

    @Override
    public void onShowCustomView(View view,
                                 int requestedOrientation,
                                 CustomViewCallback callback) {
        Log.d("aa", "onShowCustomView");
        if (factory.context != null) {
            // The requested orientation is passed on unchanged.
            factory.showCustomView(view, requestedOrientation, callback);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        Log.d("aa", "onShowCustomView");
        if (factory.context != null) {
            // The two-argument form forwards 0, which is the value of
            // ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.
            this.onShowCustomView(view, 0, callback);
        }
    }
}
