package com.syrilin.provider;

import android.net.Uri;

/**
 * Site rows: _id, url, title, visits, modified, folder (-2 = most visited) and status
 * (4 = shown on the home page).
 */
public class BookmarkFolderContract {
	public static final Uri CONTENT_URI = Uri.parse("content://" + BookmarkContract.AUTHORITY + "/folders");
}
