package com.syrilin.syncbookmark;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.syrilin.provider.BookmarkContract;

import java.util.HashSet;

/**
 * Adds, removes and looks up bookmarks: rows of BookmarkContract with is_bookmark = 1.
 */
public class BookmarkDeleteHelper {

	/**
	 * keys are row ids (column 0 of the bookmark list). The rows stop being bookmarks; their
	 * history stays.
	 */
	public static void deleteBookmarks(Context context, HashSet<String> keys) {
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("is_bookmark", 0);
		for (String key : keys) {
			resolver.update(BookmarkContract.CONTENT_URI, values, "_id = ?", new String[] {key});
		}
	}

	public static boolean isBookmarked(Context context, String url) {
		Cursor cursor = context.getContentResolver().query(BookmarkContract.CONTENT_URI, new String[] {"_id"},
				"url = ? and is_bookmark = 1", new String[] {url}, null);
		if (cursor == null) {
			return false;
		}
		boolean bookmarked = cursor.getCount() > 0;
		cursor.close();
		return bookmarked;
	}

	/**
	 * Marks the url's row as a bookmark with this title and the current date, or adds one.
	 */
	public static void addBookmark(Context context, String url, String title) {
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("is_bookmark", 1);
		values.put("title", title);
		values.put("date", System.currentTimeMillis());
		int count = resolver.update(BookmarkContract.CONTENT_URI, values, "url = ?", new String[] {url});
		if (count == 0) {
			values.put("url", url);
			resolver.insert(BookmarkContract.CONTENT_URI, values);
		}
	}

	public static void removeBookmark(Context context, String url) {
		ContentValues values = new ContentValues();
		values.put("is_bookmark", 0);
		context.getContentResolver().update(BookmarkContract.CONTENT_URI, values, "url = ?", new String[] {url});
	}
}
