/*
 * Click handler for a site's delete control. It removes the site's url via BookmarkSync and, on
 * success, asks the view's handler to reload the list.
 */
package com.syrilin.module.home.websitenav;

import android.view.View;

import com.syrilin.module.home.model.NavSite;
import com.syrilin.syncbookmark.BookmarkSync;
import com.statistic2345.core.StatisticAgent;

class SiteDeleteClickListener implements View.OnClickListener {
    private final NavSite site;
    final NavOfMostVisitView view;

    SiteDeleteClickListener(NavOfMostVisitView view, NavSite site) {
        this.view = view;
        this.site = site;
    }

    @Override
    public void onClick(View v) {

        boolean removed = BookmarkSync.removeSite(view.context, site.u);
        if (removed) {
            view.handler.sendEmptyMessage(1);
            // Recorded only when the removal succeeded, so the event counts actual deletions.
            StatisticAgent.onEvent(view.context, "deleteoften");
        }

    }
}
