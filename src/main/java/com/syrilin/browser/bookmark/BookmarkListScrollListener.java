/*
 * A scroll listener for the bookmark list that leaves both callbacks empty and only keeps a
 * reference to its page.
 */
package com.syrilin.browser.bookmark;

import android.widget.AbsListView;

class BookmarkListScrollListener implements AbsListView.OnScrollListener {
	final BrowserBookmarksPageSimple page;

	BookmarkListScrollListener(BrowserBookmarksPageSimple page) {
		this.page = page;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
