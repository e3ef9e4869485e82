/*
 * Keeps downloads in one SQLite table, created in downloads.db on first open. A uri with more than
 * one path segment (CONTENT_URI/<id>) addresses a single row by _id, while the table uri passes
 * the caller's selection through unchanged. Every returned cursor watches CONTENT_URI, and insert,
 * update and delete announce a change only when a row was actually written.
 */
package com.syrilin.downloadprovider.downloads;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * SQLite table of downloads behind DownloadManager.CONTENT_URI. Writes notify the table uri, so
 * the download list reloads.
 */
public class DownloadProvider extends ContentProvider {
	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new SQLiteOpenHelper(getContext(), "downloads.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE downloads (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT, title TEXT, "
						+ "status INTEGER DEFAULT 1, total_bytes INTEGER DEFAULT -1, current_bytes INTEGER DEFAULT 0, "
						+ "lastmod INTEGER, local_uri TEXT, mimetype TEXT, visibility INTEGER DEFAULT 1, notificationpackage TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	private static boolean isItem(Uri uri) {
		// The table uri's path is "downloads", which is one segment; "downloads/5" has two, so it
		// counts as an item.
		return uri.getPathSegments().size() > 1;
	}

	/** An item uri selects its _id; callers give it no selection of their own. */
	private static String where(Uri uri, String selection) {
		return isItem(uri) ? "_id = ?" : selection;
	}

	private static String[] args(Uri uri, String[] selectionArgs) {
		// The last segment is the id string, e.g. "5", bound to the "_id = ?" placeholder from
		// where().
		return isItem(uri) ? new String[] {uri.getLastPathSegment()} : selectionArgs;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = helper.getReadableDatabase().query("downloads", projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
		// The cursor watches the table uri, so a change to any single row also invalidates it.
		cursor.setNotificationUri(getContext().getContentResolver(), DownloadManager.CONTENT_URI);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert("downloads", null, values);
		// SQLite insert returns -1 on failure; the null uri then makes DownloadManager.enqueue
		// return -1.
		if (id < 0) {
			return null;
		}
		notifyChange();
		return ContentUris.withAppendedId(DownloadManager.CONTENT_URI, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().delete("downloads", where(uri, selection), args(uri, selectionArgs));
		// No rows removed means no notification, e.g. a second remove of an id that is already
		// gone.
		if (count > 0) {
			notifyChange();
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().update("downloads", values, where(uri, selection), args(uri, selectionArgs));
		// DownloadTask treats a 0 from an update as "row removed", and no change is announced in
		// that case.
		if (count > 0) {
			notifyChange();
		}
		return count;
	}

	private void notifyChange() {
		getContext().getContentResolver().notifyChange(DownloadManager.CONTENT_URI, null);
	}
}
