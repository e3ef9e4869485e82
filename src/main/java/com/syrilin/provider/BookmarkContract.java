package com.syrilin.provider;

import android.net.Uri;

/**
 * Bookmark and history rows: _id, url, title, date, visits, is_history, is_bookmark,
 * is_most_visist, parent, deleted.
 */
public class BookmarkContract {
	public static final String AUTHORITY = "com.jisu2345.bookmarks";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/bookmarks");
}
