/*
 * Click handler that removes its site's url through BookmarkSync. Only when the removal succeeds
 * does it send message 1 so the view's handler reloads and redraws the sites.
 */
package com.syrilin.module.home.websitenav;

import android.view.View;

import com.syrilin.module.home.model.NavSite;
import com.syrilin.syncbookmark.BookmarkSync;

class SiteAddClickListener implements View.OnClickListener {
    private final NavSite site;
    final NavOfMostVisitView view;

    SiteAddClickListener(NavOfMostVisitView view, NavSite site) {
        this.view = view;
        this.site = site;
    }

    @Override
    public void onClick(View v) {
        boolean removed = BookmarkSync.removeSite(view.context, site.u);
        if (removed) {
            view.handler.sendEmptyMessage(1);
        }

    }
}
