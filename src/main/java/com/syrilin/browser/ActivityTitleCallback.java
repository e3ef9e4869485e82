/*
 * Receives an HTTP response body and stores it, after the base callback has run, as the bound
 * activity's pageScript, replacing any earlier value.
 */
package com.syrilin.browser;

import com.syrilin.common.http.ResponseCallback;

class ActivityTitleCallback extends ResponseCallback {
    final BrowserActivity activity;

    ActivityTitleCallback(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String s) {
        super.onResponse(s);
        activity.pageScript = s;
    }
}
