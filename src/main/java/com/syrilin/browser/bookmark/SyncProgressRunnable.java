/*
 * Worker loop that advances the sync progress bar through progressHandler, stopping at 95 or as
 * soon as the bar is no longer visible.
 */
package com.syrilin.browser.bookmark;

import android.os.Message;
import android.view.View;

class SyncProgressRunnable implements Runnable {
    final HistoryAndFavoriteActivity activity;

    SyncProgressRunnable(HistoryAndFavoriteActivity activity) {
        this.activity = activity;
    }

    public void run() {
        int value = this.activity.syncProgressBar.getProgress();

        // Progress is read back after each send, so it grows by at most one per 50 ms pass.
        // Starting from 0, reaching 95 takes at least 95 passes, about 4.75 seconds.
        while(value < 95 && this.activity.syncProgressBar.getVisibility() == View.VISIBLE) {
            ++value;
            Message msg = this.activity.progressHandler.obtainMessage();
            msg.arg1 = value;
            this.activity.progressHandler.sendMessage(msg);
            value = this.activity.syncProgressBar.getProgress();

            try {
                Thread.sleep(50L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}
