/*
 * Steps the bookmark list up one level: it reloads the undeleted bookmarks under the parent at
 * index 0 of the page's pending lists, then drops index 0 from all three lists.
 */
package com.syrilin.browser.bookmark;

import android.view.View;

class BackToOneClickListener implements View.OnClickListener {
    final BrowserBookmarksPageSimple page;

    BackToOneClickListener(BrowserBookmarksPageSimple page) {
        this.page = page;
    }

    public void onClick(View view) {
        // Needs a non-empty pendingParents; onCursorLoaded keeps this view visible only while that
        // list has entries.
        String[] selectionArgs = new String[]{this.page.pendingParents.get(0), "0"};
        this.page.reloadBookmarks("parent = ? and deleted = ? ", selectionArgs);
        // The removals run before the asynchronous load delivers, so onCursorLoaded sees the
        // shortened list when it decides whether to hide this view.
        this.page.pendingParents.remove(0);
        this.page.pendingKeys.remove(0);
        this.page.pendingTitles.remove(0);
    }
}
