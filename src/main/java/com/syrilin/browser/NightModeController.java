/*
 * Switches a page's night mode by loading a script from assets and calling its on or off function.
 * It also requests ad-block rule updates, whose reply goes to an AdRuleUpdateHandler that holds
 * this controller. The script and the mode state are static, so every controller shares them.
 */
package com.syrilin.browser;

import android.app.Activity;
import android.graphics.Color;
import android.webkit.WebView;

import com.syrilin.common.http.HttpClient;
import com.syrilin.common.http.HttpRequest;
import com.syrilin.common.js.AdBlockApi;
import com.syrilin.common.util.AppUtils;
import com.syrilin.common.util.LogUtil;
import com.syrilin.module.setting.AdBlockPrefs;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NightModeController {
    static NightModeController instance;
    Activity activity;
    AdBlockApi adBlockApi;
    private int pendingCount = 0;
    static String nightModeJs;
    /**
     * -1 means off. Enabling moves -1 to 0 and leaves any other value alone; disabling sets it
     * back to -1.
     */
    static int nightModeState = -1;
    ExecutorService executor = Executors.newCachedThreadPool();

    private NightModeController(Activity activity) {
        this.activity = activity;
    }

    public static NightModeController getInstance(Activity activity) {
        // Returns the stored instance when one is set, otherwise a new controller.
        return instance == null ? new NightModeController(activity) : instance;
    }

    /**
     * 应用夜间模式
     */
    public void applyNightMode(WebView webView) {
        // A black background keeps areas the page does not paint dark.
        webView.setBackgroundColor(Color.BLACK);
        webView.loadUrl("javascript:applyNightMode()");
    }

    public void updateAdRules(AdBlockApi adBlockApi) {
        // Without a network nothing is sent and the stored API stays as it was.
        if (AppUtils.hasNetwork(false)) {
            this.adBlockApi = adBlockApi;
            HttpClient httpClient = HttpClient.getInstance();
            String channel = "";
            try {
                // If the manifest channel value cannot be read, an empty channel is sent.
                channel = AppUtils.getMetaDataString(activity, "UMENG_CHANNEL");
            } catch (Exception e) {
                e.printStackTrace();
            }
            HttpRequest request = new HttpRequest();
            request.put("appname", "androidbrowser");
            request.put("channel", channel);
            // The request carries the locally stored versions of all three rule sets.
            request.put("abprules_version", AdBlockPrefs.getAbpRulesVersion());
            request.put("exrules_version", AdBlockPrefs.getExRulesVersion());
            request.put("whitelist_version", AdBlockPrefs.getWhitelistVersion());
            LogUtil.info("JsHandler", "request update rule url:" + request.toString());
            httpClient.request(
                    "http://rules.example/adblock/adblock.php?task=android",
                    request, new AdRuleUpdateHandler(this));
        }
    }

    public void setNightMode(Boolean nightmode, WebView webview) {
        // A null web view is ignored; a null flag would fail on unboxing.
        if (webview == null) {
            return;
        }
        if (nightModeJs == null)
            nightModeJs = AppUtils.readAssetFile("js/android-read-night.js");

        // The whole script is injected on every call, before the on or off call below.
        webview.loadUrl("javascript:" + nightModeJs);
        if (nightmode) {
            applyNightMode(webview);
            if (nightModeState == -1) {
                nightModeState = 0;
            }
        } else {
            removeNightMode(webview);
            nightModeState = -1;
        }
    }


    /**
     * 取消夜间模式，让网页恢复
     */
    public void removeNightMode(WebView webView) {
        // White restores the default background for pages that paint none.
        webView.setBackgroundColor(Color.WHITE);
        webView.loadUrl("javascript:removeNightMode()");
    }

}
