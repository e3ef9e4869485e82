/*
 * Handler that, on message 1, reloads sites from BookmarkSync and redraws the most-visited view.
 */
package com.syrilin.module.home.websitenav;

import android.os.Handler;
import android.os.Message;

import com.syrilin.syncbookmark.BookmarkSync;

class MostVisitHandler extends Handler {
    final NavOfMostVisitView view;

    MostVisitHandler(NavOfMostVisitView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other message, or a message arriving while the container is still null, is ignored.
        if (msg.what == 1 && view.container != null) {
            view.sites = BookmarkSync.getSites(view.context);
            view.refresh(view.context, view.sites, view.nightMode, view.container);
        }
    }
}
