/*
 * Shows child 0 of the activity's manage switcher. The bookmark page replaces this OK-button
 * listener with its own once its view is created.
 */
package com.syrilin.browser.bookmark;

import android.view.View;

class BookmarkOkClickListener implements View.OnClickListener {
    final HistoryAndFavoriteActivity activity;

    BookmarkOkClickListener(HistoryAndFavoriteActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.manageSwitcher.setDisplayedChild(0);
    }
}
