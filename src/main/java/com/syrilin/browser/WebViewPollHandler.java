/*
 * Drives the factory's progress display from a Handler on a given looper. Message 1 is a tick,
 * which calls incrementProgress and schedules the next tick 20 ms later, about 50 a second.
 * Message 2 stops the ticks. Both are queued, so they run in order on the looper thread.
 */
package com.syrilin.browser;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

public class WebViewPollHandler extends Handler {
    private long delay = 20;
    private boolean paused = false;
    final BrowserWebViewFactory factory;

    public WebViewPollHandler(BrowserWebViewFactory factory, Looper looper) {
        super(looper);
        this.factory = factory;
    }

    public void stopPolling() {
        Message msg = Message.obtain();
        msg.what = 2;
        // A queued stop runs after ticks already in the queue and then cancels the pending one.
        sendMessage(msg);
    }

    public void startPolling(WebView view) {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = view;
        sendMessage(msg);
        paused = false;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                WebView view = (WebView) msg.obj;
                factory.incrementProgress(view);
                Message next = Message.obtain();
                next.what = 1;
                next.obj = view;
                // Pending ticks are removed before rescheduling, so calling startPolling twice
                // still leaves only one chain of ticks.
                removeMessages(1);
                sendMessageDelayed(next, delay);
                break;
            case 2:
                paused = true;
                removeMessages(1);
                break;
            default:
                break;
        }
    }
}
