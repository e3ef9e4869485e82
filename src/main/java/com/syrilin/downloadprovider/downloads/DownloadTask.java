/*
 * DownloadService creates one per row id and calls run on its worker thread, which blocks until
 * the row ends. run reads uri and title, fails the row when there is no network, marks it running,
 * opens the HTTP connection, resolves the MIME type and file name and writes them to the row, then
 * copies the body in 8 KB chunks with throttled progress writes and finally marks it done. Every
 * write goes through update, which also stamps lastmod from the controller's clock. An update that
 * changes 0 rows means the row was deleted, and the task uses that as its cancel signal.
 */
package com.syrilin.downloadprovider.downloads;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.syrilin.common.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one download row over HTTP into StoragePaths.DOWNLOAD_DIR, keeping its status, bytes
 * and time up to date. It stops, and drops the partial file, once the row has been removed.
 */
class DownloadTask {
	/**
	 * Minimum milliseconds between progress writes. lastUpdate starts at 0, so the first chunk is
	 * always written.
	 */
	private static final long UPDATE_INTERVAL = 500L;
	private final Context context;
	private final DownloadController controller;
	private final long id;
	private final Uri row;

	DownloadTask(Context context, DownloadController controller, long id) {
		this.context = context;
		this.controller = controller;
		this.id = id;
		this.row = ContentUris.withAppendedId(DownloadManager.CONTENT_URI, id);
	}

	private int update(ContentValues values) {
		values.put("lastmod", controller.getCurrentTime());
		return context.getContentResolver().update(row, values, null, null);
	}

	private void setStatus(int status) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		update(values);
	}

	void run() {
		ContentResolver resolver = context.getContentResolver();
		String url;
		String title;
		Cursor cursor = resolver.query(row, new String[] {"uri", "title"}, null, null, null);
		if (cursor == null) {
			// If the query gives no cursor, or the row is already gone (removed before the service
			// reached it), nothing is done.
			return;
		}
		try {
			if (!cursor.moveToFirst()) {
				return;
			}
			url = cursor.getString(0);
			title = cursor.getString(1);
		} finally {
			cursor.close();
		}
		// With no connected network the row fails at once, without any connection attempt.
		if (controller.getNetworkType() == null) {
			setStatus(DownloadManager.STATUS_FAILED);
			return;
		}
		// Marked running before connecting. If the process dies now, the service's nextDownload
		// still picks the row up, since it also selects running rows.
		setStatus(DownloadManager.STATUS_RUNNING);
		HttpURLConnection conn = null;
		File file = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			int code = conn.getResponseCode();
			// E.g. a 404 becomes an IOException, and the catch below marks the row failed.
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code);
			}
			// -1 when the server sends no length. It is stored as is and replaced on completion.
			long total = conn.getContentLength();
			String mimeType = conn.getContentType();
			if (mimeType != null) {
				int semicolon = mimeType.indexOf(';');
				// Parameters are cut off: "text/html; charset=utf-8" becomes "text/html".
				mimeType = (semicolon < 0 ? mimeType : mimeType.substring(0, semicolon)).trim();
			} else {
				// Without a Content-Type the type is guessed from the url's extension and may stay
				// null.
				mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
			}
			// A title given at enqueue time wins. Otherwise the name comes from the url,
			// Content-Disposition and type.
			String name = TextUtils.isEmpty(title) ? URLUtil.guessFileName(url, conn.getHeaderField("Content-Disposition"), mimeType) : title;
			File dir = new File(StoragePaths.DOWNLOAD_DIR);
			dir.mkdirs();
			// FileOutputStream truncates an existing file of the same name in the folder.
			file = new File(dir, name);
			ContentValues values = new ContentValues();
			values.put("title", name);
			values.put("local_uri", Uri.fromFile(file).toString());
			values.put("mimetype", mimeType);
			values.put("total_bytes", total);
			// The row was removed meanwhile, so the task stops before any file is created. The
			// outer finally still clears the notification and disconnects.
			if (update(values) == 0) {
				return;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			long current = 0;
			long lastUpdate = 0;
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					current += n;
					long now = controller.getCurrentTime();
					// E.g. with writes at 0, 300 and 600 ms after lastUpdate, the one at 600 is
					// written and resets the window.
					if (now - lastUpdate >= UPDATE_INTERVAL) {
						lastUpdate = now;
						ContentValues progress = new ContentValues();
						progress.put("current_bytes", current);
						// The row was removed mid-download: the partial file is closed and
						// deleted, and the task stops.
						if (update(progress) == 0) {
							out.close();
							file.delete();
							return;
						}
						postProgress(name, current, total);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			ContentValues done = new ContentValues();
			done.put("status", DownloadManager.STATUS_SUCCESSFUL);
			done.put("current_bytes", current);
			// With an unknown length the total becomes the bytes received, e.g. -1 and 1,048,576
			// read gives 1,048,576.
			done.put("total_bytes", total < 0 ? current : total);
			update(done);
		} catch (IOException e) {
			e.printStackTrace();
			setStatus(DownloadManager.STATUS_FAILED);
		} finally {
			// Runs on success, failure and cancel alike, so no ongoing progress notification is
			// left behind.
			controller.cancelNotification(id);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void postProgress(String name, long current, long total) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(android.R.drawable.stat_sys_download);
		builder.setContentTitle(name);
		builder.setOngoing(true);
		// Percent is computed in long before the int cast, e.g. 250 of 1000 gives 25. A total of 0
		// or less shows an indeterminate bar.
		builder.setProgress(100, total > 0 ? (int) (current * 100 / total) : 0, total <= 0);
		controller.postNotification(id, builder.build());
	}
}
