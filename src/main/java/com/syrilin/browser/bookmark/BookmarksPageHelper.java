/*
 * Holds a reference to its bookmarks page and nothing more.
 */
package com.syrilin.browser.bookmark;

class BookmarksPageHelper {
	final BrowserBookmarksPageSimple page;

	BookmarksPageHelper(BrowserBookmarksPageSimple page) {
		this.page = page;
	}
}
