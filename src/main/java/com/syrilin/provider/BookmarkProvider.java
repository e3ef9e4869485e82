/*
 * Serves two SQLite tables through one content authority. Each uri is matched to a code, the code
 * picks the table, and a bookmark item uri becomes a selection on _id. query, insert, delete and
 * update all call match first, so an unknown uri throws before the database is opened. Inserts and
 * updates of site rows get a modified time when the caller gives none. Each write that changes a
 * row notifies the table's uri.
 */
package com.syrilin.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.jisu2345.R;

/**
 * SQLite store behind BookmarkContract (table bookmarks) and BookmarkFolderContract (table
 * folders). Every write notifies the changed uri, so loaders and cursors reload.
 */
public class BookmarkProvider extends ContentProvider {
	private static final int BOOKMARKS = 1;
	private static final int BOOKMARKS_ID = 2;
	private static final int FOLDERS = 3;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		MATCHER.addURI(BookmarkContract.AUTHORITY, "bookmarks", BOOKMARKS);
		// Only bookmarks has an item form. The # wildcard matches only a numeric segment, so a
		// bookmark uri ending in text gives NO_MATCH and match throws.
		MATCHER.addURI(BookmarkContract.AUTHORITY, "bookmarks/#", BOOKMARKS_ID);
		MATCHER.addURI(BookmarkContract.AUTHORITY, "folders", FOLDERS);
	}

	private DatabaseHelper helper;

	/**
	 * Opens bookmarks.db at version 1. onCreate runs only when the file does not exist yet; it
	 * creates both tables and seeds the site rows.
	 */
	static class DatabaseHelper extends SQLiteOpenHelper {
		private final Context context;

		DatabaseHelper(Context context) {
			super(context, "bookmarks.db", null, 1);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, title TEXT, "
					+ "date INTEGER, visits INTEGER DEFAULT 0, is_history INTEGER DEFAULT 0, is_bookmark INTEGER DEFAULT 0, "
					+ "is_most_visist INTEGER DEFAULT 0, parent INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0)");
			db.execSQL("CREATE TABLE folders (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, title TEXT, "
					+ "visits INTEGER DEFAULT 0, modified INTEGER, folder INTEGER DEFAULT 0, status INTEGER DEFAULT 0)");
			// A fresh install shows the sites of the widget's buttons as most visited (folder -2,
			// status 4), so the home page has the section and its add tile from the start.
			String[][] sites = {
					{ context.getString(R.string.widget_btn_baidu), "http://m.baidu.com/?from=YOUR_BAIDU_FROM_ID" },
					{ context.getString(R.string.widget_btn_taobao), "http://ai.m.taobao.com/?pid=YOUR_TAOBAO_PID" },
					{ context.getString(R.string.widget_btn_sina), "http://sina.cn/" },
					{ context.getString(R.string.widget_btn_game), "http://m.duote.com/android/game_0.html?daohang" } };
			// Each seeded row gets folder -2 and status 4, the same pair that BookmarkSync's
			// shown-site query asks for, so the seeded sites count toward getMostVisitedCount from
			// the first start.
			for (String[] site : sites) {
				ContentValues values = new ContentValues();
				values.put("title", site[0]);
				values.put("url", site[1]);
				values.put("folder", -2);
				values.put("status", 4);
				values.put("modified", System.currentTimeMillis());
				db.insert("folders", null, values);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public boolean onCreate() {
		helper = new DatabaseHelper(getContext());
		return true;
	}

	/**
	 * The public methods never reach the null branch, because match throws for NO_MATCH before
	 * table is called.
	 */
	private static String table(int match) {
		switch (match) {
		case BOOKMARKS:
		case BOOKMARKS_ID:
			return "bookmarks";
		case FOLDERS:
			return "folders";
		default:
			return null;
		}
	}

	private static boolean isItem(int match) {
		return match == BOOKMARKS_ID;
	}

	/** An item uri selects its _id; callers give it no selection of their own. */
	private static String where(int match, String selection) {
		return isItem(match) ? "_id = ?" : selection;
	}

	private static String[] args(Uri uri, int match, String[] selectionArgs) {
		// For a uri ending in /bookmarks/7, the segment "7" becomes the only argument of "_id =
		// ?", so the row with _id 7 is the only target and the caller's selection is ignored.
		return isItem(match) ? new String[] {uri.getLastPathSegment()} : selectionArgs;
	}

	private int match(Uri uri) {
		int match = MATCHER.match(uri);
		if (match == UriMatcher.NO_MATCH) {
			// Throwing here stops query, insert, delete and update before any database call.
			throw new IllegalArgumentException("Unknown uri " + uri);
		}
		return match;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		int match = match(uri);
		Cursor cursor = helper.getReadableDatabase().query(table(match), projection, where(match, selection), args(uri, match, selectionArgs), null, null, sortOrder);
		// Lets a CursorLoader, or any other observer of this cursor, reload after the writes below
		// notify.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int match = match(uri);
		// Works on a copy, so stamping modified never changes the ContentValues the caller passed
		// in.
		ContentValues v = values == null ? new ContentValues() : new ContentValues(values);
		if (match == FOLDERS && !v.containsKey("modified")) {
			v.put("modified", System.currentTimeMillis());
		}
		long id = helper.getWritableDatabase().insert(table(match), null, v);
		// SQLiteDatabase.insert returns -1 when the row can't be added. In that case no uri is
		// returned and observers are not notified.
		if (id < 0) {
			return null;
		}
		notifyChange(uri);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int match = match(uri);
		// With a table uri and a null selection, every row of that table is deleted. A count of 0
		// skips the notification.
		int count = helper.getWritableDatabase().delete(table(match), where(match, selection), args(uri, match, selectionArgs));
		if (count > 0) {
			notifyChange(uri);
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int match = match(uri);
		ContentValues v = new ContentValues(values);
		// Stamps the change time of site rows; HistoryWorker counts a site at most once per 30 min.
		if (match == FOLDERS && !v.containsKey("modified")) {
			v.put("modified", System.currentTimeMillis());
		}
		int count = helper.getWritableDatabase().update(table(match), v, where(match, selection), args(uri, match, selectionArgs));
		if (count > 0) {
			notifyChange(uri);
		}
		return count;
	}

	/**
	 * Notifies the table uri, which also reaches observers of its item uris.
	 */
	private void notifyChange(Uri uri) {
		int match = MATCHER.match(uri);
		// Any code other than the two bookmark codes means the folders table. Only FOLDERS can
		// reach this line, because every caller has already passed match.
		Uri base = match == BOOKMARKS || match == BOOKMARKS_ID ? BookmarkContract.CONTENT_URI : BookmarkFolderContract.CONTENT_URI;
		getContext().getContentResolver().notifyChange(base, null);
	}
}
