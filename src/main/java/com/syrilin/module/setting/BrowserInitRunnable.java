/*
 * Runs the one-time setup of the shared BrowserSettings as a Runnable. It derives the font scale,
 * builds the app-cache quota, registers the settings object for preference changes, and reloads
 * settings on release builds. It also turns a legacy "text_size" preference into a text zoom and
 * reads the homepage base string. Last, it marks BrowserSettings as initialized and wakes every
 * thread waiting on the class lock. Any exception is printed and ends the run before that flag is
 * set.
 */
package com.syrilin.module.setting;

import android.annotation.TargetApi;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.webkit.CookieManager;

import com.syrilin.browser.AppCacheFileSource;
import com.syrilin.browser.AppCacheQuota;
import com.syrilin.browser.AppCacheDiskSource;
import com.syrilin.common.util.AppUtils;
import com.jisu2345.R;

/**
 * Setup some internal variables for the browser
 * ·设置浏览器的一些内部变量
 */
class BrowserInitRunnable implements Runnable {

    BrowserInitRunnable(BrowserSettings browser) {
        this.browser = browser;
    }

    final BrowserSettings browser;

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void run() {
        try {
            DisplayMetrics metrics = browser.context.getResources()
                    .getDisplayMetrics();
            // This is the user's font scaling divided by screen density. For example,
            // scaledDensity 3.9 over density 3.0 gives 1.3; with no user scaling the two are equal
            // and the result is 1.0.
            browser.fontScale = metrics.scaledDensity / metrics.density;
            browser.appCacheQuota = new AppCacheQuota(browser.context,
                    new AppCacheDiskSource(browser.getAppCachePath()),
                    new AppCacheFileSource(browser.getAppCachePath()));
            CookieManager.getInstance().acceptCookie();
            // BrowserSettings itself is the listener, so later preference edits reach it.
            PreferenceManager.getDefaultSharedPreferences(browser.context).registerOnSharedPreferenceChangeListener(browser);
            // sync the browser preferences with the shared preferences
            if (Build.VERSION.CODENAME.equals("REL")) {
                browser.loadSettings(false);
            }
            // The legacy key is converted once. It maps to a zoom percent (LARGEST 200, LARGER
            // 150, SMALLER 75, SMALLEST 50, any other size unchanged) and is then removed, so the
            // conversion never repeats.
            if (PreferenceManager.getDefaultSharedPreferences(browser.context).contains("text_size")) {
                switch (browser.getTextSize()) {
                    case LARGEST:
                        browser.setTextZoom(200);
                        break;

                    case LARGER:
                        browser.setTextZoom(150);
                        break;

                    case SMALLEST:
                        browser.setTextZoom(50);
                        break;
                    case SMALLER:
                        browser.setTextZoom(75);
                        break;
                    default:
                        break;
                }
                // Editor.apply exists from Gingerbread on; older API levels fall back to the
                // synchronous commit.
                if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.GINGERBREAD)
                    PreferenceManager
                            .getDefaultSharedPreferences(browser.context)
                            .edit().remove("text_size").apply();
                else
                    PreferenceManager
                            .getDefaultSharedPreferences(browser.context).edit()
                            .remove("text_size").commit();
            }
            BrowserSettings.homepageBase = browser.context.getResources().getString(R.string.homepage_base);
            // The flag is set and notifyAll is called while holding the BrowserSettings.class
            // monitor, which every wait() on it must also hold.
            synchronized (BrowserSettings.class) {
                BrowserSettings.initialized = true;
                BrowserSettings.class.notifyAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
