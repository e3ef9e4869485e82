package com.syrilin.downloadprovider.downloads;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;

/**
 * This app's downloads: rows of DownloadProvider. Status is 1 pending, 2 running, 4 paused, 8 done
 * or 16 failed.
 */
public class DownloadManager {
	public static final Uri CONTENT_URI = Uri.parse("content://com.jisu2345.downloads/downloads");

	public static final int STATUS_PENDING = 1;
	public static final int STATUS_RUNNING = 2;
	public static final int STATUS_SUCCESSFUL = 8;
	public static final int STATUS_FAILED = 16;

	private final ContentResolver resolver;
	private final String packageName;
	private Context context;

	public DownloadManager(Context context) {
		this(context.getContentResolver(), context.getPackageName());
		this.context = context;
	}

	public DownloadManager(ContentResolver resolver, String packageName) {
		this.resolver = resolver;
		this.packageName = packageName;
	}

	/**
	 * Adds a pending row and starts DownloadService, which fetches it.
	 */
	public long enqueue(DownloadRequest request) {
		ContentValues values = new ContentValues();
		values.put("uri", request.uri.toString());
		values.put("title", request.fileName == null ? "" : request.fileName);
		values.put("status", STATUS_PENDING);
		values.put("total_bytes", -1);
		values.put("current_bytes", 0);
		values.put("lastmod", System.currentTimeMillis());
		values.put("visibility", 1);
		values.put("notificationpackage", packageName);
		Uri row = resolver.insert(CONTENT_URI, values);
		if (context != null) {
			context.startService(new Intent(context, DownloadService.class));
		}
		return row == null ? -1 : ContentUris.parseId(row);
	}

	/**
	 * This app's downloads, newest first.
	 */
	public Cursor query() {
		return resolver.query(CONTENT_URI, null, "notificationpackage = ?", new String[] {packageName}, "_id DESC");
	}

	/**
	 * Deletes the rows, and their files if asked. A running download stops when its row is gone.
	 */
	public int remove(boolean deleteFile, long... ids) {
		int count = 0;
		for (long id : ids) {
			Uri row = ContentUris.withAppendedId(CONTENT_URI, id);
			String localUri = null;
			Cursor cursor = resolver.query(row, new String[] {"local_uri"}, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					localUri = cursor.getString(0);
				}
				cursor.close();
			}
			count += resolver.delete(row, null, null);
			if (deleteFile && localUri != null) {
				new File(Uri.parse(localUri).getPath()).delete();
			}
		}
		return count;
	}

	public int removeAll() {
		return resolver.delete(CONTENT_URI, "notificationpackage = ?", new String[] {packageName});
	}

	/**
	 * Stops the download and drops its row and partial file.
	 */
	public void cancelDownload(long id) {
		remove(true, id);
	}
}
