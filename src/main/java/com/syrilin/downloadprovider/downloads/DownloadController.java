/*
 * Gathers behind one interface the platform calls a download component makes: starting threads,
 * posting and cancelling notifications by key, reading the clock, network type and roaming, mobile
 * size limits, sending broadcasts and checking which package a uid belongs to.
 */
package com.syrilin.downloadprovider.downloads;

import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;

interface DownloadController {

	void startThread(Thread thread);
	
	void cancelNotification(long id);
	

	long getCurrentTime();

	boolean isPackageOfUid(int uid, String packageName) throws PackageManager.NameNotFoundException;

	Long getMobileSizeLimit();

	Long getRecommendedMobileSizeLimit();

	Integer getNetworkType();

	boolean isRoaming();

	void sendBroadcast(Intent intent);

	void postNotification(long key, Notification notification);

}
