/*
 * Works out an app cache size limit from disk figures. The constructor reads disk size and free
 * space, turns them into a quota with computeCacheLimit, and sets the limit to the larger of a
 * quarter of that quota and the current cache size. The limit therefore never drops below what the
 * cache already uses.
 */
package com.syrilin.browser;

import android.content.Context;

public class AppCacheQuota {
	 
	 private static long defaultSize = -1L;

    private final Context appContext;
    private final long quota;
    private long cacheLimit;
    private CacheInfoSource diskSource;

    /**
     * 使用CacheInfoSource和CacheSizeSource实例创建AppCacheQuota对象
     * @param context
     */
    public AppCacheQuota(Context context, CacheInfoSource diskSource, CacheSizeSource cacheSizeSource) {
        this.appContext = context.getApplicationContext();
        this.diskSource = diskSource;
        this.quota = this.queryQuota();
        this.cacheLimit = Math.max(this.quota / 4L, cacheSizeSource.getCacheSize());
    }

    /**
     * 计算允许的最大缓存大小
     */
    static long computeCacheLimit(long freeSpace, long diskSize) {
        // Returns 0 unless both values are positive and diskSize is no larger than freeSpace.
        if(freeSpace >0L && diskSize >0L && diskSize <=freeSpace) {
            double freeSpaceMB = (double)(freeSpace /(long)1048576);
            double exp = Math.floor(Math.log10(freeSpaceMB));
            // The divisor is 2 shifted left by the decimal order of the free megabytes. For
            // example, 500 MB free gives exp 2 and divisor 8, so the limit is 62.5 MB before the
            // half-disk cap.
            double sizeLimit = Math.floor((double)freeSpace / (double)((long)2 << (int) exp));

            double quotaLimitSize = Math.min(sizeLimit, Math.floor((double)diskSize / 2.0D));
            long quotaLimitBytes = (long)quotaLimitSize;
            long result = 0L;
            // The limit is rounded up to a whole megabyte, so 62.5 MB becomes 63 MB. Any limit
            // under 1 MB gives 0.
            if(quotaLimitSize >=1048576L) {
                long mb = quotaLimitBytes / 1048576L;
                if(quotaLimitBytes %1048576L != 0L) {
                    ++mb;
                }

                result = mb *1048576L;
            }

            return result;
        } else {
            return 0L;
        }
    }

    private long queryQuota() {
        long diskSize = this.diskSource.getDiskSize();
        long freeSpace = this.diskSource.getFreeSpace();
        return computeCacheLimit(freeSpace, diskSize);
    }

    public long getCacheLimit() {
        return this.cacheLimit;
    }

}
