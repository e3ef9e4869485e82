package com.syrilin.syncbookmark;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.syrilin.module.home.model.NavSite;
import com.syrilin.provider.BookmarkContract;
import com.syrilin.provider.BookmarkFolderContract;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's most-visited sites (folder -2 rows with status 4) and history clearing. Touches
 * no views, so it can run on any thread.
 */
public class BookmarkSync {
	/** Status of a folder -2 row that is shown on the home page. */
	public static final int STATUS_SHOWN = 4;

	private static final String SHOWN = "folder = -2 and status = ?";

	/**
	 * Number of sites shown on the home page.
	 */
	public static int getMostVisitedCount(Context context) {
		Cursor cursor = context.getContentResolver().query(BookmarkFolderContract.CONTENT_URI, new String[] {"_id"}, SHOWN,
				new String[] {String.valueOf(STATUS_SHOWN)}, null);
		if (cursor == null) {
			return 0;
		}
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * Sets the status of the folder -2 site with this url, adding the site if it is not there.
	 * The bookmark rows of the url follow with is_most_visist.
	 */
	public static void updateStatus(Context context, int status, String title, String url) {
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("status", status);
		if (!TextUtils.isEmpty(title)) {
			values.put("title", title);
		}
		int count = resolver.update(BookmarkFolderContract.CONTENT_URI, values, "url = ? and folder = -2 ", new String[] {url});
		if (count == 0) {
			values.put("url", url);
			values.put("folder", -2);
			resolver.insert(BookmarkFolderContract.CONTENT_URI, values);
		}
		ContentValues flag = new ContentValues();
		flag.put("is_most_visist", status == STATUS_SHOWN ? 1 : 0);
		resolver.update(BookmarkContract.CONTENT_URI, flag, "url = ?", new String[] {url});
	}

	/**
	 * The sites shown on the home page, in the order they were added.
	 */
	public static List<NavSite> getMostVisitSites(Context context) {
		List<NavSite> sites = new ArrayList<NavSite>();
		Cursor cursor = context.getContentResolver().query(BookmarkFolderContract.CONTENT_URI, new String[] {"_id", "title", "url"}, SHOWN,
				new String[] {String.valueOf(STATUS_SHOWN)}, "_id ASC");
		if (cursor == null) {
			return sites;
		}
		while (cursor.moveToNext()) {
			NavSite site = new NavSite();
			site.id = cursor.getString(0);
			site.t = cursor.getString(1);
			site.u = cursor.getString(2);
			sites.add(site);
		}
		cursor.close();
		return sites;
	}

	public static List<NavSite> getSites(Context context) {
		return getMostVisitSites(context);
	}

	/**
	 * Takes the site off the home page. Its row stays, unshown and with no visits, so that
	 * HistoryWorker can count it again.
	 */
	public static boolean removeSite(Context context, String url) {
		ContentValues values = new ContentValues();
		values.put("status", 0);
		values.put("visits", 0);
		int count = context.getContentResolver().update(BookmarkFolderContract.CONTENT_URI, values, "url = ? and folder = -2 ", new String[] {url});
		if (count > 0) {
			ContentValues flag = new ContentValues();
			flag.put("is_most_visist", 0);
			context.getContentResolver().update(BookmarkContract.CONTENT_URI, flag, "url = ?", new String[] {url});
		}
		return count > 0;
	}

	/**
	 * Drops every history mark and deletes the rows that no longer have any flag. Bookmarks stay.
	 */
	public static void clearHistory(Context context) {
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("is_history", 0);
		resolver.update(BookmarkContract.CONTENT_URI, values, "is_history = ?", new String[] {"1"});
		resolver.delete(BookmarkContract.CONTENT_URI, "is_history = 0 and is_bookmark = 0 and is_most_visist = 0", null);
	}
}
