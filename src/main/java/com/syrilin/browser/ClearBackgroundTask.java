/*
 * Runnable that removes the background drawable from the root view of the given browser web view.
 */
package com.syrilin.browser;

class ClearBackgroundTask implements Runnable {
    final BrowserWebView view;

    ClearBackgroundTask(BrowserWebView browserWebView) {
        view=browserWebView;
    }

    @Override
    public void run() {
        view.getRootView().setBackgroundDrawable(null);
    }
}
