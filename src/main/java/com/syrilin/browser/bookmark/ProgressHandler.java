/*
 * Applies progress values sent in msg.arg1 to a ProgressBar on the thread whose Looper the handler
 * was created on, so a worker thread can drive the bar.
 */
package com.syrilin.browser.bookmark;

import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

class ProgressHandler extends Handler {
    ProgressBar progressBar;

    ProgressHandler(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void handleMessage(Message msg) {
        this.progressBar.setProgress(msg.arg1);
        super.handleMessage(msg);
    }
}
