package com.syrilin.downloadprovider.downloads;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;

/**
 * Runs the pending downloads one after another on a worker thread and stops when none is left.
 */
public class DownloadService extends Service {
	private DownloadController controller;
	private boolean working;
	private int lastStartId;

	@Override
	public void onCreate() {
		super.onCreate();
		controller = new SystemDownloadController(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		synchronized (this) {
			lastStartId = startId;
			if (!working) {
				working = true;
				controller.startThread(new Thread(new Runnable() {
					public void run() {
						runQueue();
					}
				}, "DownloadService"));
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * The oldest row still to fetch. A running row is one left over from a stopped process,
	 * because only this thread runs downloads.
	 */
	private long nextDownload() {
		Cursor cursor = getContentResolver().query(DownloadManager.CONTENT_URI, new String[] {"_id"}, "status = ? or status = ?",
				new String[] {String.valueOf(DownloadManager.STATUS_PENDING), String.valueOf(DownloadManager.STATUS_RUNNING)}, "_id ASC");
		long id = -1;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				id = cursor.getLong(0);
			}
			cursor.close();
		}
		return id;
	}

	final void runQueue() {
		while (true) {
			long id = nextDownload();
			if (id < 0) {
				synchronized (this) {
					id = nextDownload();
					if (id < 0) {
						working = false;
						stopSelfResult(lastStartId);
						return;
					}
				}
			}
			new DownloadTask(this, controller, id).run();
		}
	}
}
