/*
 * Background job started by AdBlockCounter.checkAdCount for one page URL. It waits three seconds,
 * reads the single-page block count and may post a toast. It then clears the count and the shared
 * adBlocked flag for the next page.
 */
package com.syrilin.browser;

import android.os.Message;

import com.syrilin.module.setting.AdBlockPrefs;

class AdCountTask implements Runnable {
    private final String url;
    final AdBlockCounter owner;

    AdCountTask(AdBlockCounter owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            // An interrupt only ends the wait early; the count is still read.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
        }

        int adBlockCountSingle = AdBlockPrefs.getCount("single_calculate");
        // Example: a count of 4 with adBlocked false and both settings on posts a toast reading 4.
        if (adBlockCountSingle > 0
                && !owner.adBlocked
                && AdBlockPrefs.isAdBlockEnabled()
                && AdBlockPrefs.isCountNotifyEnabled()) {
            owner.lastUrl = url;
            Message msg = new Message();
            msg.what = 108;
            msg.arg1 = adBlockCountSingle;
            owner.handler.sendMessage(msg);
        }
        // These resets run whether or not a toast was posted.
        owner.adBlocked = false;
        AdBlockPrefs.resetCount("single_calculate");
    }
}
