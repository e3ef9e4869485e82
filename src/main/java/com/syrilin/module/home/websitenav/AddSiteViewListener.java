/*
 * Opens AddFavActivity when clicked, using the most-visited view's context for the intent and its
 * activity to start it.
 */
package com.syrilin.module.home.websitenav;

import android.content.Intent;
import android.view.View;

import com.syrilin.browser.addfav.AddFavActivity;

class AddSiteViewListener implements View.OnClickListener {
    final NavOfMostVisitView view;

    AddSiteViewListener(NavOfMostVisitView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(view.context, AddFavActivity.class);
        // The launched screen's result comes back to view.activity with request code 222.
        view.activity.startActivityForResult(i, 222);
    }
}
