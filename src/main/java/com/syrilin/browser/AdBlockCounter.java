/*
 * Shows a toast with the per-page ad-block count a few seconds after a page is reported. Each
 * checkAdCount call starts an AdCountTask thread, which reads the count and posts it to an
 * AdCountHandler on the looper thread.
 */
package com.syrilin.browser;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.syrilin.common.util.AdRuleMatcher;

public class AdBlockCounter {
    private static AdBlockCounter instance;
    static Context appContext;
    Handler handler;
    boolean adBlocked;
    String lastUrl;

    /**
     * Refreshes the static application context on every call but creates the single counter only
     * once.
     */
    public static AdBlockCounter getInstance(Context context) {
        appContext = context.getApplicationContext();
        if (instance == null) {
            instance = new AdBlockCounter();
        }
        return instance;
    }

    void checkAdCount(String url) {
        if (!TextUtils.isEmpty(lastUrl)) {
            // lastUrl is set only after a toast was shown, so this compares the new URL with the
            // last page that produced a toast.
            adBlocked = AdRuleMatcher.matches(lastUrl, url);
        }
        if (handler == null)
            handler = new AdCountHandler(this);
        new Thread(new AdCountTask(this, url)).start();
    }
}
