package com.syrilin.syncbookmark;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

/**
 * Loads bookmark or history rows. Column 0 is _id (the row key), column 1 the url, column 2 the
 * title.
 */
public class BookmarksLoader extends CursorLoader {
	public static final String[] PROJECTION = new String[] {"_id", "url", "title"};

	public BookmarksLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		super(context, uri, projection, selection, selectionArgs, sortOrder);
	}
}
