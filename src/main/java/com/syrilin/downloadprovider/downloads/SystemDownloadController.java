/*
 * Implements DownloadController on the device's clock and on NotificationManager, PackageManager
 * and ConnectivityManager. DownloadService builds one in onCreate, passes it to each DownloadTask
 * and starts its worker thread through it, so the tasks never call these services directly.
 */
package com.syrilin.downloadprovider.downloads;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * DownloadController on the real system services.
 */
class SystemDownloadController implements DownloadController {
	private final Context context;
	private final NotificationManager notificationManager;

	SystemDownloadController(Context context) {
		this.context = context;
		this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void startThread(Thread thread) {
		thread.start();
	}

	public void cancelNotification(long id) {
		// The row id is narrowed to int here and in postNotification, so a row's progress
		// notification is replaced on each post and removed by this call.
		notificationManager.cancel((int) id);
	}

	public long getCurrentTime() {
		return System.currentTimeMillis();
	}

	public boolean isPackageOfUid(int uid, String packageName) throws PackageManager.NameNotFoundException {
		// A null array means the uid is unknown, and that throws. A known uid without the package
		// returns false instead.
		String[] packages = context.getPackageManager().getPackagesForUid(uid);
		if (packages == null) {
			throw new PackageManager.NameNotFoundException("Unknown uid " + uid);
		}
		for (String p : packages) {
			if (p.equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	/** No limit on mobile networks. */
	public Long getMobileSizeLimit() {
		return null;
	}

	public Long getRecommendedMobileSizeLimit() {
		// Also null, so no recommended size limit either.
		return null;
	}

	/**
	 * The active network's type, or null when there is none.
	 */
	public Integer getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network that exists but is not yet connected counts as none, and DownloadTask then
		// fails the row.
		if (info == null || !info.isConnected()) {
			return null;
		}
		return info.getType();
	}

	public boolean isRoaming() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isRoaming();
	}

	public void sendBroadcast(Intent intent) {
		context.sendBroadcast(intent);
	}

	public void postNotification(long key, Notification notification) {
		notificationManager.notify((int) key, notification);
	}
}
