/*
 * Builds a new StatFs on each call, so the sizes reflect the partition at that moment and are
 * never cached.
 */
package com.syrilin.browser;

import android.os.StatFs;

/**
 * 应用缓存目录所在分区的总大小和可用大小
 */
public class AppCacheDiskSource implements CacheInfoSource {
	private final String appCachePath;

	public AppCacheDiskSource(String appCachePath) {
		this.appCachePath = appCachePath;
	}

	@Override
	public long getDiskSize() {
		StatFs stat = new StatFs(appCachePath);
		// The cast to long comes before the multiplication, so block count times block size cannot
		// overflow int.
		return (long) stat.getBlockCount() * stat.getBlockSize();
	}

	@Override
	public long getFreeSpace() {
		StatFs stat = new StatFs(appCachePath);
		return (long) stat.getAvailableBlocks() * stat.getBlockSize();
	}
}
